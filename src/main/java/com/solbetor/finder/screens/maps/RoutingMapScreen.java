/*
 * Draws a driving route through a list of waypoint strings on the map, then fetches stations along
 * that route. readArguments reads the waypoints and the search-preference flag from the bundle. In
 * onCameraIdle, restartRoute clears the map and sends a Google Directions request from the first
 * waypoint to the last, with any middle entries as waypoints. A successful response is stored in
 * directionsPayload, and onDirectionsLoaded decodes the overview polyline into routePoints, then
 * draws it, pins the legs, zooms to fit and calls startFetch. The startFetch override passes to
 * the base fetch only once that payload holds a valid polyline, and configureRequest then adds the
 * route and the filter settings to the station request.
 */
package com.solbetor.finder.screens.maps;

import BradeVik.StyledLinearLayout;
import BradeVik.StyledTextView;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.Navigator;
import com.solbetor.finder.requests.DirectionsCall;
import com.solbetor.finder.entities.queries.requests.GoogleDirectionsRequest;
import com.solbetor.finder.entities.queries.requests.StationListRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.queries.responses.payloads.GoogleDirectionsGeneratedPayload;
import com.solbetor.finder.entities.queries.responses.wrappers.GoogleDirectionsGeneratedResponse;
import com.solbetor.finder.entities.routing.RoutingLeg;
import com.solbetor.finder.entities.routing.RoutingLocation;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.ListUtils2;
import com.solbetor.finder.util.Logger;
import com.solbetor.finder.util.RouteUtils;
import com.solbetor.finder.ui.PropagatingLayout;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.maps.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class RoutingMapScreen extends BaseMapActivity {
    private AppStyleConfig appPreferences;
    private Navigator routeController;

    /**
     * Waypoints in route order from list_waypoints; index 0 is the origin and the last entry is
     * the destination, and resolveCurrentLocation overwrites placeholder entries in place with
     * "lat,lng" text.
     */
    private List<String> waypoints;
    /**
     * Decoded overview polyline of the current route; it is null after clearRoute until a response
     * with a valid polyline is decoded, and refreshRoute reads it to tell whether a route is
     * shown.
     */
    private List<GeoPoint> routePoints;
    /**
     * Read from search_pref_box_checked; it decides whether station requests keep the user's
     * filters, and whether result codes 5 and 12 reach the base class.
     */
    private boolean searchPrefChecked;
    /**
     * Recomputed on every configureRequest call, so showFiltersToast reports the state of the last
     * request that was configured.
     */
    private boolean filtersApplied = false;
    private String currentLocationLabel = "";
    private StyledLinearLayout topPanel;
    private StyledLinearLayout myLocationPanel;
    private PropagatingLayout progressSpinner;
    /**
     * Last directions payload; it stays null until the first response arrives, and startFetch,
     * hasRoutePolyline and configureRequest2 all check it before reading its polyline.
     */
    private GoogleDirectionsGeneratedPayload directionsPayload;
    StyledTextView copyrightText;
    public static final Bundle emptyBundle = null;

    @Override
    protected void readArguments(Bundle savedState) {
        // Without a bundle there are no waypoints to route, so the screen closes before the base
        // class reads anything.
        if (savedState == null) {
            finish();
            return;
        }

        super.readArguments(savedState);
        appPreferences = application.getFeatureConfig();
        routeController = new Navigator(this);
        currentLocationLabel = appPreferences.getCurrentLocationLabel();
        // A missing list sends the user to the route search screen and closes this one.
        waypoints = savedState.getStringArrayList("list_waypoints");
        if (waypoints == null) {
            openRouteSearchScreen();
            finish();
        }

        searchPrefChecked = savedState.getBoolean("search_pref_box_checked");
    }

    @Override
    protected void initFields() {
        createMapOverlays();
    }

    @Override
    protected void requestWindowFeatures() {
        clearStations();
        super.startFetch();
    }

    @Override
    protected void onCameraIdle(CameraPosition pos) {
        // attachTopPanel only adds the panel the first time, but restartRoute clears the map and
        // sends a new directions request on each onCameraIdle call.
        attachTopPanel();
        restartRoute();
        presenter.setSearchPrefBoxChecked(searchPrefChecked);
        refreshRoute();
        // A view handed back by detachLegacyView is moved into the right-aligned my-location panel
        // inside the top panel.
        View callout = detachLegacyView();
        if (callout != null) {
            myLocationPanel.addView(callout);
        }
    }

    @Override
    protected void configureRequest(StationListRequest stationRequest) {
        configureRequest2(stationRequest);
        // Which branch runs depends only on searchPrefChecked, through shouldApplyFilters.
        filtersApplied = shouldApplyFilters();
        if (filtersApplied) {
            updateFilteredRequest(stationRequest);
        } else {
            updateUnfilteredRequest(stationRequest);
        }
    }

    @Override
    public boolean isInteractionAllowed() {
        return true;
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent returnData) {
        // The base handler is skipped only for result code 5 or 12 while the search preference is
        // off; for example, 12 with the flag false skips it, while 12 with the flag true, or 7
        // either way, passes through.
        if (!((resCode == 5 || resCode == 12) && !searchPrefChecked)) {
            super.onActivityResult(reqCode, resCode, returnData);
        }

        // This checks directionsPayload and its polyline for null first, so it is safe before a
        // directions response has arrived.
        if (resCode == 12 && hasRoutePolyline()) {
            startFetch();
        }
    }

    @Override
    protected void onCameraMove(CameraPosition pos) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // This item does not edit the route in place: it reopens route search and closes this
        // screen.
        if (item.getItemId() == R.id.menu_routing_location) {
            openRouteSearchScreen();
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    private void openRouteSearchScreen() {
        routeController.openRouteSearch();
    }

    @Override
    protected int getMenuResource() {
        return R.menu.routing_menu;
    }

    @Override
    protected Rect getPadding() {
        // Left and top padding of 2 dp and 18 dp, converted to pixels; at density 2.0 the result
        // is Rect(4, 36, 0, 0).
        return new Rect(((int) (2.0F * displayMetrics.density)), ((int) (18.0F * displayMetrics.density)), 0, 0);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean handled;
        MenuItem menuItem = menu.findItem(R.id.menu_routing_location);
        if (menuItem == null) {
            handled = super.onPrepareOptionsMenu(menu);
        } else {
            // The routing location item is visible only once the presenter reports that
            // initialisation succeeded; menus without the item skip this step.
            menuItem.setVisible(presenter.isInitSucceeded());
            handled = super.onPrepareOptionsMenu(menu);
        }

        return handled;
    }

    @Override
    protected void setupToolbar() {
        showFiltersToast();
    }

    @Override
    protected String getScreenName() {
        return "Route Planner";
    }

    @Override
    public void onResponse(int requestId, BaseResponse<? extends BasePayload> response) {
        super.onResponse(requestId, response);
        if (requestId == DirectionsCall.requestId) {
            // A directions request ID is cast to GoogleDirectionsGeneratedResponse, and all other
            // IDs are left to the base class.
            directionsPayload = ((GoogleDirectionsGeneratedResponse) response).getPayload();
            onDirectionsLoaded();
        }
    }

    @Override
    public void onResponseError(int requestId, BaseResponse<? extends BasePayload> response) {
        super.onResponseError(requestId, response);
        if (requestId == DirectionsCall.requestId) {
            // A failed directions request shows the no-route toast and finishes, then removes the
            // centre progress indicator.
            showNoRouteAndFinish();
            removeCenterProgress();
        }
    }

    private void createMapOverlays() {
        createTopPanel();
        createProgressSpinner();
        createMyLocationPanel();
        createCopyrightText();
    }

    private void createTopPanel() {
        topPanel = new StyledLinearLayout("topPanel", -1, this);
        // The LayoutTransition animates children as they are added to or removed from the panel.
        topPanel.setLayoutTransition(new LayoutTransition());
        topPanel.setOrientation(LinearLayout.HORIZONTAL);
    }

    // Lays the top panel over the top of the map; it is attached once.
    private void attachTopPanel() {
        if (topPanel.getParent() == null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mapContainer.addView(topPanel, lp);
        }
    }

    private void createProgressSpinner() {
        progressSpinner = StyleViewHelper.createLayout(true, ".TwirlyLayout", brandId, topPanel, this);
    }

    private void createMyLocationPanel() {
        myLocationPanel = new StyledLinearLayout("myLocation", -1, this);
        // Gravity value 5 is Gravity.RIGHT, so the panel's content sits at the right edge.
        myLocationPanel.setGravity(5);
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins of 25 dp on top and 10 dp on the right, scaled by the display density.
        lp.setMargins(0, ((int) (25.0F * displayMetrics.density)), ((int) (10.0F * displayMetrics.density)), 0);
        topPanel.addView(myLocationPanel, lp);
    }

    private void createCopyrightText() {
        copyrightText = new StyledTextView("copyright", this);
        copyrightText.setDefaultText("");
        copyrightText.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mapContainer.addView(copyrightText, lp);
    }

    private void postCopyrightText(String stationMarkers) {
        // The text is set by a SetTextRunnable posted to the activity's handler, so it changes on
        // a later pass of that handler's message loop, not inside onDirectionsLoaded.
        getHandler().post(new SetTextRunnable(this, stationMarkers));
    }

    @Override
    protected void addProgressBar(ProgressBar pb) {
        // The progress bar is a 16 dp square, scaled with displayMetrics2.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ((int) (16.0F * displayMetrics2.density)),
                ((int) (16.0F * displayMetrics2.density)));
        progressSpinner.addView(pb, lp);
        // getPadding() builds a new Rect on every call, so the padding always matches the
        // current density.
        progressSpinner.setPadding(getPadding().left, getPadding().top, getPadding().right, getPadding().bottom);
    }

    private void showFiltersToast() {
        // The string is a label key, chosen from the filtersApplied value of the last configured
        // request.
        String filterAppliedMessage = filtersApplied ? "mapscreen|mapScreenFiltersAppliedMessage" : "mapscreen|mapScreenFiltersNotAppliedMessage";
        ToastHelper.showLabel(this, filterAppliedMessage, -1, true);
    }

    private void showNoRouteAndFinish() {
        // The toast key is the style ID followed by .Toast.NoRouteAlertMessage.
        ToastHelper.showFormattedLabel(this, getStyleId() + ".Toast.NoRouteAlertMessage", -1, null);
        finish();
    }

    private void restartRoute() {
        // The old route is cleared before the new request is sent, and the centre progress shows
        // until onDirectionsLoaded or onResponseError removes it.
        clearRoute();
        requestDirections();
        addCenterProgress();
    }

    private void clearRoute() {
        clearAllMarkers();
        // Clearing the GoogleMap also removes the previous route polyline; resetting routePoints
        // makes refreshRoute treat the screen as having no route.
        mapView.getMap().clear();
        routePoints = null;
    }

    private void requestDirections() {
        // Placeholders are replaced before the ends are read, so a current-location origin or
        // destination goes out as coordinates.
        resolveCurrentLocation();
        String first = waypoints.get(0);
        String last = waypoints.get(waypoints.size() - 1);
        GoogleDirectionsRequest routeRequest = new GoogleDirectionsRequest();
        routeRequest.setOrigin(first);
        routeRequest.setDestination(last);
        // Middle entries are sent only when there are more than two; for [A, B, C, D] the origin
        // is A, the destination is D, and subList(1, 3) yields B and C. With a single entry,
        // origin and destination are the same string.
        if (waypoints.size() > 2) {
            routeRequest.setWaypoints(waypoints.subList(1, waypoints.size() - 1));
        }

        new DirectionsCall(this, this, routeRequest).start();
    }

    // Replaces current-location placeholders with the device's coordinates.
    private void resolveCurrentLocation() {
        // With no location available, placeholder entries keep their label text; with one,
        // "Current Location" becomes text such as "51.5,-0.12".
        Location curLocation = getLocation();

        for (int w = 0; w < waypoints.size(); w++) {
            String waypoint = waypoints.get(w);
            if (StringUtils2.isEmpty(waypoint) || !isCurrentLocationLabel(waypoint)) {
                continue;
            }

            if (curLocation != null) {
                waypoints.set(w, curLocation.getLatitude() + "," + curLocation.getLongitude());
            }
        }
    }

    private boolean isCurrentLocationLabel(String waypoint) {
        // Matches, ignoring case, either the configured label or the literal Current Location.
        return waypoint.equalsIgnoreCase(currentLocationLabel) || waypoint.equalsIgnoreCase("Current Location");
    }

    private String originWaypoint() {
        // Null when ListUtils2 reports the list empty.
        return ListUtils2.isEmptyList(waypoints) ? null : waypoints.get(0);
    }

    private String destinationWaypoint() {
        // Null for fewer than two entries, so a one-entry list gives the station request an origin
        // but no destination.
        return waypoints.size() < 2 ? null : waypoints.get(waypoints.size() - 1);
    }

    private boolean shouldApplyFilters() {
        return searchPrefChecked;
    }

    private boolean hasRoutePolyline() {
        // Requires the payload, its overview polyline and non-empty points text; this checks the
        // points string, whereas startFetch uses isValidEntry.
        return directionsPayload != null
                && directionsPayload.getRoute().getOverviewPolyline() != null
                && !StringUtils2.isEmpty(directionsPayload.getRoute().getOverviewPolyline().getPoints());
    }

    /**
     * Configure the request.
     */
    private void configureRequest2(StationListRequest request) {
        request.setRequestListType(10);
        request.setDirectionRequest(originWaypoint(), destinationWaypoint(), this);
        // The encoded polyline is added only after a valid directions response; before that the
        // request carries just the origin and destination.
        if (directionsPayload != null
                && directionsPayload.getRoute().getOverviewPolyline() != null
                && directionsPayload.getRoute().getOverviewPolyline().isValidEntry()) {
            request.setEncodedPolyline(directionsPayload.getRoute().getOverviewPolyline().getPoints());
        }

        // Assure we download all the available data.
        request.setPageSize(Integer.MAX_VALUE - 1);
        request.setDirectionsResolution(appPreferences.getDirectionsResolution());
    }

    /**
     * Filters have been applied. Configure with them.
     */
    private void updateFilteredRequest(StationListRequest request) {
        request.updateRequest(this);
    }

    /**
     * No filters have been applied. Remove them.
     */
    private void updateUnfilteredRequest(StationListRequest request) {
        request.updateRequest(this);
        // After updateRequest, these three settings end as 0, 0 and an empty list, whatever
        // updateRequest set.
        request.setAmenityFuelFilter(0);
        request.setBrandId(0);
        request.setAmenityFilter(new ArrayList<>());
    }

    private void onDirectionsLoaded() {
        // Progress is removed before the validity check, so it disappears on both the success path
        // and the no-route path.
        removeCenterProgress();
        if (directionsPayload.getRoute().getOverviewPolyline() == null
                || !directionsPayload.getRoute().getOverviewPolyline().isValidEntry()) {
            showNoRouteAndFinish();
        } else {
            // Order matters: routePoints must be decoded before registerSettingsHandler draws it
            // and zoomToRoute measures it, and startFetch runs last, once the payload is known to
            // be valid.
            routePoints = RouteUtils.decodePolyline(directionsPayload.getRoute().getOverviewPolyline().getPoints());
            registerSettingsHandler();
            placeLegPins();
            zoomToRoute();
            postCopyrightText(directionsPayload.getRoute().getCopyrights());
            startFetch();
        }
    }

    public void registerSettingsHandler() {
        // Nothing is drawn for an empty point list, and null points are skipped inside the loop.
        boolean hasRoutePins = !ListUtils2.isEmptyList(routePoints);
        if (hasRoutePins) {
            PolylineOptions polyOptions = new PolylineOptions();
            polyOptions.color(Color.MAGENTA);

            for (GeoPoint geoPoint : routePoints) {
                if (geoPoint != null) {
                    // GeoPoint stores microdegrees, so for example 51500000 / 1E6 gives 51.5
                    // degrees.
                    LatLng googleLatLng = new LatLng((geoPoint.getLatitudeE6() / 1E6), (geoPoint.getLongitudeE6() / 1E6));
                    polyOptions.add(googleLatLng);
                }
            }
            drawRoute(polyOptions);
        }
    }

    private void zoomToRoute() {
        try {
            // Builds the bounding box of all points, starting from the first; for points (10, 20)
            // and (12, 18) in degrees the bounds run from south-west (10, 18) to north-east (12,
            // 20). A NullPointerException in here is only logged, and the camera stays where it
            // is.
            int minLat = routePoints.get(0).getLatitudeE6();
            int maxLat = routePoints.get(0).getLatitudeE6();
            int minLon = routePoints.get(0).getLongitudeE6();
            int maxLon = routePoints.get(0).getLongitudeE6();
            for (int i = 1; i < routePoints.size(); i++) {
                GeoPoint p = routePoints.get(i);
                int lat = p.getLatitudeE6();
                int lon = p.getLongitudeE6();
                minLat = Math.min(minLat, lat);
                maxLat = Math.max(maxLat, lat);
                minLon = Math.min(minLon, lon);
                maxLon = Math.max(maxLon, lon);
            }

            LatLngBounds bounds =
                    new LatLngBounds(new LatLng(minLat / 1E6, minLon / 1E6), new LatLng(maxLat / 1E6, maxLon / 1E6));
            animateToBounds(bounds);
        } catch (NullPointerException e) {
            Logger.logError(getClass().getSimpleName(), "Error animating to route");
        }
    }

    private void placeLegPins() {
        List<RoutingLeg> legs = directionsPayload.getRoute().getLegs();

        // Leg 0's start gets the "from" pin, the last leg's end gets the "to" pin, and every other
        // leg end gets a waypoint pin; three legs give from, waypoint, waypoint, to, and one leg
        // gives just from and to.
        for (int i = 0; i < legs.size(); i++) {
            RoutingLeg leg = legs.get(i);
            if (i == 0) {
                addPin(leg.getStartLocation(), R.drawable.routing_pin_from);
            }

            if (i == legs.size() - 1) {
                addPin(leg.getEndLocation(), R.drawable.routing_pin_to);
            } else {
                addPin(leg.getEndLocation(), R.drawable.routing_pin_waypoint);
            }
        }
    }

    private void addPin(RoutingLocation location, int icon) {
        // Each pin is placed by passing its icon and coordinates to moveCamera.
        moveCamera(icon, location.getLat(), location.getLng());
    }

    private void refreshRoute() {
        // Markers are cleared and stations refetched only when a decoded route exists.
        boolean hasRoute = routePoints != null && routePoints.size() > 0;
        if (hasRoute) {
            clearAllMarkers();
            startFetch();
        }
    }

    @Override
    protected void startFetch() {
        // The base fetch runs only once a payload with a valid overview polyline exists, and
        // before that the call does nothing; requestWindowFeatures calls super.startFetch directly
        // and so is not held back by this check.
        boolean hasRoutePoly = directionsPayload != null && directionsPayload.getRoute().getOverviewPolyline() != null
                && directionsPayload.getRoute().getOverviewPolyline().isValidEntry();
        if (hasRoutePoly) {
            super.startFetch();
        }
    }
}
