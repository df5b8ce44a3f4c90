/*
 * Groups a rewards response into three parts filled by Gson: account details, a transaction
 * collection and a web-view description collection. Each accessor stores or returns the reference
 * unchanged with no validation, so any part missing from the JSON stays null.
 */
package com.solbetor.finder.entities.queries.responses.payloads;

import com.solbetor.finder.entities.rewards.AccountDetails;
import com.solbetor.finder.entities.rewards.TransactionCollection;
import com.solbetor.finder.entities.rewards.WebviewDescriptionCollection;
import com.google.gson.annotations.SerializedName;

public class RewardsPayload extends BasePayload
{
	private AccountDetails accountDetails;
	private TransactionCollection transactionsCollection;

	/**
	 * The JSON key WebViewCollection differs from the field name. Without this annotation Gson
	 * would not find the value, and the field would stay null.
	 */
	@SerializedName("WebViewCollection")
	private WebviewDescriptionCollection webviewDescriptionsCollection;

	public AccountDetails getAccountDetails()
	{
		return accountDetails;
	}

	public void setAccountDetails(AccountDetails accountDetails)
	{
		this.accountDetails = accountDetails;
	}

	public TransactionCollection getTransactionsCollection()
	{
		return transactionsCollection;
	}

	public void setTransactionsCollection(TransactionCollection transactionsCollection)
	{
		this.transactionsCollection = transactionsCollection;
	}

	public WebviewDescriptionCollection getWebviewDescriptionsCollection()
	{
		return webviewDescriptionsCollection;
	}

	public void setWebviewDescriptionsCollection(WebviewDescriptionCollection webviewDescriptionsCollection)
	{
		this.webviewDescriptionsCollection = webviewDescriptionsCollection;
	}


}
