/*
 * Gives a pager one GameDetailsFragment per game, passing only the GameEntry as an argument.
 * Fragments are remembered by position so refreshFragments can give live fragments the games from
 * a new list. Call setGames before refreshFragments, because setGames alone does not notify the
 * pager.
 */
package com.solbetor.finder.ui.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.solbetor.finder.entities.games.GameEntry;
import com.solbetor.finder.games.home.GameDetailsFragment;
import com.solbetor.finder.ui.components.CachedFragmentPagerAdapter;
import android.support.v4.util.ArrayMap;

import java.util.List;

public class GameSummaryPagerAdapter extends CachedFragmentPagerAdapter {

	private List<GameEntry> games;
	/**
	 * Maps each position to its latest fragment; recreating a page replaces the entry.
	 */
	private ArrayMap<Integer, GameDetailsFragment> fragments = new ArrayMap<>();

	public GameSummaryPagerAdapter(List<GameEntry> games, FragmentManager fm) {

		super(fm);
		this.games = games;
	}

	@Override
	public final int getCount() {
		// The games list must be non-null.
		return games.size();
	}

	@Override
	public Fragment getItem(int position) {
		GameDetailsFragment f = new GameDetailsFragment();
		Bundle b = new Bundle();
		b.putSerializable("GameEntry", games.get(position));
		f.setArguments(b);

		fragments.put(position, f);

		return f;
	}

	public void setGames(List<GameEntry> games) {
		this.games = games;
	}

	public void refreshFragments() {
		// Each remembered fragment is given the game at its own position; fragments whose
		// position is past the end of the games list are skipped.
		for (int i = 0; i < fragments.size(); i++) {
			int position = fragments.keyAt(i);
			if (position >= games.size()) {
				continue;
			}
			GameDetailsFragment fragment = fragments.valueAt(i);
			fragment.setGame(games.get(position));
			fragment.refresh();
		}

		// The pager recounts pages only after every live fragment has its new game.
		notifyDataSetChanged();
	}

}
