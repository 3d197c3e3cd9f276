/*
 * One layout serves three prompts chosen by type: pause, stop game and exit. The first button
 * (backhome) goes to ActivityHome, or ends the process when the host is ActivityHome itself. The
 * second button (backgame) closes the dialog and resumes a game or playback activity.
 */
package com.sh.option.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sh.option.R;
import com.sh.option.config.Config;
import com.sh.option.main.ActivityHome;

public class DialogPause extends Dialog implements View.OnClickListener {
	public final static int type_pause = 1;
	public final static int type_stop_game = 2;
	public final static int type_exit = 3;

	private Activity activity;
	private int type;

	public DialogPause(Activity activity, int type) {
		super(activity, R.style.CustomDialog);
		this.activity = activity;
		this.type = type;
		init(type);
	}

	private void init(int type) {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.option_dialog_pause, null);
		setContentView(view);

		TextView title = (TextView) view.findViewById(R.id.title);
		TextView message = (TextView) view.findViewById(R.id.message);

		Button backhome = (Button) view.findViewById(R.id.backhome);
		Button backgame = (Button) view.findViewById(R.id.backgame);

		// Any other type keeps the layout's default texts; type is also kept for onClick.
		switch (type) {
		case type_pause:
			title.setText(R.string.option_game_pause);
			message.setText(R.string.option_game_pause_select);
			backhome.setText(R.string.option_game_pause_backhome);
			backgame.setText(R.string.option_game_pause_backgame);
			break;
		case type_stop_game:
			title.setText(R.string.option_game_stop_game);
			message.setText(R.string.option_game_stop_game_tips);

			backhome.setText(R.string.option_dialog_btn_yes);
			backgame.setText(R.string.option_dialog_btn_no);

			break;
		case type_exit:
			title.setText(R.string.option_game_exit);
			message.setText(R.string.option_game_exit_tips);

			backhome.setText(R.string.option_dialog_btn_yes);
			backgame.setText(R.string.option_dialog_btn_no);

			break;

		}

		backhome.setOnClickListener(this);
		backgame.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backhome:// 返回大厅
			cancel();

			// On the home screen this button ends the app: the activity finishes, the process is
			// killed, and the rest of the case is skipped.
			if (activity instanceof ActivityHome) {
				activity.finish();

				android.os.Process.killProcess(android.os.Process.myPid());
				break;
			}

			// Only the stop-game prompt resets the game time counter before going home; pause
			// keeps it.
			if (type == type_stop_game) {
				Config.gameTimeCount = 0;
			}

			// Home is started before the current activity finishes.
			activity.startActivity(new Intent(activity, ActivityHome.class));
			activity.finish();
			break;
		case R.id.backgame:// 继续游戏
			cancel();
			if (activity instanceof ActivityGame) {
				((ActivityGame) activity).restartGame();
			} else if (activity instanceof ActivityGamePlayBack) {
				((ActivityGamePlayBack) activity).restartGame();
				
			}
			break;
		default:
			break;
		}
	}
}
