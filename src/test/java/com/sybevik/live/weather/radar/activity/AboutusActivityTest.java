/*
 * Robolectric test of the About screen: it builds the activity, checks the action bar title and
 * the app name label with its version suffix, then presses Up and expects the activity to finish
 * with RESULT_OK. clickUp is shared with AddLocationActivityTest.
 */
package com.sybevik.live.weather.radar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sybevik.live.weather.radar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutusActivityTest {

    /** Clicks the toolbar's Up button, the ImageButton that setDisplayHomeAsUpEnabled adds. */
    static void clickUp(Activity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // The Up button has no id, so it is found as the first ImageButton child of the toolbar; a
        // toolbar without one fails with an AssertionError instead of passing silently.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no Up button");
    }

    @Test
    public void showsTitleAndVersionAndUpFinishesWithOk() {
        // setup runs the activity through create, start and resume, so the toolbar and action bar
        // are in place before the checks.
        AboutusActivity activity = Robolectric.buildActivity(AboutusActivity.class).setup().get();

        assertEquals("About Us", activity.getSupportActionBar().getTitle());
        assertEquals(activity.getString(R.string.app_name) + " (V 1.0)",
                ((TextView) activity.findViewById(R.id.tvappname)).getText().toString());

        clickUp(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
