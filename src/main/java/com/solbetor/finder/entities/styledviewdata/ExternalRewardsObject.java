/*
 * Read-only loyalty settings: flags for which password fields, discount, points and extra account
 * details apply, plus a hash type code and an input type code for each entry field.
 */
package com.solbetor.finder.entities.styledviewdata;

/**
 * Loyalty settings; hash type 2 sends the pin as an MD5 hash, the input types are
 * android.text.InputType values.
 */
public class ExternalRewardsObject {

    private boolean hasPassword;
    /**
     * Independent of hasPassword; nothing here ties the two flags together.
     */
    private boolean hasPassword2;
    private boolean hasDiscount;
    private boolean hasPoints;
    private boolean hasAdditionalAccountDetails;
    /**
     * A plain code; this class only carries it and does no hashing.
     */
    private int hashType;
    /**
     * 0 when absent, which as an InputType value is TYPE_NULL, meaning no text input class.
     */
    private int cardNumberInputType;
    private int passwordInputType;
    private int password2InputType;

    public boolean isHasPassword() {
        return hasPassword;
    }

    public boolean isHasPassword2() {
        return hasPassword2;
    }

    public boolean isHasDiscount() {
        return hasDiscount;
    }

    public boolean isHasPoints() {
        return hasPoints;
    }

    public boolean isHasAdditionalAccountDetails() {
        return hasAdditionalAccountDetails;
    }

    public int getHashType() {
        return hashType;
    }

    public int getCardNumberInputType() {
        return cardNumberInputType;
    }

    public int getPasswordInputType() {
        return passwordInputType;
    }

    public int getPassword2InputType() {
        return password2InputType;
    }
}
