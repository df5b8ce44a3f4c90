/*
 * Gson type token whose getType() yields SocialMediaUpdateStatusResponse, the class the status
 * query's reply is parsed into.
 */
package com.solbetor.finder.f.socialmedia;

import com.solbetor.finder.entities.queries.responses.wrappers.SocialMediaUpdateStatusResponse;
import com.google.gson.reflect.TypeToken;

class SocialMediaUpdateStatusResponseType
  extends TypeToken<SocialMediaUpdateStatusResponse>
{
  SocialMediaUpdateStatusResponseType(SocialMediaUpdateStatusQuery paramSocialMediaUpdateStatusQuery) {}
}
