/*
 * Closes part or all of a held position. showDialog maps an index to a row, where indexes below
 * the contract row count address contracts and the rest address strategies, and preloads the full
 * held quantity. Buttons and the text field keep tempNum within 0..num. Confirming walks the
 * stored lots, settles each lot's profit and cash into Config, and removes the closed quantity
 * through KeepDataManger. It then appends a playback line under count to Config.playBackMap and
 * asks the activity to refresh its held view.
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
import com.sh.option.data.KeepTacticsData;
import com.sh.option.data.TreatyData;
import com.sh.option.data.TreatyDataManager;

import java.util.ArrayList;

public class DialogLiquidate extends Dialog implements View.OnClickListener,
		TextWatcher {
	
	private EditText num_edit;
	/**
	 * tempNum is the quantity to close; num is the full quantity held in the selected row and the
	 * upper bound for tempNum.
	 */
	private int tempNum;
	private int num;

	private TextView treaty_name;

	private KeepDataManger keepDataManger;
	private TreatyDataManager treatyDataManager;

	/**
	 * index points into the combined shown list, contracts first and then strategies; count is the
	 * key for the playback record.
	 */
	private int index;
	private int count;
	private ActivityGame activityGame;

	public DialogLiquidate(ActivityGame activityGame,KeepDataManger keepDataManger,TreatyDataManager treatyDataManager) {
		super(activityGame, R.style.CustomDialog);
		this.activityGame = activityGame;
		this.keepDataManger = keepDataManger;
		this.treatyDataManager=treatyDataManager;
		init();
	}

	private void init() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.option_dialog_liquidate, null);
		setContentView(view);

		treaty_name = (TextView) view.findViewById(R.id.treaty_name);

		num_edit = (EditText) view.findViewById(R.id.treaty_num_edit);

		view.findViewById(R.id.treaty_num_add).setOnClickListener(this);
		view.findViewById(R.id.treaty_num_reduce).setOnClickListener(this);

		view.findViewById(R.id.btn_yes).setOnClickListener(this);
		view.findViewById(R.id.btn_no).setOnClickListener(this);

		num_edit.addTextChangedListener(this);
	}

	protected void showDialog(int index,int count) {
		if (isShowing()) {
			cancel();
		}
		this.index=index;
		this.count=count;
		
		int kdSize = keepDataManger.getShowDataListSize();
		// Example: with 3 contract rows, index 4 maps to strategy row 1 (4 - 3).
		if (index < kdSize) {
			final String key = keepDataManger.getShowDataKey(index);
			final KeepData kd = keepDataManger.getShowKeepData(key);
			num = kd.getTreatyNum();

			treaty_name.setText(kd.getTreatyName());
			
		}else{
			final String key = keepDataManger.getTacticsShowDataKey(index-kdSize);
			final KeepTacticsData td = keepDataManger.getTacticsShowData(key);
			treaty_name.setText(td.getTacticsName());
			num = td.getTacticsNum();
		}

		tempNum = num;
		showNum();
		show();
	}

	private void showNum() {
		num_edit.setText("" + tempNum);
		num_edit.setSelection(num_edit.getText().length());
	}
	private void action(){		
		// Zero shows tips2 and more than held shows tips3; both leave the dialog open for
		// correction.
		if (tempNum > 0) {// 必须大于0
			if (tempNum > num) {
				Toast.makeText(getContext(), R.string.option_dialog_tips3,
						Toast.LENGTH_SHORT).show();
			} else {
				// index is mapped again exactly as in showDialog, so it must still point at the
				// same row.
				cancel();
				
				int kdSize = keepDataManger.getShowDataListSize();
				if (index < kdSize) {
					final String key = keepDataManger.getShowDataKey(index);
					liquiTactics(key,false);
				}else{
					final String key = keepDataManger.getTacticsShowDataKey(index-kdSize);
					liquiTactics(key,true);
				}			
				
				// 刷新view
				activityGame.updateKeepData();
			}
		} else {
			Toast.makeText(getContext(), R.string.option_dialog_tips2,
					Toast.LENGTH_SHORT).show();
		}
	}
	
	// 平仓 策略 保证金
	private void liquiTactics(String key, boolean isTactics) {
		// liquiNum is consumed lot by lot across the entries under the key. Example: closing 5
		// from lots of 3 and 4 settles 3, then 2, then 0 for any later lot.
		int liquiNum = tempNum;
		
		if (isTactics) {//策略
			// 得到策略 list
			final ArrayList<String> arr = keepDataManger.getTacticsDataListArray(key);
			for (int i = 0; i < arr.size(); i++) {
				final KeepTacticsData ktd = keepDataManger.getTacticsData(arr.get(i));
				// 数量
				int totalNum =  ktd.getTacticsNum();
				int canNum = 0;
				if (totalNum > liquiNum) {
					canNum = liquiNum;
					liquiNum = 0;
				} else {
					canNum = totalNum;
					liquiNum -= canNum;
				}
				
				//得到当前合约
				KeepData [] kdArr = ktd.getTreatyArr(); 
				
				// 当前价格
				double currPrice1  = treatyDataManager.getTreatyData(kdArr[0].getTreatyName()).getSharePrice();
				// Both legs, at index 0 and 1, are settled for the same canNum at their contract's
				// current share price.
				liquiTactics(canNum, kdArr[0].getStockPrice(), currPrice1, kdArr[0].getSharePrice(), kdArr[0].getTreatyType(),kdArr[0].getKeepType());
				
				double currPrice2  = treatyDataManager.getTreatyData(kdArr[1].getTreatyName()).getSharePrice();
				liquiTactics(canNum, kdArr[1].getStockPrice(), currPrice2, kdArr[1].getSharePrice(), kdArr[1].getTreatyType(), kdArr[1].getKeepType());
			}
			
			// 更新数量,以及界面显示数量
			final KeepTacticsData ktd  = keepDataManger.getTacticsShowData(key);
			// The shown row is read before removal so its name is still available for the record.
			int restNum = num - tempNum;
			if (restNum > 0) {
				keepDataManger.removeTacticsData(tempNum, key);
			} else {
				keepDataManger.removeTacticsData(key);
			}

			// 保存平仓记录
			final String str = activityGame.getString(
					R.string.option_game_playback_buy_tips5, ktd.getTacticsName(),
					tempNum);

			// A missing list is created, and the put stores it under count.
			ArrayList<String> list = Config.playBackMap.get(count);
			if (list == null) {
				list = new ArrayList<String>();
			}
			list.add(str);
			Config.playBackMap.put(count, list);
			
		} else {//合约
			
			final ArrayList<String> arr = keepDataManger.getKeepDataListArray(key);
			
			for (int i = 0; i < arr.size(); i++) {
				final KeepData kd = keepDataManger.getKeepData(arr.get(i));
				
				// 数量
				int totalNum = kd.getTreatyNum();
				int canNum = 0;
				if (totalNum > liquiNum) {
					canNum = liquiNum;
					liquiNum = 0;
				} else {
					canNum = totalNum;
					liquiNum -= canNum;
				}

				// 当前价格
				double currPrice  = treatyDataManager.getTreatyData(kd.getTreatyName()).getSharePrice();
				liquiTactics(canNum, kd.getStockPrice(), currPrice, kd.getSharePrice(), kd.getTreatyType(),kd.getKeepType());
				
			}
			
			// 更新数量,以及界面显示数量
			final KeepData keepData = keepDataManger.getShowKeepData(key);
			// A partial close removes tempNum from the stored lots and sets the shown row to
			// restNum; a full close removes the key.
			int restNum = num - tempNum;
			if (restNum > 0) {
				keepDataManger.removeKeepData(tempNum, key);
				keepDataManger.updateShowData(key,
						restNum);
			} else {
				keepDataManger.removeKeepData(key);
			}

			// 保存平仓记录
			final String str = activityGame.getString(
					R.string.option_game_playback_buy_tips3,
					keepData.getTreatyName(), tempNum);

			ArrayList<String> list = Config.playBackMap.get(count);
			if (list == null) {
				list = new ArrayList<String>();
			}
			list.add(str);
			Config.playBackMap.put(count, list);
		}
	}
	
	/**
	 * Settles one lot: its floating profit or loss goes to Config.myMoney and cash returns to
	 * Config.myCanUseMoney. Margin per unit uses the Config.OpenPrice pair for stockPrice (call
	 * index 0, put index 1), or 0.1 when no pair exists.
	 */
	private void liquiTactics(int num,int stockPrice,double currPrice,double orderPrice,int tType,int kType){
		// 获取保证金
		double pirce[] = Config.OpenPrice.get(stockPrice);
		double cMoney = 0;
		if (tType == TreatyData.treatyType_Call) {
			cMoney = OptionConfig.getCallCautionMoney((pirce != null ? pirce[0]
					: 0.1), stockPrice);
		} else {
			cMoney = OptionConfig.getPutCautionMoney((pirce != null ? pirce[1]
					: 0.1), stockPrice);
			
		}
		// 计算浮动盈亏
		if (kType == KeepData.keepType_duo) {
			Config.myMoney += OptionConfig.getBuyFloatingP_L(
					currPrice, orderPrice, num);
		} else {
			Config.myMoney += OptionConfig
					.getSaleFloatingP_L(currPrice, orderPrice,
							num);
		}
		   
		// 增加可用资金
		if (kType == KeepData.keepType_duo) {
			// A long lot returns num * price * multiplier. A short lot pays that amount back, then
			// gets num * cMoney margin released. Example: short 2 at 0.05 with margin 300 changes
			// cash by 600 - 0.1 * multiplier.
			Config.myCanUseMoney += num * currPrice * OptionConfig.multiplier;
		} else {
			Config.myCanUseMoney += num * (-currPrice) * OptionConfig.multiplier;
			
			// 释放保证金
			Config.myCanUseMoney += num * cMoney;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.treaty_num_add:
			if (tempNum < num) {
				tempNum++;
				showNum();
			}
			break;
		case R.id.treaty_num_reduce:
			if (tempNum > 0) {
				tempNum--;
				showNum();
			}
			break;
		case R.id.btn_yes:
			action();
			break;
		case R.id.btn_no:
			tempNum = 0;
			cancel();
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
		String str = s.toString();
		if (str.trim().length() == 0) {
			tempNum = 0;
		} else {
			try {
				// Parsed on every change. Setting the text from here (clearing, or clamping
				// through showNum) fires this listener again with the new text.
				tempNum = Integer.valueOf(str);
			} catch (NumberFormatException e) {
				tempNum = 0;
				num_edit.setText("");
			}

			if (tempNum <= 0) {
				num_edit.setText("");
			} else if (tempNum > num) {
				tempNum = num;
				showNum();
			}
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
