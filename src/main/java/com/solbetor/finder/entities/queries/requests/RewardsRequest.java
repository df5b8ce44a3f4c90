/*
 * Builds a loyalty request pre-filled from AppSettings at construction: the member number, the pin
 * and the password each come from their own setting. The setters can replace any of them
 * afterwards, and a pin passed to setPassword is stored as given, with no hashing step.
 */
package com.solbetor.finder.entities.queries.requests;

import android.content.Context;

import com.solbetor.finder.AppSettings;
import com.solbetor.finder.support.PasswordHelper;

/**
 * Loyalty request: the web view request fields plus the saved card number and passwords.
 */
public class RewardsRequest extends WebViewRequest {

    private static final long serialVersionUID = 1L;

    private String accountNumber;
    private String password;
    private String password2;

    /**
     * Carries the saved loyalty credentials; the pin goes out as an upper-case MD5 hash when the
     * loyalty settings ask for hashing.
     */
    public RewardsRequest(Context context) {
        super(context);
        AppSettings settings = new AppSettings(context);
        accountNumber = settings.getMemberNumber();
        password = settings.getPinNumber();
        // The check runs on the stored pin itself; when PasswordHelper.isHashedPassword accepts
        // it, the pin is replaced by the result of PasswordHelper.toUpperHash, otherwise it stays
        // as read.
        if (PasswordHelper.isHashedPassword(password)) {
            password = PasswordHelper.toUpperHash(password);
        }
        password2 = settings.getPassword();
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPassword2(String password2) {
        this.password2 = password2;
    }
}
