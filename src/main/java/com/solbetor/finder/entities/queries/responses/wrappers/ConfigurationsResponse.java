/*
 * Response type binding P to MobileAppConfigurations, which must extend BasePayload to satisfy the
 * bound.
 */
package com.solbetor.finder.entities.queries.responses.wrappers;

import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.styledviewdata.MobileAppConfigurations;

public class ConfigurationsResponse extends BaseResponse<MobileAppConfigurations> {
}
