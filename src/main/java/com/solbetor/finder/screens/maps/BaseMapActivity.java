/*
 * Shows stations as markers on a MapView inside a styled container and lets the user select one to
 * slide up an info card. readArguments prepares caches and start state; buildLayout then swaps the
 * scroll view for the map container and adds the map, the subclass's fields and the hidden card. A
 * fetch runs from startFetch through a StationListQuery, and a response with sync type 123423421
 * reaches applyStations, which prunes markers, stores the list and loads the feature image. Map
 * and view work is posted to the handler through small Runnable classes that read this class's
 * package-visible fields.
 */
package com.solbetor.finder.screens.maps;

import BradeVik.StyledRelativeLayout;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.AppSettings;
import com.solbetor.finder.Navigator;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.callbacks.BitmapFactoryCompat;
import com.solbetor.finder.callbacks.Closeable;
import com.solbetor.finder.callbacks.ImageLoadListener;
import com.solbetor.finder.callbacks.Reinitializable;
import com.solbetor.finder.support.SessionManager;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.StationListRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.queries.responses.payloads.StationDetailsPayload;
import com.solbetor.finder.entities.queries.responses.payloads.StationListPayload;
import com.solbetor.finder.entities.stations.list.ImageFeatureGroup;
import com.solbetor.finder.entities.styledviewdata.StateColor;
import com.solbetor.finder.entities.styledviewdata.StyledButton;
import com.solbetor.finder.requests.ApiCall;
import com.solbetor.finder.f.stores.StationListQuery;
import com.solbetor.finder.support.webview.LocationSample;
import com.solbetor.finder.ui.buttons.StationRowView;
import com.solbetor.finder.util.BitmapUtils;
import com.solbetor.finder.util.Logger;
import com.solbetor.finder.util.NetworkUtils;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.util.ViewUtils;
import android.support.v4.util.ArrayMap;
import com.solbetor.finder.screens.StandardActivity;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Subclasses fill in the request, camera, toolbar, padding and interaction hooks declared near the
 * end; the image-load callbacks act only on the URL held in featureImageUrl.
 */
