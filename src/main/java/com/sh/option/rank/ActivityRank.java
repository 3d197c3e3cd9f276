/*
 * Shows two leaderboards, introductory and advanced, in one ListView switched by two tab-like
 * headers. init loads both lists from the database into a RankDataManager through SQLOpreate, then
 * selects the introductory tab. Each tab switch updates the header image and text colours, sets
 * the type field and installs a new RankAdapter. That adapter reads type on every call to choose
 * which list to count and render.
 */
package com.sh.option.rank;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sh.option.R;
import com.sh.option.sql.SQLOpreate;

import java.text.DecimalFormat;

public class ActivityRank extends Activity implements OnClickListener {

	private ListView rankList;
	private RankDataManager dataManager;
	/**
	 * type holds one of these two values, or 0 before the first tab is chosen.
	 */
	private final int type_introductory = 1;
	private final int type_advanced = 2;
	/**
	 * Starting at 0 lets the first showIntroductoryRankData call in init pass its guard and
	 * install an adapter.
	 */
	private int type = 0;

	private ImageView introductory_img;
	private TextView introductory_text;

	private ImageView advanced_img;
	private TextView advanced_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.option_activity_rank);
		init();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.introductory:
			showIntroductoryRankData();
			break;
		case R.id.advanced:
			showAdvancedRankData();
			break;
		}
	}

	private void init() {
		this.rankList = (ListView) findViewById(R.id.rankList);

		this.introductory_img = (ImageView) findViewById(R.id.introductory_img);
		this.introductory_text = (TextView) findViewById(R.id.introductory_text);

		this.advanced_img = (ImageView) findViewById(R.id.advanced_img);
		this.advanced_text = (TextView) findViewById(R.id.advanced_text);

		findViewById(R.id.introductory).setOnClickListener(this);
		findViewById(R.id.advanced).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);

		this.rankList.setSelector(new ColorDrawable(Color.TRANSPARENT));

		this.dataManager = new RankDataManager();
		// Both lists are emptied before queryRank adds rows, so they hold only what this query
		// returns.
		this.dataManager.clearData();
		SQLOpreate mySQLManager = new SQLOpreate(this);
		// The database is read only here. Tab switches reuse the loaded lists.
		mySQLManager.query.queryRank(this.dataManager);

		showIntroductoryRankData();
	}

	private void showIntroductoryRankData() {
		// Clicking the tab already selected does nothing, so the list is not rebuilt.
		if (this.type != type_introductory) {
			this.type = type_introductory;
			this.introductory_img.setVisibility(View.VISIBLE);
			this.introductory_text.setTextColor(Color.WHITE);
			this.advanced_img.setVisibility(View.INVISIBLE);
			// The unselected tab's text uses a near-black colour, and the selected one uses white.
			this.advanced_text.setTextColor(0xff030303);
			// A new adapter is set after type changes. Its getCount reads type, so the list now
			// reports and draws the other leaderboard.
			this.rankList.setAdapter(new RankAdapter());
		}
	}

	private void showAdvancedRankData() {
		if (this.type != type_advanced) {
			this.type = type_advanced;
			this.introductory_img.setVisibility(View.INVISIBLE);
			this.introductory_text.setTextColor(0xff030303);
			this.advanced_img.setVisibility(View.VISIBLE);
			this.advanced_text.setTextColor(Color.WHITE);
			this.rankList.setAdapter(new RankAdapter());
		}
	}

	/**
	 * The adapter holds no data of its own. It reads the outer type and dataManager on each call.
	 */
	private class RankAdapter extends BaseAdapter {

		public int getCount() {
			if (type == type_introductory) {
				return dataManager.getIntroductoryRankSize();
			} else {
				return dataManager.getAdvancedRankSize();
			}
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0L;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(ActivityRank.this).inflate(
						R.layout.option_activity_rank_list_item, null);
				holder.item = (LinearLayout) convertView.findViewById(R.id.item);
				holder.rank = (TextView) convertView.findViewById(R.id.rank);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.income = (TextView) convertView
						.findViewById(R.id.income);
				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.df = new DecimalFormat("0.00");
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Rows alternate colours: even positions get color_white and odd positions get
			// bg_color_dcdcdc.
			if ((position % 2) == 0) {
				holder.item.setBackgroundColor(getResources().getColor(
						R.color.color_white));
			} else {
				holder.item.setBackgroundColor(getResources().getColor(
						R.color.bg_color_dcdcdc));
			}
			// The manager returns an empty RankData for an out-of-range index, so this lookup
			// never yields null.
			RankData data;
			if (type == type_introductory) {
				data = dataManager.getIntroductoryRankDataByIndex(position);
			} else {
				data = dataManager.getAdvancedRankDataByIndex(position);
			}
			// Ranks are one-based: position 0 displays "1" and position 4 displays "5".
			holder.rank.setText(position + 1 + "");
			holder.name.setText(data.getName());
			// Income is printed with exactly two decimals, e.g. 12.5 becomes "12.50" and 3 becomes
			// "3.00".
			holder.income.setText(holder.df.format(data.getIncome()));
			holder.date.setText(data.getDate());
			return convertView;
		}

	}

	/**
	 * Kept in each row's tag so recycled rows skip the findViewById calls and reuse their
	 * formatter.
	 */
	private class ViewHolder {
		LinearLayout item;
		TextView rank;
		TextView name;
		TextView income;
		TextView date;
		DecimalFormat df;
	}
}
