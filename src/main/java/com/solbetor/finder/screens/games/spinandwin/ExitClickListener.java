/*
 * On a click, finishes the screen and then gives the held dialog a dismiss listener, so that
 * dismissing that dialog later also finishes the screen.
 */
package com.solbetor.finder.screens.games.spinandwin;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class ExitClickListener implements View.OnClickListener{

	final SpinAndWinGameScreen screen;
	final MaterialDialog dismissDialog;
	
	ExitClickListener(SpinAndWinGameScreen screen, MaterialDialog dismissDialog) {
		this.screen = screen;
		this.dismissDialog = dismissDialog;
	}
	
	@Override
	public void onClick(View view) {
		screen.finish();
		dismissDialog.setOnDismissListener(new ExitDismissListener(this));
	}
	
}
