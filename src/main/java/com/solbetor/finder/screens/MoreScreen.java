/*
 * Builds the More menu list from the configured button order. Unsupported ids are filtered out, a
 * messages row carrying the badge count comes first when id 17 is present, and id 9 expands into
 * one row per web view description with display location 1. The rows live in one listItems
 * instance shared with the adapter. buildItems clears and refills it, and onResume and badge
 * events post a reload to the handler. Query responses are routed by request code: one closes the
 * screen after a configuration reload, and another updates the message count.
 */
package com.solbetor.finder.screens;

import BradeVik.StyleApplier;
import BradeVik.StyledLinearLayout;
import BradeVik.StyledListView;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.solbetor.finder.Navigator;
import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.application.SessionState;
import com.solbetor.finder.entities.queries.requests.WebViewRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.queries.responses.payloads.MessagesCountPayload;
import com.solbetor.finder.entities.queries.responses.wrappers.MessagesCountResponse;
import com.solbetor.finder.entities.unsorted.WebViewDescription;
import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.callbacks.WebViewListener;
import com.solbetor.finder.support.webview.ButtonStyles;
import com.solbetor.finder.support.webview.WebViewConfig;
import com.solbetor.finder.support.webview.WebViewConfigBuilder;
import com.solbetor.finder.support.webview.WebViewEntry;
import com.solbetor.finder.holders.MessageBadgeHolder;
import com.solbetor.finder.f.config.ConfigurationsRequest;
import com.solbetor.finder.messages.MessagesCountQuery;
import com.solbetor.finder.ui.adapters.MoreScreenAdapter;
import com.solbetor.finder.ui.buttons.MoreRow;
import com.solbetor.finder.util.ListUtils2;
import com.solbetor.finder.util.StyleViewHelper;

import java.util.ArrayList;
import java.util.List;

