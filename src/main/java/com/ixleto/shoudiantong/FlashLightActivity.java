/*
 * Runs the main flashlight screen, where a button tap or a hard shake toggles the rear camera's
 * torch through setTorchMode, and both paths flip the shared lightOn field. A seek bar writes
 * window brightness into the shared AppSettings. Other buttons open feature screens, and the
 * mirror screen is guarded by a runtime camera permission request. onCreate uses AppSettings
 * launch counts, DateGate and AdPolicy to decide whether to load an interstitial ad and a banner;
 * each ad retries a bounded number of times, and a fallback banner stands behind the express
 * banner. Lifecycle callbacks register the accelerometer only while the screen is resumed,
 * auto-start the torch on first focus, and relight it after the mirror screen returns.
 */
package com.ixleto.shoudiantong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ixleto.shoudiantong.cpu.activity.MainActivity;
import com.ixleto.shoudiantong.ui.ColorActivity;
import com.ixleto.shoudiantong.ui.EmergencyActivity;
import com.ixleto.shoudiantong.ui.PoliceActivity;
import com.ixleto.shoudiantong.ui.SettingsActivity;
import com.ixleto.shoudiantong.ui.SosActivity;
import com.ixleto.shoudiantong.ui.mirror.MirrorActivity;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import adsupport.AdManagerHolder;
import adsupport.DislikeDialog;

import banner.BannerConfig;
import banner.FallbackBanner;

import state.AppState;

import util.AdPolicy;
import util.AppSettings;
import util.DateGate;
import util.MessageUtil;

