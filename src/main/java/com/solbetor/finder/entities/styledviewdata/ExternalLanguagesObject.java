/*
 * Wraps the list of supported languages and looks entries up by the default flag or by language
 * code. Each lookup walks the list from the start, stops at the first match and needs the list to
 * be set.
 */
package com.solbetor.finder.entities.styledviewdata;

import java.util.List;

/**
 * External Languages Object Model for Supported Languages
 */
public class ExternalLanguagesObject {

    private List<SupportedLanguage> supportedLanguages;

    public List<SupportedLanguage> getSupportedLanguages() {
        return supportedLanguages;
    }

    public void setSupportedLanguages(List<SupportedLanguage> supportedLanguages) {
        this.supportedLanguages = supportedLanguages;
    }

    public String getDefault() {
        // Stays empty when no language is flagged as default.
        String code = "";
        for (int i = 0; i < supportedLanguages.size(); i++) {
            if (supportedLanguages.get(i).isDefault()) {
                code = supportedLanguages.get(i).getLanguageCode();
                break;
            }
        }
        return code;
    }

    public String getChangeMessage(String code) {
        // Returns an empty string when no code matches. A null code matches nothing, since
        // String.equals(null) is false.
        String message = "";
        for (int i = 0; i < supportedLanguages.size(); i++) {
            if (supportedLanguages.get(i).getLanguageCode().equals(code)) {
                message = supportedLanguages.get(i).getChangeLanguageWarningMessage();
                break;
            }
        }
        return message;
    }

    public SupportedLanguage getLanguage(String code) {
        SupportedLanguage temp;
        for (int i = 0; i < supportedLanguages.size(); i++) {
            temp = supportedLanguages.get(i);
            if (temp.getLanguageCode().equals(code)) {
                return temp;
            }
        }
        // Null, not an empty object, marks an unknown code, so callers must check for it.
        return null;
    }
}
