/*
 * Ties the camera to the preview surface's lifecycle: the camera is open and previewing only
 * between surfaceCreated and surfaceDestroyed. Leaving the screen destroys the surface and so
 * frees the camera for other apps; returning creates the surface again and reopens the camera.
 */
package com.ixleto.shoudiantong.ui.mirror;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.ixleto.shoudiantong.R;

/**
 * A mirror: the front camera's preview, full screen. The camera is released when the surface goes.
 */
public class MirrorActivity extends Activity implements SurfaceHolder.Callback {
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirror);
        SurfaceView preview = findViewById(R.id.mirror_preview);
        preview.getHolder().addCallback(this);
        ImageView closeButton = findViewById(R.id.mirror_back);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Opens the first front-facing camera and returns right after trying it, whether or not
        // that worked. With no front camera, the surface stays blank.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    camera = Camera.open(i);
                    camera.setPreviewDisplay(holder);
                    camera.startPreview();
                } catch (Exception e) {
                    Log.i("flashlight_debug", "mirror " + Log.getStackTraceString(e));
                }
                return;
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
