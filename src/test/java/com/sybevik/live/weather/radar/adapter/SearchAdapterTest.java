/*
 * Tests SearchAdapter's filter on three fixed suggestions: matching is a case-insensitive
 * substring of the city only, each pass starts from the full list, a pass with no match keeps the
 * rows already shown, and a row converts to its city alone.
 */
package com.sybevik.live.weather.radar.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sybevik.live.weather.radar.R;
import com.sybevik.live.weather.radar.objects.SearchData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SearchAdapterTest {

    static SearchData city(String city, String country) {
        SearchData data = new SearchData();
        data.setCity(city);
        data.setCountry(country);
        return data;
    }

    static void filter(SearchAdapter adapter, String constraint) {
        adapter.getFilter().filter(constraint);
        // Idling the main looper lets the posted result be published before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void filtersCitiesBySubstringAndKeepsRowsOnNoMatch() {
        ArrayList<SearchData> cities = new ArrayList<SearchData>();
        cities.add(city("London", "United Kingdom"));
        cities.add(city("Londrina", "Brazil"));
        cities.add(city("Paris", "France"));
        SearchAdapter adapter = new SearchAdapter(RuntimeEnvironment.getApplication(),
                R.layout.list_item_search_auto, R.id.text1, cities);

        // "ONDR" matches inside "Londrina" but not "London", and the uppercase query still
        // matches, so case is ignored.
        filter(adapter, "ONDR");
        assertEquals(1, adapter.getCount());
        assertEquals("Londrina", adapter.getItem(0).getCity());

        // The next pass searches all the suggestions again, not the rows left by the last one.
        filter(adapter, "par");
        assertEquals(1, adapter.getCount());
        assertEquals("Paris", adapter.getItem(0).getCity());

        // The country is not matched, and no match keeps the previous rows.
        filter(adapter, "France");
        assertEquals(1, adapter.getCount());
        assertEquals("Paris", adapter.getItem(0).getCity());

        // A picked row converts to the city alone, not "city,country".
        assertEquals("Paris", adapter.getFilter().convertResultToString(adapter.getItem(0)));

        // On a device the worker thread may run the next pass before this one is published.
        Object lon = ReflectionHelpers.callInstanceMethod(adapter.getFilter(), "performFiltering",
                ClassParameter.from(CharSequence.class, "lon"));
        ReflectionHelpers.callInstanceMethod(adapter.getFilter(), "performFiltering",
                ClassParameter.from(CharSequence.class, "par"));
        ReflectionHelpers.callInstanceMethod(adapter.getFilter(), "publishResults",
                ClassParameter.from(CharSequence.class, "lon"),
                ClassParameter.from(lon.getClass(), lon));
        // Publishing the older "lon" results shows London and Londrina, so publishResults uses the
        // results it is handed, not those of the later "par" pass.
        assertEquals(2, adapter.getCount());
        assertEquals("Londrina", adapter.getItem(1).getCity());
    }
}