public abstract class BaseMapActivity extends StandardActivity implements BitmapFactoryCompat, Closeable, ImageLoadListener,
		com.google.android.gms.maps.GoogleMap.OnCameraChangeListener, com.google.android.gms.maps.GoogleMap.OnMapClickListener, com.google.android.gms.maps.GoogleMap.OnMarkerClickListener {
	
	protected MapView mapView;
    /**
     * Markers keyed by station id; updateMarkers and clearAllMarkers take each removed marker off
     * the map before dropping its entry, and selection looks markers up here.
     */
    Map<Integer, Marker> markers;
	/**
	 * Last station list payload; null until the first response and after clearStations, and
	 * applyStations reads it without a null check.
	 */
	protected StationListPayload stationList;
	protected List<StationDetailsPayload> stations;
	protected AppSettings presenter;
	protected DisplayMetrics displayMetrics2;
	protected GBApplication app;
	protected Bundle savedState;
	/**
	 * Three density-independent pixels in device pixels, truncated: at density 1.5 this is 4.
	 */
	protected int markerPadding;
	/**
	 * Start camera centre; it stays 0 unless restoreState reads a saved value, so with nothing
	 * saved the map opens on latitude 0, longitude 0.
	 */
	protected double centerLongitude = 0;
	protected double centerLatitude = 0;
	/**
	 * Set by beginFetch; while true, onCameraChange hands positions to onCameraMove instead of
	 * onCameraIdle.
	 */
	protected boolean fetching = false;
	/**
	 * updateMarkers returns at once unless this is true, and both updateMarkers and
	 * clearAllMarkers reset it.
	 */
	protected boolean dirty = false;
	/**
	 * Camera position copied from the map by MapCameraSync when a fetch begins.
	 */
	protected CameraPosition cameraPosition;
	protected double lastLatitude;
	protected double lastLongitude;
	protected StyledRelativeLayout mapContainer;
	protected Activity activity4;
	ProgressBar topLeftProgress;
	ProgressBar centerProgress;
	/**
	 * Id of the selected station, or -1 for none; it decides whether the info card and the street
	 * view menu item are shown.
	 */
	int selectedStationId = -1;
	/**
	 * Replaced with an empty list by clearAllMarkers.
	 */
	List<MarkerOptions> markerOptions;
	/**
	 * Full URL of the feature image being loaded; onImageLoaded and onImageUrl act only on a URL
	 * equal to it, ignoring case.
	 */
	String featureImageUrl;
	/**
	 * Start zoom; restoreState overwrites it, and a saved bundle without a "zoom" key gives 0.
	 */
	private int zoomLevel = 14;
	/**
	 * True from beginFetch until applyStations; fetchStations cancels the running query only when
	 * this is set and a list is already held.
	 */
	private boolean pendingFetch = false;
	private StationRowView infoCard;
	private StyledButton pinStyle;
	private int pinBrandId;
    private SessionManager sessionTracker;
	/**
	 * Pin icons keyed by brand id and selection, so brand 7 selected is stored under "7true" and
	 * unselected under "7false".
	 */
	private Map<String, BitmapDescriptor> pinIconCache;
	/**
	 * Station details by id, filled by buildMarkerOptions; selection and street view use it to
	 * turn a marker title back into a station.
	 */
	private Map<Integer, StationDetailsPayload> stationDetailsList;
	/**
	 * The running marker task; runStationTask cancels it before starting a new one.
	 */
	private MarkerBuildTask stationTask;
	private StationListQuery stationsLoader;
	/** Nothing here sets it, so the reinit limit in onActivityResult is not reached. */
	Reinitializable reinitHelper;
	/**
	 * The MapView is paused before the activity itself, the reverse of the order in onResume.
	 */
	@Override
	public void onPause() {		
		if (mapView != null)
				mapView.onPause();
		super.onPause();
	}

	@Override
    protected void onResume() {
		super.onResume();
        // Without a map view there is nothing to show, so the activity closes.
        if (mapView == null){
			finish();
        } else {
	        mapView.onResume();
	        // The my-location layer follows presenter.isInitSucceeded each time the screen
	        // returns.
	        if (presenter != null && mapView.getMap() != null)
	        	mapView.getMap().setMyLocationEnabled(presenter.isInitSucceeded());
	        
	        // Reapplies presenter's distance value to the card on each resume and redraws it.
	        if(infoCard != null && presenter!=null){
	        	infoCard.setDistance(presenter.getDistanceUsed());
	        	infoCard.updateDistance();
	        }
        	// Rebuilds the menu so the street view item matches the current selection.
        	invalidateOptionsMenu();
        }
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// sessionTracker is set in initState, so this depends on readArguments having run before
		// onStart.
		sessionTracker.attach(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mapView != null)
			mapView.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// result codes 5 and 12 clear the markers and rerun the screen setup
		if (resultCode == 5 || resultCode == 12)
			setupScreenState();
		else if (reinitHelper != null && reinitHelper.getReinitNumber() > 3) {
    		// Sets simpleShutdown on the app's message state, then shows a toast and closes the
    		// screen.
    		app.getMessageState().simpleShutdown = true;
    		ToastHelper.showLabel(this, "This app encountered a problem.", -1, true);
    		finish();
	    }
		
		// The superclass sees every result, after the branches above.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * app is assigned first because checkPlayServices reads its feature config when the device is
	 * unsupported; the marker, detail and icon maps exist before any layout or fetch uses them.
	 */
	@SuppressLint("UseSparseArrays")
	@Override
	protected void readArguments(Bundle savedInstanceState) {
		app = GBApplication.getInstance();
		markers = new ArrayMap<Integer, Marker>();
		stationDetailsList = new ArrayMap<Integer, StationDetailsPayload>();
		pinIconCache = new ArrayMap<String, BitmapDescriptor>();
		savedState = savedInstanceState;
		
		checkPlayServices();

		// initState also reads display metrics, computes markerPadding and reads the saved centre
		// and zoom.
		initState(savedInstanceState);
	}

	@Override
    protected void buildLayout(Bundle savedInstanceState){
		// Reads the saved centre and zoom again before setupMapView builds the camera from them.
		restoreState(savedInstanceState);
		removeScrollView();
        // Order matters: attachMapView adds the map built here into mapContainer, and addInfoCard
        // then places the card in that same container.
        setupMapView();
        attachMapView();
        initFields();
        addInfoCard();
		completeLayout();
	}
	
	private void initState(Bundle savedInstanceState){
		presenter = new AppSettings(this);
        sessionTracker = SessionManager.getInstance();
		activity4 = this;
		markerOptions = new ArrayList<MarkerOptions>();
		// Metrics must be read before markerPadding is computed from their density.
		setupDisplayMetrics();
		restoreState(savedInstanceState);
		markerPadding = (int)(3 * displayMetrics2.density);
	}
	
	private void checkPlayServices(){
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		
		// Any status other than 0 (success) means Play services is unusable: a recoverable problem
		// gets the library's error dialog with request code 9000, anything else a toast and
		// finish.
		if (status != 0) {
			if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
				GooglePlayServicesUtil.getErrorDialog(status, this,9000).show();
			} else {
				ToastHelper.showLabel(this, "This device is not supported.", app.getFeatureConfig().getStyleVersion(), true);
				finish();
			}
		}
		// Runs whatever the status, so map classes are initialised before setupMapView.
		MapsInitializer.initialize(getApplicationContext());
	}
	
	private void setupDisplayMetrics(){
		displayMetrics2 = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics2);
	}	
	
	private void setupMapView(){
		// Keeps an existing map view; the options, and so the start camera, apply only when one is
		// created.
		if (mapView == null) {  
			mapView = new MapView(this, buildMapOptions());
		}
		
		// Gets an empty bundle, so no saved map state is passed to the view.
		mapView.onCreate(new Bundle());
            
		// getMap can return null, in which case no listeners or zoom controls are set.
		if (mapView.getMap() != null) {
			if (presenter != null)
				mapView.getMap().setMyLocationEnabled(presenter.isInitSucceeded());
			// This activity is the map's camera, marker and map click listener.
			mapView.getMap().setOnCameraChangeListener(this);
			mapView.getMap().setOnMarkerClickListener(this);
			mapView.getMap().setOnMapClickListener(this);
			mapView.getMap().getUiSettings().setZoomControlsEnabled(true);
		}
		
		mapView.setClickable(true);
		mapView.setFocusable(true);
		mapView.requestFocus();
	}
	
	private GoogleMapOptions buildMapOptions(){
		GoogleMapOptions options = new GoogleMapOptions();
		// Built from the restored centre and zoom, e.g. latitude 0, longitude 0 at zoom 14 when
		// nothing was read.
		options.camera(CameraPosition.fromLatLngZoom(new LatLng(centerLatitude, centerLongitude),zoomLevel));
		return options;
	}
	
	private void attachMapView(){
		mapContainer = new StyledRelativeLayout("maplayout", this);
        // -1 is MATCH_PARENT, and weight 1 lets the container take the remaining space in
        // screenLayout.
        screenLayout.addView(mapContainer, new LinearLayout.LayoutParams(-1, -1, 1.0f));
        // A view can have only one parent, so the map is detached first; addView would otherwise
        // throw.
        removeMapView();
        mapContainer.addView(mapView, buildMapLayoutParams());
	}

    private void removeMapView(){
        if (mapView.getParent() != null)
        ((ViewGroup)mapView.getParent()).removeView(mapView);
    }
	
	private void addInfoCard(){
		LocationSample lastLocation = new LocationSample(app.getFeatureConfig().getStyleVersion(), getLocation());

        infoCard = new StationRowView(lastLocation, null, this);
        infoCard.setLayoutTransition(new LayoutTransition());
        infoCard.setDistance(presenter.getDistanceUsed());
        
        // Full width, wrapped height, pinned to the bottom of the map container.
        RelativeLayout.LayoutParams infoContainerParams = new RelativeLayout.LayoutParams(-1, -2);
        infoContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        LinearLayout layout =  StyleViewHelper.createParamLayout(false, "", -1, mapContainer, infoContainerParams, this);
        layout.addView(infoCard, infoContainerParams);
        // A zero-length slide-out hides the card at once until a station is selected.
        ViewUtils.slideOut(infoCard, 0, Gravity.BOTTOM);
	}
	
	private void restoreState(Bundle state){
		if (state == null) {
			// With no saved state the activity closes and the centre and zoom keep their defaults.
			finish();
		} else {
			String lon = state.getString("center_longitude","0.0");
			// Centre values are stored as strings; a non-numeric one makes Double.valueOf throw
			// NumberFormatException.
			centerLongitude = Double.valueOf(lon);
			String lat = state.getString("center_latitude","0.0");
			centerLatitude = Double.valueOf(lat);
			zoomLevel = state.getInt("zoom"); 
		}
	}
	
	private RelativeLayout.LayoutParams buildMapLayoutParams(){
		RelativeLayout.LayoutParams mapParams = new RelativeLayout.LayoutParams(-1, -1);
		mapParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		return mapParams;
	}
	
	private void removeScrollView(){
		screenLayout.removeView(scrollView);
	}
	
	private void fetchStations(){
		// Offline, a toast is shown and no query starts.
		if (!NetworkUtils.isConnectedSafely(this)) 
			ToastHelper.showLabel(this, "internet_error", -1, true);
		else {
			// Cancels the previous query only if it has not answered yet and a list is already
			// held.
			if(pendingFetch && stationList != null)
				stationsLoader.cancel();

			// beginFetch marks the fetch and captures the camera before the new query starts.
			beginFetch();

			stationsLoader = new StationListQuery(this, this, buildStationRequest());
			stationsLoader.start();
		}
	}
	
	/**
	 * Adds a 76 dp indeterminate spinner centred in the map container, at most once until
	 * removeCenterProgress clears the field.
	 */
	protected void addCenterProgress(){
		if (centerProgress == null) {
			centerProgress = new ProgressBar(this);
			centerProgress.setIndeterminate(true);
			RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams( StyleViewHelper.dpToPx(76.0),  StyleViewHelper.dpToPx(76.0));
			progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			mapContainer.addView(centerProgress, progressParams);
		}
	}
	
	protected void removeCenterProgress(){
		if (centerProgress != null) {
			// Removal is posted to the handler, where SpinnerRemover also nulls the field.
			getHandler().post(new SpinnerRemover(this));
		}
	}
	
	protected void startFetch(){
		showTopLeftProgress();
		fetchStations();
	}
	
	protected void clearStations(){
		stationList = null;
		stations = null;
	}
	
	private void showTopLeftProgress(){
		// Creates the bar once and posts an add whenever it is not attached; the posted task
		// checks the parent again.
		if (topLeftProgress == null || topLeftProgress.getParent() == null) {
			if (topLeftProgress == null) {
				topLeftProgress = new ProgressBar(this);
			}
			getHandler().post(new TopLeftProgressShower(this));
		}
	}
	
	protected void addProgressBar(ProgressBar progressBar) {
		// 16 dp square in pixels: density 2.0 gives 32 by 32.
		int progressBarWidth = (int)(16 *displayMetrics2.density);
		int progressBarHeight = (int)(16 *displayMetrics2.density);
		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(progressBarWidth, progressBarHeight);
		progressParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		progressParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Margins come from the subclass's getPadding, called once per side.
		progressParams.setMargins(getPadding().left, getPadding().top, getPadding().right, getPadding().bottom);
		mapContainer.addView(progressBar, progressParams);
	}
	
    void hideTopLeftProgress(){
		if (topLeftProgress != null && topLeftProgress.getParent() != null)
			((ViewGroup) topLeftProgress.getParent()).removeView(topLeftProgress);
	}
    
    private void runStationTask(){
    	if (stationTask != null)
    		stationTask.cancel(true);
		// The task receives a single empty string argument.
		stationTask = (MarkerBuildTask)new MarkerBuildTask(this).execute("");
	}
    
    private void beginFetch(){
    	pendingFetch = true;
		fetching = true;
		// Reading the camera is posted to the handler rather than done here.
		getHandler().post(new MapCameraSync(this));
    }	
    
    private StationListRequest buildStationRequest() {
    	StationListRequest request = new StationListRequest();
    	
    	configureRequest(request);
    	
    	return request;
    }
    
    protected void onStationsLoaded(List<StationDetailsPayload> stationList){
    	// An empty list, or one whose first entry is null, ends the fetch here: the spinner goes
    	// and setupToolbar runs without building markers.
    	if (stationList == null || stationList.size() < 1 || stationList.get(0) == null) {
    		hideTopLeftProgress();
			setupToolbar();
		} else 
			runStationTask();
    }
    
    /**
     * Searches the map view's own hierarchy and unparents the match so the caller can add it
     * elsewhere; returns null if there is no map view or no such view.
     */
    protected View findAndDetachView(int viewId) {
		if (mapView == null)
			return null;

		View view = mapView.findViewById(viewId);

		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			parent.removeView(view);
		}

		return view;
	}
    
    protected View detachLegacyView() {
    	return findAndDetachView(2);
    }
    
    /**
     * The title holds the station id as text, e.g. 42 becomes "42", which onMarkerClick parses
     * back; with no icon the marker keeps the default pin.
     */
    MarkerOptions buildMarkerOptions(StationDetailsPayload station, StyledButton style, boolean selected){
		MarkerOptions marker = new MarkerOptions();
		BitmapDescriptor icon = getMarkerIcon(station.getBrandId(), style, selected);
		if (icon != null)
			marker.icon(icon);
		marker.position(new LatLng(station.getLatitude(), station.getLongitude()));
		marker.title(Integer.toString(station.getId()));
		// Records the station so a later selection can find it by id.
		stationDetailsList.put(station.getId(), station);
		return marker;
	}
	
	private void applyMarkerIcon(Marker marker, StationDetailsPayload station, StyledButton style, boolean selected){
		// Does nothing if any argument is null or no icon can be built.
		if (marker != null && station != null && style != null){
			BitmapDescriptor icon = getMarkerIcon(station.getBrandId(), style, selected);
			if (icon != null)
				marker.setIcon(icon);
		}
	}
	
	private BitmapDescriptor getMarkerIcon(int brandId, StyledButton style, boolean selected){
		// The key joins id and flag: brand 3, not selected, gives "3false".
		String key = brandId + Boolean.toString(selected);
		if (!pinIconCache.containsKey(key)){
			BitmapDescriptor icon = createMarkerIcon(brandId, style, selected);
			// A failed build is not cached, so the next request tries again.
			if (icon == null)
				return null;
			else
				pinIconCache.put(key, icon);
		}
		
		return pinIconCache.get(key);
	}
	
	private BitmapDescriptor createMarkerIcon(int brandId, StyledButton style, boolean selected){
		int[] ids;

		ids = getPinBitmapIds(brandId);
		List<Integer> normalColours = new ArrayList<Integer>();
		List<Integer> selectedColours = new ArrayList<Integer>();

		// Each StateColor gives one layer colour, normal for the plain pin and pressed for the
		// selected one, kept in the style's order.
		for (StateColor c : style.getColours()) {
			normalColours.add(c.getNormal());
			selectedColours.add(c.getPressed());
		}

		List<Integer> colours = selected ? selectedColours : normalColours;
		String select = selected ? "selected" : "";
		BitmapDescriptor icon = null;

		// The bitmap name passed is e.g. "pinBitmap7selected" or "pinBitmap7"; an
		// IllegalStateException while building yields no icon.
		try {
			icon = BitmapDescriptorFactory.fromBitmap(
					StyleViewHelper.loadTintedBitmap(ids, colours, activity4,
							"pinBitmap" + brandId + select, true));
		} catch (IllegalStateException error) {
			icon = null;
		}

		return icon;
	}
	
	/**
	 * Four layers in order: pin, stroke, gradient and image, each brand-specific when a matching
	 * drawable exists.
	 */
	public int[] getPinBitmapIds(int brandId) {
		return new int[] {
				resolvePinResource("mappin_", R.drawable.mappin, brandId),
				resolvePinResource("mappin_stroke_", R.drawable.mappin_stroke, brandId),
				resolvePinResource("mappin_gradient_", R.drawable.mappin_gradient, brandId),
				resolvePinResource("mappin_image_", R.drawable.mappin_image, brandId) };
	}

	// Looks up a brand-specific drawable by field name, falling back to the default.
	private int resolvePinResource(String namePrefix, int defaultRes, int brandId) {
		int resId = defaultRes;

		try {
			// Reads the static field, e.g. mappin_7 for brand 7; any exception, such as a missing
			// field, keeps defaultRes.
			resId = R.drawable.class.getField(namePrefix + brandId).getInt(null);
		} catch (Exception error) {
			resId = defaultRes;
		}

		return resId;
	}
    
    /**
     * Removes markers whose station is absent from the new list; markers still listed stay as they
     * are.
     */
    private void updateMarkers(List<StationDetailsPayload> stationList) {
		if (!dirty)
			return;

		// An empty or null list removes every marker and clears the selection.
		if (stationList == null || stationList.size() < 1) {
			clearAllMarkers();
			return;
		}
		
		// Ids are collected and removed after the loop, since removing from markers while
		// iterating its entry set would disturb the iteration.
		ArrayList<Integer> removeFlags = new ArrayList<Integer>();

		for (Map.Entry<Integer, Marker> entry : markers.entrySet()) {			
			int currrentStationId = entry.getKey();
			Marker marker = entry.getValue();

			if (!containsStation(currrentStationId, stationList)) {
				// If the selected station is gone, its pin is reset and the card slides out.
				if(selectedStationId == currrentStationId){
					deselectStation();
					ViewUtils.slideOut(infoCard, 500, Gravity.BOTTOM);
				}
				marker.remove();
				removeFlags.add(currrentStationId);
			}
			
		}
		
		for (int i = 0; i < removeFlags.size(); i ++) {
			markers.remove(removeFlags.get(i));
		}

		dirty = false;
	}
    
    private boolean containsStation(int stationId, List<StationDetailsPayload> stationList){
    	// Negative ids never match, so -1 is never found; the scan is linear for each marker
    	// checked.
    	if (stationList == null || stationList.size() == 0 || stationId < 0) return false;
    	
    	for (StationDetailsPayload station : stationList) {
    		if (stationId == station.getId())
    			return true;
    	}
    	return false;
    }
    
    protected void clearAllMarkers(){
    	// Clears the selection first, while its marker still exists, so the pin is reset and the
    	// card slides out.
    	selectStation("-1");
    	
    	ArrayList<Integer> removeFlags = new ArrayList<Integer>();
    	
    	for (Map.Entry<Integer, Marker> entry : markers.entrySet()) {			
			int currrentStationId = entry.getKey();
			Marker marker = entry.getValue();

			marker.remove();
			removeFlags.add(currrentStationId);
		}
		
		for (int i = 0; i < removeFlags.size(); i ++) {
			markers.remove(removeFlags.get(i));
		}
		
		dirty = false;
		markerOptions = new ArrayList<MarkerOptions>();
    }
    
    protected void disableMapControls() {
		getHandler().post(new MapControlsDisabler(this));
	}
    
    @Override
	public void onResponse(int syncType, BaseResponse<? extends BasePayload> response) {
		super.onResponse(syncType, response);
		
        // Handles only sync type 123423421, whose payload is a station list; other types reach
        // just the superclass.
        switch(syncType){
        	case 123423421:
        		stationList = ((StationListPayload)response.getPayload());
        		// setRowLines runs on the payload before any marker or card uses it.
        		stationList.setRowLines();
        		applyStations();
        	break;
        }
	}
	
	@Override
	public void onResponseError(int syncType, BaseResponse<? extends BasePayload> response) {
		super.onResponseError(syncType, response);
		switch(syncType){
			case 123423421:
				ToastHelper.showLabel(activity4, response.getMessage(), 1, true);
			break;
		}
	}
	
	@Override
	public void onResponseWithRequest(int syncType,
			BaseResponse<? extends BasePayload> response,
			ApiCall<? extends BasePayload, ? extends BaseRequest> call) {
		super.onResponseWithRequest(syncType, response, call);
	}
    
    protected void applyStations(){
        // pendingFetch clears first so a later fetch does not cancel this finished one;
        // updateMarkers compares against the new list before it replaces stations.
        pendingFetch = false;
    	updateMarkers(stationList.getStations());
    	stations = stationList.getStations();    	
    	onStationsLoaded(stations);
        loadFeatureImages();
    }

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the tap to the map's default marker handling.
		if (!isInteractionAllowed() || StringUtils2.isEmpty(marker.getTitle()))
			return false;
		try {
			selectStation(marker.getTitle()); 		
			
			trackingManager.trackEvent("Interaction", "Go To ", "Map Card");
			
		} catch (NumberFormatException error) {
			Logger.logError("TAG", "Invalid station id");
		}
		
		// The click is consumed even when the title is not a number.
		return true;
	}
	
	/**
	 * The previous pin is reset before the new id is stored; "-1" or any negative id only hides
	 * the card, and a non-numeric id throws NumberFormatException.
	 */
	private void selectStation(String stationId){
		deselectStation();
		selectedStationId = Integer.parseInt(stationId);
		if(selectedStationId > -1){
			showStation(selectedStationId);
	        ViewUtils.slideIn(infoCard, 500, Gravity.BOTTOM);
		} else {
			ViewUtils.slideOut(infoCard, 500, Gravity.BOTTOM);
		}
	}
	
	/**
	 * Expects the station in stationDetailsList; the pin style is looked up again only when the
	 * brand differs from the last one shown.
	 */
	private void showStation(int stationId) {
		Marker marker = markers.get(stationId);
		StationDetailsPayload station = stationDetailsList.get(stationId);
		if (pinBrandId != station.getBrandId()) {
			pinBrandId = station.getBrandId();
			pinStyle = (StyledButton) StyleViewHelper.lookupStyledView(
					pinBrandId, "MapPinStyle");
		}
		
		infoCard.bindDetails(stationList, station, false, this);
        applyMarkerIcon(marker, station, pinStyle, true);
		
		invalidateOptionsMenu();
		
		// The zoom controls are turned off while a station is selected and back
		// on in deselectStation.
		mapView.getMap().getUiSettings().setZoomControlsEnabled(false);		
	}
	
	private void deselectStation(){
		// Restores the normal pin with a freshly looked-up style and turns zoom controls back on;
		// the menu is refreshed even with no selection.
		if(selectedStationId > -1){
			int stationId = selectedStationId;
			Marker marker = markers.get(stationId);
	    	StationDetailsPayload station = stationDetailsList.get(stationId);
	    	StyledButton style = (StyledButton)StyleViewHelper.lookupStyledView(station.getBrandId(), "MapPinStyle");
	    	if (marker != null)
	        	applyMarkerIcon(marker, station, style, false);				
			
			mapView.getMap().getUiSettings().setZoomControlsEnabled(true);
		}
		
		invalidateOptionsMenu();
	}
	
	@Override
	public void onMapClick(LatLng point) {
		// A tap on the map outside any marker clears the selection.
		selectStation("-1");
	}
	
	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		// fetching picks the hook: false sends the position to onCameraIdle, true to onCameraMove.
		if (!fetching) 
			dispatchIdleCamera(cameraPosition);
        else
            dispatchCameraMove(cameraPosition);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean valOptions = super.onPrepareOptionsMenu(menu);

        MenuItem item = menu.findItem(R.id.menu_streetview);
        // Street view is offered only while a station is selected.
        item.setVisible(selectedStationId > -1);
        
        return valOptions;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == R.id.menu_streetview){
			Navigator navigator = new Navigator(this);
			StationDetailsPayload station = null;
			
			// Returns false without calling the superclass if the details map is missing;
			// otherwise the superclass sees the item after street view opens.
			if(stationDetailsList == null)
				return false;
			
			station = stationDetailsList.get(selectedStationId);

			if(station != null)
                navigator.openStreetView(station.getLatitude(), station .getLongitude());
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void loadFeatureImages(){
    	if (stationList != null)
    		showFeatureImage(stationList.getImageFeatureGroup());
    }
	
	protected void showFeatureImage(ImageFeatureGroup featureImageGroup) {
		// Nothing is requested when the group or its feature map is null or empty.
		if (featureImageGroup == null || featureImageGroup.getFeatureGroupMap() == null || featureImageGroup.getFeatureGroupMap().size() < 1)
			return;
		
		getHandler().post(new FeatureImageShower(this, featureImageGroup));
	}
	
	protected void applyAmenityIcons(Bitmap bitmap) {
		// Applies the bitmap only when a list is held, the bitmap passes BitmapUtils.isUsable and
		// the list has amenity images.
		if (stationList != null && BitmapUtils.isUsable(bitmap) && stationList.hasAmenityImages())
			stationList.setAmenityIcons(bitmap, this);
	}
	
	@Override
	public String getStyleId() {
		return "MapScreen";
	}
	
	@Override
	protected int getMenuResource() {
		return R.menu.map_screen_menu;
	}

	@Override
	protected boolean usesDefaultContent() {
		return false;
	}
	
	private void dispatchIdleCamera(CameraPosition cameraPosition){
		onCameraIdle(cameraPosition);
	}

    private void dispatchCameraMove(CameraPosition cameraPosition) { onCameraMove(cameraPosition); }
	
	@Override
	public void onImageLoaded(final String imageUrl, final Bitmap result, boolean fromCache) {
		// Bitmaps for other URLs are ignored; the matching one is applied, then handed to the
		// image cache with its URL.
		if (imageUrl.equalsIgnoreCase(featureImageUrl)) {
            applyAmenityIcons(result);
            getImageCache().cacheBitmap(result, imageUrl, false, BaseMapActivity.this, false);
        }
	}

	@Override
	public void onImageUrl(String url) {
		// A matching URL calls applyAmenityIcons with a null bitmap.
		if (url.equalsIgnoreCase(featureImageUrl))
			applyAmenityIcons((Bitmap)null);
	}
	
	@Override
	public void close(){}

	/**
	 * Called from buildLayout after the map is in its container and before the info card is added.
	 */
	protected abstract void initFields();

	/**
	 * Fills each new station request just before its query starts.
	 */
	protected abstract void configureRequest(StationListRequest request);

	/**
	 * Receives camera changes while fetching is false.
	 */
	protected abstract void onCameraIdle(CameraPosition cameraPosition);
	
	/**
	 * Receives camera changes once fetching is true.
	 */
	protected abstract void onCameraMove(CameraPosition cameraPosition);

	/** Runs when a fetch ends: after its markers are on the map, or when it found no stations. */
	protected abstract void setupToolbar();

	/**
	 * When false, marker clicks are left to the map.
	 */
	public abstract boolean isInteractionAllowed();

	/**
	 * Its sides become the top-left spinner's margins.
	 */
	protected abstract android.graphics.Rect getPadding();

	/**
	 * Called by setupScreenState after the markers are cleared.
	 */
	protected abstract void requestWindowFeatures();
	
	/**
	 * Posts a BoundsAnimator so the camera move runs on the handler.
	 */
	protected void animateToBounds(LatLngBounds bounds){
		getHandler().post(new BoundsAnimator(this, bounds));
	}
	
	protected void drawRoute(PolylineOptions options) {
		getHandler().post(new RouteDrawer(this, options));
	}
	
	protected void moveCamera(final int padding, final double lat, final double lng) {
		getHandler().post(new MarkerAdder(this, padding, lat, lng));
	}
	


	protected void setupScreenState(){
		// Markers and selection are cleared before requestWindowFeatures runs.
		clearAllMarkers();	
		requestWindowFeatures();
	}
	
	@Override
	public void onBackPressed() {
		// With the card showing, Back closes the selection instead of leaving; an
		// IllegalStateException from the superclass is swallowed.
		if(infoCard.getVisibility() == View.VISIBLE)
			selectStation("-1");
		else 
			try{
				super.onBackPressed();
			} catch(IllegalStateException err) {}
		
	}
}
