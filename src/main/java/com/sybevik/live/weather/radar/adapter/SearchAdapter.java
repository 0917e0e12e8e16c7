/*
 * Supplies suggestion rows for an AutoCompleteTextView, each shown as "City,Country". The
 * constructor keeps the given list as the rows getView reads by position, plus a separate copy,
 * allItems, that the filter always searches. publishResults then refills the adapter with the
 * matches.
 */
package com.sybevik.live.weather.radar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.sybevik.live.weather.radar.R;
import com.sybevik.live.weather.radar.objects.SearchData;

import java.util.ArrayList;

public class SearchAdapter extends ArrayAdapter<SearchData> {

    Context context;
    int resourceId;

    int textViewResourceId;
    ArrayList<SearchData> sourceData;
    /**
     * This snapshot is taken at construction. Each filter pass starts from it, so both a narrower
     * and a wider constraint see every original item.
     */
    ArrayList<SearchData> allItems;
    ArrayList<SearchData> filteredItems;

    public SearchAdapter(Context context, int resourceId,
                         int textViewResourceId, ArrayList<SearchData> objects) {

        super(context, resourceId, textViewResourceId, objects);
        this.context = context;
        this.resourceId = resourceId;
        this.textViewResourceId = textViewResourceId;
        this.sourceData = objects;
        this.allItems = new ArrayList<SearchData>(objects);
        this.filteredItems = new ArrayList<SearchData>();

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflate the xml layout unless a view is being recycled
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_item_search_auto, parent, false);
        }

        // Get the object matching the specified position
        SearchData data = this.sourceData.get(position);

        // Display the city and country
        if (data != null) {
            // The row's text view must have the id text1. A row without it is returned with its
            // text unchanged.
            TextView textView = view.findViewById(R.id.text1);
            if (textView != null) {
                textView.setText(data.getCity() + "," + data.getCountry());
            }
        }

        return view;
    }

    @Override
    public Filter getFilter() {
        // Returning this filter is what makes the AutoCompleteTextView run the matching below as
        // the user types.
        return filter;
    }

    Filter filter = new Filter() {

        // Display the user friendly data representation
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // When a suggestion is chosen, only the city is written back into the text box, not
            // the country.
            return ((SearchData) resultValue).getCity();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint yields empty results with a count of 0, which publishResults
            // ignores.
            if (constraint != null) {
                // A new list on each pass, so a pass still being published keeps its own rows.
                // Matching is a case-insensitive substring test on the city only.
                filteredItems = new ArrayList<SearchData>();
                // Check all data
                for (SearchData data : allItems) {
                    // Examine the city name
                    if (data.getCity().toLowerCase()
                            .contains(constraint.toString().toLowerCase())) {
                        // For example, a constraint of "osl" matches the city "Oslo", but not an
                        // item whose country alone contains it.
                        filteredItems.add(data);
                    }
                }

                FilterResults result = new FilterResults();
                result.values = filteredItems;
                result.count = filteredItems.size();
                return result;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            ArrayList<SearchData> filteredList = (ArrayList<SearchData>) results.values;

            // Zero matches leave the current rows untouched, so the list keeps showing its earlier
            // rows rather than emptying.
            if (results != null && results.count > 0) {
                // Clearing before adding replaces the rows rather than appending to them.
                clear();
                for (SearchData data : filteredList) {
                    add(data);
                    notifyDataSetChanged();
                }
            }
        }
    };

}
