package com.solbetor.finder.games;

import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.p;

class EmptyInputCallback implements p {

	final GamesFlow owner;

	EmptyInputCallback(GamesFlow gamesFlow) {
		owner = gamesFlow;
	}

	@Override
	public void a(h dialog, CharSequence input) {
		// no-op
	}

}
