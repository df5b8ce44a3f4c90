package com.solbetor.finder.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.AppSettings;
import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.callbacks.Closeable;
import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.CityNameRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.queries.responses.payloads.CityNamePayload;
import com.solbetor.finder.entities.queries.responses.wrappers.CityNameResponse;
import com.solbetor.finder.entities.stations.CityName;
import com.solbetor.finder.requests.ApiCall;
import com.solbetor.finder.f.stores.CityAutoCompleteQuery;
import com.solbetor.finder.ui.adapters.CityAdapter;
import com.solbetor.finder.util.LocationInputParser;
import com.solbetor.finder.util.Logger;
import com.solbetor.finder.util.StringUtils;
import com.solbetor.finder.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for handling auto complete for the city-state field.
 */

public class CityAutoCompleteTextView extends AppCompatAutoCompleteTextView implements ResponseListener {
    /**
     * Fields are package-private so the watcher, key, selection and click listeners in this
     * package can read and write them directly.
     */
    Context context;
    String zipCode;
    String city;
    String state;
    EditText nextView;
    String lastPrefix = "";
    List<CityName> cityNames;
    String currentText = "";
    String lastSelectedText = null;
    /**
     * Set by CitySelectedListener from the highlighted row; the enter key puts it into the field
     * before searching, then clears it.
     */
    String pendingText = null; //Holds the selection between onItemSelected and onItemClick.
    private CityNamePayload payload;
    private Handler handler;
    private Closeable holder;
    private String currentLocation = "";
    private boolean dropDownShowing = false;
    private boolean includeCurrentLocation = false;
    private AppStyleConfig appSettings;
    private boolean dismissOnSearch = false;

    boolean searchOnEnter = true;
    private int autoCompleteType = 1;

    public CityAutoCompleteTextView(Context context)
    {
        this(true, context);
    }


    /**
     * Constructor with a flag for starting a location search upon pressing the enter key.
     * @param searchOnEnter Whether the enter key starts a search.
     * @param context The context.
     */
    public CityAutoCompleteTextView(boolean searchOnEnter, Context context)
    {
        super(context);
        this.searchOnEnter = searchOnEnter;
        this.context = context;
        initView(context);
    }

    private void initView(Context context)
    {
        setBackgroundColor(getContext().getResources().getColor(R.color.white));
        appSettings = GBApplication.getInstance().getFeatureConfig();
        handler = new Handler();
        currentLocation = appSettings.getCurrentLocationLabel();
        this.setGravity(Gravity.CENTER_VERTICAL);
        // Called with null, so the first list holds only saved searches, and only when past
        // searches are enabled.
        cityNames = buildSuggestions(null);
        refreshDropDown(context);
        // With a threshold of 1, a single typed character is enough for the drop down to be shown.
        this.setThreshold(1);
        setUpListeners();
    }

    private void setUpListeners()
    {
        addTextWatcher();
        setKeyListener();
        setItemSelectedListener();
        setItemClickListener();
    }

    private void addTextWatcher()
    {
        addTextChangedListener(new CityTextWatcher(this));
    }

    private void setKeyListener()
    {
        setOnKeyListener(new SearchKeyListener(this));
    }

    private void setItemSelectedListener()
    {
        setOnItemSelectedListener(new CitySelectedListener(this));
    }

    private void setItemClickListener()
    {
        setOnItemClickListener(new CityItemClickListener(this));
    }

    void saveRecentSearch(String recentSearch)
    {
        if (context != null &&
            !StringUtils2.isNullOrEmpty(recentSearch) &&
            !recentSearch.equals(currentLocation))
        {
            AppSettings appSettings = new AppSettings(context);
            appSettings.addSavedSearch(recentSearch);
        }
    }

    final void postRefresh()
    {
        // Refresh is posted rather than run directly so it happens after the current text change
        // or touch event has been handled.
        handler.post(new DropDownRunnable(this));
    }

    /**
     * Since we are getting suggestions only from when the user enters their initial two characters,
     * we never need to filter after this.
     * @return Always true.
     */
    @Override
    public boolean enoughToFilter()
    {
        // Always true so that filtering never blocks the drop down; matching is done by hand in
        // refreshDropDown.
        return true;
    }

