/*
 * Stores option positions and two-leg strategy positions in two parallel layers: entries for each
 * time, keyed by a base key plus "_time", and one combined display row per base key. For single
 * positions the base key is treatyName_keepType; for strategies it is the strategy name and both
 * leg names joined. Each base key maps to the list of its time keys, and a separate key list sets
 * display order, so every add or remove must keep the four structures of a layer in step. The
 * public getters by key never return null for a missing key; they return a new empty object or
 * list that is not stored.
 */
package com.sh.option.data;

import android.content.Context;

import com.sh.option.R;
import com.sh.option.config.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class KeepDataManger {
	/**
	 * Label given to rows of keepType_duo; every other keep type gets kong. Both are read from
	 * string resources once, in the constructor.
	 */
	private final String duo;
	private final String kong;

	/**
	 * treatyName_keepType_time -- data
	 */
	private LinkedHashMap<String, KeepData> keepDataMap;
	/**
	 * treatyName_keepType -- treatyName_keepType_time List
	 */
	private LinkedHashMap<String, ArrayList<String>> keepDataListMap;

	/**
	 * Display order of position rows: a key is appended on its first add and kept only once, so
	 * the order follows first adds.
	 */
	private ArrayList<String> showDataList;// treatyName_keepType
	private LinkedHashMap<String, KeepData> showDataMap;// treatyName_keepType--showData

	/**
	 * tacticsKey_time -- tacticsData
	 */
	private LinkedHashMap<String, KeepTacticsData> tacticsDataMap;
	/**
	 * tacticsName+buyTreatyName+saleTreatyName -- ArrayList<tacticsKey_time>
	 */
	private LinkedHashMap<String, ArrayList<String>> tacticsDataMapList;

	/**
	 * Display order of strategy rows, kept the same way as showDataList.
	 */
	private ArrayList<String> tacticsShowList;
	private LinkedHashMap<String, KeepTacticsData> tacticsShowDataMap;

	/**
	 * clearKeepDataList goes through the lazy getters, so all collections exist before the first
	 * add.
	 */
	public KeepDataManger(Context context) {
		duo = context.getString(R.string.option_game_option_straddle_duo);
		kong = context.getString(R.string.option_game_option_straddle_kong);

		clearKeepDataList();
	}

	/**
	 * Each private getter creates its collection on first use, so callers never see a null field;
	 * the constructor's clear call does this for all eight.
	 */
	private LinkedHashMap<String, KeepData> getKeepDataMap() {
		if (keepDataMap == null) {
			keepDataMap = new LinkedHashMap<String, KeepData>();
		}
		return keepDataMap;
	}

	private LinkedHashMap<String, ArrayList<String>> getKeepDataListMap() {
		if (keepDataListMap == null) {
			keepDataListMap = new LinkedHashMap<String, ArrayList<String>>();
		}
		return keepDataListMap;
	}

	private ArrayList<String> getShowDataList() {
		if (showDataList == null) {
			showDataList = new ArrayList<String>();
		}
		return showDataList;
	}

	private LinkedHashMap<String, KeepData> getShowDataMap() {
		if (showDataMap == null) {
			showDataMap = new LinkedHashMap<String, KeepData>();
		}
		return showDataMap;
	}

	private LinkedHashMap<String, ArrayList<String>> getTacticsDataMapList() {
		if (tacticsDataMapList == null) {
			tacticsDataMapList = new LinkedHashMap<String, ArrayList<String>>();
		}
		return tacticsDataMapList;
	}

	private LinkedHashMap<String, KeepTacticsData> getTacticsDataMap() {
		if (tacticsDataMap == null) {
			tacticsDataMap = new LinkedHashMap<String, KeepTacticsData>();
		}
		return tacticsDataMap;
	}

	private ArrayList<String> getTacticsShowList() {
		if (tacticsShowList == null) {
			tacticsShowList = new ArrayList<String>();
		}
		return tacticsShowList;
	}

	private LinkedHashMap<String, KeepTacticsData> getTacticsShowDataMap() {
		if (tacticsShowDataMap == null) {
			tacticsShowDataMap = new LinkedHashMap<String, KeepTacticsData>();
		}
		return tacticsShowDataMap;
	}

	/**
	 * Empties the position layer and then the strategy layer too; clearTacticsDataList alone
	 * leaves positions in place.
	 */
	public void clearKeepDataList() {
		getKeepDataListMap().clear();
		getKeepDataMap().clear();

		getShowDataList().clear();
		getShowDataMap().clear();

		clearTacticsDataList();
	}

	public void clearTacticsDataList() {
		getTacticsDataMap().clear();
		getTacticsDataMapList().clear();

		getTacticsShowDataMap().clear();
		getTacticsShowList().clear();
	}

	/**
	 * Joins the name and the number with an underscore, so name A and keep type 1 give A_1; a null
	 * name becomes the text null through String.valueOf. addTacticsData reuses it with a time to
	 * build key_time.
	 */
	public String createKeepDataKey(String treatyName, int keepType) {
		return new StringBuilder(String.valueOf(treatyName)).append("_").append(keepType)
				.toString();
	}

	/**
	 * num1 and total1 are read before any merge, so the display row grows only by the incoming
	 * count, even when an entry for the same time already exists.
	 */
	public void addKeepData(int time, KeepData data) {
		String treatyName = data.getTreatyName();
		String key = createKeepDataKey(treatyName, data.getKeepType());
		int num1 = data.getTreatyNum();
		double total1 = data.getSharePrice() * num1;
		ArrayList<String> arr = getKeepDataListArray(key);
		// Each time key is recorded once per base key; the list is put back because an unseen key
		// gets a new list that is not stored.
		if (!arr
				.contains(new StringBuilder(key).append("_").append(time)
						.toString())) {
			arr.add(new StringBuilder(key).append("_").append(time).toString());
			getKeepDataListMap().put(key, arr);
		}
		// A second add at the same time adds the stored count into data, which then replaces the
		// stored entry, so the entry keeps the newest price with the summed count.
		if (getKeepDataMap().containsKey(
				new StringBuilder(key).append("_").append(time).toString())) {
			KeepData kd = getKeepDataMap().get(
					new StringBuilder(key).append("_").append(time).toString());
			int kNum = kd.getTreatyNum();
			data.setTreatyNum(data.getTreatyNum() + kNum);
		}
		getKeepDataMap().put(
				new StringBuilder(key).append("_").append(time).toString(),
				data);

		if (!getShowDataList().contains(key)) {
			getShowDataList().add(key);
		}
		// An unseen key yields a new row with count 0 and price 0, so the first add takes the
		// incoming count and price as they are. Later adds give a count-weighted mean rounded to
		// two decimals: a row of 3 at 1.20 plus 2 at 1.50 becomes 5 at (3.60 + 3.00) / 5 = 1.32.
		KeepData dataShow = getShowKeepData(key);
		int num2 = dataShow.getTreatyNum();
		double total2 = dataShow.getSharePrice() * num2;
		dataShow.setTreatyNum(num1 + num2);
		dataShow.setStockPrice(data.getStockPrice());
		dataShow.setSharePrice((total2 + total1) / (num1 + num2), true);
		dataShow.setTreatyName(data.getTreatyName());
		dataShow.setTreatyType(data.getTreatyType());
		dataShow.setKeepType(data.getKeepType());
		// Any keep type other than keepType_duo is labelled kong.
		dataShow.setKeepTypeName(data.getKeepType() == KeepData.keepType_duo ? duo
				: kong);
		getShowDataMap().put(key, dataShow);

		Config.selectTreaty = true;
	}

	/**
	 * Returns the stored list itself, so a caller that changes it changes the manager's record; a
	 * missing key gives a new empty list that is not stored.
	 */
	public ArrayList<String> getKeepDataListArray(Object key) {
		return getKeepDataListMap().containsKey(key) ? getKeepDataListMap()
				.get(key) : new ArrayList<String>();
	}

	/**
	 * A missing key gives a new KeepData with count 0 and price 0, which updateShowData relies on
	 * when it sums.
	 */
	public KeepData getKeepData(Object key) {
		return getKeepDataMap().containsKey(key) ? getKeepDataMap().get(key)
				: new KeepData();
	}

	/**
	 * Drops every time entry listed for the key, then the list, the display row and the key's
	 * place in the display order.
	 */
	public void removeKeepData(String key) {
		ArrayList<String> arr = getKeepDataListArray(key);
		for (int i = 0; i < arr.size(); i++) {
			getKeepDataMap().remove(arr.get(i));
		}

		getKeepDataListMap().remove(key);

		getShowDataList().remove(key);
		getShowDataMap().remove(key);
	}

	/**
	 * Consumes whole time entries in insertion order while each fits in the remaining count. The
	 * first entry larger than what remains is reduced by it and kept, and the display row is not
	 * touched here. For example, with entries of 2 and 5 and deleteNum 4, the 2 is removed and the
	 * 5 becomes 3.
	 */
	public void removeKeepData(int deleteNum, String key) {
		ArrayList<String> arr = getKeepDataListArray(key);
		ArrayList<Integer> deleteArr = new ArrayList<Integer>();
		for (int i = 0; i < arr.size(); i++) {
			// An entry whose count equals the remainder is removed in full. A deleteNum larger
			// than the total removes every entry and the rest is ignored; the key then still maps
			// to an empty list.
			KeepData kd = getKeepDataMap().get(arr.get(i));
			int num = kd.getTreatyNum();
			if (num <= deleteNum) {
				deleteNum -= num;

				getKeepDataMap().remove(arr.get(i));

				deleteArr.add(i);
			} else {
				kd.setTreatyNum(num - deleteNum);
				break;
			}
		}

		// remove from the back so earlier indices stay valid
		for (int i = deleteArr.size() - 1; i >= 0; i--) {
			// The int cast selects List.remove(int index); an Integer argument would call
			// remove(Object) and look for an equal element instead.
			arr.remove((int) deleteArr.get(i));
		}
	}

	/**
	 * For an unseen key the new empty row is not stored here; addKeepData stores it afterwards
	 * with put.
	 */
	public KeepData getShowKeepData(String key) {
		return getShowDataMap().containsKey(key) ? getShowDataMap().get(key)
				: new KeepData();
	}

	public int getShowDataListSize() {
		return getShowDataList().size();
	}

	/**
	 * An index out of range gives an empty string instead of throwing.
	 */
	public String getShowDataKey(int index) {
		if (index >= 0 && index < getShowDataListSize()) {
			return getShowDataList().get(index);
		}
		return "";
	}

	/**
	 * Sets the display row to num, the count that the time entries add up to. The display price is
	 * the mean of the entry prices weighted by their counts, as addKeepData computes it.
	 */
	public void updateShowData(String key, int num) {
		// Time keys missing from keepDataMap count as zero through getKeepData. Example: entries
		// of 2 at 1.00 and 3 at 1.50 with num 5 give (2.00 + 4.50) / 5 = 1.30.
		ArrayList<String> arr = getKeepDataListArray(key);
		double price = 0;
		for (int i = 0; i < arr.size(); i++) {
			KeepData kd = getKeepData(arr.get(i));

			price += kd.getSharePrice() * kd.getTreatyNum();
		}

		price = price / num;

		// For a key with no display row this is a new unstored row, so the update does not last.
		KeepData showKd = getShowKeepData(key);
		showKd.setSharePrice(price, true);
		showKd.setTreatyNum(num);
	}

	/**
	 * The tactic key is tacticsName, buy name and sale name joined without separators, and
	 * per-time entries use key_time. Adding at an existing time sums the counts. kdBuy and kdSale
	 * are stored in the time entry; the display row holds copies of its own, so each time entry
	 * keeps its own count and price.
	 */
	public void addTacticsData(int time, String tacticsName, KeepData kdBuy,
			KeepData kdSale) {
		String key = new StringBuilder(String.valueOf(tacticsName)).append(
				kdBuy.getTreatyName()).append(kdSale.getTreatyName()).toString();
		// The incoming strategy count comes from the buy leg only.
		int num = kdBuy.getTreatyNum();
		// save in
		KeepTacticsData dataKeep = new KeepTacticsData();
		dataKeep.setTacticsKey(key);
		dataKeep.setTacticsName(tacticsName);
		dataKeep.setTacticsNum(num);
		dataKeep.setTreatyArr(new KeepData[] { kdBuy, kdSale });

		String dataKey = createKeepDataKey(key, time);
		ArrayList<String> arr = getTacticsDataListArray(key);
		if (!arr.contains(dataKey)) {
			arr.add(dataKey);
		}
		getTacticsDataMapList().put(key, arr);

		// At an existing time both caller legs are set to the summed count and stored, so the
		// caller's own objects change as well.
		if (getTacticsDataMap().containsKey(dataKey)) {
			KeepTacticsData ktd = getTacticsDataMap().get(dataKey);
			int kNum = ktd.getTacticsNum();
			kdBuy.setTreatyNum(num + kNum);
			kdSale.setTreatyNum(num + kNum);

			dataKeep.setTacticsNum(num + kNum);
			dataKeep.setTreatyArr(new KeepData[] { kdBuy, kdSale });
		}
		getTacticsDataMap().put(dataKey, dataKeep);

		// save show, with the row's own two legs
		kdBuy = copyKeepData(kdBuy);
		kdSale = copyKeepData(kdSale);
		KeepTacticsData dataShow = new KeepTacticsData();
		dataShow.setTacticsKey(key);
		dataShow.setTacticsName(tacticsName);
		dataShow.setTacticsNum(num);
		dataShow.setTreatyArr(new KeepData[] { kdBuy, kdSale });
		// Leg prices are a plain mean of the row price and the incoming price, not weighted by
		// count and rounded to two decimals: a buy leg at 2.00 plus an incoming 1.00 becomes 1.50
		// whatever the counts.
		if (getTacticsShowDataMap().containsKey(key)) {
			KeepTacticsData ktd = getTacticsShowData(key);
			KeepData[] kdArr = ktd.getTreatyArr();
			if (kdArr != null && kdArr.length == 2) {
				KeepData kdb = kdArr[0];
				num += kdb.getTreatyNum();
				kdBuy.setTreatyNum(num);
				kdBuy.setSharePrice((kdb.getSharePrice() + kdBuy
						.getSharePrice()) / 2, true);

				KeepData kds = kdArr[1];
				kdSale.setTreatyNum(num);
				kdSale.setSharePrice((kds.getSharePrice() + kdSale
						.getSharePrice()) / 2, true);

				dataShow.setTacticsNum(num);
				dataShow.setTreatyArr(new KeepData[] { kdBuy, kdSale });
			}
		}
		if (!getTacticsShowList().contains(key)) {
			getTacticsShowList().add(key);
		}
		getTacticsShowDataMap().put(key, dataShow);
	}

	/**
	 * Copies count, prices, names, treaty type and keep type; isAction, realMoney, tempMoney and
	 * cautionMoney stay at their defaults in the copy.
	 */
	private KeepData copyKeepData(KeepData kd) {
		KeepData copy = new KeepData();
		copy.setTreatyNum(kd.getTreatyNum());
		copy.setStockPrice(kd.getStockPrice());
		copy.setSharePrice(kd.getSharePrice(), true);
		copy.setTreatyName(kd.getTreatyName());
		copy.setTreatyType(kd.getTreatyType());
		copy.setKeepType(kd.getKeepType());
		copy.setKeepTypeName(kd.getKeepTypeName());
		return copy;
	}

	/**
	 * Same rules as the position getters: the stored list itself, or a new empty list that is not
	 * stored.
	 */
	public ArrayList<String> getTacticsDataListArray(Object key) {
		return getTacticsDataMapList().containsKey(key) ? getTacticsDataMapList()
				.get(key) : new ArrayList<String>();
	}

	public KeepTacticsData getTacticsData(Object key) {
		return getTacticsDataMap().containsKey(key) ? getTacticsDataMap().get(
				key) : new KeepTacticsData();
	}

	public KeepTacticsData getTacticsShowData(String key) {
		return getTacticsShowDataMap().containsKey(key) ? getTacticsShowDataMap()
				.get(key) : new KeepTacticsData();
	}

	public int getTacticsShowDataListSize() {
		return getTacticsShowList().size();
	}

	public String getTacticsShowDataKey(int index) {
		if (index >= 0 && index < getTacticsShowDataListSize()) {
			return getTacticsShowList().get(index);
		}
		return "";
	}

	/**
	 * Drops every time entry of the strategy, its key list, its display row and its display
	 * position.
	 */
	public void removeTacticsData(String key) {
		ArrayList<String> arr = getTacticsDataListArray(key);
		for (int i = 0; i < arr.size(); i++) {
			getTacticsDataMap().remove(arr.get(i));
		}

		getTacticsDataMapList().remove(key);

		getTacticsShowDataMap().remove(key);
		getTacticsShowList().remove(key);
	}

	/**
	 * Uses up time entries in list order as removeKeepData(int, String) does; the first entry
	 * larger than the remainder has both legs and its count cut to what is left.
	 */
	public void removeTacticsData(int deleteNum, String key) {
		ArrayList<String> arr = getTacticsDataListArray(key);
		ArrayList<Integer> deleteArr = new ArrayList<Integer>();
		for (int i = 0; i < arr.size(); i++) {
			KeepTacticsData ktd = getTacticsDataMap().get(arr.get(i));
			int num = ktd.getTacticsNum();
			if (num <= deleteNum) {
				deleteNum -= num;

				getTacticsDataMap().remove(arr.get(i));

				deleteArr.add(i);
			} else {
				KeepData[] kdArr = ktd.getTreatyArr();
				if (kdArr != null && kdArr.length == 2) {
					num -= deleteNum;
					KeepData kdb = kdArr[0];
					kdb.setTreatyNum(num);
					KeepData kds = kdArr[1];
					kds.setTreatyNum(num);

					ktd.setTacticsNum(num);
					ktd.setTreatyArr(new KeepData[] { kdb, kds });
				}
				getTacticsDataMap().put(arr.get(i), ktd);

				break;
			}
		}

		// remove from the back so earlier indices stay valid
		for (int i = deleteArr.size() - 1; i >= 0; i--) {
			// Removal by index, as in removeKeepData(int, String).
			arr.remove((int) deleteArr.get(i));
		}

		// update
		double bPrice = 0, sPrice = 0;
		int num = 0;
		// The display row is rebuilt from the entries left: its count is the sum of the sale-leg
		// counts and each leg price is the plain mean over entries, so buy prices of 1.00 and 2.00
		// give 1.50.
		for (int i = 0; i < arr.size(); i++) {
			KeepTacticsData ktd = getTacticsDataMap().get(arr.get(i));
			KeepData[] kdArr = ktd.getTreatyArr();
			if (kdArr != null && kdArr.length == 2) {
				KeepData kdb = kdArr[0];
				bPrice += kdb.getSharePrice();
				KeepData kds = kdArr[1];
				sPrice += kds.getSharePrice();
				num += kds.getTreatyNum();
			}
		}

		// For a key with no display row, a new row with no legs is put into the map without being
		// added to tacticsShowList.
		KeepTacticsData ktd = getTacticsShowData(key);
		KeepData[] kdArr = ktd.getTreatyArr();
		if (kdArr != null && kdArr.length == 2) {
			KeepData kdb = kdArr[0];
			kdb.setSharePrice(bPrice / arr.size(), true);
			kdb.setTreatyNum(num);
			KeepData kds = kdArr[1];
			kds.setSharePrice(sPrice / arr.size(), true);
			kds.setTreatyNum(num);

			ktd.setTacticsNum(num);
			ktd.setTreatyArr(new KeepData[] { kdb, kds });
		}
		getTacticsShowDataMap().put(key, ktd);
	}
}
