/*
 * Shows a two-lamp warning light that alternates once per second. onResume posts a Runnable to a
 * main-thread Handler, and each run swaps the left and right images and reposts itself. onPause
 * sets a flag that makes the next run stop reposting, and onDestroy removes any pending run.
 */
package com.ixleto.shoudiantong.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ixleto.shoudiantong.R;

public class EmergencyActivity extends Activity {
	private Handler blinkHandler;
	private ImageView rightLight;
	private ImageView leftLight;
	private Runnable blinkRunnable;
	/**
	 * Keeps counting across pauses, so the image order after a resume carries on from the last
	 * step.
	 */
	private int blinkCount = 0;
	private ImageView closeButton;
	boolean active = false;
	private boolean paused = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_emergencylight);
		leftLight = findViewById(R.id.left_image);
		rightLight = findViewById(R.id.right_image);
		closeButton = findViewById(R.id.emergency_back);
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		blinkHandler = new Handler();
		// Swaps the two lamp images once per second while the activity is in the foreground
		blinkRunnable = new Runnable() {
			@Override
			public void run() {
				// When paused, the run neither swaps images nor reposts, which ends the chain
				// until onResume starts a new one.
				if (!paused) {
					blinkCount = blinkCount + 1;
					// Odd counts put redleft on the left and redright2 on the right, and even
					// counts swap the pair; the first run after onCreate makes the count 1.
					if (blinkCount % 2 == 1) {
						leftLight.setImageResource(R.drawable.redleft);
						rightLight.setImageResource(R.drawable.redright2);
					} else {
						leftLight.setImageResource(R.drawable.redright2);
						rightLight.setImageResource(R.drawable.redleft);
					}
					blinkHandler.postDelayed(this, 1000);
				}
			}
		};
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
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
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		// Removing first keeps a single chain: a resume less than a second after a pause would
		// otherwise leave the old pending run and the new one both firing.
		blinkHandler.removeCallbacks(blinkRunnable);
		blinkHandler.postDelayed(blinkRunnable, 1000);
	}
}
