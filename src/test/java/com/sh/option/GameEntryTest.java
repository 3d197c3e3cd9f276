/*
 * Robolectric tests of the paths into a game: skipping the introduction, choosing a level, and
 * resuming or dropping an unfinished game from the home screen. Config fields are static and
 * shared between tests, so each test resets Config.gameTimeCount first. Robolectric does not
 * launch started activities. The tests read the next started intent and build the target activity
 * from it themselves.
 */
package com.sh.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sh.option.config.Config;
import com.sh.option.game.ActivityGame;
import com.sh.option.game.ActivityGameLevel;
import com.sh.option.game.ActivityGameTrans;
import com.sh.option.main.ActivityHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameEntryTest {

	@Test
	public void tickedIntroductionIsSkippedAndLevelChoiceOpensTheGame() {
		// Zero means no unfinished game, so the home button does not open the restart dialog.
		Config.gameTimeCount = 0;
		Activity trans = Robolectric.buildActivity(ActivityGameTrans.class).setup().get();
		((CheckBox) trans.findViewById(R.id.tips)).setChecked(true);
		trans.findViewById(R.id.enter_game).performClick();
		assertEquals(ActivityGameLevel.class.getName(), StartTest.next(trans));
		assertTrue(Config.getStatusOfSkipGameIntroduce(trans));

		// A fresh home screen now skips the introduction because of the saved flag.
		Activity home = Robolectric.buildActivity(ActivityHome.class).setup().get();
		home.findViewById(R.id.game).performClick();
		assertEquals(ActivityGameLevel.class.getName(), StartTest.next(home));

		Activity level = Robolectric.buildActivity(ActivityGameLevel.class).setup().get();
		level.findViewById(R.id.advanced).performClick();
		assertTrue(Config.levelIsHigh);
		assertEquals(ActivityGame.class.getName(), StartTest.next(level));
		// Clicking introductory after advanced clears the level flag, which shows the buttons set
		// it both ways.
		level.findViewById(R.id.introductory).performClick();
		assertFalse(Config.levelIsHigh);
		level.findViewById(R.id.back).performClick();
		assertEquals(ActivityHome.class.getName(), StartTest.next(level));
	}

	@Test
	public void unfinishedGameIsResumedWithItsPositionsOrDropped() {
		Config.gameTimeCount = 0;
		Activity level = Robolectric.buildActivity(ActivityGameLevel.class).setup().get();
		level.findViewById(R.id.introductory).performClick();
		// The game is built from the intent the level screen started, so it carries the same
		// extras as in use.
		ActivityController<ActivityGame> left = Robolectric.buildActivity(ActivityGame.class, shadowOf(level).getNextStartedActivity()).setup();
		((GridView) left.get().findViewById(R.id.trend_grid)).performItemClick(null, 2, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		assertTrue(Config.myCanUseMoney < Config.initMoney);
		// Going back to the hall from pause keeps the game unfinished. Idling the looper lets
		// pending clock posts run before the shown time is read.
		left.get().findViewById(R.id.pause).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.backhome).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		String held = ((TextView) left.get().findViewById(R.id.time)).getText().toString();
		left.destroy();

		Activity home = Robolectric.buildActivity(ActivityHome.class).setup().get();
		home.findViewById(R.id.game).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.restart).performClick();
		// Restart must start ActivityGame and finish home. The resumed game must show the same
		// time and the position bought before.
		Intent game = shadowOf(home).getNextStartedActivity();
		assertEquals(ActivityGame.class.getName(), game.getComponent().getClassName());
		assertTrue(home.isFinishing());
		ActivityController<ActivityGame> resumed = Robolectric.buildActivity(ActivityGame.class, game).setup();
		assertEquals(held, ((TextView) resumed.get().findViewById(R.id.time)).getText().toString());
		resumed.get().findViewById(R.id.keep).performClick();
		ListView keep = (ListView) resumed.get().findViewById(R.id.keep_list);
		assertEquals(1, keep.getAdapter().getCount());
		// Closing the one row empties the list, and usable money is expected back at the starting
		// amount within a thousandth.
		keep.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		assertEquals(0, keep.getAdapter().getCount());
		assertEquals(Config.initMoney, Config.myCanUseMoney, 0.001);
		resumed.destroy();

		// Any nonzero count makes the home button show the restart dialog.
		Config.gameTimeCount = 42;
		home = Robolectric.buildActivity(ActivityHome.class).setup().get();
		home.findViewById(R.id.game).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.exitgame).performClick();
		assertEquals(0, Config.gameTimeCount);
		// Exitgame clears the count and leaves home open. The next click goes to the introduction,
		// since this test never saved the skip flag.
		assertFalse(home.isFinishing());
		home.findViewById(R.id.game).performClick();
		assertEquals(ActivityGameTrans.class.getName(), StartTest.next(home));
	}
}
