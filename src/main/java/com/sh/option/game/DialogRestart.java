/*
 * Either button closes the dialog. Restart then opens ActivityGame and finishes the calling
 * activity. Exitgame only clears the shared time count, so the next game entry goes the normal
 * way.
 */
package com.sh.option.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.sh.option.R;
import com.sh.option.config.Config;

/**
 * Shown from the home screen while a game is unfinished (Config.gameTimeCount != 0): restart
 * resumes that game, exitgame drops it.
 */
public class DialogRestart extends Dialog implements View.OnClickListener {
	private Activity activity;

	public DialogRestart(Activity activity) {
		super(activity, R.style.CustomDialog);
		this.activity = activity;
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.option_dialog_game_restart, null);
		setContentView(view);
		view.findViewById(R.id.restart).setOnClickListener(this);
		view.findViewById(R.id.exitgame).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// cancel() runs first, so the dialog is dismissed whichever branch runs, even for an id
		// that matches no case.
		cancel();
		switch (v.getId()) {
		case R.id.restart:// 恢复游戏
			// ActivityGame carries the game on from the kept Config.gameTimeCount.
			activity.startActivity(new Intent(activity, ActivityGame.class));
			activity.finish();
			break;
		case R.id.exitgame:// 放弃游戏
			// After this the home screen's game button stops offering this dialog, as
			// GameEntryTest checks.
			Config.gameTimeCount = 0;
			break;
		}
	}
}
