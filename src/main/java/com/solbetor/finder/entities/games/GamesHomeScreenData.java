/*
 * Holds one games screen snapshot: a user id, a leaderboard name, the credits available, a
 * credit-game flag and the list of games. It can also compare its game list with the list in
 * another snapshot.
 */
package com.solbetor.finder.entities.games;

import java.util.List;

public class GamesHomeScreenData
{
	private int gameUserId;
	private List<GameEntry> games;
	private boolean isCreditGameAvailable;
	private int creditsAvailable;
	private String leaderBoardName;

	public int getUserID()
	{
		return gameUserId;
	}

	public void setUserID(int userID)
	{
		this.gameUserId = userID;
	}

	public int getCredits()
	{
		return creditsAvailable;
	}

	public void setCredits(int credits)
	{
		this.creditsAvailable = credits;
	}

	public String getUserName()
	{
		return leaderBoardName;
	}

	public void setUserName(String userName)
	{
		this.leaderBoardName = userName;
	}
	
	public List<GameEntry> getGames()
	{
		return games;
	}
	
	public void setGames(List<GameEntry> games)
	{
		this.games = games;
	}
	
	public boolean isCreditGameAvailable()
	{
		return isCreditGameAvailable;
	}
	
	public void setCreditGameAvailable(boolean isCreditGameAvailable)
	{
		this.isCreditGameAvailable = isCreditGameAvailable;
	}
	
	/**
	 * Reports a change when the sizes differ or any position holds a different schedule id, so the
	 * same ids in a new order count as changed; both snapshots must have non-null game lists.
	 */
	public boolean haveGamesChanged(GamesHomeScreenData now)
	{
		if (now.games.size()!=games.size())
			return true;
				
		for (int i=0;i<games.size();i++)
		{
			GameEntry was = games.get(i);
			GameEntry is = now.games.get(i);
			
			if (was.getScheduleId()!=is.getScheduleId())
			{
				return true;
			}
		}
		
		return false;
	}
}
