/*
 * Robolectric tests of the holding and contract managers. KeepDataManger keeps one shown row per
 * contract and type, each backed by a list of keys to entries per time. Adding at the same time
 * merges into that entry. Closing takes from the earliest entries first, and the shown row is then
 * recomputed. TreatyDataManager keeps only strikes in OptionConfig.strikePriceArr and derives the
 * trend window from an index.
 */
package com.sh.option.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sh.option.config.OptionConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Builds a holding with the fields the managers read. keepType 1 and 2 show as separate rows,
	 * and type 2 is named 空.
	 */
	static KeepData keep(String name, int keepType, int num, double price) {
		KeepData data = new KeepData();
		data.setTreatyName(name);
		data.setKeepType(keepType);
		data.setTreatyNum(num);
		data.setSharePrice(price, true);
		return data;
	}

	@Test
	public void keptPositionsMergeAndArePartlyRemovedInOrder() {
		KeepDataManger manager = new KeepDataManger(context);
		manager.addKeepData(3, keep("看涨2300", 1, 2, 1.5));
		manager.addKeepData(7, keep("看涨2300", 1, 3, 2.0));
		manager.addKeepData(7, keep("看涨2300", 2, 1, 2.0));
		assertEquals(2, manager.getShowDataListSize());
		String key = manager.getShowDataKey(0);
		KeepData shown = manager.getShowKeepData(key);
		assertEquals(5, shown.getTreatyNum());
		// The shown row averages the two entries: (2 * 1.5 + 3 * 2.0) / 5 = 1.8.
		assertEquals(1.8, shown.getSharePrice(), 1e-9);
		assertEquals("空", manager.getShowKeepData(manager.getShowDataKey(1)).getKeepTypeName());

		// The same time adds to its entry: 3 + 1.
		manager.addKeepData(7, keep("看涨2300", 1, 1, 2.0));
		// There are still two entries, at times 3 and 7, and the one at 7 now holds 4.
		assertEquals(2, manager.getKeepDataListArray(key).size());
		assertEquals(4, manager.getKeepData(manager.getKeepDataListArray(key).get(1)).getTreatyNum());

		// Closing 3 of 8 as the close dialog does: the 2 goes, the 4 becomes 3, and the row shows
		// the 5 left at (3 * 2.00 + 2 * 3.00) / 5.
		manager.addKeepData(9, keep("看涨2300", 1, 2, 3.0));
		// removeKeepData with a count trims only the time entries. The row itself changes only
		// through updateShowData.
		manager.removeKeepData(3, key);
		manager.updateShowData(key, 5);
		assertEquals(2, manager.getKeepDataListArray(key).size());
		assertEquals(3, manager.getKeepData(manager.getKeepDataListArray(key).get(0)).getTreatyNum());
		assertEquals(2, manager.getKeepData(manager.getKeepDataListArray(key).get(1)).getTreatyNum());
		// shown is the same object as before, so the row is updated in place rather than replaced.
		assertEquals(5, shown.getTreatyNum());
		assertEquals(2.4, shown.getSharePrice(), 1e-9);
		// Removing by key alone drops the whole row, leaving only the short row.
		manager.removeKeepData(key);
		assertEquals(1, manager.getShowDataListSize());
	}

	@Test
	public void tacticsAreReducedEntryByEntry() {
		KeepDataManger manager = new KeepDataManger(context);
		// Each tactic has two legs. The shown row sums the tactic counts across time entries.
		manager.addTacticsData(3, "牛市", keep("看涨2300", 1, 3, 2.0), keep("看涨2350", 2, 3, 1.0));
		manager.addTacticsData(9, "牛市", keep("看涨2300", 1, 5, 3.0), keep("看涨2350", 2, 5, 1.0));
		String key = manager.getTacticsShowDataKey(0);
		assertEquals(1, manager.getTacticsShowDataListSize());
		assertEquals(8, manager.getTacticsShowData(key).getTacticsNum());
		assertEquals(2.5, manager.getTacticsShowData(key).getTreatyArr()[0].getSharePrice(), 1e-9);
		// Each time entry keeps its own legs.
		KeepData later = manager.getTacticsData(manager.getTacticsDataListArray(key).get(1)).getTreatyArr()[0];
		assertEquals(5, later.getTreatyNum());
		assertEquals(3.0, later.getSharePrice(), 1e-9);

		// Taking 4 of 8: the entry of 3 at time 3 goes and the entry of 5 drops to 4. One entry
		// remains, and the row and its legs show 4.
		manager.removeTacticsData(4, key);
		assertEquals(1, manager.getTacticsDataListArray(key).size());
		assertEquals(4, manager.getTacticsShowData(key).getTacticsNum());
		assertEquals(4, manager.getTacticsShowData(key).getTreatyArr()[1].getTreatyNum());
	}

	@Test
	public void contractsStayInTheStrikeWindowAndTheTrendFollowsThePrice() {
		TreatyDataManager manager = new TreatyDataManager(context);
		// Adding in descending order shows the manager sorts, because index 0 is still the lowest
		// strike, 2000.
		for (int i = OptionConfig.strikePriceArr.length - 1; i >= 0; i--) {
			TreatyData data = new TreatyData();
			data.setStockPrice(OptionConfig.strikePriceArr[i]);
			data.setTreatyType(TreatyData.treatyType_Put);
			manager.addTreatyData(data);
		}
		TreatyData outside = new TreatyData();
		outside.setStockPrice(2500);
		// A strike outside strikePriceArr is not added, so the count stays at the array's 10.
		manager.addTreatyData(outside);
		assertEquals(10, manager.getStockPriceListSize());
		assertEquals(2000, manager.getTreatyDataStockPrice(0));
		assertEquals(2450, manager.getTreatyData(2450, TreatyData.treatyType_Put).getStockPrice());
		assertEquals("看跌2450", manager.getTreatyData(2450, TreatyData.treatyType_Put).getTreatyName());
		// A missing strike or type returns an empty TreatyData rather than null, and its price
		// reads 0.
		assertEquals(0, manager.getTreatyData(2500, TreatyData.treatyType_Call).getStockPrice());

		// The window runs from index i - 2 to i + 1 and is clipped at both ends. Index 3 gives
		// 2050 to 2200, index 0 gives two strikes, and index 9 gives three ending at 2450.
		manager.addTrendTreatyDataList(3);
		assertEquals(4, manager.getTrendTreatyDataListSize());
		assertEquals(2050, manager.getTrendTreatyDataStockPrice(0));
		assertEquals(2200, manager.getTrendTreatyDataStockPrice(3));
		manager.addTrendTreatyDataList(0);
		assertEquals(2, manager.getTrendTreatyDataListSize());
		manager.addTrendTreatyDataList(9);
		assertEquals(3, manager.getTrendTreatyDataListSize());
		assertEquals(2450, manager.getTrendTreatyDataStockPrice(2));
	}
}
