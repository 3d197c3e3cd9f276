/*
 * Tests start-up and the home screen. The splash hands over to home after two seconds, the home
 * buttons open their screens, back asks before leaving, and a thread's uncaught exception is
 * written to a log file. next() is shared with GameEntryTest and takes the next started intent off
 * the shadow's queue.
 */
package com.sh.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;

import com.sh.option.config.Config;
import com.sh.option.game.ActivityGameLevel;
import com.sh.option.game.ActivityGameTrans;
import com.sh.option.main.ActivityHome;
import com.sh.option.rank.ActivityRank;
import com.sh.option.rule.ActivityRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	public static String next(Activity activity) {
		// Each call consumes one intent and so sees the next started activity. If nothing was
		// started, getComponent is called on null and throws.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void splashLeadsHomeAndHomeButtonsOpenTheirScreens() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
		Activity splash = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
		// Splitting the wait into 1900 ms and 100 ms pins the handover between those two points:
		// not before 1.9 s, done by 2 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertFalse(splash.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent home = shadowOf(splash).getNextStartedActivity();
		assertEquals(ActivityHome.class.getName(), home.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// Reset so that a game left unfinished by another test does not bring up the restart
		// dialog.
		Config.gameTimeCount = 0;
		Activity activity = Robolectric.buildActivity(ActivityHome.class, home).setup().get();
		activity.findViewById(R.id.game).performClick();
		assertEquals(ActivityGameTrans.class.getName(), next(activity));
		// Saving the skip flag directly makes the next click go to the level choice instead of the
		// introduction.
		Config.saveStatusOfSkipGameIntroduce(activity, true);
		activity.findViewById(R.id.game).performClick();
		assertEquals(ActivityGameLevel.class.getName(), next(activity));
		activity.findViewById(R.id.rule).performClick();
		assertEquals(ActivityRule.class.getName(), next(activity));
		activity.findViewById(R.id.rank).performClick();
		assertEquals(ActivityRank.class.getName(), next(activity));
	}

	@Test
	public void backOnHomeAsksBeforeLeaving() {
		Activity home = Robolectric.buildActivity(ActivityHome.class).setup().get();
		// onKeyDown must consume back by returning true, and show a dialog instead of finishing.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		// Backgame closes the dialog and stays on home.
		exit.findViewById(R.id.backgame).performClick();
		assertFalse(exit.isShowing());
		assertFalse(home.isFinishing());
	}

	@Test
	public void uncaughtExceptionIsLogged() throws Exception {
		// The crash runs on its own thread, so join() returns and the test can go on to read the
		// log written for it.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				throw new IllegalStateException("crash for the log");
			}
		});
		thread.start();
		thread.join();
		File[] logs = new File(Environment.getExternalStorageDirectory(), "qiquan").listFiles();
		// Exactly one file: the folder must hold only this crash's log.
		assertEquals(1, logs.length);
		assertTrue(logs[0].getName().startsWith("exceptionLog"));
		String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
		assertTrue(log.contains("IllegalStateException: crash for the log"));
		// The test class name in the log shows it holds the stack trace, not only the message.
		assertTrue(log.contains("StartTest"));
	}
}
