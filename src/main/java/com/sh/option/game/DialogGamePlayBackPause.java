/*
 * Shows the pause dialog for a playback, reusing a generic two-button layout whose message and
 * button labels are set in code. The left button opens the home screen and finishes the host
 * activity. The right button resumes through ActivityGamePlayBack.restartGame.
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
import com.sh.option.main.ActivityHome;

public class DialogGamePlayBackPause extends Dialog implements View.OnClickListener {
	private Activity activity;
	public DialogGamePlayBackPause(Activity context) {
		super(context, R.style.CustomDialog);
		activity = context;
		init();
	}
	
	private void init() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.option_dialog_playback, null);
		setContentView(view);
		((TextView)view.findViewById(R.id.message)).setText(R.string.option_game_playback_pause);
		Button leftbtn = (Button)view.findViewById(R.id.leftbtn);
		leftbtn.setText(R.string.option_game_pause_backhome);
		Button rightbtn = (Button)view.findViewById(R.id.rightbtn);
		rightbtn.setText(R.string.option_game_pause_backgame);
		leftbtn.setOnClickListener(this);
		rightbtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftbtn:
			cancel();
			activity.startActivity(new Intent(activity, ActivityHome.class));
			activity.finish();
			break;
		case R.id.rightbtn:
			cancel();
			// Resuming happens only when the host is a playback activity; with any other host, the
			// dialog just closes.
			if (activity instanceof ActivityGamePlayBack) {
				((ActivityGamePlayBack)activity).restartGame();
			}
			break;
		}
	}
	
}
