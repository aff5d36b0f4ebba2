/*
 * Helpers shared by the tests. addBackCamera registers camera "0" with a flash and its torch off
 * and returns the manager. torchOn reads that camera's torch from Robolectric's shadow, and idle
 * advances the main looper's clock, running every task that falls due in that time.
 */
package com.ixleto.shoudiantong;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.time.Duration;

/** The test device: a back camera with a flash, as Robolectric's camera service has none. */
public class TestDevice {

    public static CameraManager addBackCamera() {
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics chars = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(chars).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(chars).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(manager).addCamera("0", chars);
        try {
            // Gives torchOn a known off state. setTorchMode declares CameraAccessException, which
            // is wrapped here so callers need no throws clause.
            manager.setTorchMode("0", false);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return manager;
    }

    public static boolean torchOn(CameraManager manager) {
        return shadowOf(manager).getTorchMode("0");
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
