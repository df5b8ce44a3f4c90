/*
 * Carries the app strings as a list of MobileAppConfiguration entries; read-only, filled by
 * parsing.
 */
package com.solbetor.finder.entities.queries.responses.payloads;

import com.solbetor.finder.entities.styledviewdata.MobileAppConfiguration;

import java.util.List;

public class RetrieveStringsPayload extends BasePayload {

    private List<MobileAppConfiguration> strings;

    public List<MobileAppConfiguration> getStrings() {
        return strings;
    }
}
