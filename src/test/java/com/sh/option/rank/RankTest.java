/*
 * Checks the end-of-round screen, the rank list and the rank table. gameOver feeds money and level
 * through Config statics into ActivityGameOver, which saves a named result. ActivityRank then
 * reads the saved rows on per-level tabs, and SQLOpreate's insert and query are also tested
 * directly through RankDataManager. The counts assume each test starts with no saved ranks.
 */
package com.sh.option.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sh.option.R;
import com.sh.option.StartTest;
import com.sh.option.config.Config;
import com.sh.option.game.ActivityGame;
import com.sh.option.game.ActivityGameOver;
import com.sh.option.game.ActivityGamePlayBack;
import com.sh.option.main.ActivityHome;
import com.sh.option.sql.SQLOpreate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class RankTest {

	/** Ends a round with the given money and answers the name dialog. */
	static Activity gameOver(double money, boolean high, String name) {
		Config.myMoney = money;
		Config.levelIsHigh = high;
		// A non-zero count shows that opening the end screen resets it to 0.
		Config.gameTimeCount = 42;
		Activity over = Robolectric.buildActivity(ActivityGameOver.class).setup().get();
		assertEquals(0, Config.gameTimeCount);
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.name_edit)).setText(name);
		input.findViewById(R.id.btn_yes).performClick();
		return over;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void namedResultsAreRankedOnTheirLevelsTab() {
		Activity over = gameOver(1012345, true, "小明");
		// Income is the gain over 1000000 as a percentage: 12345 / 1000000 = 1.2345%.
		assertEquals("1012345.00元", text(over.getWindow().getDecorView(), R.id.money));
		assertEquals("1.2345%", text(over.getWindow().getDecorView(), R.id.income));
		// 小红 gains 500 on the advanced level, and 小刚 loses 1000 on the introductory level.
		gameOver(1000500, true, "小红");
		gameOver(999000, false, "小刚");

		Activity rank = Robolectric.buildActivity(ActivityRank.class).setup().get();
		ListView list = (ListView) rank.findViewById(R.id.rankList);
		// The introductory tab is shown first, and its income column shows the money difference
		// rather than a percentage, so 999000 gives -1000.00.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("-1000.00", text(list.getAdapter().getView(0, null, list), R.id.income));
		rank.findViewById(R.id.advanced).performClick();
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		// Advanced rows are ranked by income, so 12345 sits above 500, and ranks count from 1.
		assertEquals("1", text(first, R.id.rank));
		assertEquals("小明", text(first, R.id.name));
		assertEquals("12345.00", text(first, R.id.income));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(first, R.id.date));
		assertEquals("小红", text(list.getAdapter().getView(1, null, list), R.id.name));
	}

	@Test
	public void blankNameIsRefusedAndNoSavesNothing() {
		Config.myMoney = 1001000;
		Activity over = Robolectric.buildActivity(ActivityGameOver.class).setup().get();
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.name_edit)).setText("  ");
		input.findViewById(R.id.btn_yes).performClick();
		assertEquals(over.getString(R.string.option_dialog_name_tips), ShadowToast.getTextOfLatestToast());
		assertTrue(input.isShowing());
		input.findViewById(R.id.btn_no).performClick();
		assertFalse(input.isShowing());
		// Reading the table back shows that cancelling saved nothing on either level.
		RankDataManager saved = new RankDataManager();
		new SQLOpreate(RuntimeEnvironment.getApplication()).query.queryRank(saved);
		assertEquals(0, saved.getIntroductoryRankSize() + saved.getAdvancedRankSize());

		over.findViewById(R.id.playback).performClick();
		// StartTest.next gives the class of the activity each button starts.
		assertEquals(ActivityGamePlayBack.class.getName(), StartTest.next(over));
		over.findViewById(R.id.replay).performClick();
		assertEquals(ActivityGame.class.getName(), StartTest.next(over));
		over.findViewById(R.id.return_home).performClick();
		assertEquals(ActivityHome.class.getName(), StartTest.next(over));
	}

	@Test
	public void queryOrdersByIncomeAndDropsUnknownLevels() {
		SQLOpreate sql = new SQLOpreate(RuntimeEnvironment.getApplication());
		double[] incomes = { 5, 50, -5, 20 };
		// Level 1 rows go to the introductory list and level 2 rows to the advanced list, while
		// level 3 matches neither and is dropped.
		int[] levels = { 1, 1, 2, 3 };
		for (int i = 0; i < incomes.length; i++) {
			RankData data = new RankData();
			data.setName("p" + i);
			data.setIncome(incomes[i]);
			data.setLevel(levels[i]);
			sql.insert.insertRank(data);
		}
		RankDataManager saved = new RankDataManager();
		sql.query.queryRank(saved);
		assertEquals(2, saved.getIntroductoryRankSize());
		// Within a level the higher income ranks first, so p1 with 50 is rank 1 and p0 with 5 is
		// rank 2, while p2's -5 sits alone on the advanced level.
		assertEquals("p1", saved.getIntroductoryRankDataByRank(1).getName());
		assertEquals("p0", saved.getIntroductoryRankDataByRank(2).getName());
		assertEquals(1, saved.getAdvancedRankSize());
	}
}
