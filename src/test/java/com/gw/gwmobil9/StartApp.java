package com.gw.gwmobil9;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * Starts the program as Android would: the launcher activity gwSplashScreen, its one-second
 * hand-over, then the main screen it starts, then that screen with the demo database chosen. Writes a PNG of
 * each to the build folder.
 * Not a test (surefire's default run skips it): run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity splash = Robolectric.buildActivity(gwSplashScreen.class).setup().get();
		snap(splash, "start-1-splash.png");
		// The main looper is paused, so the splash's delayed hand-over runs only once the clock is
		// moved on by its one second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// This is null if the splash started nothing in that second, and the next line then
		// throws.
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("gwSplashScreen started " + next.getComponent().getClassName());
		// The main screen is built from the splash's own intent, so it starts with what Android
		// would hand it.
		Activity main = Robolectric.buildActivity(gwMainActivity.class, next).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		snap(main, "start-2-main.png");
		((gwMainActivity) main).btnTestDB(null);
		shadowOf(Looper.getMainLooper()).idle();
		snap(main, "start-3-main-demo.png");
	}

	/**
	 * The window is measured and laid out at 480 x 800 before drawing, so every PNG has the size
	 * of its bitmap.
	 */
	private static void snap(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The file goes to the directory in the buildDir system property, else to "target" under
		// the working directory.
		File out = new File(System.getProperty("buildDir", "target"), name);
		try (FileOutputStream os = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("wrote " + out.getAbsolutePath());
	}
}