public class MoreScreen extends StandardActivity implements WebViewListener, ResponseListener {
	/**
	 * Stays null when the button order is empty; postListReload does nothing until it exists.
	 */
	MoreScreenAdapter listAdapter;
	private AppStyleConfig config;
	private Navigator navigator;
	private SessionState appState;
	/**
	 * The same instance is handed to the adapter, so it is refilled in place rather than replaced.
	 */
	private List<WebViewEntry> listItems;
	private StyledListView moreList;
	/**
	 * Holds the list returned by getMoreButtonOrder; removeUnsupportedItems deletes entries from
	 * it in place.
	 */
	List<Integer> itemIds;
	private StyledLinearLayout buttonPanel;

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume queues a list rebuild and starts a new message count query.
		postListReload();
		requestMessagesCount();
	}


	@Override
	protected void buildLayout(Bundle savedInstanceState) {
		createButtonPanel();
		showMoreList();
	}

	@Override
	protected void readArguments(Bundle savedInstanceState) {
		navigator = new Navigator(this);

		appState = getApp().getMessageState();
		config = getApp().getFeatureConfig();
		listItems = new ArrayList<WebViewEntry>();
	}

	private void createButtonPanel(){
		// The panel takes weight 0 in the scroll view; the list inside it later takes weight 1.
		buttonPanel = StyleViewHelper.createParamLayout(false, "more_super", brandId, scrollView, new LinearLayout.LayoutParams(-1, -1, 0), activity);
		buttonPanel.setWillNotDraw(false);
	}

	private void showMoreList(){

		addMoreList();
	}

	private void addMoreList(){
		itemIds = config.getMoreButtonOrder();
		listItems = buildItems(itemIds);
		// With an empty order no list view or adapter is created, so later reloads are no-ops.
		if(!ListUtils2.isEmptyList(itemIds)){
			moreList = new StyledListView(activity);
			listAdapter = new MoreScreenAdapter(listItems, this, activity);
			moreList.setAdapter(listAdapter);
			// The refresh footer appears when the config enables it or the build is debug-signed.
			if(config.isRefreshRowEnabled() || StyleViewHelper.isDebugSigned()){
				moreList.addFooterView(createRefreshRow());
			}
			buttonPanel.addView(moreList, new LinearLayout.LayoutParams(-1, -1, 1));
		}
		
	}
	
	private View createRefreshRow(){
		MoreRow refreshButton = new MoreRow(brandId, this, activity);
		refreshButton.setAction(3, -2000);
		refreshButton.setStyleId("MoreScreen.RefreshRow");
		StyleApplier.applyStyleRecursive(refreshButton, brandId);
		return refreshButton;
	}
	private void requestMessagesCount() {
		MessagesCountQuery moreBadge = new MessagesCountQuery(this, this);
		moreBadge.start();
	}


	List<WebViewEntry> buildItems(List<Integer> ids){
		// Clearing the shared list in place keeps the adapter's reference valid.
		clearListItems();

		// The check runs before filtering, and the loop below skips 17. For example, the order [3,
		// 17, 1] gives the rows Messages, Favorites and Near Me, whatever position 17 had.
		if(hasMessagesItem()) {
			listItems.add(new WebViewEntry(17, buildMessagesLabel()));
		}

		removeUnsupportedItems(ids);
		if(ListUtils2.isNotEmptyList(ids)){
			for(Integer id : ids){
				// Ids with no key in getLabelKey look up an empty key.
				String  label = StyleViewHelper.getLabelText(getLabelKey(id), null);

				if(id != 17){
					if(id == 9){
						// Id 9 becomes zero or more rows, each sharing id 9 and its label but
						// carrying its own description.
						addWebViewItems(id, label);
					} else{
						listItems.add(new WebViewEntry(id, label));
					}
				}
			}
		}
		return listItems;
	}


	private void addWebViewItems(int id, String label) {
		// Without an init response or its web view list, no rows are added for id 9.
		if(appState.initResponse != null && appState.initResponse.getPayload().getWebViews() != null){
			
			for(WebViewDescription item : appState.initResponse.getPayload().getWebViews()){
				if(item.getDisplayLocation() == 1){
					WebViewEntry menuItem = new WebViewEntry(id, label);
					menuItem.setDescription(item);
					listItems.add(menuItem);
				}
			}
		}
	}

	@Override
	public void onResponse(int requestCode, BaseResponse<? extends BasePayload> response){
		switch(requestCode) {
		case 10123:
			finishAfterConfigReload();
			break;


		case 8797881:
			// The cast assumes the response to this request code is a MessagesCountResponse.
			updateMessagesCount(((MessagesCountResponse) response).getPayload());
			break;
		default:

			// Any other request code goes to the superclass.
			super.onResponse(requestCode, response);
			break;
		}
	}
	
	@Override
	public void onEvent(MessageBadgeHolder holder) {
		super.onEvent(holder);
		postListReload();
	}



	@Override
	public void onProgressChanged(int id){
		// The id is handed to clickHandler with null extra arguments.
		clickHandler.runAction(id, null, null);
	}

	@Override
	public void onLoadDescription(WebViewDescription item) {
		openWebView(item);
	}
	/**
	 * Force a reload of everything loaded from the config response.
	 */
	@Override
	public void onPageStarted() {
		showLoading();
		new ConfigurationsRequest(this,this).start();
	}

	private void updateMessagesCount(MessagesCountPayload payload){
		// A null payload leaves the stored count unchanged.
		if(payload != null){
			appState.updateMessageCount(payload.getMessageCount(), this);
		}
	}

	private void postListReload(){
		if(listAdapter != null){
			// The rebuild is posted to the handler rather than run inline, so it runs on a later
			// pass of that handler's message loop.
			getHandler().post(new MoreScreenLoadThread(this));
		}
	}

	private String buildMessagesLabel(){ 
		String messages = appState.getMessageBadge();

		// Example: a label of Messages with a badge of 3 gives Messages (3).
		return (messages == "") ?  config.getMoreMessagesLabel() : (config.getMoreMessagesLabel() + " ("+ messages +")");		
	}

	private void openWebView(WebViewDescription item){
		WebViewRequest request = null;
		// Only HTTP method 1 attaches a WebViewRequest; any other method builds the config with a
		// null request.
		if(item.getHttpMethod() == 1){
			request = new WebViewRequest(this);
		}
		// This local config shadows the config field for the rest of the method.
		WebViewConfig config = new WebViewConfigBuilder(item).setRequest(request).build();
		navigator.openWebView(config);
	}

	@Override
	public int getOverrideNumber(){
		return 11;
	}

	private void finishAfterConfigReload() {
		dismissDialog();
		// Both flags are set before the screen closes.
		getApp().getMessageState().isLoggedIn = true;
		getApp().getMessageState().isSearching = true;
		finish();		
	}

	private void clearListItems(){
		if(!listItems.isEmpty()){
			listItems.clear();
		}

	}

	private boolean hasMessagesItem(){
		boolean contains = false;
		for(Integer i : config.getMoreButtonOrder()) {
			// Scans the whole order and is true if any entry equals 17.
			contains = (i == 17) || contains;
		}
		return contains;
	}

	@Override
	public String getStyleId() {
		return "MoreScreen";
	}



	/**
	 * Ids with no case here, such as 9 and 17, map to an empty key.
	 */
	private String getLabelKey(int id){
		switch(id) {
		case 1:
			return "More.Label.NearMe";
		case 2:
			return "More.Label.Feedback";
		case 3:
			return "More.Label.Favorites";
		case 21:
			return "More.Label.ShareApp";
		case 20:
			return "More.Label.RateThisApp";
		case 6:
			return "More.Label.Rewards";

		case 8:
			return "More.Label.Checkin";
		case 13:
			return "More.Label.Routing";

		case 4:
			return "More.Label.Games";
		case 19:
			return "More.Label.BarcodeScanner";
		case 5:
			return "More.Label.Deals";

		case 16:
			return "More.Label.RoadsideAssistance";
		default:
			return "";
		}
	}

	private void removeUnsupportedItems(List<Integer> buttonIds) {
		if(!ListUtils2.isEmptyList(buttonIds)){

			List<Integer> supportedList = ButtonStyles.getSupportedIds();
			// remove(i) removes by index. The i-- re-checks the slot the next element shifted
			// into: for [1, 99, 98, 2] with 99 and 98 unsupported, 99 is removed, then 98 now at
			// index 1 is checked and removed, leaving [1, 2].
			for(int i =0; i < buttonIds.size(); i++){
				if(!supportedList.contains(buttonIds.get(i))){
					buttonIds.remove(i);
					i--;
				}
			}
		}
	}

	@Override
	protected String getScreenName(){
		return "More";
	}
}
