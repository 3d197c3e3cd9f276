/*
 * Opens a position in one contract. showPrice recomputes costMoney and recvMoney, rounded to two
 * decimals, whenever the quantity or the buy/short toggle changes. Confirming checks available
 * cash and debits it, then stores a new KeepData under count. It also refreshes the game activity
 * and appends a playback line to Config.playBackMap.
 */
package com.sh.option.game;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.option.R;
import com.sh.option.config.Config;
import com.sh.option.config.OptionConfig;
import com.sh.option.data.KeepData;
import com.sh.option.data.KeepDataManger;
import com.sh.option.data.TreatyData;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Order dialog for one contract: type is the keep type, so a long order buys and a short one
 * sells short; num stays within 0..100.
 */
public class DialogTreaty extends Dialog implements View.OnClickListener,
		TextWatcher {
	private EditText num_edit;
	private int num;
	/**
	 * costMoney is taken from available cash: share price * num * multiplier for long, or num *
	 * margin for short. recvMoney is share price * num * multiplier for short and 0 for long.
	 */
	private double costMoney;
	private double recvMoney;

	private TextView treaty_name;
	private TextView treaty_buy;
	private TextView treaty_sale;
	private TextView treaty_price;
	private TextView treaty_cost;
	private TextView treaty_cost_title;

	private TreatyData treatyData;

	private KeepDataManger keepDataManger;
	private int type;
	private ActivityGame activityGame;

	/**
	 * Playback key from showDialog; both the new KeepData and the record are filed under it.
	 */
	private int count;

	public DialogTreaty(ActivityGame activityGame, KeepDataManger keepDataManger) {
		super(activityGame, R.style.CustomDialog);
		this.activityGame = activityGame;
		this.keepDataManger = keepDataManger;
		init();
	}

	private void init() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.option_dialog_treaty, null);
		setContentView(view);

		treaty_name = (TextView) view.findViewById(R.id.treaty_name);
		treaty_buy = (TextView) view.findViewById(R.id.treaty_buy);
		treaty_sale = (TextView) view.findViewById(R.id.treaty_sale);
		treaty_price = (TextView) view.findViewById(R.id.treaty_price);

		treaty_cost_title = (TextView) view.findViewById(R.id.treaty_cost_title);
		treaty_cost = (TextView) view.findViewById(R.id.treaty_cost);

		num_edit = (EditText) view.findViewById(R.id.treaty_num_edit);

		view.findViewById(R.id.treaty_num_add).setOnClickListener(this);
		view.findViewById(R.id.treaty_num_reduce).setOnClickListener(this);

		view.findViewById(R.id.btn_yes).setOnClickListener(this);
		view.findViewById(R.id.btn_no).setOnClickListener(this);

		treaty_buy.setOnClickListener(this);
		treaty_sale.setOnClickListener(this);

		num_edit.addTextChangedListener(this);
	}

	public void showDialog(TreatyData treatyData, int count) {
		if (isShowing()) {
			cancel();
		}

		this.count = count;

		// 清空数据
		this.treatyData = treatyData;
		// Every opening resets to long with quantity 1; switchType then sets the toggle colours
		// and calls showPrice.
		type = KeepData.keepType_duo;
		num = 1;

		treaty_name.setText(treatyData.getTreatyName());
		showNum();
		showPrice();
		switchType();

		show();
	}

	private void showNum() {
		num_edit.setText("" + num);
		num_edit.setSelection(num_edit.getText().length());
	}

	private void showPrice() {
		treaty_price.setText("" + treatyData.getSharePrice());

		if (type == KeepData.keepType_duo) {
			costMoney = treatyData.getSharePrice() * num * OptionConfig.multiplier;
			recvMoney = 0;
		}

		else {
			// Short margin per unit uses the Config.OpenPrice pair for the underlying price (call
			// index 0, put index 1), or 0.1 when it is missing. Example: 3 units at margin 250
			// cost 750; at share price 0.2 they receive 0.6 * multiplier.
			int stockPrice = treatyData.getStockPrice();
			double pirce[] = Config.OpenPrice.get(stockPrice);
			double cautionMoney = 0;
			if (treatyData.getTreatyType() == TreatyData.treatyType_Call) {
				cautionMoney = OptionConfig
						.getCallCautionMoney((pirce != null ? pirce[0] : 0.1),
								stockPrice);
			} else {
				cautionMoney = OptionConfig
						.getPutCautionMoney((pirce != null ? pirce[1] : 0.1),
								stockPrice);
			}
			costMoney = num * cautionMoney;
			recvMoney = treatyData.getSharePrice() * num * OptionConfig.multiplier;
		}
		
		// Locale.US keeps a dot separator so Double.valueOf can parse the text back. buy() uses
		// these rounded values. Example: 12.3456 becomes 12.35.
		DecimalFormat df= new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		String proStr =df.format(costMoney);
		costMoney =Double.valueOf(proStr);
		
		String proStr2 =df.format(recvMoney);
		recvMoney =Double.valueOf(proStr2);
		
		treaty_cost.setText(proStr);
	}

	private void switchType() {
		if (type == KeepData.keepType_duo) {// 买入
			treaty_buy.setTextColor(activityGame.getResources().getColor(
					R.color.color_white));
			treaty_buy.setBackgroundResource(R.drawable.btn_shape_ff3b2f);

			treaty_sale.setTextColor(activityGame.getResources().getColor(
					R.color.txt_color_020202));
			treaty_sale.setBackgroundResource(0);

			treaty_cost_title.setText(R.string.option_treaty_quanli_money);

		} else {// 卖空
			treaty_buy.setTextColor(activityGame.getResources().getColor(
					R.color.txt_color_020202));
			treaty_buy.setBackgroundResource(0);

			treaty_sale.setTextColor(activityGame.getResources().getColor(
					R.color.color_white));
			treaty_sale.setBackgroundResource(R.drawable.btn_shape_ff3b2f);

			treaty_cost_title.setText(R.string.option_treaty_baozheng_money);
		}

		showPrice();
	}

	
	/**
	 * Refused when num is 0, or when cash plus recvMoney minus costMoney would go below 0.
	 * Example: 1000 available, cost 1200, receive 300 gives 1000 + 300 - 1200 = 100, so it passes
	 * and leaves 100.
	 */
	private void buy() {
		if (num > 0) {
			//计算可用资金: 可用资金 + 释放保证金(recv) - 消耗保证 (cost) 
			if(Config.myCanUseMoney + (recvMoney -costMoney) < 0){

				Toast.makeText(getContext(), R.string.option_dialog_tips4, Toast.LENGTH_SHORT).show();
				
			}else{	
				cancel();
				Config.myCanUseMoney += (recvMoney - costMoney);
				
				KeepData keepData = new KeepData();
				keepData.setTreatyNum(num);
				keepData.setStockPrice(treatyData.getStockPrice());
				// The stored entry price is the contract's share price at order time.
				keepData.setSharePrice(treatyData.getSharePrice(), false);

				keepData.setTreatyName(treatyData.getTreatyName());
				keepData.setTreatyType(treatyData.getTreatyType());
				keepData.setKeepType(type);
				keepDataManger.addKeepData(count, keepData);

				// 刷新布局
				activityGame.restartGame();
				activityGame.showKeepView();

				ArrayList<String> list = Config.playBackMap.get(count);
				if (list == null) {
					list = new ArrayList<String>();
				}

				// Long and short orders write different playback texts, each with the contract
				// name and quantity.
				int i = (type == KeepData.keepType_duo ? R.string.option_game_playback_buy_tips1
						: R.string.option_game_playback_buy_tips2);
				String str = activityGame.getString(i, treatyData.getTreatyName(),
						num);

				list.add(str);
				Config.playBackMap.put(count, list);
			}
		} else {
			Toast.makeText(getContext(), R.string.option_dialog_tips,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.treaty_num_add://+1
			// Buttons keep num within 0..100 and recompute the price after each step.
			if (num < 100) {
				num++;
				showNum();
				showPrice();
			}
			break;
		case R.id.treaty_num_reduce://-1
			if (num > 0) {
				num--;
				showNum();
				showPrice();
			}
			break;
		case R.id.btn_yes://确定
			buy();
			break;
		case R.id.btn_no://取消
			cancel();
			// Cancel resumes the game; a confirmed order resumes it inside buy().
			activityGame.restartGame();
			break;
		case R.id.treaty_buy:
			if (type != KeepData.keepType_duo) {
				type = KeepData.keepType_duo;
				switchType();
			}
			break;
		case R.id.treaty_sale:
			if (type != KeepData.keepType_kong) {
				type = KeepData.keepType_kong;
				switchType();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Blank or invalid input becomes 0 and values above 100 are clamped. Rewriting the field
		// fires this listener again; the price is recomputed at the end.
		String str = s.toString().trim();
		if (str.length() == 0) {
			num = 0;
		} else {
			try {
				num = Integer.valueOf(str);
			} catch (NumberFormatException e) {
				num = 0;
				num_edit.setText("");
			}

			if (num <= 0) {
				num_edit.setText("");
			} else if (num > 100) {
				num = 100;
				showNum();
			}
		}
		showPrice();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
