/*
 * Games settings holding only a login type code, read-only and 0 when absent.
 */
package com.solbetor.finder.entities.styledviewdata;

public class ExternalGamesObject {

    private int loginType;

    public int getLoginType() {
        return loginType;
    }
}
