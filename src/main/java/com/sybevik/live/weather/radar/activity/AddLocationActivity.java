/*
 * Lets the user search for cities and keep a saved list of them. When the device is online, typing
 * four or more characters builds an autocomplete URL and runs a SearchTask. Its background step
 * fetches the response, and its UI-thread step parses it into SearchData rows for a SearchAdapter
 * on the text box. Picking a suggestion appends an AddLocationData to the list held as JSON in
 * PrefUtils, saves the list back and redraws the RecyclerView through a new LocationAdapter. That
 * saved JSON is the shared state: initViews and the click handler each read it afresh.
 */
package com.sybevik.live.weather.radar.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sybevik.live.weather.radar.R;
import com.sybevik.live.weather.radar.Utils.HttpUtility;
import com.sybevik.live.weather.radar.Utils.PrefUtils;
import com.sybevik.live.weather.radar.adapter.LocationAdapter;
import com.sybevik.live.weather.radar.adapter.SearchAdapter;
import com.sybevik.live.weather.radar.customclass.ConnectionDetector;
import com.sybevik.live.weather.radar.customclass.SimpleDividerItemDecoration;
import com.sybevik.live.weather.radar.objects.AddLocationData;
import com.sybevik.live.weather.radar.objects.SearchData;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddLocationActivity extends AppCompatActivity{

    private static final String API_KEY = "YOUR_API_KEY";

    AutoCompleteTextView searchView;
    ConnectionDetector connectionDetector;
    Boolean connected = false;
    RecyclerView locationList;
    ArrayList<AddLocationData> locations;
    ArrayList<SearchData> searchResults;
    /**
     * Gson needs this full generic type to rebuild a List of AddLocationData rather than a list of
     * plain maps.
     */
    Type locationListType = new TypeToken<List<AddLocationData>>() {
    }.getType();
    SearchAdapter searchAdapter;
    LocationAdapter locationAdapter;
    LinearLayoutManager layoutManager;
    Toolbar toolbar;
    ProgressBar progressBar;

    /**
     * Only the value 1 changes behaviour: the up arrow then sets RESULT_OK before finishing, while
     * any other value finishes without setting a result.
     */
    int mode =0;
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_location);
        initViews();

    }

    public void initViews()
    {
        connectionDetector = new ConnectionDetector(this.getApplicationContext());
        connected = connectionDetector.isConnectingToInternet();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Add Location");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mode==1) {
                    AddLocationActivity.this.setResult(RESULT_OK);
                    AddLocationActivity.this.finish();
                }
                else
                {
                    AddLocationActivity.this.finish();
                }

            }
        });
        searchView = findViewById(R.id.etBrowseSearch);
        progressBar = findViewById(R.id.progressBarSearch);
        setupSearch();

        locationList = findViewById(R.id.listLocation);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        locationList.addItemDecoration(new SimpleDividerItemDecoration(getApplicationContext()));

        locationList.setLayoutManager(layoutManager);

        // An empty stored string means nothing has been saved yet. The list then starts empty and
        // no adapter is attached, so the RecyclerView shows nothing until the first city is added.
        if (!PrefUtils.getDefaultLocationListInfo(getApplicationContext()).equals("")) {

            locations = new Gson().fromJson(PrefUtils.getDefaultLocationListInfo(getApplicationContext()), locationListType);
            locationAdapter = new LocationAdapter(this,locations);
            locationList.setAdapter(locationAdapter);
        }
        else
        {
            locations = new ArrayList<AddLocationData>();
        }

    }


    public void setupSearch()
    {
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shorter input is ignored, so one to three characters never reach the network.
                // From four characters on, each further edit starts its own search task.
                if(s.toString().length()>=4) {
                    // Connectivity is checked again on each edit, because the value read in
                    // initViews may be out of date.
                    connected = connectionDetector.isConnectingToInternet();
                    if(connected)
                    {
                        searchLocations(s.toString());
                    }
                    else
                    {

                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.no_data),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Log.e("position",
                        searchAdapter.getItem(position)+"****"
                               +searchAdapter.getItem(position));
                // The list is reloaded from storage rather than taken from the field, so new
                // entries are appended to the saved JSON. There is no duplicate check, so picking
                // the same city twice stores it twice.
                if (!PrefUtils.getDefaultLocationListInfo(getApplicationContext()).equals("")) {
                    locations = new Gson().fromJson(PrefUtils.getDefaultLocationListInfo(getApplicationContext()), locationListType);
                }
                else
                {
                    locations = new ArrayList<AddLocationData>();
                }
                AddLocationData addLocationData = new AddLocationData();
                addLocationData.setKey(searchAdapter.getItem(position).getKey());
                // The shown name joins city and country with a comma, so Oslo and Norway give
                // "Oslo,Norway".
                addLocationData.setName(searchAdapter.getItem(position).getCity()+","+searchAdapter.getItem(position).getCountry());
                addLocationData.setDaynight(0);
                locations.add(addLocationData);
                locationAdapter = new LocationAdapter(AddLocationActivity.this,locations);
                locationList.setAdapter(locationAdapter);

                // Saving the whole list as JSON after every pick is what lets initViews restore it
                // on the next launch.
                PrefUtils.setDefaultLocationInfo(getApplicationContext(), new Gson().toJson(locations));


                // Clearing leaves zero characters, below the four needed, so this does not start
                // another search.
                searchView.setText("");
            }
        });
    }





    private void searchLocations(String query)
    {
        progressBar.setVisibility(View.VISIBLE);
        String encodedQuery = query;
        try {
            // If encoding fails, the raw query is used unchanged.
            encodedQuery = URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The base URL comes from the accuweather.url system property when it is set, otherwise
        // from the default host. The query, key and language are appended as parameters.
        String searchUrl =System.getProperty("accuweather.url", "https://api.accuweather.com")+"/locations/v1/cities/autocomplete?q="+encodedQuery
                +"&apikey="+API_KEY+"&language=en-us&get_param=value";
        // Keep the API key out of the log
        Log.e("url", searchUrl.replace(API_KEY, "***"));
        // Starting a new async task
        new SearchTask().execute(new String[]{searchUrl});
    }


    /**
     * This is a raw AsyncTask, so its parameters and result are Objects and are cast back to
     * String[] and String by hand.
     */
    private class SearchTask extends AsyncTask {

        @Override
        protected void onPreExecute() {

            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] params) {

            // The String array passed to execute is itself an Object array, so varargs hands it
            // over unchanged as params and this cast holds. Element 0 is the URL.
            return fetchSuggestions((String[]) params);
        }

        /**
         * Runs on the UI thread, which is why the parsing it calls may touch views and adapters.
         */
        @Override
        protected void onPostExecute(Object result) {
            // parse data in result

            parseSuggestions((String) result);
        }

        /**
         * Sends the GET request, then reads the reply lines and joins them with no separator. An
         * IOException in either step is printed and skipped, so a failed request yields an empty
         * or partial string rather than an exception.
         */
        protected String fetchSuggestions(String... searchStrings) {
            StringBuilder response = new StringBuilder();
            try {
                HttpUtility.sendGetRequest(searchStrings[0]);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            try {
                String[] resultData = HttpUtility.readMultipleLinesResponse();

                for (String line : resultData) {
                    response.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The connection is closed whether or not reading succeeded.
            HttpUtility.disconnect();
            return response.toString();
        }


        /**
         * An empty response leaves the previous suggestions in place. Each element needs Key,
         * LocalizedName and a Country object with its own LocalizedName. For example
         * {"Key":"1","LocalizedName":"Oslo","Country":{"LocalizedName":"Norway"}} becomes key 1,
         * city Oslo, country Norway. A missing field throws JSONException, which abandons the
         * whole response before any adapter is set.
         */
        protected void parseSuggestions(String response) {
            // The spinner is hidden first, so it goes away even when the response is empty or
            // cannot be parsed.
            progressBar.setVisibility(View.GONE);
            // A fresh list for every result, made on the UI thread, so a later task cannot swap
            // it before this one is shown. The adapter built below wraps this list.
            searchResults = new ArrayList<SearchData>();

            try {
                if (response.length() > 0) {
                    JSONArray result = new JSONArray(response);

                    if (result.length() > 0) {
                        if (result != null) {
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject data = result.getJSONObject(i);
                                SearchData searchData = new SearchData();
                                searchData.setKey(data.getString("Key"));
                                searchData.setCity(data.getString("LocalizedName"));
                                searchData.setCountry(data.getJSONObject("Country").getString("LocalizedName"));
                                searchResults.add(searchData);

                            }

                            // Each response gets a new adapter, which replaces the earlier
                            // suggestions in the text box.
                            searchAdapter = new SearchAdapter(
                                    AddLocationActivity.this.getApplicationContext(), R.layout.list_item_search_auto,
                                    R.id.text1, searchResults);
                            searchView.setAdapter(searchAdapter);
                        }

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
