/*
 * Drives the playback screen and its profit-and-loss chart under Robolectric, using data written
 * straight into Config's static lists and maps instead of data from a played round. The first test
 * seeds those collections, starts ActivityGamePlayBack, dismisses its opening prompt and waits
 * through GameTest.runUntil for the note toast, the news text and the end-of-playback dialog, then
 * replays once. The other tests check that back asks before quitting and that CustomChartView2
 * draws labels only for the values it holds. Each test that seeds data calls Config.initGameData
 * first.
 */
package com.sh.option.game;

import static com.sh.option.game.GameTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.sh.option.R;
import com.sh.option.config.Config;
import com.sh.option.custom.CustomChartView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayBackTest {

	@Test
	public void recordedRoundPlaysToTheEndAndAgain() throws Exception {
		// What a round leaves: 150 index points, the money after each, and a note at second 40.
		Config.initGameData();
		// With 150 points the clock starts at 150 seconds, so the note at second 40 shows when 110
		// seconds, 01:50, are left.
		for (int i = 0; i < 150; i++) {
			// i % 7 cycles 0 to 6, so the points move between 2300 and 2306 and the chart has a
			// range to draw.
			Config.pointList.add(2300f + i % 7);
			// The last value is initMoney + 149 * 10, which the final fund1 label shows as
			// 1001490.00, so initMoney is 1000000 here.
			Config.pAndLList.add(Config.initMoney + i * 10);
			// Cash stays at initMoney - 500 throughout, which fund2 shows as 999500.00 at the end.
			Config.canUseList.add(Config.initMoney - 500);
		}
		Config.playBackMap.put(40, new ArrayList<String>(Arrays.asList("买入看涨2300 2手")));
		Config.newsMap.put(10, "新闻");

		ActivityController<ActivityGamePlayBack> controller = Robolectric.buildActivity(ActivityGamePlayBack.class).setup();
		ActivityGamePlayBack playBack = controller.get();
		controller.windowFocusChanged(true);
		// The popup is only looked up after window focus has been given to the activity.
		PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(prompt.isShowing());
		((Button) prompt.getContentView().findViewById(R.id.leftbtn)).performClick();
		assertFalse(prompt.isShowing());

		// Waits with a bound of 15 until the note for second 40 has been shown as a toast.
		GameTest.runUntil(() -> "买入看涨2300 2手".equals(ShadowToast.getTextOfLatestToast()), 15);
		assertEquals("01:50", text(playBack.findViewById(R.id.time)));
		// A frame of the chart past second 10 shows the news there.
		View chart = playBack.findViewById(R.id.chart1);
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
		chart.draw(canvas);
		View news = playBack.findViewById(R.id.newsTv);
		// The expected text holds the news twice, joined by a full-width space.
		assertEquals("新闻　新闻", text(news));
		// Playback ends when the clock reaches 00:00, and the funds then show the last seeded
		// values.
		GameTest.runUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogGamePlayBackOver, 30);
		assertEquals("00:00", text(playBack.findViewById(R.id.time)));
		assertEquals(playBack.getString(R.string.option_game_fund, "1001490.00"), text(playBack.findViewById(R.id.fund1)));
		assertEquals(playBack.getString(R.string.option_game_fund2, "999500.00"), text(playBack.findViewById(R.id.fund2)));

		// The replay shows the news again.
		assertEquals(View.INVISIBLE, news.getVisibility());
		// The chart is redrawn on every poll because the news only becomes visible again after a
		// draw.
		ShadowDialog.getLatestDialog().findViewById(R.id.again).performClick();
		GameTest.runUntil(() -> {
			chart.draw(canvas);
			return news.getVisibility() == View.VISIBLE;
		}, 5);
		assertEquals(View.VISIBLE, news.getVisibility());
		controller.destroy();
	}

	@Test
	public void backDuringPlaybackAsksBeforeStopping() {
		ActivityGamePlayBack playBack = Robolectric.buildActivity(ActivityGamePlayBack.class).setup().get();
		// Both the down and the up event are sent, as a real back press would send them.
		playBack.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		playBack.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(playBack.getString(R.string.option_game_stop_game), text(ShadowDialog.getLatestDialog().findViewById(R.id.title)));
		// The stop dialog only asks, so the activity must still be running.
		assertFalse(playBack.isFinishing());
	}

	@Test
	public void pAndLChartStopsAtItsValuesAndSplitsEachHalfInThirds() {
		// A round ended early leaves fewer values than playback steps.
		Config.initGameData();
		// Only two values against three updates checks that the chart stops at its last stored
		// value.
		Config.pAndLList.add(1000000d);
		Config.pAndLList.add(999000d);
		CustomChartView2 chart = new CustomChartView2(RuntimeEnvironment.getApplication());
		chart.setPlayBack(true);
		chart.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
		for (int i = 0; i < 3; i++) {
			chart.updateChart();
		}
		final List<String> labels = new ArrayList<String>();
		// drawText is overridden so the canvas records each label instead of painting it.
		chart.draw(new Canvas(Bitmap.createBitmap(300, 120, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				labels.add(text);
			}
		});
		// The six labels step down by 373 or 374 from 1000747 to 998880, with the first stored
		// value, 1000000, as the third.
		assertEquals(Arrays.asList("1000747", "1000374", "1000000", "999627", "999254", "998880"), labels);
	}
}