@SuppressLint("NewApi")
public class FlashLightActivity extends Activity implements
        SurfaceHolder.Callback, UnifiedInterstitialADListener,UnifiedInterstitialMediaListener {
	/**
	 * Replaced on every load by recreateInterstitialAd, which destroys the old instance first, and
	 * destroyed in onDestroy.
	 */
	private UnifiedInterstitialAD interstitialAd;
	public static boolean torchRequested = false;
	/**
	 * Time of the press that showed the exit toast; a second back press within 2000 ms of it
	 * exits.
	 */
	private long lastBackPressTime;
	WindowManager.LayoutParams windowParams;
	/**
	 * Shared legacy camera handle. openMirror, surfaceDestroyed and onDestroy each stop and
	 * release it and then set it to null, so a later check sees no camera.
	 */
	public static Camera camera = null;
	SeekBar brightnessBar;
	float screenDensity;
	TTAdNative adNative;
	private boolean initialFlag = true;
	// 传感器管理对象
	private SensorManager sensorManager;
	// 加速度传感器
	private Sensor accelerometer;
	// 摇一摇切换灯光
	private SensorEventListener shakeListener = new SensorEventListener() {
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			// settings is the static AppSettings created in onCreate; this listener is only
			// registered in onResume, which runs after onCreate.
			if (!settings.isShakeEnabled()) {
				return;
			}
			long now = System.currentTimeMillis();
			// 70毫秒内只处理一次
			if (now - lastShakeTime < 70) {
				return;
			}
			lastShakeTime = now;
			// Accelerometer values are in m/s² and include gravity, so at rest the absolute sum is
			// about 9.8. The 40 threshold therefore needs a hard shake: for example, x=25, y=10,
			// z=9 sums to 44 and triggers.
			float[] values = event.values;
			float valueX = values[0];
			float valueY = values[1];
			float valueZ = values[2];
			// One shake spans many 70 ms samples, so shakeCooldown blocks further toggles until
			// the posted runnable clears it 1000 ms later. That way a burst toggles once.
			if (Math.abs(valueX) + Math.abs(valueY) + Math.abs(valueZ) > 40.0f && !shakeCooldown) {
				shakeCooldown = true;
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						shakeCooldown = false;
					}
				}, 1000);
				// lightOn flips only after the torch call returns. On an exception it keeps its
				// old value and cameraError is set, which also blocks the first-focus auto-start
				// in onWindowFocusChanged.
				if (lightOn) {
					flashButton.setBackgroundResource(
							R.drawable.bt_flash_off);
					try {
						closeLight(FlashLightActivity.this);
						lightOn = false;
					} catch (Exception e) {
						Log.i("flashlight_debug", "5 " + Log.getStackTraceString(e));
						// 摄像头权限异常，提示用户关闭其他应用
						showBusyDialog();
						cameraError = true; // 设置摄像头错误标志
					}
				} else {
					flashButton.setBackgroundResource(
							R.drawable.bt_flash_on);
					try {
						openLight(FlashLightActivity.this);
						lightOn = true;
					} catch (Exception e) {
						Log.i("flashlight_debug", "4 " + Log.getStackTraceString(e));
						// 摄像头权限异常，提示用户关闭其他应用
						showBusyDialog();
						cameraError = true; // 设置摄像头错误标志
					}
				}
			}
		}
	};
	// 上次处理摇动的时间
	private long lastShakeTime;

	ImageButton flashButton;
	ImageButton cpuButton;
	/**
	 * Counts interstitial reloads after onNoAD. Values 0 and 1 allow another load, so at most two
	 * retries follow the first load; nothing here resets it.
	 */
	private int adRetryCount = 0;
	/**
	 * Once set, it stops onWindowFocusChanged from hiding the cover and auto-starting the torch on
	 * first focus.
	 */
	private boolean cameraError = false; // 摄像头异常标志
	// 摇动冷却，1秒内不重复触发
	private boolean shakeCooldown = false;

	private SurfaceHolder previewHolder;
	/**
	 * Returned by getInterstitialAdId and passed to each new interstitial instance.
	 */
	private static final String VALUE_PLACEMENT_ID = "YOUR_INTERSTITIAL_PLACEMENT_ID"; // 此处请根据您的代码位ID填写

	/**
	 * Both widths are set in initScreenAndAds; the dp value sizes every banner request.
	 */
	int screenWidth; // 屏幕宽度：像素
	int screenWidthDp; // 屏幕宽度：Dp
	/**
	 * Public and static, so it is shared through the class rather than the instance; each onCreate
	 * replaces it.
	 */
	public static AppSettings settings;
	private RelativeLayout adContainer;
	private FallbackBanner fallbackBanner;
	private TTNativeExpressAd expressAd;
	private ImageView coverView;
	/**
	 * Set when the mirror screen (request code 1) returns, and consumed once by
	 * onWindowFocusChanged to relight the torch.
	 */
	private boolean returnedFromMirror = false;
	public boolean lightOn = false;
	/**
	 * Stays false until the first focus change, which runs the auto-start branch exactly once.
	 */
	private boolean wasFocused = false;
	/**
	 * Set when openMirror releases the camera and cleared at the start of onResume.
	 */
	private boolean cameraReleased = false;
	/**
	 * Reset to 0 on every successful banner load, so each run of failures gets two retries before
	 * the fallback.
	 */
	private int bannerRetryCount = 0;
	private long lastAdLoadTime = 0;
	/**
	 * Set the first time a download-type banner reports download progress.
	 */
	private boolean downloadStarted = false;
	/**
	 * Created only by the dislike callback; onDestroy removes its pending reload and clears it.
	 */
	Handler refreshHandler = null;
	/**
	 * Reloads the banner at the screen width in dp and a height of 60 dp; it is posted 30 s after
	 * the user dislikes a banner.
	 */
	Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			// 重新加载横幅广告
			loadBannerAd(getBannerAdId(), screenWidthDp, 60);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("flashlight_debug", "requestCode is " + requestCode
				+ ", resultCode is " + resultCode);
		// Code 1 is the mirror screen, and relighting is left to onWindowFocusChanged. Any other
		// code returning RESULT_OK (the SOS screen uses 0) reapplies lightOn to the torch, so the
		// torch matches the button again.
		if (requestCode == 1) {
			returnedFromMirror = true;

		} else {
			if (resultCode == RESULT_OK) {
				try {
					if (lightOn)
						openLight(this);
					else {
						closeLight(this);
					}
				} catch (Exception e) {
					showBusyDialog();
				}
			}
		}

	}

	/**
	 * When the two tasks are started back to back, AsyncTask.execute runs them one at a time. This
	 * task's 300 ms wait ends first, so the on image appears at about 300 ms and the torch about
	 * 200 ms later.
	 */
	class ResetButtonTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// 在后台进行延迟
			try {
				Thread.sleep(300); // 延迟0.3秒
			} catch (InterruptedException e) {
			}
			return null;
		}

		/**
		 * onPostExecute runs on the main thread, which is required for changing the view.
		 */
		@Override
		protected void onPostExecute(Void result) {
			// 在主线程上将按钮切换为开启状态
			flashButton.setBackgroundResource(
					R.drawable.bt_flash_on);
		}
	}

	/**
	 * Requests the torch on the main thread after a 200 ms background wait. A failure shows the
	 * busy dialog and sets cameraError, while lightOn keeps the value the caller set.
	 */
	class OpenLightTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// 在后台进行延迟
			try {
				Thread.sleep(200); // 延迟0.2秒
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// 在主线程上打开灯光
			try {
				openLight(FlashLightActivity.this);
			} catch (Exception e) {
				Log.i("flashlight_debug", "6 " + Log.getStackTraceString(e));
				// 摄像头权限异常，提示用户关闭其他应用
				showBusyDialog();
				cameraError = true; // 设置摄像头错误标志
			}

		}
	}

	@Override
	public void onBackPressed() {
		// For example, presses at t=0 and t=1500 ms exit, while presses at t=0 and t=2500 ms show
		// the toast again. On exit a torch failure is only logged, so leaving is never blocked.
		if (lastBackPressTime + 2000 > System.currentTimeMillis()) {// 2秒内按下返回键，则退出程序
			try {
				closeLight(this);
			} catch (Exception e) {
				Log.i("flashlight_debug", "7 " + Log.getStackTraceString(e));
			}
			super.onBackPressed();
		} else {
			Toast.makeText(getBaseContext(), "再按一次退出" + getResources().getString(R.string.app_name),
					Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppState.enabled = false;
		// Keeps the screen from timing out while this activity is visible.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.flash_screen);

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

		flashButton = findViewById(R.id.control_iv);
		ImageButton colorButton = findViewById(R.id.btn_color);
		ImageButton emergencyButton = findViewById(R.id.btn_emergency);
		ImageButton policeButton = findViewById(R.id.btn_police);
		ImageButton sosButton = findViewById(R.id.btn_sos);
		coverView = findViewById(R.id.cover_iv);
		ImageButton mirrorButton = findViewById(R.id.btn_mirror);
		cpuButton = findViewById(R.id.cpu_button);
		// Must exist before the brightness setup and date checks below, which read it.
		settings = new AppSettings(this, "shoudian");
		if (settings.shouldCheck()) {
			DateGate.check(settings);
		}
		RelativeLayout settingsLayout = findViewById(R.id.settings_layout);
		settingsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(FlashLightActivity.this, SettingsActivity.class);
				startActivity(intent);
			}
		});
		
        // A 1x1 transparent SurfaceView drawn on top gives the legacy camera a preview holder;
        // surfaceChanged attaches the shared camera to it when one is held.
        SurfaceView preview = findViewById(R.id.openglpreview);
        ViewGroup.LayoutParams params = preview.getLayoutParams();
        params.width = 1;
        params.height = 1;
        preview.setLayoutParams(params);
        // 将画面覆盖到顶部
		preview.setZOrderOnTop(true);
        // 背景色
        preview.setBackgroundColor(PixelFormat.TRANSPARENT);
        previewHolder = preview.getHolder();
        previewHolder.addCallback(this);
        previewHolder.setFormat(PixelFormat.TRANSPARENT);

		colorButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(FlashLightActivity.this, ColorActivity.class);
				startActivity(intent);
			}
		});

		mirrorButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 检查并请求相机权限
				if (checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					List<String> permissions = new ArrayList<>();
					permissions.add(android.Manifest.permission.CAMERA);
					String[] arr = new String[permissions.size()];
					permissions.toArray(arr);
					requestPermissions(arr, 1031);
				} else {
					openMirror();
				}
			}
		});
		cpuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(FlashLightActivity.this, MainActivity.class);
				startActivity(intent);
			}
		});

		emergencyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(FlashLightActivity.this, EmergencyActivity.class);
				startActivity(intent);
			}
		});

		policeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(FlashLightActivity.this, PoliceActivity.class);
				startActivity(intent);

			}
		});
		sosButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(FlashLightActivity.this, SosActivity.class);

				// Started for a result with code 0, so onActivityResult resyncs the torch with
				// lightOn when this screen returns.
				startActivityForResult(intent, 0);
			}
		});

		// The same toggle as the shake listener: the image is set first, then the torch is called,
		// and lightOn flips only if the call succeeds.
		flashButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// 使用异常捕获处理摄像头权限冲突，防止闪退
				if (lightOn) {
					flashButton.setBackgroundResource(
							R.drawable.bt_flash_off);
					try {
						closeLight(FlashLightActivity.this);
						lightOn = false;
					} catch (Exception e) {
						Log.i("flashlight_debug", "5 " + Log.getStackTraceString(e));
						// 摄像头权限异常，提示用户关闭其他应用
						showBusyDialog();
						cameraError = true; // 设置摄像头错误标志
					}
				} else {
					flashButton.setBackgroundResource(
							R.drawable.bt_flash_on);
					try {
						openLight(FlashLightActivity.this);
						lightOn = true;
					} catch (Exception e) {
						Log.i("flashlight_debug", "4 " + Log.getStackTraceString(e));
						// 摄像头权限异常，提示用户关闭其他应用
						showBusyDialog();
						cameraError = true; // 设置摄像头错误标志
					}
				}
			}
		});

		brightnessBar = findViewById(R.id.brightnessbar);

		brightnessBar.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
		brightnessBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

		// windowParams is kept in a field so the seek bar listener updates the same attributes
		// object. The saved brightness is a 0..1 fraction that sets both the window and the bar,
		// for example 0.6 with max 100 gives progress 60.
		windowParams = getWindow().getAttributes();
		windowParams.screenBrightness = settings.getBrightness();
		getWindow().setAttributes(windowParams);
		brightnessBar.setProgress((int) (brightnessBar.getMax() * settings.getBrightness()));

		brightnessBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
						// Progress is divided by 100, for example 45 becomes 0.45, which is
						// applied to the window and saved right away on every change.
						float brightness = progress / 100.0f;
						windowParams.screenBrightness = brightness;
						getWindow().setAttributes(windowParams);
						settings.setBrightness(brightness);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}
				});
		adContainer = findViewById(R.id.ad_container);
		// 获取屏幕宽度
		initScreenAndAds();

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Both buttons start hidden, and nothing in this class makes them visible again.
		cpuButton.setVisibility(View.GONE);
		mirrorButton.setVisibility(View.GONE);
		// 月份从0开始，11表示12月
		if (2025 == year && 11 == month && day >= 16 && day <= 17
				&& DateGate.isOpen(settings, year, month, day)) {
			// Inside the window that DateGate.isOpen approves, launches while the count is 5 or
			// less only raise the count and return before any ad loads. Later launches fall
			// through to the banner without an interstitial.
			int launchCount = settings.getLaunchCount();
			if (launchCount <= 5) {
				cpuButton.setVisibility(View.GONE);
				settings.setLaunchCount(launchCount + 1);
				return;
			}
		} else {
			// Outside that window, AdPolicy decides the interstitial, and the launch count is only
			// raised from 0 to 1, never beyond.
			if (AdPolicy.allowInterstitial(settings)) {
				loadInterstitialAd();
			}
			int launchCount = settings.getLaunchCount();
			if (launchCount <= 0) {
				settings.setLaunchCount(launchCount + 1);
			}
		}
		loadBannerOrFallback();

	}

	private void openMirror() {
		// 释放相机后打开镜子页面
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			cameraReleased = true;
			camera = null;
		}
		Intent intent = new Intent();
		intent.setClass(FlashLightActivity.this, MirrorActivity.class);
		startActivityForResult(intent, 1);
	}

	/**
	 * An empty result array, as an interrupted request gives, counts as refused.
	 */
	private boolean allGranted(int[] grantResults) {
		// Any single PERMISSION_DENIED entry gives false, so [GRANTED, DENIED] is false and
		// [GRANTED] is true.
		for (int gr : grantResults) {
			if (gr == PackageManager.PERMISSION_DENIED) return false;
		}
		return grantResults.length > 0;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the mirror's code 1031 is handled here; every request still reaches the superclass.
		if (requestCode == 1031) {
			if (allGranted(grantResults)) {
				openMirror();
			} else {
				MessageUtil.show(getString(R.string.no_camera_permission), this);
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private void initScreenAndAds() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenDensity = dm.density;
		// Truncating division: for example, 1080 px at density 2.75 gives 392 dp.
		screenWidthDp = (int) (screenWidth / screenDensity);
		adNative = AdManagerHolder.get().createAdNative(this);
	}

	protected void loadInterstitialAd() {
		// 创建新广告实例
		interstitialAd = recreateInterstitialAd();
		configureVideoOptions();
		interstitialAd.loadAD();
	}

	private UnifiedInterstitialAD recreateInterstitialAd() {
		// 先清理旧广告实例
		if (interstitialAd != null) {
			interstitialAd.close();
			interstitialAd.destroy();
		}
		String placementId = getInterstitialAdId();
		// 创建新广告实例
		interstitialAd = new UnifiedInterstitialAD(this, placementId, this);
		interstitialAd
				.setNegativeFeedbackListener(new NegativeFeedbackListener() {
					@Override
					public void onComplainSuccess() {}
				});
		interstitialAd.setMediaListener(this);
		return interstitialAd;
	}

	private void configureVideoOptions() {
		VideoOption option = new VideoOption.Builder()
				.setAutoPlayMuted(true)  // 默认静音
				.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS)  // 始终自动播放
				.setDetailPageMuted(false)  // 详情页有声
				.build();
		// Applied before loadAD, because loadInterstitialAd calls this before loading.
		interstitialAd.setVideoOption(option);
	}

	private void showInterstitialAd() {
		// Shows only when an instance exists and the SDK reports it valid.
		if (interstitialAd != null && interstitialAd.isValid()) {
			interstitialAd.show();
		}
	}

	@Override
	public void onADReceive() {
	}

	@Override
	public void onVideoCached() {
	}

	@Override
	public void onNoAD(AdError adError) {
		// Reloads while the count is 0 or 1, so a third consecutive no-fill ends the attempts.
		if (adRetryCount <= 1) { // 最多重试2次
			adRetryCount++;
			loadInterstitialAd();
		}
	}

	@Override
	public void onADOpened() {
	}

	@Override
	public void onADExposure() {
	}

	@Override
	public void onADClicked() {
	}

	@Override
	public void onADLeftApplication() {
	}

	@Override
	public void onADClosed() {
	}

	@Override
	public void onRenderSuccess() {
		showInterstitialAd();
	}

	@Override
	public void onRenderFail() {
	}

	@Override
	public void onVideoInit() {
	}

	@Override
	public void onVideoLoading() {
	}

	@Override
	public void onVideoReady(long videoDuration) {
	}

	@Override
	public void onVideoStart() {
	}

	@Override
	public void onVideoPause() {
	}

	@Override
	public void onVideoComplete() {
	}

	@Override
	public void onVideoError(AdError adError) {
	}

	@Override
	public void onVideoPageOpen() {
	}

	@Override
	public void onVideoPageClose() {
	}

	private void loadBannerOrFallback() {
		// When preferPangle is true, the express banner loads first and its error path falls back
		// to FallbackBanner; otherwise FallbackBanner loads directly.
		if(BannerConfig.preferPangle()) {
			loadBannerAd(getBannerAdId(), screenWidthDp, 60);
		} else {
			this.fallbackBanner = new FallbackBanner(this, "YOUR_FALLBACK_BANNER_PLACEMENT_ID", adContainer);
			this.fallbackBanner.load();
		}
	}

	// 横幅广告代码位ID
	private String getBannerAdId() {
		return "YOUR_BANNER_CODE_ID";
	}

	private void setupDislike(TTNativeExpressAd ad, boolean useDetailed) {
		// Detailed mode installs a custom DislikeDialog only when the ad has filter words, and
		// choosing one empties the container with no reload. The simple mode, the one
		// bindExpressAd uses, empties the container and schedules refreshRunnable 30 s later on a
		// new Handler.
		if (useDetailed) {
			DislikeInfo info = ad.getDislikeInfo();
			if (info != null && info.getFilterWords() != null && !info.getFilterWords().isEmpty()) {
				final DislikeDialog dlg = new DislikeDialog(this, info);
				dlg.setOnItemClickListener(new DislikeDialog.OnItemClickListener() {
					@Override
					public void onItemClick(FilterWord item) {
						adContainer.removeAllViews();
					}
				});
				dlg.setOnPersonalizationPromptClickListener(new DislikeDialog.OnPersonalizationPromptClickListener() {
					@Override
					public void onClick(PersonalizationPrompt prompt) {}
				});
				ad.setDislikeDialog(dlg);
			}
		} else {
			ad.setDislikeCallback(this, new TTAdDislike.DislikeInteractionCallback() {
				@Override
				public void onSelected(int position, String value, boolean fromCustomItem) {
					adContainer.removeAllViews();
					refreshHandler = new Handler();
					refreshHandler.postDelayed(refreshRunnable, 30000);
				}

				@Override
				public void onCancel() {}

				@Override
				public void onShow() {}
			});
		}
	}



	private void bindExpressAd(TTNativeExpressAd ad) {
		// Listeners must be bound before render(), because only the render callback puts the view
		// into the container, replacing whatever was there.
		ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
			@Override
			public void onAdClicked(View view, int type) {
			}

			@Override
			public void onAdShow(View view, int type) {
			}

			@Override
			public void onRenderFail(View view, String msg, int code) {
			}

			@Override
			public void onRenderSuccess(View view, float width, float height) {
				adContainer.removeAllViews();
				adContainer.addView(view);
			}
		});
		setupDislike(ad, false);
		// Download listeners are attached only to ads whose interaction type is download.
		if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
			return;
		}
		ad.setDownloadListener(new TTAppDownloadListener() {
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

	private void loadBannerAd(String codeId, int dpWidth, int dpHeight) {
		// On error it retries while bannerRetryCount is 0 or 1, then loads FallbackBanner into the
		// same container if preferPangle is set. For example, three failures in a row give retry,
		// retry, then fallback.
		adContainer.removeAllViews();
		AdSlot slot = new AdSlot.Builder()
				.setCodeId(codeId)
				.setAdCount(1)
				.setExpressViewAcceptedSize(dpWidth, dpHeight)
				.build();
		adNative.loadBannerExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
			@Override
			public void onError(int code, String msg) {
				adContainer.removeAllViews();
				if (bannerRetryCount <= 1) {
					bannerRetryCount++;
					loadBannerAd(getBannerAdId(), screenWidthDp, 60);
				} else {
					if(BannerConfig.preferPangle()) {
						fallbackBanner = new FallbackBanner(FlashLightActivity.this, "YOUR_FALLBACK_BANNER_PLACEMENT_ID", adContainer);
						fallbackBanner.load();
					} else {
						adContainer.removeAllViews();
					}
				}
			}

			@Override
			public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
				// An empty result neither retries nor resets the retry counter.
				if (ads == null || ads.size() == 0) return;
				bannerRetryCount = 0;
				// The previous express ad is destroyed so that only one is held at a time.
				if (expressAd != null) {
					expressAd.destroy();
				}
				expressAd = ads.get(0);
				expressAd.setSlideIntervalTime(30 * 1000);
				bindExpressAd(expressAd);
				lastAdLoadTime = System.currentTimeMillis();
				if (expressAd != null) {
					expressAd.render();
				}
			}
		});
	}

	protected String getInterstitialAdId() {
		return VALUE_PLACEMENT_ID;
	}

	public static boolean setTorchMode(Context context, boolean enabled) {
		try {
			CameraManager cameraManager = (CameraManager) context
					.getSystemService(Context.CAMERA_SERVICE);
			// Uses the first camera that has a flash and faces back. Only CameraAccessException
			// gives false; other runtime exceptions reach the callers, which catch Exception.
			for (String cameraId : cameraManager.getCameraIdList()) {
				CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
				Boolean flashAvailable = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
				Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
				if (flashAvailable != null && flashAvailable && lensFacing != null && lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
					cameraManager.setTorchMode(cameraId, enabled);
					return true; //找到后置摄像头并设置闪光灯模式，立刻返回true
				}
			}
			return true; //没有找到后置摄像头，不进行设置操作
		} catch (CameraAccessException e) {
			e.printStackTrace();
			return false;
		}

	}

	// 打开灯光
	public static void openLight(Context context) {
		Log.i("flashlight_debug", "1 openLight");
		Log.i("flashlight_debug", "3 openLight");
		// A false result becomes an exception, which the callers answer with the busy dialog and
		// by setting cameraError.
		if (!setTorchMode(context, true)) {
			throw new IllegalStateException("camera in use");
		}
	}

	// 关闭灯光
	public static void closeLight(Context context) {
		Log.i("flashlight_debug", "1 closeLight");
		Log.i("flashlight_debug", "3 closeLight");
		// Same contract as openLight: a failed switch-off is reported as an exception.
		if (!setTorchMode(context, false)) {
			throw new IllegalStateException("camera in use");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Releases the shared camera and every ad object, and cancels a pending banner reload so
		// refreshRunnable cannot touch the container after destruction.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}

		if (expressAd != null) {
			expressAd.destroy();
		}
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}
		if (fallbackBanner != null) {
			fallbackBanner.destroy();
		}
		if (refreshHandler != null) {
			refreshHandler.removeCallbacks(refreshRunnable);
			refreshHandler = null;
		}
	}

	@Override
	protected void onPause() {
		// 关闭未结束的弹框
		if (activeDialog != null) {
			activeDialog.dismiss();
			activeDialog = null;
		}
		busyFlag = 0;
		super.onPause();

		// 停止检测
		if (sensorManager != null) {
			// Unregistering here means shakes toggle the torch only while this screen is in front.
			sensorManager.unregisterListener(shakeListener);
		}
	}

	@Override
	protected void onResume() {
		cameraReleased = false;

		super.onResume();
		// 启动检测
		if (sensorManager != null) {
			// The sensor is looked up on every resume. SENSOR_DELAY_GAME delivers samples faster
			// than the listener's 70 ms gate, so the gate sets the effective rate.
			accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		if (accelerometer != null) {
			sensorManager.registerListener(shakeListener, accelerometer,
					SensorManager.SENSOR_DELAY_GAME);
		}


	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.i("flashlight_debug", "hasFocus is " + hasFocus);
		Log.i("flashlight_debug", "wasFocused is " + wasFocused);
		Log.i("flashlight_debug", "cameraError is " + cameraError);
		Log.i("flashlight_debug", "lightOn is " + lightOn);
		Log.i("flashlight_debug", "returnedFromMirror is " + returnedFromMirror);
		// 首次获得焦点时按设置自动开灯
		if (!wasFocused && !cameraError) {
			coverView.setVisibility(View.INVISIBLE);
			wasFocused = true;
			boolean autoStart = settings.isAutoStart();
			Log.i("flashlight_debug", "autoStart is " + autoStart);
			if (autoStart) {
				lightOn = true;
				new ResetButtonTask().execute();
				new OpenLightTask().execute();
			}
			return;
		}
		// 从镜子页面返回时重新打开灯光
		if (wasFocused && lightOn) {
			try {
				Log.i("flashlight_debug", "....~");
				if (returnedFromMirror) {
					returnedFromMirror = false;
					openLight(this);
				}
			} catch (Exception e) {
				Log.i("flashlight_debug", "2 " + Log.getStackTraceString(e));
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder,
                               int format, int width, int height) {
		try {
			// Attaches the holder and starts the preview only when a legacy camera is held; errors
			// are just logged.
			if (camera != null) {
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			}
		} catch (Exception e) {
			Log.i("flashlight_debug", "1 " + Log.getStackTraceString(e));
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// 仅在灯光关闭时释放相机
		if (!lightOn && camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * Static handle to the latest busy dialog so that onPause can dismiss it.
	 */
	public static Dialog activeDialog;
	public static int busyFlag = 0;
	/**
	 * Each call builds a new dialog and overwrites activeDialog, so onPause dismisses only the
	 * most recent one. The single button finishes the activity.
	 */
	public void showBusyDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FlashLightActivity.this);
		alertDialogBuilder.setTitle("摄像头被其他应用占用，请先关闭照相机或者其他手电筒应用!");
		alertDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		activeDialog = alertDialog;
		alertDialog.show();
	}
}
