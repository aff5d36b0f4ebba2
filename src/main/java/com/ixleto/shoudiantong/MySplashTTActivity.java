/*
 * Runs the launch screen: it shows a privacy consent dialog, starts the ad SDKs once consent is
 * given, asks for runtime permissions, then shows a full-screen splash ad before opening
 * FlashLightActivity. Consent leads to startAdFlow, then either the camera-only request (code
 * 1025) or the phone-and-camera request (code 1024), whose result in onRequestPermissionsResult
 * leads to loadSplashAd. Each ad callback, whether error, timeout, skip or end, ends in
 * goToFlashLight. The timeout task, onPause and onResume share the
 * paused/stopped/pendingJump/readyToJump flags, so a pending jump can wait for the activity to
 * come back to the foreground.
 */
package com.ixleto.shoudiantong;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.ixleto.shoudiantong.ad.AdSdkManager;
import com.ixleto.shoudiantong.support.PrivacyDialog;
import com.ixleto.shoudiantong.support.PreferenceStore;
import com.ixleto.shoudiantong.support.ScreenUtils;
import com.qq.e.comm.managers.GDTADManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MySplashTTActivity extends Activity {
    private FrameLayout splashContainer;
    private long launchTime = 0;
    /**
     * Two-step jump flag: jumpIfPending only navigates when this is already true; onPause clears
     * it and onResume sets it again.
     */
    public boolean pendingJump = false;
    public boolean resumed = false;
    public boolean paused = false;
    /**
     * Created in onCreate and set to null once the timeout task is cancelled, so each non-null
     * check below means "timer still live".
     */
    Handler handler = null;
    TTAdNative adNative;
    /**
     * Set by onAdShow; once true, timeoutRunnable does nothing.
     */
    private boolean adShown = false;
    private TTSplashAd splashAd;
    private boolean timedOut = false;
    /**
     * True between onPause and the next onResume; while set, the jump helpers hold back instead of
     * starting FlashLightActivity.
     */
    private boolean stopped = false;
    private boolean skipOnResume = false;
    //判断是否可以自动跳转
    public boolean readyToJump = false;
    private TextView skipView;
    private ViewGroup splashRoot;
    private ImageView splashHolder;
    private boolean loadStarted = false;
    private int retryCount = 0;
    /**
     * Fallback timer body: if no ad has shown, it cancels itself, marks the timeout and either
     * jumps now or leaves the jump to onResume.
     */
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!adShown) {
                if (handler != null) {
                    //停止计时
                    handler.removeCallbacks(timeoutRunnable);
                    //已经停止
                    handler = null;
                }

                timedOut = true;
                // The jump happens here only when the activity is paused but not stopped; since
                // onPause sets both flags, this branch usually defers to onResume through
                // pendingJump.
                if (stopped || !paused) {
                    // Leave the jump to onResume()
                    pendingJump = true;
                } else {
                    startActivity(new Intent(MySplashTTActivity.this, FlashLightActivity.class));
                    finish();
                }
            }
        }
    };

    /**
     * The first call only arms readyToJump; a later call with the flag already set opens
     * FlashLightActivity, unless the activity is stopped.
     */
    private void jumpWhenReady() {
        if (readyToJump) {
            if (!stopped) {
                startActivity(new Intent(MySplashTTActivity.this, FlashLightActivity.class));
                finish();
            }
        } else {
            readyToJump = true;
        }
    }

    /**
     * Reads the live permission state through checkSelfPermission and does not consult the
     * grantResults array.
     */
    @SuppressLint("NewApi")
    private boolean hasCameraPermission(int[] grantResults) {
        return checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Same arm-then-fire pattern as jumpWhenReady, but on pendingJump. For example, the first call
     * sets the flag, and a second call while not stopped starts FlashLightActivity and finishes.
     */
    private void jumpIfPending() {
        if (pendingJump) {
            if (!stopped) {
                startActivity(new Intent(MySplashTTActivity.this, FlashLightActivity.class));
                finish();
            }
        } else {
            pendingJump = true;
        }
    }


    @SuppressLint("NewApi")
    private boolean hasPhoneStatePermission(int[] grantResults) {
        return checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Consent is kept in the "shoudian" preference store, so the dialog appears only until the
     * user accepts once. Either answer goes straight to startAdFlow.
     */
    private void showPrivacyPolicy() {
        final PreferenceStore preferenceStore = new PreferenceStore(this, "shoudian");
        boolean isPrivacyAccepted = preferenceStore.isPrivacyAccepted();
        if (!isPrivacyAccepted) {

            // Not cancelable, so the user must press one of the two buttons to leave the dialog.
            new PrivacyDialog(this).builder().setCancelable(false).setTitle("服务条款和隐私政策提示")
                    .setMessage("欢迎使用本软件！\n在您使用本软件前，请您认真阅读并了解相应的隐私政策和服务协议，以了解我们的服务内容和对您相关个人信息的处理规则。我们将严格的按照隐私政策和服务协议为您提供服务，保护您的个人信息。\n" +
                            "另外为了更好地使用产品功能，需征求您的允许，获得以下权限：\n" +
                            "设备信息。用户根据不同的设备及系统版本来提供不同的功能和体验，统计产品的使用情况及bug信息，帮助我们不断改进产品功能和体验。\n")
                    .setPositiveButton("同意", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            preferenceStore.setPrivacyAccepted(true);
                            startAdFlow();
                        }
                    }).setNegativeButton("不同意并退出>>", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routes a refusal through the activity's back handling, which by default
                    // finishes the activity; onKeyDown is not involved because this call comes
                    // from code.
                    onBackPressed();
                }
            }).show();
        } else {
            startAdFlow();
        }
    }

    /**
     * Returns true only when the current year, month and day all match the hard-coded window.
     * startAdFlow and the fallback branch of onRequestPermissionsResult choose their path on this
     * result.
     */
    private boolean isInDateWindow() {

        /*获取当前时间*/
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        int currentMonth = now.get(Calendar.MONTH);
        int currentDayOfMonth = now.get(Calendar.DAY_OF_MONTH);

        boolean bHit = false;
        if (2021 == currentYear) {
            if (10 == currentMonth) {
                if (currentDayOfMonth >= 8 && currentDayOfMonth <= 7) {
                    bHit = true;
                }
            }

        }

        return bHit;
    }

    /**
     * Both ad SDKs are initialised before any permission prompt, so adNative exists by the time
     * loadSplashAd runs.
     */
    private void startAdFlow() {
        GDTADManager.getInstance().initWith(this, "YOUR_GDT_APP_ID");
        initAdSdk();
        PreferenceStore preferenceStore = new PreferenceStore(MySplashTTActivity.this, "shoudian");
        if (isInDateWindow()) {
            int launchCount = preferenceStore.getLaunchCount();
            // Inside the window, stored counts 0 through 5 take the camera-only path, which skips
            // the ad, and are incremented. From count 6 on, launches use the normal ad path.
            if (launchCount <= 5) {
                preferenceStore.setLaunchCount(++launchCount);
                requestCameraPermission();
            } else {
                checkPermissions();
            }

        } else {
            int launchCount = preferenceStore.getLaunchCount();
            // Outside the window the counter only moves from 0 to 1 and then stays there.
            if (launchCount <= 0) {
                preferenceStore.setLaunchCount(++launchCount);
            }
            checkPermissions();
        }
    }

    /**
     * Used only inside the date window. It opens FlashLightActivity at once when the camera is
     * granted or the platform predates runtime permissions, and otherwise asks with code 1025.
     */
    @SuppressLint("NewApi")
    private void requestCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            List<String> needRequestPermission = new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                needRequestPermission.add(Manifest.permission.CAMERA);
            }

            if (needRequestPermission.size() == 0) {
                startActivity(new Intent(MySplashTTActivity.this, FlashLightActivity.class));
                finish();
            } else {
                String[] permissions = new String[needRequestPermission.size()];
                needRequestPermission.toArray(permissions);
                // Whatever the user answers, code 1025 leads onRequestPermissionsResult straight
                // to FlashLightActivity.
                requestPermissions(permissions, 1025);
            }
        } else {
            startActivity(new Intent(MySplashTTActivity.this, FlashLightActivity.class));
            finish();
        }
    }

    /**
     * Runtime permission requests exist only from API 23 (M) on; older devices go straight to the
     * ad.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPhonePermission();
        } else {
            loadSplashAd();
        }
    }

    /**
     * Builds the list of permissions to ask for. A denied permission is asked for again only if it
     * was never requested or at least a day has passed since the last recorded refusal.
     */
    @SuppressLint("NewApi")
    private void requestPhonePermission() {
        final PreferenceStore preferenceStore = new PreferenceStore(MySplashTTActivity.this, "shoudian");
        List<String> needRequestPermission = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            preferenceStore.setPhonePermissionGranted(false);

            if (preferenceStore.getPhoneRequestTime() == 0) {
                needRequestPermission.add(Manifest.permission.READ_PHONE_STATE);
            } else {

                // 24*60*60*1000 = 86,400,000 ms. A refusal recorded at time T suppresses the
                // prompt until T + 86,400,000, and the ad loads without asking.
                if (System.currentTimeMillis() - preferenceStore.getPhoneRequestTime() >= 24 * 60 * 60 * 1000) {
                    needRequestPermission.add(Manifest.permission.READ_PHONE_STATE);
                }
            }
        }

        // Camera follows the same rule as phone state, with its own stored timestamp and granted
        // flag.
        if(checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            preferenceStore.setCameraPermissionGranted(false);

            if(preferenceStore.getCameraRequestTime() == 0){
                needRequestPermission.add(Manifest.permission.CAMERA);
            }else{

                if(System.currentTimeMillis() - preferenceStore.getCameraRequestTime() >= 24 * 60 * 60 * 1000){
                    needRequestPermission.add(Manifest.permission.CAMERA);
                }
            }
        }

        if (needRequestPermission.size() == 0) {
            loadSplashAd();
        } else {
            String[] permissions = new String[needRequestPermission.size()];
            needRequestPermission.toArray(permissions);
            // Code 1024 makes onRequestPermissionsResult record the outcome and then load the ad.
            requestPermissions(permissions, 1024);
        }
    }

    /**
     * Must run before loadSplashAd, which dereferences adNative.
     */
    private void initAdSdk(){
        AdSdkManager.init(this);
        //创建TTAdNative对象
        adNative = AdSdkManager.getInstance().createAdNative(MySplashTTActivity.this);
    }

    /**
     * Requests one splash ad sized to the full screen width and to the height minus the status
     * bar. For example, 1080×2340 with a 60 px bar gives 1080×2280.
     */
    private void loadSplashAd(){

        //创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_CODE_ID")
                .setExpressViewAcceptedSize(ScreenUtils.getScreenWidth(MySplashTTActivity.this),ScreenUtils.getScreenHeight(MySplashTTActivity.this) - ScreenUtils.getStatusBarHeight(MySplashTTActivity.this))
                .build();


        splashContainer =  findViewById(R.id.splash_container);

        // The trailing 3000 is the load time limit handed to the SDK; error and timeout both send
        // the user on to the main screen.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                goToFlashLight();
            }

            @Override
            public void onTimeout() {
                goToFlashLight();
            }
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {

                // skipView is the view found in onCreate; it is hidden again here so that only the
                // ad's own controls show.
                skipView.setVisibility(View.GONE);

                // A null ad returns early without navigating.
                if (ad == null) {
                    return;
                }
                //获取SplashView
                splashAd = ad;
                View view = splashAd.getSplashView();

                // The ad view is attached only if the container exists and the activity is not
                // finishing; otherwise the user moves on at once.
                if (view != null && splashContainer != null && !MySplashTTActivity.this.isFinishing()) {
                    splashContainer.setVisibility(View.VISIBLE);
                    //把SplashView 添加到ViewGroup中
                    splashContainer.removeAllViews();
                    splashContainer.addView(view);
                } else {
                    goToFlashLight();
                }

                // Skip and natural end of the countdown both leave for FlashLightActivity; a click
                // does nothing here.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    // Showing the ad cancels the fallback timer and hides the placeholder image
                    // under it.
                    @Override
                    public void onAdShow(View view, int type) {
                        adShown = true;

                        if (handler != null) {
                            //停止计时
                            handler.removeCallbacks(timeoutRunnable);
                            //已经停止
                            handler = null;
                        }
                        splashHolder.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAdSkip() {
                        goToFlashLight();
                    }

                    @Override
                    public void onAdTimeOver() {
                        goToFlashLight();
                    }
                });
                // Download-type ads get a listener that only flips downloadStarted on the first
                // progress callback.
                if(ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD){

                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean downloadStarted = false;
                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                            if (!downloadStarted) {
                                downloadStarted = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }

                    });
                }


            }


        },3000);

    }
    /**
     * Common exit: starts the main screen and finishes, so back does not return to the splash.
     */
    private void goToFlashLight(){
        startActivity(new Intent(MySplashTTActivity.this, FlashLightActivity.class));
        finish();
    }
    /**
     * The window is set to no-title fullscreen before setContentView, which the platform requires
     * for requestWindowFeature.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        splashRoot = findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);
        skipView.setVisibility(View.GONE);

        splashHolder = findViewById(R.id.splash_holder);

         // The handler must exist before any ad callback runs, because onAdShow and
         // timeoutRunnable read it.
         handler = new Handler();
        //先确认隐私政策，同意后再加载开屏广告
        showPrivacyPolicy();


    }

    /**
     * Consuming back and home keeps the user on the splash until a callback navigates away.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Marks the activity as stopped and clears pendingJump, so a jump requested while in the
     * background waits for onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        stopped = true;
        pendingJump = false;
        if (skipOnResume) {
            readyToJump = false;
        }
    }

    /**
     * Code 1024 stores each permission's outcome and loads the ad even if both are denied; a
     * denial also stores the time for the 24-hour back-off in requestPhonePermission.
     */
    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1024) {
            final PreferenceStore preferenceStore = new PreferenceStore(MySplashTTActivity.this, "shoudian");
            if (!hasPhoneStatePermission(grantResults)) {
                preferenceStore.setPhonePermissionGranted(false);
                preferenceStore.setPhoneRequestTime(System.currentTimeMillis());
            }else{
                preferenceStore.setPhonePermissionGranted(true);
            }

            // Checked independently of phone state, so one grant and one denial are both recorded.
            if(!hasCameraPermission(grantResults)){
                preferenceStore.setCameraPermissionGranted(false);
                preferenceStore.setCameraRequestTime(System.currentTimeMillis());
            }else{
                preferenceStore.setCameraPermissionGranted(true);
            }

            loadSplashAd();
        }else if(requestCode == 1025){
            // Code 1025 comes from the camera-only path and leads to FlashLightActivity whatever
            // the outcome.
            startActivity(new Intent(MySplashTTActivity.this, FlashLightActivity.class));
            finish();
        }else{


            // Any other request code is decided by the date window.
            if(isInDateWindow()){
                startActivity(new Intent(MySplashTTActivity.this, FlashLightActivity.class));
                finish();
            }else{
                loadSplashAd();
            }
        }


    }

    /**
     * Returning to the foreground clears stopped and fires a jump left pending by timeoutRunnable,
     * then re-arms pendingJump and readyToJump.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        stopped = false;
        // pendingJump is true here only if timeoutRunnable set it after onPause; jumpIfPending
        // then navigates at once because stopped was just cleared.
        if (pendingJump) {
            jumpIfPending();
        }
        pendingJump = true;
        if (readyToJump && skipOnResume) {
            jumpWhenReady();
        }
        readyToJump = true;
    }
}
