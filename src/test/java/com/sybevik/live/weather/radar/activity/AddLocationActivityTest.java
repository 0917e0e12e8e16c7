/*
 * Robolectric tests of the Add Location screen against a local HTTP server that answers every
 * autocomplete request with one London suggestion. The server's address reaches the app through
 * the accuweather.url system property, and AsyncTask work runs inline, so idling the main looper
 * after typing completes a whole search. The tests cover the stored list on opening, the Up result
 * in each mode, the four-character search threshold, a failed request, no network, and saving a
 * picked city.
 */
package com.sybevik.live.weather.radar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.sybevik.live.weather.radar.R;
import com.sybevik.live.weather.radar.Utils.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddLocationActivityTest {

    /**
     * The app shows LocalizedName and Country.LocalizedName joined by a comma and keeps Key as the
     * location key.
     */
    static final String LONDON = "[{\"Key\":\"1001\",\"LocalizedName\":\"London\","
            + "\"Country\":{\"LocalizedName\":\"United Kingdom\"}}]";

    HttpServer server;
    /**
     * Raw query string of each request the server received, used to count requests and check q.
     */
    final List<String> queries = new ArrayList<String>();
    /**
     * Status the handler answers with; a test changes it before opening the activity, and the body
     * is sent either way.
     */
    int status = 200;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the URL below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/locations/v1/cities/autocomplete", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            byte[] bytes = LONDON.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("accuweather.url", "http://127.0.0.1:" + server.getAddress().getPort());
        // Runs AsyncTask work on the calling thread, so a search has finished once the looper is
        // idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Clearing the property keeps the local address from reaching other test classes.
        System.clearProperty("accuweather.url");
    }

    static AddLocationActivity open() {
        return Robolectric.buildActivity(AddLocationActivity.class).setup().get();
    }

    static List<String> rows(AddLocationActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.listLocation);
        List<String> names = new ArrayList<String>();
        // Only rows laid out as children are read, so a list taller than the screen would come
        // back short.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return names;
    }

    static AutoCompleteTextView type(AddLocationActivity activity, String text) {
        AutoCompleteTextView search = (AutoCompleteTextView) activity.findViewById(R.id.etBrowseSearch);
        search.setText(text);
        // Idling the main looper lets work posted by the text change run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
        return search;
    }

    @Test
    public void opensWithStoredLocationsOrNone() {
        AddLocationActivity empty = open();
        assertEquals("Add Location", empty.getSupportActionBar().getTitle());
        // With nothing stored the list gets no adapter at all, not an empty one.
        assertNull(((RecyclerView) empty.findViewById(R.id.listLocation)).getAdapter());

        // The stored JSON uses AddLocationData's lowercase field names; a fresh activity is opened
        // because the list is read when the screen opens.
        PrefUtils.setDefaultLocationInfo(RuntimeEnvironment.getApplication(),
                "[{\"key\":\"1\",\"name\":\"Oslo,Norway\",\"daynight\":0},"
                        + "{\"key\":\"2\",\"name\":\"Paris,France\",\"daynight\":1}]");
        assertEquals(Arrays.asList("Oslo,Norway", "Paris,France"), rows(open()));
    }

    @Test
    public void upReportsOkOnlyInMode1() {
        AddLocationActivity plain = open();
        AboutusActivityTest.clickUp(plain);
        assertTrue(plain.isFinishing());
        // Without setMode(1), Up still finishes the activity but leaves the result as
        // RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(plain).getResultCode());

        AddLocationActivity mode1 = open();
        mode1.setMode(1);
        AboutusActivityTest.clickUp(mode1);
        assertTrue(mode1.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(mode1).getResultCode());
    }

    @Test
    public void searchOffersCityCountryRowsFromFourCharacters() {
        AddLocationActivity activity = open();
        AutoCompleteTextView search = type(activity, "Lon");
        // Three characters send nothing; the search starts at four.
        assertTrue(queries.isEmpty());

        type(activity, "Lond");
        assertEquals(1, queries.size());
        // q comes first and further parameters follow the ampersand.
        assertTrue(queries.get(0).startsWith("q=Lond&"));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBarSearch).getVisibility());
        ListAdapter adapter = search.getAdapter();
        assertEquals(1, adapter.getCount());
        // A null convertView makes the adapter inflate a fresh row whose text can be read; the
        // FrameLayout only serves as its parent.
        TextView row = (TextView) adapter.getView(0, null, new FrameLayout(activity));
        assertEquals("London,United Kingdom", row.getText().toString());
    }

    @Test
    public void failedSearchOnlyHidesProgress() {
        // A 500 makes the read throw, so no adapter is set, yet the progress bar is still hidden.
        status = 500;
        AddLocationActivity activity = open();
        AutoCompleteTextView search = type(activity, "London");
        assertEquals(1, queries.size());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBarSearch).getVisibility());
        assertNull(search.getAdapter());
    }

    @Test
    public void noConnectionShowsToastAndSendsNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ConnectionDetector report offline, so the toast appears and
        // no request is made.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AddLocationActivity activity = open();
        type(activity, "London");
        assertTrue(queries.isEmpty());
        assertEquals(activity.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedCityIsStoredListedAndKept() {
        AddLocationActivity activity = open();
        AutoCompleteTextView search = type(activity, "Lond");
        // Calls the listener directly, as a tap on the first suggestion would, passing null for
        // the views and 0 for the id.
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // After a pick the box is cleared and the city is listed, saved with daynight 0 and still
        // listed after reopening.
        assertEquals("", search.getText().toString());
        assertEquals(Arrays.asList("London,United Kingdom"), rows(activity));
        assertEquals("[{\"key\":\"1001\",\"name\":\"London,United Kingdom\",\"daynight\":0}]",
                PrefUtils.getDefaultLocationListInfo(RuntimeEnvironment.getApplication()));
        assertEquals(Arrays.asList("London,United Kingdom"), rows(open()));
    }
}
