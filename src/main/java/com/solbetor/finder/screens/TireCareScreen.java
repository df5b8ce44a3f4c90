/*
 * Roadside-assistance screen that lays out tire-care images, a call button and a live
 * current-location line over a background image. buildLayout builds the views through initFields
 * and logs a screen-open tracker action. While started, location updates are requested through
 * LocationWaitThread; each new fix goes through showLocation, which posts the text update to the
 * screen's handler. The call button logs its own tracker action and then dials the configured
 * phone number. onStop marks the screen stopped and removes the location listener.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledButtonView;
import BradeVik.StyledLinearLayout;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solbetor.finder.Navigator;
import com.solbetor.finder.entities.queries.requests.AccessTrackerRequest;
import com.solbetor.finder.requests.AccessTrackerCall;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.util.Logger;
import com.solbetor.finder.util.StyleViewHelper;
import com.google.android.gms.location.LocationRequest;

public class TireCareScreen
    extends StandardActivity
    implements com.google.android.gms.location.LocationListener
{

    private StyledLinearLayout scrollLayout;
    /**
     * Package-visible so code outside this class in the package can reach the location text view.
     */
    StandardTextView locationView;
    private StyledButtonView callButton;
    /**
     * Set to true in onStop and never reset to false in this class.
     */
    boolean isStopped;

    public TireCareScreen()
    {
        isStopped = false;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        LocationRequest request = new LocationRequest();
        // Priority 100 is high accuracy, with updates requested every 5000 ms.
        request.setPriority(100);
        request.setInterval(5000L);
        (new LocationWaitThread(this, request)).start();
    }

    @Override
    protected void onStop()
    {
        // The listener is removed only when a location client exists and is connected.
        super.onStop();
        isStopped = true;
        if(getApp().getApiClient() != null && getApp().getApiClient().isConnected())
            com.google.android.gms.location.LocationServices.FusedLocationApi.removeLocationUpdates(getApp().getApiClient(), this);
    }

    @Override
    protected void readArguments(Bundle savedInstanceState)
    {
    }

    @Override
    protected void buildLayout(Bundle savedInstanceState)
    {
        initFields();
        trackScreenOpen();
    }

    public void initFields()
    {
        // Clearing first lets initFields run again from onActivityResult without duplicating the
        // views.
        scrollView.removeAllViews();
        // The order of these calls is the top-to-bottom order on screen.
        applyBackgroundImage();
        createScrollLayout();
        addFirstTireImage();
        addSecondTireImage();
        addCallButton();
        addLocationViews();
        addThirdTireImage();
    }

    private void applyBackgroundImage()
    {
        // RGB_565 stores two bytes per pixel and no alpha, halving memory for the opaque
        // background against ARGB_8888.
        screenLayout.setBackgroundDrawable(getImageCache().getResourceDrawableWithConfig(com.BillsSuperette.finder.R.drawable.background_image, Bitmap.Config.RGB_565, this));
        // Layer type 2 is a hardware layer, so the background view is drawn as a GPU layer.
        screenLayout.setLayerType(2, null);
    }

    private void createScrollLayout()
    {
        scrollLayout = StyleViewHelper.createParamLayout(false, "tirecare_scrolly", brandId, scrollView, new android.widget.LinearLayout.LayoutParams(-1, -1), this);
        scrollLayout.setGravity(1);
        scrollLayout.setPadding(0, StyleViewHelper.dpToPx(10D), 0, 0);
    }

    private void addFirstTireImage()
    {
        ImageView tirecare1 = new ImageView(this);
        tirecare1.setImageDrawable(getImageCache().getResourceDrawable(com.BillsSuperette.finder.R.drawable.truck_tire_care1, this));
        scrollLayout.addView(tirecare1);
    }

    private void addSecondTireImage()
    {
        ImageView tirecare2 = new ImageView(this);
        tirecare2.setImageDrawable(getImageCache().getResourceDrawable(com.BillsSuperette.finder.R.drawable.truck_tire_care2, this));
        scrollLayout.addView(tirecare2);
    }

    private void addCallButton()
    {
        callButton = new StyledButtonView("callbutton", this);
        callButton.setSingleLine(false);
        callButton.setDefaultText(getApp().getFeatureConfig().getTruckTireCareCallText());
        callButton.setOnClickListener(this);
        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(-2, -2);
        // 8 dp on every side; at density 2.0 that is 16 px each.
        layoutParams.setMargins((int)((float)8D * displayMetrics.density), (int)((float)8D * displayMetrics.density), (int)((float)8D * displayMetrics.density), (int)((float)8D * displayMetrics.density));
        scrollLayout.addView(callButton, layoutParams);
    }

    private void addLocationViews()
    {
        addCurrentLocationLabel();
        addLocationView();
    }

    private void addCurrentLocationLabel()
    {
        StandardTextView currentLocationText = new StandardTextView("currentlocation", brandId, this);
        currentLocationText.setTypeface(Typeface.DEFAULT_BOLD);
        // Unit 1 is dp, so the label is 24 dp tall text regardless of the user's font scale.
        currentLocationText.setTextSize(1, 24F);
        currentLocationText.setGravity(17);
        scrollLayout.addView(currentLocationText);
    }

    private void addLocationView()
    {
        locationView = new StandardTextView("location", brandId, this);
        locationView.setGravity(17);
        locationView.setTextSize(1, 24F);
        // showLocation only posts an update, so the text is set after the view has been added on
        // the next line.
        showLocation(getLocation());
        scrollLayout.addView(locationView);
    }

    private void addThirdTireImage()
    {
        ImageView tirecare3 = new ImageView(this);
        tirecare3.setImageDrawable(getImageCache().getResourceDrawable(com.BillsSuperette.finder.R.drawable.truck_tire_care3, this));
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(-2, -2);
        params.setMargins(0, (int)((float)12D * displayMetrics.density), 0, 0);
        scrollLayout.addView(tirecare3, params);
    }

    private void showLocation(Location location)
    {
        // Skips fixes that arrive before the location view exists; the update is posted to the
        // handler rather than applied on the calling thread.
        if(locationView != null)
            getHandler().post(new LocationTextRunnable(this, location));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A result of 1 from any started screen rebuilds the whole layout.
        if(resultCode == 1)
            initFields();
    }

    private void trackScreenOpen()
    {
        AccessTrackerRequest request = new AccessTrackerRequest();
        // Action type 10 is logged on each buildLayout run.
        request.setActionType(10);
        AccessTrackerCall call = new AccessTrackerCall(this, this, request);
        call.start();
    }

    @Override
    protected boolean handleClick(View v)
    {
        boolean consumed = false;
        if(v == callButton)
        {
            AccessTrackerRequest request = new AccessTrackerRequest();
            // The tracker call with action type 11 is started before dialing, so it is sent even
            // when dialing fails.
            request.setActionType(11);
            AccessTrackerCall call = new AccessTrackerCall(this, this, request);
            call.start();
            try
            {
                Navigator.dialPhone(this, getApp().getFeatureConfig().getTruckTireCarePhoneNumber());
                consumed = true;
            }
            catch(Exception ex)
            {
                // A dialing failure is only logged, and the click is reported as not consumed.
                Logger.logErrorDetail("TAG", "Failed to invoke call", ex);
            }
        } else
        {
            consumed = super.handleClick(v);
        }
        return consumed;
    }

    @Override
    protected String getScreenName()
    {
        return "Roadside Assistance";
    }

    @Override
    public String getStyleId()
    {
        return "TireCareScreen";
    }

    @Override
    public int getOverrideNumber()
    {
        return 16;
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // Each new fix from the location service replaces the shown location through showLocation.
        showLocation(location);
    }
}
