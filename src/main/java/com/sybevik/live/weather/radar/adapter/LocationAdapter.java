/*
 * Shows each saved location's name as one row of a RecyclerView; the adapter holds the caller's
 * list itself, so changes to that list appear once the adapter is notified.
 */
package com.sybevik.live.weather.radar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybevik.live.weather.radar.R;
import com.sybevik.live.weather.radar.objects.AddLocationData;

import java.util.ArrayList;

/** The saved locations, one row each showing its name. */
public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.ViewHolder> {

    Context context;
    ArrayList<AddLocationData> locations;

    public LocationAdapter(Context context, ArrayList<AddLocationData> locations) {
        this.context = context;
        this.locations = locations;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the suggestion row layout; passing false leaves attaching the row to the
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_search_auto, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the name is shown; the key and daynight values play no part in the row.
        holder.name.setText(locations.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // The row count follows the held list's current size on every call.
        return locations.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            // The view found under R.id.text1 is cast to TextView here, so the layout must give
            // that id to a TextView or building the holder fails.
            name = itemView.findViewById(R.id.text1);
        }
    }
}
