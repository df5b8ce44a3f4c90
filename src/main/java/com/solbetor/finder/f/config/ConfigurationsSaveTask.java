/*
 * Writes a configurations reply into the owning request's cache, then hands the same response to
 * the base class's onResponse.
 */
package com.solbetor.finder.f.config;

import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.wrappers.ConfigurationsResponse;
import com.solbetor.finder.entities.styledviewdata.MobileAppConfiguration;
import com.solbetor.finder.entities.styledviewdata.MobileAppConfigurations;
import com.solbetor.finder.util.ListUtils2;

import java.util.List;

class ConfigurationsSaveTask implements Runnable {
    final ConfigurationsRequest owner;
    final BaseResponse response;

    ConfigurationsSaveTask(ConfigurationsRequest configurationsrequest, BaseResponse baseresponse) {
        owner = configurationsrequest;
        response = baseresponse;
    }

    @Override
    public void run() {
        // The cast is backed by ConfigurationsRequest.onResponse, which creates this task only for
        // a non-null ConfigurationsResponse whose payload is present.
        MobileAppConfigurations payload = ((ConfigurationsResponse) response).getPayload();
        owner.cacheVersions.applyConfigurations(payload, -1);

        // Slide ids are recorded only when slide styles came back, and the first style's version
        // is the one passed for the whole list of template ids.
        if (!ListUtils2.isEmptyList(payload.getSlideStyles())) {
            int version = ((MobileAppConfiguration) payload.getSlideStyles().get(0)).getVersion();
            List<Integer> slideTemplateIds = payload.getSlideTemplateIds();

            owner.cacheVersions.notifyIds(version, slideTemplateIds, owner.userPreferences);
        }

        owner.superOnResponse(response);
    }
}
