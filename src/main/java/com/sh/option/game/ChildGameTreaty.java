/*
 * Shows the contract page: fund labels, a price label and a grid whose first two cells are
 * headers, followed by one call cell and one put cell per strike price from treatyDataManager.
 * Tapping a contract cell once getTimeCount() is above 5 highlights it and opens
 * activityGame.showKeepDialog with that contract. showView clears the highlight, refreshes the
 * grid and recolours the labels. Until the count passes 5, the grid shows only the two header
 * cells.
 */
package com.sh.option.game;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.option.R;
import com.sh.option.config.Config;
import com.sh.option.data.TreatyData;
import com.sh.option.data.TreatyDataManager;

import java.text.DecimalFormat;

/**
 * 附属-合约界面
 */

public class ChildGameTreaty implements AdapterView.OnItemClickListener {

	private ActivityGame activityGame;
	private TreatyDataManager treatyDataManager;

	private TextView fund1;
	private TextView fund2;
	private TextView price;

	private TreatyAdapter adapter;

	public ChildGameTreaty(ActivityGame activityGame, View parent, TreatyDataManager treatyDataManager) {
		this.activityGame = activityGame;
		
		this.treatyDataManager = treatyDataManager;
		init(parent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Cells 0 and 1 are headers, and the time gate matches getCount, which offers only the
		// headers up to a count of 5.
		if (position >= 2 && activityGame.getTimeCount() > 5) {
			adapter.setSelectedPositon(position);

			// Each strike price takes two cells. Even cells are calls and odd cells puts. For
			// example, cell 5 gives price index 1, a put.
			int stockPrice = treatyDataManager.getTreatyDataStockPrice((position - 2) / 2);
			TreatyData treatyData = treatyDataManager.getTreatyData(stockPrice, position % 2 == 0 ? TreatyData.treatyType_Call : TreatyData.treatyType_Put);
			activityGame.showKeepDialog(treatyData);
		}
	}

	private void init(View parent) {
		fund1 = (TextView) parent.findViewById(R.id.fund1);
		fund2 = (TextView) parent.findViewById(R.id.fund2);
		price = (TextView) parent.findViewById(R.id.price);

		GridView gridView = (GridView) parent.findViewById(R.id.treaty_grid);
		gridView.setSelector(new ColorDrawable(0));
		gridView.setOnItemClickListener(this);

		adapter = new TreatyAdapter();
		gridView.setAdapter(adapter);
	}

	protected void showView(int keepSize, int point) {

		if (activityGame.getTimeCount() > 5) {
			// setSelectedPositon already refreshes the grid when it clears the highlight with -1.
			adapter.setSelectedPositon(-1);
			adapter.notifyDataSetChanged();
		}

		DecimalFormat df = new DecimalFormat("0.00");
		String text1 = activityGame.getString(R.string.option_game_fund, df.format(Config.myTempMoney));
		fund1.setText(text1); // 盘中小计
		String text2 = activityGame.getString(R.string.option_game_fund2, df.format(Config.myCanUseMoney));
		fund2.setText(text2); // 可用
		
		
		if (Config.myTempMoney > Config.initMoney) {
			fund1.setTextColor(activityGame.getResources().getColor(R.color.txt_color_bd0000));

		} else if (Config.myTempMoney == Config.initMoney) {
			fund1.setTextColor(activityGame.getResources().getColor(R.color.txt_color_313131));
		} else {
			fund1.setTextColor(activityGame.getResources().getColor(R.color.txt_color_007817));
		}
		
		
		// keepSize comes from the caller, and fund2 turns green when it is above zero.
		if (keepSize>0) {
			fund2.setTextColor(activityGame.getResources().getColor(R.color.txt_color_007817));
		}else{
			fund2.setTextColor(activityGame.getResources().getColor(R.color.txt_color_313131));
		}
		

		price.setText("" + point);
	}

	private class TreatyAdapter extends BaseAdapter {

		/**
		 * -1 means no cell is selected, and any value below 2 is never highlighted in getView.
		 */
		private int selectedPositon = -1;

		private void setSelectedPositon(int seletedPositon) {
			this.selectedPositon = seletedPositon;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {

			if (activityGame.getTimeCount() <= 5) {
				return 2;
			} else {
				// One header pair plus two cells per strike. For example, 4 strikes give 10 cells,
				// and the last cell, 9, maps to strike index (9 - 2) / 2 = 3.
				return (treatyDataManager.getStockPriceListSize() + 1) * 2;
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
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();

				convertView = LayoutInflater.from(activityGame).inflate(R.layout.option_activity_child_game_treaty_grid_item, null);

				holder.item = (LinearLayout) convertView.findViewById(R.id.item);
				holder.line = (ImageView) convertView.findViewById(R.id.line);
				holder.line2 = (ImageView) convertView.findViewById(R.id.line2);
				holder.treaty = (TextView) convertView.findViewById(R.id.treaty);
				holder.price = (TextView) convertView.findViewById(R.id.price);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each pair of cells shares a colour, alternating by pair: cells 0 and 1 are white, 2
			// and 3 grey, 4 and 5 white.
			if ((position % 4) == 0 || (position % 4) == 1) {
				holder.item.setBackgroundColor(activityGame.getResources().getColor(R.color.color_white));
			} else {
				holder.item.setBackgroundColor(activityGame.getResources().getColor(R.color.bg_color_dcdcdc));
			}

			// The selected cell's colour replaces the stripe colour.
			if (selectedPositon >= 2 && selectedPositon == position) {
				holder.item.setBackgroundColor(activityGame.getResources().getColor(R.color.bg_color_ccadad));
			}

			// line is drawn only on the header cells, and line2 only on even (call-side) cells.
			if (position < 2) {
				holder.line.setVisibility(View.VISIBLE);
			} else {
				holder.line.setVisibility(View.GONE);
			}

			if (position % 2 == 0) {
				holder.line2.setVisibility(View.VISIBLE);
			} else {
				holder.line2.setVisibility(View.GONE);
			}

			if (position < 2) {
				holder.treaty.setText(R.string.option_game_treaty);
				holder.price.setText(R.string.option_game_price);
			} else {

				// Uses the same position-to-contract mapping as onItemClick, so the tapped cell
				// and the opened dialog refer to the same contract.
				int stockPrice = treatyDataManager.getTreatyDataStockPrice((position - 2) / 2);
				TreatyData treatyData = treatyDataManager.getTreatyData(stockPrice, position % 2 == 0 ? TreatyData.treatyType_Call : TreatyData.treatyType_Put);

				holder.treaty.setText(treatyData.getTreatyName());

				holder.price.setText("" + treatyData.getSharePrice());
			}

			return convertView;
		}

	}

	private class ViewHolder {
		LinearLayout item;
		ImageView line;
		ImageView line2;
		TextView treaty;
		TextView price;
	}
}
