/*
 * Keeps the screen on at full brightness. While the activity is resumed, it swaps the two lamp
 * images every 500 ms through one self-reposting Runnable on a main-thread Handler. onResume
 * starts the chain, and onPause and onDestroy remove it; the paused flag also stops a run from
 * reposting itself.
 */
package com.ixleto.shoudiantong.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ixleto.shoudiantong.R;

/**
 * A police light: two lamps that alternate red and blue while the screen is in the foreground.
 */
public class PoliceActivity extends Activity {
	private Handler blinkHandler;
	private ImageView leftLight;
	private ImageView rightLight;
	private Runnable blinkRunnable;
	/**
	 * Survives a pause, so blinking resumes from the next state instead of restarting.
	 */
	private int blinkCount = 0;
	private boolean paused = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_police);
		leftLight = findViewById(R.id.police_left);
		rightLight = findViewById(R.id.police_right);
		ImageView closeButton = findViewById(R.id.police_back);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		blinkHandler = new Handler();
		blinkRunnable = new Runnable() {
			@Override
			public void run() {
				// Example: blinkCount 0 becomes 1, which is odd, so left is red and right is blue;
				// the next run makes it 2, which is even, and swaps them.
				if (!paused) {
					blinkCount = blinkCount + 1;
					if (blinkCount % 2 == 1) {
						leftLight.setImageResource(R.drawable.police_red);
						rightLight.setImageResource(R.drawable.police_blue);
					} else {
						leftLight.setImageResource(R.drawable.police_blue);
						rightLight.setImageResource(R.drawable.police_red);
					}
					blinkHandler.postDelayed(this, 500);
				}
			}
		};
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		// 1.0f is full brightness for this window only; the system setting is left unchanged.
		layoutParams.screenBrightness = 1.0f;
		getWindow().setAttributes(layoutParams);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		blinkHandler.removeCallbacks(blinkRunnable);
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		blinkHandler.removeCallbacks(blinkRunnable);
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		// Removing first keeps a single chain, so repeated resumes never make the lamps flip twice
		// per tick.
		blinkHandler.removeCallbacks(blinkRunnable);
		blinkHandler.postDelayed(blinkRunnable, 500);
	}
}
