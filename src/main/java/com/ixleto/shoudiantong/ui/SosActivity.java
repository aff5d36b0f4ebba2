/*
 * Signals SOS with the camera flash and a flashing background. onResume posts a Runnable that
 * steps through a table of delays, switching the torch on at even steps and off at odd ones
 * through FlashLightActivity. Each switch also posts a message that changes the layout background.
 * The camera is borrowed from FlashLightActivity and previewed on a 1x1 transparent surface. A
 * failed switch shows a busy dialog and ends the loop for good.
 */
package com.ixleto.shoudiantong.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixleto.shoudiantong.FlashLightActivity;
import com.ixleto.shoudiantong.R;

import java.io.IOException;

public class SosActivity extends Activity implements SurfaceHolder.Callback {
    final int blinkRepeat = 3;
    private ImageView closeButton;
    private LinearLayout rootLayout;
    private SurfaceHolder surfaceHolder;
    private Camera camera = null;
    private boolean sosEnabled;
    private Context context;
    private Handler sosHandler;
    private Runnable sosRunnable;
    private AlertDialog busyDialog;
    /**
     * Created on the main thread with the activity, so each background change runs on the main
     * looper after the current SOS step returns.
     */
    final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // toggleCount alternates the two backgrounds on each message: the first switch shows
            // forsos4darkgray, the second forsos5, and so on.
            if (toggleCount % 2 == 0) {
                rootLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.forsos4darkgray));
            } else {
                rootLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.forsos5));
            }
            toggleCount = toggleCount + 1;
        }
    };
    private int toggleCount = 0;
    private boolean firstResume = true;
    /**
     * Starts at -1 so the first run increments it to 0 and turns the light on.
     */
    private int patternIndex = -1;
    // Delays in milliseconds between the light switches of the SOS signal
    private int[] pattern = new int[] { 300, 300, 300, 300, 300, 900, 900, 300, 900, 300, 900, 900, 300, 300, 300, 300, 300, 2100 };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_sosactivity);
        rootLayout = findViewById(R.id.sos_layout);
        closeButton = findViewById(R.id.sos_back);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the loop before finishing, so no queued step switches the torch after the
                // activity closes.
                sosHandler.removeCallbacks(sosRunnable);
                Intent intent = new Intent();
                // Returns the torch state to the caller under the "str1" extra; the back key
                // handler sends the same result.
                intent.putExtra("str1", FlashLightActivity.torchRequested);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // A 1x1 transparent preview surface keeps the camera preview alive for the torch
        SurfaceView surface = findViewById(R.id.surface);
        ViewGroup.LayoutParams params = surface.getLayoutParams();
        params.width = 1;
        params.height = 1;
        surface.setLayoutParams(params);
        surface.setZOrderOnTop(true);
        surface.setBackgroundColor(PixelFormat.TRANSPARENT);
        surfaceHolder = surface.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        // The camera is shared with FlashLightActivity rather than opened here; when it is null,
        // starting the preview is skipped here and in surfaceChanged.
        camera = FlashLightActivity.camera;
        if (camera != null) {
            camera.startPreview();
        }
        sosEnabled = FlashLightActivity.torchRequested;
        context = SosActivity.this;
        sosHandler = new Handler();
        sosRunnable = new Runnable() {
            @Override
            public void run() {
                // The table has 18 entries, an even length, so on and off stay aligned each cycle:
                // index 17 switches off and waits 2100 ms, then index 18 switches on and waits
                // pattern[0], 300 ms.
                patternIndex++;
                // Even indices call flashOn and odd indices call flashOff. For example, index 19
                // calls flashOff and then waits pattern[1], 300 ms.
                if (patternIndex % 2 == 0) {
                    flashOn();
                } else {
                    flashOff();
                }
                // No next step is posted once a failed call has shown the busy dialog, whose
                // button leaves.
                if (busyDialog == null) {
                    sosHandler.postDelayed(this, pattern[patternIndex % pattern.length]);
                }
            }
        };
    }

    private void flashOff() {
        Message m = new Message();
        m.what = 1;
        uiHandler.sendMessage(m);
        try {
            // Any exception from the switch is treated as the camera being in use elsewhere and
            // brings up the busy dialog.
            FlashLightActivity.closeLight(this);
        } catch (Exception e) {
            showCameraBusyDialog();
        }
    }

    private void flashOn() {
        Message m = new Message();
        m.what = 1;
        uiHandler.sendMessage(m);
        try {
            FlashLightActivity.openLight(this);
        } catch (Exception e) {
            showCameraBusyDialog();
        }
    }

    public void showCameraBusyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The title tells the user the camera is held by another app and asks them to close it
        // first.
        builder.setTitle("摄像头被其他应用占用，请先关闭照相机或者其他手电筒应用!");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sosHandler.removeCallbacks(sosRunnable);
                finish();
            }
        });
        // Once this field is set, the runnable and onResume stop scheduling further steps.
        busyDialog = builder.create();
        busyDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sosHandler.removeCallbacks(sosRunnable);
            Intent intent = new Intent();
            intent.putExtra("str1", FlashLightActivity.torchRequested);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        // Other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        sosHandler.removeCallbacks(sosRunnable);
        firstResume = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause stops the loop and re-arms firstResume, so each resume posts it once, unless
        // the busy dialog has stopped it.
        if (firstResume && busyDialog == null) {
            firstResume = false;
            // The first step runs 50 ms after the resume; later steps follow the delay table.
            sosHandler.postDelayed(sosRunnable, 50);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            if (camera != null) {
                // Re-attaches the preview whenever the surface changes; an IOException is only
                // printed and the SOS loop keeps running.
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

}
