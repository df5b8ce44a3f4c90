/*
 * Writes the raw init response text into AppSettings as the cached init payload. InitController
 * runs it on a new thread, and loadInitFromCache reads that payload on a later start.
 */
package com.solbetor.finder.config;

import com.solbetor.finder.entities.queries.responses.BaseResponse;

class SaveRawResponseRunnable implements Runnable {
    final InitController controller;
    final BaseResponse response;

    SaveRawResponseRunnable(InitController controller, BaseResponse response) {
        this.controller = controller;
        this.response = response;
    }

    @Override
    public void run() {
        controller.prefs.saveInitPayload(response.getRawResponse());
    }
}
