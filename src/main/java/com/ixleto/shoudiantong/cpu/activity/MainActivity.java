/*
 * Fills one text view with the core count, the Build.HARDWARE name and the supported ABIs, then
 * lets the back image close the screen.
 */
package com.ixleto.shoudiantong.cpu.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixleto.shoudiantong.R;

/**
 * Shows the processor facts Android gives without a permission.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpu);
        TextView info = findViewById(R.id.cpu_info);
        // The arguments fill the cpu_info format in this order. ABIs are joined with a comma and a
        // space, so arm64-v8a and armeabi-v7a become "arm64-v8a, armeabi-v7a".
        info.setText(getString(R.string.cpu_info, Runtime.getRuntime().availableProcessors(),
                Build.HARDWARE, TextUtils.join(", ", Build.SUPPORTED_ABIS)));
        ImageView closeButton = findViewById(R.id.cpu_back);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
