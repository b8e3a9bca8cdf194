/*
 * Creates a button, obtains the AudioManager singleton, and gives the button a click handler that
 * only reports the click to the Sensors Data tracker; no layout is set on the activity.
 */
package com.huawei.chaspark.ui.main;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.chaspark.manager.AudioManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class AudioTestActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Button btn = new Button(this);
        AudioManager.getInstance();
        btn.setOnClickListener(v -> {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
