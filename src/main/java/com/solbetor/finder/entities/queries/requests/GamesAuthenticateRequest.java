/*
 * Carries the login name, two password fields and the login type for a games sign-in, all
 * write-only. Which credential fields are used depends on loginType.
 */
package com.solbetor.finder.entities.queries.requests;

import android.content.Context;

/**
 * Signs a user in to the games: loginType 1 loyalty card, 2 user name, 3 device, 4 social network.
 */
public class GamesAuthenticateRequest extends GamesRequest {

    private String loginName;
    private String loginPassword;
    private String loginPassword2;
    /**
     * Left unset it is 0, which matches none of the codes 1 to 4.
     */
    private int loginType;

    public GamesAuthenticateRequest(Context context) {
        super(context);
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    public void setLoginPassword2(String loginPassword2) {
        this.loginPassword2 = loginPassword2;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
