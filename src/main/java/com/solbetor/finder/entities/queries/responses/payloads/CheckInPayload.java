/*
 * Carries a check-in response whose only own field is a list of integers that Gson fills from the
 * JSON key ErrorSocialNetworks; it stays null when that key is absent.
 */
package com.solbetor.finder.entities.queries.responses.payloads;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckInPayload extends BasePayload
{
	@SerializedName("ErrorSocialNetworks")
	private List<Integer> errorSocialMedias;

	public List<Integer> getErrorSocialMedias()
	{
		return errorSocialMedias;
	}

	public void setErrorSocialMedias(List<Integer> errorSocialMedias)
	{
		this.errorSocialMedias = errorSocialMedias;
	}

}
