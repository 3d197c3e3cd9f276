/*
 * Holds the two ranking lists, introductory and advanced, that ActivityRank displays and that
 * callers fill through the public add methods. Each list is created lazily by its getter, and
 * every access goes through that getter, so none sees null. An out-of-range index lookup returns
 * an empty RankData instead of throwing. Rank lookups convert a one-based rank to an index.
 */
package com.sh.option.rank;

import java.util.ArrayList;

public class RankDataManager {
	private ArrayList<RankData> introductoryList;
	private ArrayList<RankData> advancedList;

	public RankDataManager() {
		getIntroductoryRankDataList();
		getAdvancedRankDataList();
	}

	public void clearData() {
		getIntroductoryRankDataList().clear();
		getAdvancedRankDataList().clear();
	}

	protected ArrayList<RankData> getIntroductoryRankDataList() {
		if (this.introductoryList == null) {
			// A capacity of 5 only sizes the initial backing array, and the list still grows past
			// five entries.
			this.introductoryList = new ArrayList<RankData>(5);
		}
		return this.introductoryList;
	}

	public void addIntroductoryRankData(RankData data) {
		getIntroductoryRankDataList().add(data);
	}

	protected int getIntroductoryRankSize() {
		return getIntroductoryRankDataList().size();
	}

	protected RankData getIntroductoryRankDataByIndex(int index) {
		if (index >= 0 && index < getIntroductoryRankSize()) {
			return getIntroductoryRankDataList().get(index);
		}
		// Any index outside 0..size-1, negative included, yields a new empty RankData rather than
		// null or an exception.
		return new RankData();
	}

	protected RankData getIntroductoryRankDataByRank(int rank) {
		// Rank 1 maps to index 0, while rank 0 becomes -1 and gets the empty result.
		int index = rank - 1;
		return getIntroductoryRankDataByIndex(index);
	}

	protected ArrayList<RankData> getAdvancedRankDataList() {
		if (this.advancedList == null) {
			this.advancedList = new ArrayList<RankData>(5);
		}
		return this.advancedList;
	}

	public void addAdvancedRankData(RankData data) {
		getAdvancedRankDataList().add(data);
	}

	protected int getAdvancedRankSize() {
		return getAdvancedRankDataList().size();
	}

	protected RankData getAdvancedRankDataByIndex(int index) {
		if (index >= 0 && index < getAdvancedRankSize()) {
			return getAdvancedRankDataList().get(index);
		}
		return new RankData();
	}

	protected RankData getAdvancedRankDataByRank(int rank) {
		int index = rank - 1;
		return getAdvancedRankDataByIndex(index);
	}
}
