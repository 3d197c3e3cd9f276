/*
 * Exercises the tactics page of the advanced game, where a two-leg option strategy is built from a
 * list of strike rows and ordered as one position. Each test starts ActivityGame through
 * GameTest.start, opens the tactics tab, picks a strategy and lists its contracts, then drives
 * CheckBoxes on rows built straight from the list adapter. The tests check which legs may pair,
 * what an order costs or refuses, how a strategy appears and closes on the keep page, and how the
 * pause button steps back. The controller field is shared so the After method can destroy
 * whichever activity a test left running.
 */
package com.sh.option.game;

import static com.sh.option.game.GameTest.keepRow;
import static com.sh.option.game.GameTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.sh.option.R;
import com.sh.option.config.Config;
import com.sh.option.config.OptionConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TacticsTest {
	/**
	 * Every test sets this, and tests that start a second game destroy the first themselves, so
	 * stopGame only has one activity to destroy.
	 */
	private ActivityController<ActivityGame> controller;
	private ActivityGame game;
	private View page;

	@After
	public void stopGame() {
		controller.destroy();
	}

	/** Opens the advanced game's tactics page, picks a strategy and lists its contracts. */
	private ListView select(int strategy) {
		controller = GameTest.start(true);
		game = controller.get();
		game.findViewById(R.id.tactics).performClick();
		page = game.findViewById(R.id.child_tactics);
		page.findViewById(strategy).performClick();
		page.findViewById(R.id.bull_select).performClick();
		return (ListView) page.findViewById(R.id.tactics_list);
	}

	/**
	 * Each call inflates a fresh row with no convertView, so a check made on one row reaches later
	 * calls only through state the adapter keeps, and the clickability asserts rely on that.
	 */
	private CheckBox box(ListView list, int position, int id) {
		return (CheckBox) list.getAdapter().getView(position, null, list).findViewById(id);
	}

	@Test
	public void bullSpreadIsOrderedAsOneStrategyAndClosedOnTheKeepPage() {
		controller = GameTest.start(true);
		game = controller.get();
		game.findViewById(R.id.tactics).performClick();
		page = game.findViewById(R.id.child_tactics);
		page.findViewById(R.id.bull).performClick();
		assertEquals(game.getString(R.string.tactics_niu_call), text(page.findViewById(R.id.tactics_item_1_name)));
		String[] intro = game.getResources().getStringArray(R.array.tactics_niu_call_txt);
		assertEquals(intro[0], text(page.findViewById(R.id.tactics_txt)));
		page.findViewById(R.id.bull_select).performClick();
		ListView list = (ListView) page.findViewById(R.id.tactics_list);
		// A vertical spread lists one row per strike price.
		assertEquals(OptionConfig.strikePriceArr.length, list.getAdapter().getCount());

		box(list, 0, R.id.buy_check).setChecked(true);
		box(list, 1, R.id.sale_check).setChecked(true);
		((EditText) page.findViewById(R.id.treaty_num_edit)).setText("2");
		double buy = Double.parseDouble(text(list.getAdapter().getView(0, null, list).findViewById(R.id.price)));
		double sale = Double.parseDouble(text(list.getAdapter().getView(1, null, list).findViewById(R.id.price)));
		// Margin is charged on the sold leg, row 1 at strike 2050, using the first value stored
		// for its open price.
		double margin = OptionConfig.getCallCautionMoney(Config.OpenPrice.get(2050)[0], 2050);
		double before = Config.myCanUseMoney;
		page.findViewById(R.id.order).performClick();

		// The bought premium is paid and the sold one received at 200 per price point for two
		// lots, and margin is held per lot; for example buy 60, sale 30 and margin 1000 lower the
		// money by 12000 + 2000 - 6000 = 8000.
		assertEquals(before - (buy * 200 + 2 * margin - sale * 200), Config.myCanUseMoney, 0.01);
		assertEquals(View.VISIBLE, game.findViewById(R.id.child_keep).getVisibility());
		// Both legs share one keep row under the strategy name: row 0 is the 2000 call and row 1
		// the 2050 call.
		View row = keepRow(game, 0);
		assertEquals(game.getString(R.string.tactics_niu_call), text(row.findViewById(R.id.tacticsName)));
		assertEquals("看涨2000", text(row.findViewById(R.id.treaty_1)));
		assertEquals("看涨2050", text(row.findViewById(R.id.treaty_2)));
		assertEquals("2", text(row.findViewById(R.id.number_2)));

		// Closing one of the two keeps the strategy with one left, and the note says one.
		((ListView) game.findViewById(R.id.keep_list)).performItemClick(null, 0, 0);
		Dialog close = ShadowDialog.getLatestDialog();
		// Reducing the quantity from 2 to 1 closes one lot of each leg.
		close.findViewById(R.id.treaty_num_reduce).performClick();
		close.findViewById(R.id.btn_yes).performClick();
		assertEquals("1", text(keepRow(game, 0).findViewById(R.id.number_1)));
		// The game clock has not moved, so the note is filed under second 0 as the last entry
		// there.
		ArrayList<String> notes = Config.playBackMap.get(0);
		assertEquals(game.getString(R.string.option_game_playback_buy_tips5, game.getString(R.string.tactics_niu_call), 1), notes.get(notes.size() - 1));
		((ListView) game.findViewById(R.id.keep_list)).performItemClick(null, 0, 0);
		// Confirming without reducing closes the remaining lot and removes the row.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		assertEquals(0, ((ListView) game.findViewById(R.id.keep_list)).getAdapter().getCount());
	}

	@Test
	public void ordersGoThroughWhereTheDecimalMarkIsAComma() {
		Locale locale = Locale.getDefault();
		// Under Locale.GERMANY decimals are formatted with a comma, and the order must still go
		// through end to end.
		Locale.setDefault(Locale.GERMANY);
		try {
			ListView list = select(R.id.bull);
			box(list, 0, R.id.buy_check).setChecked(true);
			box(list, 1, R.id.sale_check).setChecked(true);
			page.findViewById(R.id.order).performClick();
			// This order keeps the default quantity and is confirmed through the dialog returned
			// by GameTest.order.
			GameTest.order(game, 2).findViewById(R.id.btn_yes).performClick();
			assertEquals(2, ((ListView) game.findViewById(R.id.keep_list)).getAdapter().getCount());
		} finally {
			// Restoring in finally keeps the changed locale from reaching later tests.
			Locale.setDefault(locale);
		}
	}

	@Test
	public void spreadLegsFollowTheStrikeOrder() {
		ListView list = select(R.id.bull);
		// last comes from the bull list and is reused for the bear list, which relies on both
		// lists having the same row count.
		int last = list.getAdapter().getCount() - 1;
		// In a bull spread the sold strike sits above the bought one: the top row cannot be bought
		// and the bottom row cannot be sold, and buying row 3 leaves only higher rows sellable and
		// blocks a second buy at row 4.
		assertFalse(box(list, last, R.id.buy_check).isClickable());
		assertFalse(box(list, 0, R.id.sale_check).isClickable());
		box(list, 3, R.id.buy_check).setChecked(true);
		assertFalse(box(list, 2, R.id.sale_check).isClickable());
		assertTrue(box(list, 4, R.id.sale_check).isClickable());
		assertFalse(box(list, 4, R.id.buy_check).isClickable());
		controller.destroy();

		list = select(R.id.bear);
		// A bear spread mirrors this, so after buying row 3 only lower rows can be sold.
		assertFalse(box(list, 0, R.id.buy_check).isClickable());
		assertFalse(box(list, last, R.id.sale_check).isClickable());
		box(list, 3, R.id.buy_check).setChecked(true);
		assertTrue(box(list, 2, R.id.sale_check).isClickable());
		assertFalse(box(list, 4, R.id.sale_check).isClickable());
	}

	@Test
	public void straddleTakesBothTypesOfOneStrikeAndStrangleTwoStrikes() {
		ListView list = select(R.id.kua);
		// The straddle list holds two rows per strike, and buying row 4 checks the sale box of row
		// 5, its pair, while row 7 stays closed.
		assertEquals(2 * OptionConfig.strikePriceArr.length, list.getAdapter().getCount());
		box(list, 4, R.id.buy_check).setChecked(true);
		assertTrue(box(list, 5, R.id.sale_check).isChecked());
		assertFalse(box(list, 7, R.id.sale_check).isClickable());
		controller.destroy();

		// For the strangle, row 0 can never be bought, and after selling row 6 buying is open at
		// row 3 but shut at rows 2 and 7.
		list = select(R.id.kuankua);
		assertFalse(box(list, 0, R.id.buy_check).isClickable());
		box(list, 6, R.id.sale_check).setChecked(true);
		assertTrue(box(list, 3, R.id.buy_check).isClickable());
		assertFalse(box(list, 7, R.id.buy_check).isClickable());
		assertFalse(box(list, 2, R.id.buy_check).isClickable());
	}

	@Test
	public void orderChecksLegsQuantityAndMoneyAndPreviewShowsTheLegs() {
		ListView list = select(R.id.bear);
		// Ordering with nothing checked is refused before anything else is checked.
		page.findViewById(R.id.order).performClick();
		assertEquals(game.getString(R.string.option_tactics_no_select_tips), ShadowToast.getTextOfLatestToast());
		box(list, 3, R.id.buy_check).setChecked(true);
		box(list, 1, R.id.sale_check).setChecked(true);
		((EditText) page.findViewById(R.id.treaty_num_edit)).setText("");
		page.findViewById(R.id.order).performClick();
		assertEquals(game.getString(R.string.option_dialog_tips), ShadowToast.getTextOfLatestToast());
		((EditText) page.findViewById(R.id.treaty_num_edit)).setText("100");
		// With 10 of money, 100 lots cannot be paid for, and the refusal leaves the money
		// untouched.
		Config.myCanUseMoney = 10;
		page.findViewById(R.id.order).performClick();
		assertEquals(game.getString(R.string.option_dialog_tips4), ShadowToast.getTextOfLatestToast());
		assertEquals(10, Config.myCanUseMoney, 0);

		// The preview still opens for the refused selection.
		page.findViewById(R.id.preview).performClick();
		Dialog preview = ShadowDialog.getLatestDialog();
		assertTrue(preview instanceof DialogPreview && preview.isShowing());

		// The pause button steps back: the list, the strategy, then the four strategies.
		game.findViewById(R.id.pause).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.tactics_layout).getVisibility());
		game.findViewById(R.id.pause).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.btn_layout).getVisibility());
	}
}
