/*
 * Lists rule topics, each with an image, title and summary, and opens a detail screen for the
 * tapped one. Titles, summaries and HTML file names come from three string-array resources matched
 * by position. Tapping row n starts ActivityRuleDetail with an asset URL built from ruleHtml[n]
 * and the title title[n]. The arrays are released in onDestroy.
 */
package com.sh.option.rule;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sh.option.R;

public class ActivityRule extends Activity implements OnClickListener,
		OnItemClickListener {

	/**
	 * There are five images. Rows beyond the fifth reuse them in a cycle in getView.
	 */
	private int[] imgs = { R.drawable.knowledge_img_01,
			R.drawable.knowledge_img_02, R.drawable.knowledge_img_03,
			R.drawable.knowledge_img_04, R.drawable.knowledge_img_05 };
	/**
	 * These arrays are parallel: index i of each describes the same rule. The three resources must
	 * share one order, and content and ruleHtml need at least as many entries as title.
	 */
	private String[] title, content, ruleHtml;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.option_activity_rule);
		init();
	}

	@Override
	protected void onDestroy() {
		recycle();
		super.onDestroy();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		showRule(position);
	}

	private void init() {
		title = getResources().getStringArray(R.array.rule_item_title);
		content = getResources().getStringArray(R.array.rule_item_content);
		ruleHtml = getResources().getStringArray(R.array.rule_html);

		ListView listView = (ListView) findViewById(R.id.rulelist);
		findViewById(R.id.back).setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setAdapter(new RuleAdapter());
	}

	private void showRule(int position) {
		String url = "file:///android_asset/rule/" + ruleHtml[position];
		Intent intent = new Intent(this, ActivityRuleDetail.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title[position]);
		startActivity(intent);
	}

	private void recycle() {
		// getCount and getView read these arrays, so this must run only once the list is no longer
		// drawn, as in onDestroy.
		imgs = null;
		title = null;
		content = null;
		ruleHtml = null;
	}

	private class RuleAdapter extends BaseAdapter {

		public int getCount() {
			// The row count follows title alone, and the other arrays are indexed up to the same
			// length.
			return title.length;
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
				convertView = LayoutInflater.from(ActivityRule.this).inflate(
						R.layout.option_activity_rule_list_item, null);
				holder.ruleItemImg = (ImageView) convertView
						.findViewById(R.id.ruleItemImg);
				holder.ruleItemTitle = (TextView) convertView
						.findViewById(R.id.ruleItemTitle);
				holder.ruleItemContent = (TextView) convertView
						.findViewById(R.id.ruleItemContent);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The position is taken modulo the image count, so position 5 shows the first image
			// again and position 7 shows the third.
			holder.ruleItemImg.setImageResource(imgs[position % imgs.length]);
			holder.ruleItemTitle.setText(title[position]);
			holder.ruleItemContent.setText(content[position]);
			return convertView;
		}

	}

	private class ViewHolder {
		ImageView ruleItemImg;
		TextView ruleItemTitle;
		TextView ruleItemContent;
	}
}
