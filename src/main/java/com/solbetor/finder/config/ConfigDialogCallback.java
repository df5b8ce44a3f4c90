package com.solbetor.finder.config;

import com.afollestad.materialdialogs.c_2;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;

class ConfigDialogCallback implements v {

	final ShowDialogTask owner;
	
	ConfigDialogCallback(ShowDialogTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void a(final h dialog, final c_2 action) {
		// Both calls go to the owner's flow in this order on every dialog action.
		owner.flow.r();
		owner.flow.a(dialog);
	}

}
