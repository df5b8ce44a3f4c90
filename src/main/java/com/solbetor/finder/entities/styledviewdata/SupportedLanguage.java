/*
 * A language the app offers: code, display name, default flag, a change-language warning message
 * and a translation version number. The first three have setters; the last two are read-only.
 */
package com.solbetor.finder.entities.styledviewdata;

import com.google.gson.annotations.SerializedName;

public class SupportedLanguage {

    private String languageCode;
    private String languageCodeDisplayName;
    /**
     * The JSON key is IsDefault; without SerializedName it would not bind to defaultLanguage, and
     * the flag would stay false.
     */
    @SerializedName("IsDefault")
    private boolean defaultLanguage;
    /**
     * Read-only text, null when the language has none.
     */
    private String changeLanguageWarningMessage;
    /**
     * Read-only int, 0 when absent.
     */
    private int translationVersionNumber;

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getLanguageCodeDisplayName() {
        return languageCodeDisplayName;
    }

    public void setLanguageCodeDisplayName(String languageCodeDisplayName) {
        this.languageCodeDisplayName = languageCodeDisplayName;
    }

    public boolean isDefault() {
        return defaultLanguage;
    }

    public void setDefault(boolean defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
    }

    public String getChangeLanguageWarningMessage() {
        return changeLanguageWarningMessage;
    }

    public int getTranslationVersionNumber() {
        return translationVersionNumber;
    }
}
