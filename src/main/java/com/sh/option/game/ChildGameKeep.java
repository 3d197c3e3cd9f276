/*
 * Shows the holdings page: two fund labels and one list that holds single positions first and
 * strategy positions after them, both read from keepDataManger. showView refreshes the list and
 * colours the labels from the Config money values. The adapter values every row at the current
 * share price from treatyDataManager and formats the floating profit or loss to two decimals.
 * Tapping a row passes its index in the combined list to activityGame.showDialogLiquidate. While
 * activityGame.getTimeCount() is 5 or less, the list has no rows.
 */
package com.sh.option.game;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sh.option.R;
import com.sh.option.config.Config;
import com.sh.option.config.OptionConfig;
import com.sh.option.data.KeepData;
import com.sh.option.data.KeepDataManger;
import com.sh.option.data.KeepTacticsData;
import com.sh.option.data.TreatyDataManager;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 附属-持仓界面
 */

public class ChildGameKeep implements AdapterView.OnItemClickListener {

	private ActivityGame activityGame;
	private KeepDataManger keepDataManger;
	private TreatyDataManager treatyDataManager;
	/**
	 * fund1 shows Config.myTempMoney and fund2 shows Config.myCanUseMoney, both set and coloured
	 * in showView.
	 */
	private TextView fund1;
	private TextView fund2;
	private KeepAdapter adapter;

	public ChildGameKeep(ActivityGame activityGame, View parent, KeepDataManger keepDataManger, TreatyDataManager treatyDataManager) {
		this.activityGame = activityGame;
		this.keepDataManger = keepDataManger;
		this.treatyDataManager = treatyDataManager;
		init(parent);
	}

	/**
	 * The position is an index into the combined list, so it covers both plain rows and strategy
	 * rows.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activityGame.showDialogLiquidate(position);
	}

	private void init(View parent) {

		fund1 = (TextView) parent.findViewById(R.id.fund1);
		fund2 = (TextView) parent.findViewById(R.id.fund2);

		ListView keepList = (ListView) parent.findViewById(R.id.keep_list);
		keepList.setOnItemClickListener(this);
		// A fully transparent selector means no tap highlight is drawn, so the striped row
		// backgrounds from getView stay visible.
		keepList.setSelector(new ColorDrawable(0));

		adapter = new KeepAdapter();
		keepList.setAdapter(adapter);
	}

	protected void showView() {
		adapter.notifyDataSetChanged();

		DecimalFormat df = new DecimalFormat("0.00");
		String text1 = activityGame.getString(R.string.option_game_fund, df.format(Config.myTempMoney));
		fund1.setText(text1);

		String text2 = activityGame.getString(R.string.option_game_fund2, df.format(Config.myCanUseMoney));
		fund2.setText(text2);

		// The colour is decided exactly at the starting money: above is red, equal is neutral,
		// below is green.
		if (Config.myTempMoney > Config.initMoney) {
			fund1.setTextColor(getColorValue(R.color.txt_color_bd0000));
		} else if (Config.myTempMoney == Config.initMoney) {
			fund1.setTextColor(getColorValue(R.color.txt_color_313131));
		} else {
			fund1.setTextColor(getColorValue(R.color.txt_color_007817));
		}

		// Both plain and strategy holdings count, so fund2 turns green once any holding exists.
		int size = keepDataManger.getShowDataListSize() + keepDataManger.getTacticsShowDataListSize();
		if (size > 0) {
			fund2.setTextColor(getColorValue(R.color.txt_color_007817));
		} else {
			fund2.setTextColor(getColorValue(R.color.txt_color_313131));
		}

	}

	private int getColorValue(int color) {
		return activityGame.getResources().getColor(color);
	}

	private class KeepAdapter extends BaseAdapter {

		/**
		 * There are two view types, so the ListView recycles each layout separately, and a
		 * convertView built for one layout never reaches the other branch of getView.
		 */
		private final int type_kd = 0;
		private final int type_td = 1;
		private final int type_max = 2;
		/**
		 * kdSize is cached here by getCount. getItemViewType and getView therefore split rows
		 * using the size from the latest getCount call.
		 */
		private int kdSize = 0;

