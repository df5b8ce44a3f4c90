package com.solbetor.finder.entities.queries.responses.payloads;

import com.solbetor.finder.entities.games.Prize;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GamesPopBubbleInitPayload extends BasePayload
{

	/**
	 * Values the server sends in termsAndConditionsStatus; any other number matches none of these
	 * constants.
	 */
	public static final int TERMS_AND_CONDITIONS_STATUS_NO_RECORD_FOUND = 1;
	public static final int TERMS_AND_CONDITIONS_STATUS_AGREED_TO_CURRENT_TERMS = 2;
	public static final int TERMS_AND_CONDITIONS_STATUS_NEW_TERMS_EXIST = 3;

	/**
	 * Compared against the TERMS_AND_CONDITIONS_STATUS_ constants above; zero when the response
	 * omits it.
	 */
	private int termsAndConditionsStatus;
	private int termsAndConditionsVersion;

	private int baseCredits;

	private String prizeSetId;

	private List<Prize> prizes;

	/**
	 * The explicit key keeps the JSON name stable if the Java field is renamed.
	 */
	@SerializedName("HelpWebViewUrl")
	private String helpWebViewUrl;

	@SerializedName("TermsAndConditionsWebViewUrl")
	private String termsAndConditionsWebViewUrl;

	public int getTermsAndConditionsStatus()
	{
		return termsAndConditionsStatus;
	}

	public void setTermsAndConditionsStatus(int termsAndConditionsStatus)
	{
		this.termsAndConditionsStatus = termsAndConditionsStatus;
	}

	public int getTermsAndConditionsVersion()
	{
		return termsAndConditionsVersion;
	}

	public void setTermsAndConditionsVersion(int termsAndConditionsVersion)
	{
		this.termsAndConditionsVersion = termsAndConditionsVersion;
	}

	public int getBaseCredits()
	{
		return baseCredits;
	}

	public void setBaseCredits(int baseCredits)
	{
		this.baseCredits = baseCredits;
	}

	public String getPrizeSetId()
	{
		return prizeSetId;
	}

	public void setPrizeSetId(String prizeSetId)
	{
		this.prizeSetId = prizeSetId;
	}

	public List<Prize> getPrizes()
	{
		return prizes;
	}

	public void setPrizes(List<Prize> prizes)
	{
		this.prizes = prizes;
	}

	public String getHelpWebViewUrl()
	{
		return helpWebViewUrl;
	}

	public void setHelpWebViewUrl(String helpWebViewUrl)
	{
		this.helpWebViewUrl = helpWebViewUrl;
	}

	public String getTermsAndConditionsWebViewUrl()
	{
		return termsAndConditionsWebViewUrl;
	}

	public void setTermsAndConditionsWebViewUrl(String termsAndConditionsWebViewUrl)
	{
		this.termsAndConditionsWebViewUrl = termsAndConditionsWebViewUrl;
	}

	/**
	 * Gets the prize that corresponds to the given card drawing.
	 * 
	 * @param cardPayload
	 *            The card drawing result.
	 * @return The prize that corresponds to the given card drawing, or null if none matches.
	 */
	public Prize getPrizeForACard(GamesPopBubbleCardPayload cardPayload)
	{
		// Stays null when no slot matches, and the method returns it as is.
		Prize prize = null;

		// Loop through the prizes and find the prize with a slot property that
		// matches the prize slot property returned by the selected card
		for (int j = 0; j < prizes.size(); j++)
		{
			Prize currentPrize = prizes.get(j);
			// If the slot value of the current prize that we are looping through
			// matches the awarded slot of the card, return this prize
			if (currentPrize.getSlot() == cardPayload.getAwardedPrizeSlot())
			{
				prize = currentPrize;
				break;
			}
		}

		return prize;
	}

}
