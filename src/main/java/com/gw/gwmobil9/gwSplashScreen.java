package com.gw.gwmobil9;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class gwSplashScreen extends Activity {

	private Handler splashScreenHandler;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.splash);

		final Intent mainMenu = new Intent(this, gwMainActivity.class);

		splashScreenHandler = new Handler();
		// The main menu opens after 1000 ms. finish() keeps the splash screen out of the back
		// stack.
		splashScreenHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
                startActivity(mainMenu);
                finish();
			}
		}, 1000);
	}

	@Override
	protected void onDestroy() {
		// Leaving the splash screen (back, or a turn that builds it anew) drops the pending hand-over.
		splashScreenHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