    /**
     * Builds suggestions to display from previous searches and past server responses.
     * @param context The context.
     */
    void refreshDropDown(Context context)
    {
        List<CityName> srcNames;
        // Server suggestions are merged in only once two or more characters are typed, because
        // that is the shortest text that triggers a request.
        if (getText().length() > 1)
        {
            srcNames = buildSuggestions(cityNames);
        }
        else
        {
            srcNames = buildSuggestions(null);
        }
        List<CityName> filteredCityNames = new ArrayList<CityName>();
        // The current location entry is added at index 0, and only when no entry with the same
        // text is already present.
        if (includeCurrentLocation)
        {
            if (!containsCurrentLocation(srcNames))
            {
                addCurrentLocation(srcNames);
            }
        }
        for (CityName cityName : srcNames)
        {
            String option = cityName.toString();
            boolean cityOnly = StringUtils2.isNullOrEmpty(cityName.getCity()) && !StringUtils2.isNullOrEmpty(cityName.getState());

            //If the starting characters match the suggestion we will show it in the drop down list.
            if (currentText != null && matchesTypedPrefix(cityOnly, option))
            {
                filteredCityNames.add(cityName);
            }
        }
        CityAdapter cityAdapter = new CityAdapter(context, R.layout.searchitem, filteredCityNames);
        cityAdapter.setNotifyOnChange(true);
        this.setAdapter(cityAdapter);
        // The list stays hidden when nothing matches, when the text equals the last clicked
        // selection, or when the field is not visible.
        if (filteredCityNames.size() == 0 || this.getText().toString().equalsIgnoreCase(lastSelectedText) ||
            (this.getVisibility() != View.VISIBLE))
        {
            this.dismissDropDown();
            this.setDropDownShowing(false);
        }
        else
        {
            if (hasFocus()) //Only show the list while the field has focus.
            {
                // showDropDown can throw when the window is not ready, so the error is logged and
                // not passed on.
                try
                {
                    this.setDropDownShowing(true);
                    this.showDropDown();
                }
                catch (Exception ex)
                {
                    Logger.logException(getClass().getSimpleName(), ex);
                }

            }
        }
    }

    private boolean containsCurrentLocation(List<CityName> cityNames)
    {
        boolean containsCurrentLocation = false;
        for (int i = 0; i < cityNames.size(); i++)
        {
            CityName name = cityNames.get(i);
            // Entries are compared by their toString text, not by identity.
            if (name != null && name.toString().equals(getCurrentLocationObject().toString()))
            {
                containsCurrentLocation = true;
                break;
            }
        }
        return containsCurrentLocation;
    }

    private void addCurrentLocation(List<CityName> cityNames)
    {
        cityNames.add(0, getCurrentLocationObject());
    }

    private CityName getCurrentLocationObject()
    {
        CityName location = new CityName();
        location.setCity(currentLocation);
        location.setState("");
        location.setStationCount("");
        return location;
    }

    private boolean matchesTypedPrefix(boolean cityOnly, String option)
    {
        boolean matchesTypedText = false;
        if (currentText != null)
        {
            // With exactly two characters typed, entries with an empty city and a non-empty state
            // always match, whatever their text.
            if (currentText.length() == 2 && cityOnly)
            {
                matchesTypedText = true;
            }
            else if (option != null && currentText.length() <= option.length())
            {
                // Comparison ignores case, so "da" matches "Dallas, TX".
                matchesTypedText = StringUtils.toLowerSafe(currentText)
                    .equals(StringUtils.toLowerSafe(option
                        .substring(0, currentText.length())));
            }
        }
        return matchesTypedText;
    }

    /**
     * Creates a city name request object and runs the query for it.
     * @param requestText - The location string entered by the user.
     */
    void requestCityNames(String requestText)
    {
        CityNameRequest cityNameRequest = new CityNameRequest(requestText, getAutoCompleteType());
        CityAutoCompleteQuery cityAutoCompleteQuery = new CityAutoCompleteQuery(context, this, cityNameRequest);
        cityAutoCompleteQuery.start();
    }

    /**
     * Starts a thread to open the station list based on a user entered location or a selected
     * option from the suggestion list.
     */
    void startLocationSearch(String searchText)
    {
        // searchText is not used here; the thread reads city, state, zipCode and the field text
        // itself.
        new LocationSearchThread(this).start();
    }

    @Override
    public void dismissDropDown()
    {
        try
        {
            super.dismissDropDown();
        }
        catch (NullPointerException npe) //Ignored.
        {

        }
    }

