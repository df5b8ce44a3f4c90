/*
 * Feedback form payload: comment, department, contact details, whether a reply is wanted, and the
 * station it concerns. All fields are write-only through setters; unset strings stay null,
 * stationId and departmentId stay 0, and replyRequested stays false.
 */
package com.solbetor.finder.entities.queries.requests;

public class FeedbackRequest extends BaseRequest {

    private String comment;
    private int departmentId;
    private String email;
    private String firstName;
    private String lastName;
    private String phoneNumber;
    private boolean replyRequested;
    private int stationId;

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setReplyRequested(boolean replyRequested) {
        this.replyRequested = replyRequested;
    }

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }
}
