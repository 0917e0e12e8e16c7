/*
 * A DividerItemDecoration for vertical lists that draws the app's line_divider drawable instead of
 * the default divider.
 */
package com.sybevik.live.weather.radar.customclass;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;

import com.sybevik.live.weather.radar.R;

/** A thin line under each row of a vertical list. */
public class SimpleDividerItemDecoration extends DividerItemDecoration {

    public SimpleDividerItemDecoration(Context context) {
        super(context, VERTICAL);
        // setDrawable rejects null, so the drawable must exist.
        setDrawable(ContextCompat.getDrawable(context, R.drawable.line_divider));
    }
}
