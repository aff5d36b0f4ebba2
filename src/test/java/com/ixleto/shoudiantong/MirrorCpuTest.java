/*
 * Checks two main-screen buttons. The mirror button must ask for the camera permission and show a
 * toast when it is denied. Once the permission is granted, it starts MirrorActivity for a result;
 * that screen opens the front camera's preview when its surface is created and releases it when
 * the surface is destroyed. The CPU button opens a screen that lists the core count. The mirror
 * test also expects a torch that was on before the mirror opened to come on again at the next
 * window focus.
 */
package com.ixleto.shoudiantong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.ixleto.shoudiantong.cpu.activity.MainActivity;
import com.ixleto.shoudiantong.ui.mirror.MirrorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import util.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class MirrorCpuTest {

    @Test
    public void mirrorAsksForTheCameraThenShowsTheFrontPreview() throws Exception {
        CameraManager cameras = TestDevice.addBackCamera();
        // Stores auto start as off before the main screen is built, so the final torch check does
        // not rest on auto start.
        new AppSettings(RuntimeEnvironment.getApplication(), "shoudian").setAutoStart(false);
        FlashLightActivity main = Robolectric.buildActivity(FlashLightActivity.class).setup().get();
        main.onWindowFocusChanged(true);
        main.findViewById(R.id.btn_mirror).performClick();
        // 1031 is the request code the main screen uses for the camera permission; denying it must
        // give the no_camera_permission toast.
        assertEquals(1031, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(1031, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.no_camera_permission), ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // control_iv is clicked before the mirror opens; the end of the test expects a torch that
        // was on at that point to come back.
        main.findViewById(R.id.control_iv).performClick();
        main.findViewById(R.id.btn_mirror).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MirrorActivity.class.getName(), started.intent.getComponent().getClassName());
        // Request code 1 identifies the mirror result, separate from the permission code 1031.
        assertEquals(1, started.requestCode);

        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registers legacy camera id 0 as front facing; the mirror is expected to find it and open
        // that id.
        ShadowCamera.addCameraInfo(0, front);
        MirrorActivity mirror = Robolectric.buildActivity(MirrorActivity.class, started.intent).setup().get();
        SurfaceHolder holder = ((SurfaceView) mirror.findViewById(R.id.mirror_preview)).getHolder();
        // The surface callbacks are called directly; the test passes the SurfaceView's own holder
        // so the activity gets the holder it set up.
        mirror.surfaceCreated(holder);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // Reads the private camera field by reflection, so renaming that field in MirrorActivity
        // breaks this test.
        Field field = MirrorActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(mirror);
        assertTrue(shadowOf(camera).isPreviewing());
        mirror.surfaceDestroyed(holder);
        assertTrue(shadowOf(camera).isReleased());
        mirror.findViewById(R.id.mirror_back).performClick();
        assertTrue(mirror.isFinishing());

        // Back on the main screen, the torch that was on comes on again at the next focus.
        cameras.setTorchMode("0", false);
        // Delivers RESULT_CANCELED with no data by hand; the torch check then needs the focus call
        // that follows.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        main.onWindowFocusChanged(true);
        assertTrue(TestDevice.torchOn(cameras));
    }

    @Test
    public void cpuButtonOpensTheProcessorScreen() {
        FlashLightActivity main = Robolectric.buildActivity(FlashLightActivity.class).setup().get();
        main.findViewById(R.id.cpu_button).performClick();
        MainActivity cpu = Robolectric.buildActivity(MainActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        String info = ((TextView) cpu.findViewById(R.id.cpu_info)).getText().toString();
        // Passes info as the failure message, so a failed match prints what the screen showed; the
        // label, including its full-width colon, must match exactly.
        assertTrue(info, info.contains("CPU 核心数：" + Runtime.getRuntime().availableProcessors()));
        cpu.findViewById(R.id.cpu_back).performClick();
        assertTrue(cpu.isFinishing());
    }
}
