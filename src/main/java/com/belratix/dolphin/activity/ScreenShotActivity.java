/*
 * Shows the bitmap stored in CallCenter under "ScreenShotActivity" and "photo", and the close
 * button finishes the screen.
 */
package com.belratix.dolphin.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belratix.app.R;
import com.belratix.base.activity.CallCenter;

/**
 * Shows the photo of the city that the renderer took for it.
 */
public class ScreenShotActivity extends S8Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screenshot);
        ((ImageView) findViewById(R.id.screenshot_view)).setImageBitmap((Bitmap) CallCenter.get("ScreenShotActivity", "photo"));
        findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }
}