    /**
     * Shows the drop down for suggestions when the text edit field is clicked.
     * @param motionEvent The events sent by touch screen interaction from the user.
     * @return True if this is consumed, false if pass to focused item.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent)
    {
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){

            // On every press the list is rebuilt from the last server payload, so suggestions
            // return after the text was cleared.
            List<CityName> nameList = new ArrayList<CityName>();
            if (payload != null && payload.getCityNames() != null)
            {
                nameList.addAll(payload.getCityNames());
            }
            cityNames = nameList;

            postRefresh();
            showDropDown();

        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Overridden method that does nothing so we do not lose any data from the adapter.
     * @param charSequence - Text to perform filtering on (ignored here).
     * @param i - Key code for the event (ignored here).
     */
    @Override
    protected void performFiltering(CharSequence charSequence, int i)
    {
        //Do not perform anything on the text prior to being used by the adapter. We could lose data otherwise.
    }

    public boolean performSearch()
    {
        boolean isSearchPerformed = false;
        String searchText = getText().toString();
        if (!StringUtils2.isNullOrEmpty(searchText))
        {
            isSearchPerformed = true;
            // City, state and zip must be resolved before the search thread starts, because the
            // thread reads those fields.
            resolveTypedInput(searchText);
            startLocationSearch(searchText);
        }
        return isSearchPerformed;
    }

    private void resolveTypedInput(String searchText)
    {
        // A zip code leaves city and state empty; a city-state splits into both; a state alone
        // sets state and clears city and zip.
        try
        {
            //If the user types in text instead of selecting from the suggestion list, we need to handle that
            if (LocationInputParser.isZipCode(searchText))
            {
                zipCode = searchText;
                state = "";
                city = "";
            }
            else
                if (LocationInputParser.isCityState(searchText))
                {
                    CityName parsedName = LocationInputParser.parseCityState(searchText);
                    city = parsedName.getCity();
                    state = parsedName.getState();
                    zipCode = "";
                }
                else
                    if (LocationInputParser.isState(searchText))
                    {
                        state = searchText;
                        city = "";
                        zipCode = "";
                    }
                    else
                        if (getAdapter() != null && !getAdapter().isEmpty())
                        {
                            CityName cityName = (CityName) getAdapter().getItem(0);
                            city = cityName.getCity();
                            state = cityName.getState();
                            zipCode = "";
                            if (StringUtils2.isNullOrEmpty(city) && StringUtils2.isNullOrEmpty(state))
                            {
                                city = cityName.getSavedSearch();
                            }
                        }
                        else
                        {
                            city = searchText;
                            state = "";
                            zipCode = "";
                        }
        }
        catch (Exception e)
        {
            // Any parser failure is rethrown unchecked, so performSearch fails instead of
            // searching with half-set fields.
            throw new RuntimeException(e);
        }
    }

    final void applySelection(String searchText)
    {// Splits the option the user selected from the drop down into the city, state and zip fields.

            // The checks run in this order, so text matching several patterns is treated as the
            // first that matches; every branch resets all three fields.
            if (LocationInputParser.isZipCode(searchText))
            {
                zipCode = searchText;
                city = "";
                state = "";
            }
            else if (LocationInputParser.isCity(searchText))
            {
                city = searchText;
                state = "";
                zipCode = "";
            }
            else if (LocationInputParser.isCityState(searchText))
            {
                CityName parsedName = LocationInputParser.parseCityState(searchText);
                city = parsedName.getCity();
                state = parsedName.getState();
                zipCode = "";
            }
            else if (LocationInputParser.isState(searchText))
            {
                state = searchText;
                city = "";
                zipCode = "";
            }
            else
            {
                city = searchText;
                state = "";
                zipCode = "";
            }
    }

