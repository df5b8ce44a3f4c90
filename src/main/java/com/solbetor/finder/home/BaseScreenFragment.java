/*
 * Base fragment for screens that links each instance to the application singleton, its service
 * helper and the hosting StandardActivity. It also subscribes the instance to the default EventBus
 * while it is attached. onAttach registers and onDetach unregisters, so the two must stay paired
 * or events would keep reaching a detached fragment. Subclasses override readArguments, onReady,
 * onDataChanged and the onEvent handlers, and must supply a screen name and a touch policy.
 */
package com.solbetor.finder.home;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.application.ImageCache;
import com.solbetor.finder.holders.Marker;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.ui.SearchBarLayout;

import de.greenrobot.event.EventBus;

public abstract class BaseScreenFragment extends Fragment {
    protected GBApplication app;
    protected StandardActivity activity;
    protected ImageCache session;

    public BaseScreenFragment()
    {
    }

    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.app = GBApplication.getInstance();
        this.session = this.app.getServiceHelper();
        // The cast requires the host context to be a StandardActivity; any other host fails here
        // with a ClassCastException.
        setActivity((StandardActivity)context);
        EventBus.getDefault().register(this);
    }

    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        // readArguments runs only when arguments were supplied, so overrides never receive a null
        // bundle.
        if (getArguments() != null)
            readArguments(getArguments());
        setActivity((StandardActivity)getActivity());
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return super.onCreateView(inflater, container, bundle);
    }

    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
        // The activity field is set again here, as it was in onAttach and onCreate, so it points
        // at the current host once that host has finished creating.
        setActivity((StandardActivity)getActivity());
    }

    public void onStart() {
        super.onStart();
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    public void onStop() {
        super.onStop();
    }

    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onDetach() {
        // Unregisters before the superclass detach, undoing the register call made in onAttach.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    public void onConfigurationChanged(Configuration paramConfiguration) {
        super.onConfigurationChanged(paramConfiguration);
    }

    /**
     * Saves nothing here; subclasses add any state they need to keep across recreation.
     */
    public void onSaveInstanceState(Bundle paramBundle) {

    }

    public void onReady() {
    }

    protected void readArguments(Bundle paramBundle) {
    }

    public void onDataChanged() {

    }

    /**
     * Both this getter and getHandler go through the activity field, which stays null until
     * onAttach or onCreate has set it.
     */
    public SearchBarLayout getToolbar() {
        return getStandardActivity().getSidebar();
    }

    public Handler getHandler() {
        return getStandardActivity().getHandler();
    }

    /**
     * Default handler for Marker events posted on the bus; subclasses override it to react.
     */
    public void onEvent(Marker paramMarker) {
    }

    public StandardActivity getStandardActivity() {
        return this.activity;
    }

    public void setActivity(StandardActivity paramAccountActivity) {
        this.activity = paramAccountActivity;
    }

    public abstract boolean isTouchAllowed(View view);

    public abstract String getScreenName();
}
