package com.sh.option.game;

import static com.sh.option.game.GameTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.PopupWindow;

import com.sh.option.R;
import com.sh.option.config.Config;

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

@RunWith(RobolectricTestRunner.class)
public class PlayBackTest {

	@Test
	public void recordedRoundPlaysToTheEndAndAgain() throws Exception {
		// What a round leaves: 150 index points, the money after each, and a note at second 40.
		Config.initGameData();
		for (int i = 0; i < 150; i++) {
			Config.pointList.add(2300f + i % 7);
			Config.pAndLList.add(Config.initMoney + i * 10);
			Config.canUseList.add(Config.initMoney - 500);
		}
		Config.playBackMap.put(40, new ArrayList<String>(Arrays.asList("买入看涨2300 2手")));

		ActivityController<ActivityGamePlayBack> controller = Robolectric.buildActivity(ActivityGamePlayBack.class).setup();
		ActivityGamePlayBack playBack = controller.get();
		controller.windowFocusChanged(true);
		PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(prompt.isShowing());
		((Button) prompt.getContentView().findViewById(R.id.leftbtn)).performClick();
		assertFalse(prompt.isShowing());

		GameTest.runUntil(() -> "买入看涨2300 2手".equals(ShadowToast.getTextOfLatestToast()), 15);
		assertEquals("01:50", text(playBack.findViewById(R.id.time)));
		GameTest.runUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogGamePlayBackOver, 30);
		assertEquals("00:00", text(playBack.findViewById(R.id.time)));
		assertEquals(playBack.getString(R.string.option_game_fund, "1001490.00"), text(playBack.findViewById(R.id.fund1)));
		assertEquals(playBack.getString(R.string.option_game_fund2, "999500.00"), text(playBack.findViewById(R.id.fund2)));

		ShadowDialog.getLatestDialog().findViewById(R.id.again).performClick();
		GameTest.runUntil(() -> false, 1);
		assertTrue(text(playBack.findViewById(R.id.time)).startsWith("02:"));
		controller.destroy();
	}
}