    /**
     * Overridden method for moving the cursor to the end of the suggestion if the field is clicked.
     * @param focused - Whether the field is clicked.
     * @param direction View - Should be FOCUS_DOWN or FOCUS_UP, and may be FOCUS_LEFT or FOCUS_RIGHT. May be null if coming from non-Layout view.
     * @param previouslyFocusedRect Rectangle of previously focused item.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
    {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused)
        {
            this.setSelection(getText().length());
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event)
    {
        // Clearing and restoring focusable on release of the back key drops the focus state left
        // over after the keyboard is dismissed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
        {
            //Resets the focusable state when the back key is released.
            this.setFocusable(false);
            this.setFocusable(true);
            this.setFocusableInTouchMode(true);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public int getAutoCompleteType()
    {
        return autoCompleteType;
    }

    public void setAutoCompleteType(int autoCompleteType)
    {
        this.autoCompleteType = autoCompleteType;
    }


    public Closeable getHolder() {
        return holder;
    }

    public void setHolder(Closeable holder) {
        this.holder = holder;
    }



    public EditText getNextView() {
        return nextView;
    }

    public void setNextView(EditText nextView) {
        this.nextView = nextView;
    }

    public boolean isDropDownShowing() {
        return dropDownShowing;
    }

    public void setDropDownShowing(boolean dropDownShowing) {
        this.dropDownShowing = dropDownShowing;
    }

    public boolean isDismissOnSearch() {
        return dismissOnSearch;
    }

    public void setDismissOnSearch(boolean dismissNonSearch) {
        this.dismissOnSearch = dismissNonSearch;
    }

    @Override
    public void onResponse(int requestId, BaseResponse<? extends BasePayload> baseResponse)
    {
        // Only request id 22 is handled; responses with any other id are ignored.
        if (requestId == 22) //City autocomplete request.
        {
            //We receive the list of city-state combinations that match our search prefix here.
            CityNameResponse cityNameResponse = (CityNameResponse) baseResponse;
            if (!StringUtils2.isNullOrEmpty(cityNameResponse.getMessage()))
            { //We need to show any message the server has for the user.
                ToastHelper.showLabel(context, cityNameResponse.getMessage(), Toast.LENGTH_LONG, true);
            }
            if (cityNameResponse.getPayload() != null)
            {

                payload = cityNameResponse.getPayload();
                // An empty or missing list keeps the current suggestions instead of clearing the
                // drop down.
                if (payload.getCityNames() != null && payload.getCityNames().size() > 0)
                {
                    cityNames = payload.getCityNames();
                    refreshDropDown(context);
                }
            }
        }
    }

    @Override
    public void onResponseError(int requestId, BaseResponse<? extends BasePayload> baseResponse)
    {

    }

    @Override
    public void onResponseWithRequest(int i, BaseResponse<? extends BasePayload> baseResponse, ApiCall<? extends BasePayload, ? extends BaseRequest> apiCall)
    {

    }

    /**
     * If recent searches should be made available and there are recent searches this method builds
     * a list of those to display here.
     * @param serverSuggestions All server suggestions so we do not duplicate values.
     * @return Full suggestion list including recent and server provided results.
     */
    public List<CityName> buildSuggestions(final List<CityName> serverSuggestions)
    {
        // Saved searches whose text matches a server suggestion are dropped so one entry is not
        // shown twice.
        List<CityName> savedSearches = savedSearchCities(toStringList(serverSuggestions));
        ArrayList<CityName> combinedSuggestions = new ArrayList<CityName>();
        if (appSettings.isPastSearches())
        {
            combinedSuggestions.addAll(savedSearches);
        }
        if (serverSuggestions != null && appSettings.isAutocompleteAllowed())
        {
            combinedSuggestions.addAll(serverSuggestions);
        }
        return combinedSuggestions;
    }

    private ArrayList<CityName> savedSearchCities(ArrayList<String> names)
    {
        AppSettings settings = new AppSettings(context);
        ArrayList<String> savedSearches = settings.getSavedSearches();
        ArrayList<CityName> nameList = new ArrayList<CityName>();
        List<String> nameSet = new ArrayList<String>();
        for (int k = 0; k < savedSearches.size(); k++)
        {
            CityName name = new CityName();
            name.setSavedSearch(savedSearches.get(k));
            // A saved entry is marked with station count -1.
            name.setStationCount(String.valueOf(-1));
            final String value = name.toString();
            // Empty entries and repeats are skipped, so each saved search appears once, in stored
            // order.
            if (!StringUtils2.isNullOrEmpty(value) && !names.contains(value) && !nameSet.contains(value))
            {
                nameList.add(name);
                nameSet.add(value);
            }
        }
        return nameList;
    }

    private ArrayList<String> toStringList(List<CityName> serverSuggestions)
    {
        ArrayList<String> names = new ArrayList<String>();
        if (serverSuggestions != null)
        {
            for (int i = 0; i < serverSuggestions.size(); i++)
            {
                final String string = serverSuggestions.get(i).toString();
                names.add(string);
            }
        }
        return names;
    }

    public String getHintString()
    {
        CharSequence hint = getHint();
        return hint == null ? null : hint.toString();
    }

    public void setIncludeCurrentLocation(boolean includeCurrentLocation)
    {
        this.includeCurrentLocation = includeCurrentLocation;
    }
}
