/*
 * Shows the about screen. onCreate inflates the layout, then setupViews installs the toolbar as
 * the action bar with an up arrow that closes the screen with RESULT_OK, and writes the app name
 * with its version into a text view.
 */
package com.sybevik.live.weather.radar.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.sybevik.live.weather.radar.R;

public class AboutusActivity extends AppCompatActivity {

    TextView  appNameView;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        setupViews();
    }

    public void setupViews()
    {
        toolbar = findViewById(R.id.toolbar);
        // This must run before the getSupportActionBar calls below, because they read the bar this
        // call installs.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("About Us");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutusActivity.this.setResult(RESULT_OK);
                AboutusActivity.this.finish();
            }
        });
        appNameView = findViewById(R.id.tvappname);
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            // With a version name of 1.2 the label reads the app name followed by " (V 1.2)". If
            // the package lookup fails, the text from the layout stays.
            appNameView.setText(getResources().getString(R.string.app_name)+" (V "+version+")");
        }catch(PackageManager.NameNotFoundException exc)
        {
            exc.printStackTrace();
        }
    }
}
