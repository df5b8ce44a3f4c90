/*
 * Support request carrying the user's comment and e-mail address with a StatusSections report, on
 * top of the fields WebViewRequest builds from the Context; all three stay null until their
 * setters run.
 */
package com.solbetor.finder.entities.queries.requests;

import android.content.Context;

import com.solbetor.finder.entities.unsorted.StatusSections;

/**
 * Support request: the user's e-mail and comment with the device status report.
 */
public class SupportRequest extends WebViewRequest {

    private static final long serialVersionUID = 1L;

    private String comment;
    private String emailAddress;
    private StatusSections sections;

    public SupportRequest(Context context) {
        super(context);
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setSections(StatusSections sections) {
        this.sections = sections;
    }
}