		@Override
		public int getCount() {
			// Up to and including a count of 5, the list reports no rows and kdSize keeps its
			// previous value.
			if (activityGame.getTimeCount() <= 5) {
				return 0;
			} else {
				kdSize = keepDataManger.getShowDataListSize();
				int tdSize = keepDataManger.getTacticsShowDataListSize();
				return kdSize + tdSize;
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getItemViewType(int position) {
			// Plain rows come first. With 3 plain and 2 strategy rows, positions 0 to 2 are plain
			// and 3 to 4 are strategy, and position 4 maps to strategy index 1 at the key lookup
			// below.
			return position < kdSize ? type_kd : type_td;
		}

		@Override
		public int getViewTypeCount() {
			return type_max;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			int type = getItemViewType(position);
			switch (type) {
			case type_kd:// 持仓
				if (convertView == null) {
					holder = new ViewHolder();

					convertView = View.inflate(activityGame, R.layout.option_activity_child_game_keep_list_item, null);

					holder.item = (LinearLayout) convertView.findViewById(R.id.item);
					holder.treaty = (TextView) convertView.findViewById(R.id.treaty);
					holder.straddle = (TextView) convertView.findViewById(R.id.straddle);
					holder.number = (TextView) convertView.findViewById(R.id.number);
					holder.price = (TextView) convertView.findViewById(R.id.average);
					holder.lossprofit = (TextView) convertView.findViewById(R.id.lossprofit);

					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// Plain rows start at 0, so the position is used directly as the plain-row index.
				String key = keepDataManger.getShowDataKey(position);
				KeepData data = keepDataManger.getShowKeepData(key);

				holder.treaty.setText(data.getTreatyName());
				holder.straddle.setText(data.getKeepTypeName());
				holder.number.setText("" + data.getTreatyNum());
				holder.price.setText("" + data.getSharePrice());

				double pl = 0;
				// The current share price is looked up by the treaty name of the shown record and
				// is used for every record grouped under this key.
				double price = treatyDataManager.getTreatyData(data.getTreatyName()).getSharePrice();

				pl += getPl(key, price);

				DecimalFormat df = new DecimalFormat("0.00");
				String lossprofit = df.format(pl);
				holder.lossprofit.setText(lossprofit);

				break;
			case type_td:// 策略

				if (convertView == null) {
					holder = new ViewHolder();

					convertView = View.inflate(activityGame, R.layout.option_activity_child_game_keep_list_item2, null);

					holder.item = (LinearLayout) convertView.findViewById(R.id.item);
					holder.tacticsName = (TextView) convertView.findViewById(R.id.tacticsName);

					holder.treatyArr = new TextView[] { (TextView) convertView.findViewById(R.id.treaty_1), (TextView) convertView.findViewById(R.id.treaty_2), };
					holder.straddleArr = new TextView[] { (TextView) convertView.findViewById(R.id.straddle_1), (TextView) convertView.findViewById(R.id.straddle_2), };
					holder.numberArr = new TextView[] { (TextView) convertView.findViewById(R.id.number_1), (TextView) convertView.findViewById(R.id.number_2), };
					holder.priceArr = new TextView[] { (TextView) convertView.findViewById(R.id.average_1), (TextView) convertView.findViewById(R.id.average_2), };
					holder.lossprofitArr = new TextView[] { (TextView) convertView.findViewById(R.id.lossprofit_1), (TextView) convertView.findViewById(R.id.lossprofit_2), };
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// The offset by kdSize turns the list position into a strategy index.
				String key2 = keepDataManger.getTacticsShowDataKey(position - kdSize);

				KeepTacticsData td = keepDataManger.getTacticsShowData(key2);

				holder.tacticsName.setText(td.getTacticsName());

				KeepData[] arr = td.getTreatyArr();

				// The holder has two slots per field, filled from the legs of the shown strategy
				// record.
				if (arr != null) {
					for (int i = 0; i < arr.length; i++) {
						holder.treatyArr[i].setText(arr[i].getTreatyName());
						holder.straddleArr[i].setText(arr[i].getKeepTypeName());
						holder.numberArr[i].setText("" + arr[i].getTreatyNum());
						holder.priceArr[i].setText("" + arr[i].getSharePrice());
					}
				}

				double pl1 = 0;
				double pl2 = 0;
				// The profit or loss sums every strategy record grouped under key2, kept
				// separately for the first and second leg. Each leg is valued at the current price
				// of the leg with the same index in the shown record.
				ArrayList<String> arrList = keepDataManger.getTacticsDataListArray(key2);
				for (int k = 0; k < arrList.size(); k++) {
					KeepTacticsData ktd = keepDataManger.getTacticsData(arrList.get(k));

					KeepData[] kdArr = ktd.getTreatyArr();
					if (kdArr != null) {

						double price1 = treatyDataManager.getTreatyData(arr[0].getTreatyName()).getSharePrice();
						pl1 += getTPl(kdArr[0], price1);

						double price2 = treatyDataManager.getTreatyData(arr[1].getTreatyName()).getSharePrice();
						pl2 += getTPl(kdArr[1], price2);
					}
				}

				DecimalFormat df1 = new DecimalFormat("0.00");
				String lossprofit1 = df1.format(pl1);
				holder.lossprofitArr[0].setText(lossprofit1);

				String lossprofit2 = df1.format(pl2);
				holder.lossprofitArr[1].setText(lossprofit2);
				
				break;
			}
			// Rows are striped by list position: even rows are white and odd rows grey, for both
			// row types.
			if (position % 2 == 0) {
				holder.item.setBackgroundColor(getColorValue(R.color.color_white));
			} else {
				holder.item.setBackgroundColor(getColorValue(R.color.bg_color_dcdcdc));
			}

			return convertView;
		}

		/**
		 * Sums getTPl over every record id listed under the key, all at the same price; an empty
		 * list gives 0.
		 */
		private double getPl(String key, double price) {
			double pl = 0;
			ArrayList<String> arrList = keepDataManger.getKeepDataListArray(key);
			for (int j = 0; j < arrList.size(); j++) {
				KeepData kd = keepDataManger.getKeepData(arrList.get(j));
				pl += getTPl(kd, price);
			}
			return pl;
		}

		/**
		 * The formula receives the current price, the record's own share price (the one shown as
		 * the average) and its treaty count.
		 */
		private double getTPl(KeepData data, double price) {
			double pl = 0;
			// A long position uses the buy formula, and every other value uses the sell formula.
			if (data.getKeepType() == KeepData.keepType_duo) {
				pl += OptionConfig.getBuyFloatingP_L(price, data.getSharePrice(), data.getTreatyNum());
			} else {
				pl += OptionConfig.getSaleFloatingP_L(price, data.getSharePrice(), data.getTreatyNum());
			}
			return pl;
		}

	}

	/**
	 * Shared by both layouts: plain rows fill the single fields, strategy rows fill tacticsName
	 * and the two-slot arrays, and item carries the stripe colour for both.
	 */
	private class ViewHolder {
		LinearLayout item;
		TextView treaty;
		TextView straddle;
		TextView number;
		TextView price;
		TextView lossprofit;

		TextView tacticsName;

		TextView[] treatyArr;
		TextView[] straddleArr;
		TextView[] numberArr;
		TextView[] priceArr;
		TextView[] lossprofitArr;

	}
}
