/*
 * When the dialog it is attached to is dismissed, finishes the screen held by the click listener
 * that created it.
 */
package com.solbetor.finder.screens.games.spinandwin;

import android.content.DialogInterface;

class ExitDismissListener implements DialogInterface.OnDismissListener{

	final ExitClickListener clickListener;
	
	ExitDismissListener(ExitClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		clickListener.screen.finish();
	}
	
}
