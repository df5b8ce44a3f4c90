/*
 * Gives a pager one GameCarouselFragment per game. Each fragment receives its position and its
 * GameEntry as arguments. Created fragments are remembered by position, so refreshFragments can
 * push a new game list into live fragments without recreating them. setGames only swaps the list
 * reference, and refreshFragments must follow it for the pages to change.
 */
package com.solbetor.finder.ui.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.solbetor.finder.entities.games.GameEntry;
import com.solbetor.finder.games.home.GameCarouselFragment;
import com.solbetor.finder.ui.components.CachedFragmentPagerAdapter;
import android.support.v4.util.ArrayMap;

import java.util.List;

public class GameDetailPagerAdapter extends CachedFragmentPagerAdapter {

	private List<GameEntry> games;
	/**
	 * Maps position to the fragment most recently created for it. A second getItem call for the
	 * same position replaces the entry.
	 */
	private ArrayMap<Integer, GameCarouselFragment> fragments = new ArrayMap<>();

	public GameDetailPagerAdapter(List<GameEntry> games, FragmentManager fm) {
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
		GameCarouselFragment f = new GameCarouselFragment();
		Bundle b = new Bundle();
		b.putInt("GamePosition", position);
		// The entry is put in the Bundle with putSerializable, so GameEntry must be Serializable.
		b.putSerializable("GameEntry", games.get(position));
		fragments.put(position, f);
		f.setArguments(b);

		return f;
	}

	public void setGames(List<GameEntry> games) {
		this.games = games;
	}

	public void refreshFragments() {
		// Each remembered fragment is given the game at its own position. Fragments whose position
		// is past the end of the new list are left as they are.
		for (int i = 0; i < fragments.size(); i++) {
			int position = fragments.keyAt(i);
			if (position >= games.size()) {
				continue;
			}
			GameCarouselFragment fragment = fragments.valueAt(i);
			fragment.setGame(games.get(position));
			fragment.refresh();
		}

		// Called after the fragments are updated, so the pager recounts pages against the new
		// list.
		notifyDataSetChanged();
	}
}
