package com.belratix.dolphin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belratix.app.R;
import com.belratix.dolphin.drive.DriveEngine;

/**
 * Shows a photo of the city as the renderer last drew it.
 */
public class ScreenShotActivity extends S8Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screenshot);
        int orientation = getResources().getConfiguration().orientation;
        ((ImageView) findViewById(R.id.screenshot_view)).setImageBitmap(DriveEngine.takeScreenShotGivenOrientation(orientation));
        findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }
}
