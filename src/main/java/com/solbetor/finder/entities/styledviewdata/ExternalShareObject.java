/*
 * Subject and body text for sharing the app by email; both are null when not supplied.
 */
package com.solbetor.finder.entities.styledviewdata;

public class ExternalShareObject {

    private String shareAppEmailSubject;
    private String shareAppEmailBody;

    public String getShareAppEmailSubject() {
        return shareAppEmailSubject;
    }

    public String getShareAppEmailBody() {
        return shareAppEmailBody;
    }
}
