/*
 * Supplies Gson with the ConfigurationsResponse type for parsing configuration replies, holding a
 * reference to the requesting ConfigurationsRequest.
 */
package com.solbetor.finder.f.config;

import com.solbetor.finder.entities.queries.responses.wrappers.ConfigurationsResponse;
import com.google.gson.reflect.TypeToken;

class ConfigurationsTypeToken extends TypeToken<ConfigurationsResponse> {
    final ConfigurationsRequest owner;

    ConfigurationsTypeToken(ConfigurationsRequest configurationsrequest) {
        super();
        owner = configurationsrequest;
    }
}
