/*
 * The yes button builds a RankData from the shared Config money figures and the chosen level,
 * stores it through SQLOpreate and closes the dialog. The no button closes it without saving. An
 * empty name keeps the dialog open and shows a hint toast.
 */
package com.sh.option.game;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sh.option.R;
import com.sh.option.config.Config;
import com.sh.option.rank.RankData;
import com.sh.option.sql.SQLOpreate;

/**
 * Asks for the player's name at game over and saves the round's result to the ranking.
 */
public class DialogInputName extends Dialog implements View.OnClickListener {
	private Activity activity;
	private EditText name_edit;

	public DialogInputName(Activity activity) {
		super(activity, R.style.CustomDialog);
		this.activity = activity;
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.option_dialog_input, null);
		setContentView(view);
		name_edit = (EditText) view.findViewById(R.id.name_edit);
		view.findViewById(R.id.btn_yes).setOnClickListener(this);
		view.findViewById(R.id.btn_no).setOnClickListener(this);
	}

	public void showDialog() {
		show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_yes:
			String name = name_edit.getText().toString().trim();
			// trim() makes a name of only spaces count as empty, and break leaves the dialog
			// showing so the player can retry.
			if (name.length() == 0) {
				Toast.makeText(activity, R.string.option_dialog_name_tips, Toast.LENGTH_SHORT).show();
				break;
			}
			RankData rankData = new RankData();
			rankData.setName(name);
			// Income is the round's gain or loss: final money minus the starting stake, so it can
			// be negative.
			rankData.setIncome(Config.myMoney - Config.initMoney);
			rankData.setTime(System.currentTimeMillis());
			rankData.setLevel(Config.levelIsHigh ? 2 : 1);
			new SQLOpreate(activity).insert.insertRank(rankData);
			cancel();
			break;
		case R.id.btn_no:
			cancel();
			break;
		}
	}
}
