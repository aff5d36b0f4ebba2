/*
 * Turns the screen into a coloured light. onCreate keeps the screen on, sets this window to full
 * brightness and registers the activity as the one click listener for every swatch and the back
 * icon. onClick then maps the clicked view's id to a background drawable for the colour layout.
 */
package com.ixleto.shoudiantong.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixleto.shoudiantong.R;

/**
 * One listener instance serves all eight image views, so onClick must tell them apart by view id.
 */
public class ColorActivity extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_color);
		ImageView whiteLight = findViewById(R.id.white_color);
		whiteLight.setOnClickListener(this);
		ImageView safeCloseButton = findViewById(R.id.light_back);
		safeCloseButton.setOnClickListener(this);
		ImageView redLight = findViewById(R.id.red_color);
		redLight.setOnClickListener(this);
		ImageView orangeLight = findViewById(R.id.orange_color);
		orangeLight.setOnClickListener(this);
		ImageView yellowLight = findViewById(R.id.yellow_color);
		yellowLight.setOnClickListener(this);
		ImageView greenLight = findViewById(R.id.green_color);
		greenLight.setOnClickListener(this);

		ImageView blueLight = findViewById(R.id.blue_color);
		blueLight.setOnClickListener(this);

		ImageView blackColorLight = findViewById(R.id.black_color);
		blackColorLight.setOnClickListener(this);
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		// 1.0f is the top of the window brightness range and overrides the system brightness only
		// while this window is shown.
		layoutParams.screenBrightness = 1.0f;
		getWindow().setAttributes(layoutParams);
	}

	@Override
	public void onClick(View v) {
		Resources resources = getResources();
		// Looked up again on each click rather than kept in a field.
		RelativeLayout colorLayout = findViewById(R.id.color_layout);
		// Used for any view without its own case below
		int drawable = R.drawable.back_violet;
		switch (v.getId()) {
		case R.id.white_color:
			drawable = R.drawable.back;
			break;
		case R.id.light_back:
			// Returns instead of breaking, so a closing activity is not also given a new
			// background.
			finish();
			return;
		case R.id.red_color:
			drawable = R.drawable.back_red;
			break;
		case R.id.orange_color:
			drawable = R.drawable.back_orange;
			break;
		case R.id.yellow_color:
			drawable = R.drawable.back_yellow;
			break;

		case R.id.green_color:
			drawable = R.drawable.back_green;
			break;
		case R.id.blue_color:
			drawable = R.drawable.back_blue;
			break;
		case R.id.black_color:
			drawable = R.drawable.back_black;
			break;
		}
		// Only the layout background changes; the swatch views keep their own images. For example,
		// tapping the red swatch sets back_red here.
		colorLayout.setBackgroundDrawable(resources.getDrawable(drawable));
	}

}
