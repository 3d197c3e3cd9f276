/*
 * Robolectric tests of ActivityGame. They cover buying and closing through the order and close
 * dialogs, the dialogs' quantity and money checks, pause, help, chart and stop, and the timed
 * settlement and end of a round. Each test opens the game through the level screen, so it gets the
 * same intent as in use. @After destroys whatever controller the test built. Money is read from
 * static Config fields, which the game and its dialogs change.
 */
package com.sh.option.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sh.option.R;
import com.sh.option.config.Config;
import com.sh.option.config.OptionConfig;
import com.sh.option.main.ActivityHome;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * Set by open() so that stopGame can destroy whatever game the test built.
	 */
	private ActivityController<ActivityGame> controller;

	/** Opens ActivityGame as the level choice does. */
	static ActivityController<ActivityGame> start(boolean advanced) {
		// Zero makes the game start a fresh round instead of resuming a count left by another
		// test.
		Config.gameTimeCount = 0;
		Activity level = Robolectric.buildActivity(ActivityGameLevel.class).setup().get();
		level.findViewById(advanced ? R.id.advanced : R.id.introductory).performClick();
		return Robolectric.buildActivity(ActivityGame.class, shadowOf(level).getNextStartedActivity()).setup();
	}

	ActivityGame open(boolean advanced) {
		controller = start(advanced);
		return controller.get();
	}

	@After
	public void stopGame() {
		if (controller != null) {
			controller.destroy();
		}
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** Clicks a trend grid cell, which opens the order dialog. */
	static Dialog order(ActivityGame game, int position) {
		((GridView) game.findViewById(R.id.trend_grid)).performItemClick(null, position, 0);
		return ShadowDialog.getLatestDialog();
	}

	static View keepRow(ActivityGame game, int position) {
		ListView keep = (ListView) game.findViewById(R.id.keep_list);
		// Builds a fresh row view from the adapter, so checks see the adapter's current data even
		// before the list lays out.
		return keep.getAdapter().getView(position, null, keep);
	}

	@Test
	public void buyShowsThePositionAndClosingPartReturnsMoney() {
		ActivityGame game = open(false);
		// The introductory level hides the tactics area.
		assertEquals(View.GONE, game.findViewById(R.id.tactics_layout).getVisibility());
		Dialog order = order(game, 2);
		String name = text(order.findViewById(R.id.treaty_name));
		double price = Double.parseDouble(text(order.findViewById(R.id.treaty_price)));
		// One add click makes the quantity 2, which the money check below relies on.
		order.findViewById(R.id.treaty_num_add).performClick();
		double before = Config.myCanUseMoney;
		order.findViewById(R.id.btn_yes).performClick();

		assertFalse(order.isShowing());
		// Buying costs price times quantity times the contract size of 100.
		assertEquals(before - price * 2 * 100, Config.myCanUseMoney, 0.001);
		assertEquals(View.VISIBLE, game.findViewById(R.id.child_keep).getVisibility());
		assertEquals(1, ((ListView) game.findViewById(R.id.keep_list)).getAdapter().getCount());
		assertEquals(name, text(keepRow(game, 0).findViewById(R.id.treaty)));
		assertEquals("2", text(keepRow(game, 0).findViewById(R.id.number)));

		((ListView) game.findViewById(R.id.keep_list)).performItemClick(null, 0, 0);
		Dialog close = ShadowDialog.getLatestDialog();
		assertEquals(name, text(close.findViewById(R.id.treaty_name)));
		// Reducing from 2 closes 1 contract. Money comes back at the same price, so exactly one
		// contract's cost is still out.
		close.findViewById(R.id.treaty_num_reduce).performClick();
		close.findViewById(R.id.btn_yes).performClick();
		assertEquals(before - price * 100, Config.myCanUseMoney, 0.001);
		assertEquals("1", text(keepRow(game, 0).findViewById(R.id.number)));
		// Both trades are recorded under key 0 of playBackMap.
		assertEquals(2, Config.playBackMap.get(0).size());
	}

	@Test
	public void orderDialogChecksQuantityAndMoney() {
		ActivityGame game = open(false);
		Dialog order = order(game, 3);
		EditText num = (EditText) order.findViewById(R.id.treaty_num_edit);
		// Reducing from the default of 1 gives 0. The dialog refuses it with a toast and stays
		// open.
		order.findViewById(R.id.treaty_num_reduce).performClick();
		order.findViewById(R.id.btn_yes).performClick();
		assertEquals(game.getString(R.string.option_dialog_tips), ShadowToast.getTextOfLatestToast());
		assertTrue(order.isShowing());

		num.setText("250");
		// The field caps a typed quantity at 100.
		assertEquals("100", num.getText().toString());
		Config.myCanUseMoney = 10;
		order.findViewById(R.id.btn_yes).performClick();
		assertEquals(game.getString(R.string.option_dialog_tips4), ShadowToast.getTextOfLatestToast());
		// A refused order leaves money untouched.
		assertEquals(10, Config.myCanUseMoney, 0);

		// Selling short ties up the margin of the strike's opening price and receives the premium.
		Config.myCanUseMoney = Config.initMoney;
		num.setText("3");
		// treaty_sale switches the dialog to selling, and its cost line then shows the margin
		// instead of the price.
		order.findViewById(R.id.treaty_sale).performClick();
		assertEquals(game.getString(R.string.option_treaty_baozheng_money), text(order.findViewById(R.id.treaty_cost_title)));
		// The strike is the digits in the contract name.
		int strike = Integer.parseInt(text(order.findViewById(R.id.treaty_name)).replaceAll("\\D", ""));
		double margin = OptionConfig.getPutCautionMoney(Config.OpenPrice.get(strike)[1], strike);
		assertEquals(3 * margin, Double.parseDouble(text(order.findViewById(R.id.treaty_cost))), 0.005);
		double premium = Double.parseDouble(text(order.findViewById(R.id.treaty_price))) * 3 * 100;
		order.findViewById(R.id.btn_yes).performClick();
		// The net effect of the short sale: the premium comes in and the margin for 3 contracts is
		// held back.
		assertEquals(Config.initMoney + premium - 3 * margin, Config.myCanUseMoney, 0.01);
		assertEquals(game.getString(R.string.option_game_option_straddle_kong), text(keepRow(game, 0).findViewById(R.id.straddle)));
	}

	@Test
	public void closeDialogKeepsTheQuantityWithinTheHolding() {
		ActivityGame game = open(false);
		Dialog order = order(game, 2);
		((EditText) order.findViewById(R.id.treaty_num_edit)).setText("3");
		order.findViewById(R.id.btn_yes).performClick();
		double afterBuy = Config.myCanUseMoney;
		// The row's average is the price the close is expected to pay back.
		double price = Double.parseDouble(text(keepRow(game, 0).findViewById(R.id.average)));

		((ListView) game.findViewById(R.id.keep_list)).performItemClick(null, 0, 0);
		Dialog close = ShadowDialog.getLatestDialog();
		EditText num = (EditText) close.findViewById(R.id.treaty_num_edit);
		// The close dialog starts at the full holding of 3, and add cannot go above it.
		assertEquals("3", num.getText().toString());
		close.findViewById(R.id.treaty_num_add).performClick();
		assertEquals("3", num.getText().toString());
		num.setText("9");
		// Typing 9 is pulled back to the holding's 3.
		assertEquals("3", num.getText().toString());
		// An empty field is refused with a toast and the dialog stays open.
		num.setText("");
		close.findViewById(R.id.btn_yes).performClick();
		assertEquals(game.getString(R.string.option_dialog_tips2), ShadowToast.getTextOfLatestToast());
		assertTrue(close.isShowing());

		num.setText("3");
		close.findViewById(R.id.btn_yes).performClick();
		assertEquals(0, ((ListView) game.findViewById(R.id.keep_list)).getAdapter().getCount());
		// Closing all 3 returns 3 * average * 100.
		assertEquals(afterBuy + 3 * price * 100, Config.myCanUseMoney, 0.001);
	}

	@Test
	public void pauseHelpAndChartHoldTheClockAndStopEndsTheGame() throws Exception {
		ActivityGame game = open(false);
		game.findViewById(R.id.help).performClick();
		Dialog help = ShadowDialog.getLatestDialog();
		String[] lines = game.getResources().getStringArray(R.array.helptxt);
		// The help dialog adds one child view per line of the helptxt array.
		assertEquals(lines.length, ((ViewGroup) help.findViewById(R.id.help_container)).getChildCount());
		help.findViewById(R.id.close).performClick();

		// fund_layout opens the chart in a PopupWindow, which is found through the application's
		// shadow.
		game.findViewById(R.id.fund_layout).performClick();
		PopupWindow chart = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(chart.isShowing());
		chart.getContentView().findViewById(R.id.back).performClick();
		assertFalse(chart.isShowing());

		game.findViewById(R.id.pause).performClick();
		Dialog pause = ShadowDialog.getLatestDialog();
		assertEquals(game.getString(R.string.option_game_pause), text(pause.findViewById(R.id.title)));
		String held = text(game.findViewById(R.id.time));
		// For two seconds nothing is awaited, and the clock must not move while pause is showing.
		runUntil(() -> false, 2);
		assertEquals(held, text(game.findViewById(R.id.time)));
		pause.findViewById(R.id.backgame).performClick();
		// After backgame the time must change within three seconds, which shows the clock
		// restarted.
		runUntil(() -> !held.equals(text(game.findViewById(R.id.time))), 3);
		assertFalse(held.equals(text(game.findViewById(R.id.time))));

		// Back to the hall from the pause dialog leaves the game unfinished; stopping ends it.
		game.findViewById(R.id.pause).performClick();
		// Backhome from pause opens home and keeps the nonzero count that the home screen later
		// offers to resume.
		ShadowDialog.getLatestDialog().findViewById(R.id.backhome).performClick();
		assertTrue(Config.gameTimeCount != 0);
		assertEquals(ActivityHome.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		// The back key opens a different dialog, titled stop, whose backhome zeroes the count and
		// finishes the game.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog stop = ShadowDialog.getLatestDialog();
		assertEquals(game.getString(R.string.option_game_stop_game), text(stop.findViewById(R.id.title)));
		stop.findViewById(R.id.backhome).performClick();
		assertEquals(0, Config.gameTimeCount);
		assertTrue(game.isFinishing());
	}

	@Test
	public void positionsSettleAtFiveSecondsAndTheGameEndsAtZero() throws Exception {
		// A first round draws the price line; it is then resumed with seven seconds left.
		open(false);
		// Built without an intent, the game resumes from the count of 7 and shows 00:07.
		controller.destroy();
		Config.gameTimeCount = 7;
		controller = Robolectric.buildActivity(ActivityGame.class).setup();
		ActivityGame game = controller.get();
		assertEquals("00:07", text(game.findViewById(R.id.time)));
		Dialog order = order(game, 2);
		int strike = Integer.parseInt(text(order.findViewById(R.id.treaty_name)).replaceAll("\\D", ""));
		// Buys at the default quantity. The payoff check below treats the contract as a call, and
		// cash is read after its cost is paid.
		order.findViewById(R.id.btn_yes).performClick();
		double cash = Config.myCanUseMoney;
		game.findViewById(R.id.trend).performClick();

		// Waits for playBackMap to gain key 145. By then the clock must read 00:05 and the
		// position must be settled.
		runUntil(() -> Config.playBackMap.containsKey(145), 10);
		assertEquals("00:05", text(game.findViewById(R.id.time)));
		// Settlement pays max(point - strike, 0) * 100. For example, a point of 2320 with strike
		// 2300 adds 2000 to cash, and a point below the strike adds nothing.
		double expected = cash + Math.max(game.getCurrPoint() - strike, 0) * 100;
		assertEquals(expected, Config.myMoney, 0.001);
		assertEquals(expected, Config.myTempMoney, 0.001);
		// After settlement the trend grid's adapter must hold exactly 2 items.
		assertEquals(0, ((GridView) game.findViewById(R.id.trend_grid)).getAdapter().getCount() - 2);

		// At zero the game starts ActivityGameOver and finishes. Fifteen seconds covers the
		// remaining 5 with room to spare.
		runUntil(() -> shadowOf(game).peekNextStartedActivity() != null, 15);
		assertEquals(ActivityGameOver.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
	}

	/**
	 * The game clocks run on real threads and post to the main looper, which runs here in short
	 * steps, as often as a device's would, with the looper's clock kept along with the real one.
	 */
	static void runUntil(BooleanSupplier done, int seconds) throws InterruptedException {
		// Stops at whichever comes first, the condition or the real-time limit, so a condition
		// that never holds cannot hang the test. Callers assert afterwards.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			// The real sleep lets the clock threads post, and idleFor then runs those posts along
			// with any delayed by up to 10 ms.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}
}
