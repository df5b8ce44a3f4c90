/*
 * Shows a confirm dialog on the screen with the title and message of a response. The response is
 * stored at construction and is read only when the runnable runs.
 */
package com.solbetor.finder.screens.games.spinandwin;

import com.solbetor.finder.common.alerts.DialogHelper;
import com.solbetor.finder.entities.queries.responses.BaseResponse;

class MessageDialogRunnable implements Runnable {
	
	final SpinAndWinGameScreen screen;
	final BaseResponse response;
	
	MessageDialogRunnable(SpinAndWinGameScreen screen, BaseResponse response) {
		this.screen = screen;
		this.response = response;
	}
	
	@Override
	public void run() {
		DialogHelper.showConfirmDialog(response.getMessageTitle(), response.getMessage(), screen);
	}
}
