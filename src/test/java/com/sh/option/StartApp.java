/*
 * Resolves the app's launcher intent and builds that activity. It then lets two seconds pass on
 * the main looper so the splash can start its next screen, and builds that screen too. It prints
 * the screen's class and visible texts and renders its decor view to a PNG. The NATIVE graphics
 * mode is what makes drawing produce real pixels.
 */
package com.sh.option;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The launcher behind the README's start command, not a test: it does the host's part of starting
 * the app, prints the screen that shows and writes it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = open(launch);
		// Two seconds covers the splash delay that StartTest pins at 2000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Activity screen = open(shadowOf(splash).getNextStartedActivity());
		System.out.println("screen: " + screen.getClass().getName());
		View decor = screen.getWindow().getDecorView();
		print(decor);
		// setup() has already laid out the decor view, so its size gives the picture size.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and opening fails if target does not
		// exist there.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/start.png");
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) throws Exception {
		// The intent names its activity only by class name. Loading it gives a typed class to pass
		// to buildActivity.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void print(View view) {
		// Hidden views and everything under them are skipped, and empty texts are not printed.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
