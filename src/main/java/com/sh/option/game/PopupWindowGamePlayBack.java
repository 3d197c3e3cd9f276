/*
 * Shows a centered popup over the playback screen. Its left button closes it and calls
 * ActivityGamePlayBack.playBack; its right button closes it, starts ActivityHome and finishes the
 * playback activity. The popup has a transparent background and is sized from its content.
 */
package com.sh.option.game;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sh.option.R;
import com.sh.option.main.ActivityHome;

/**
 * 回放弹框
 */

public class PopupWindowGamePlayBack implements View.OnClickListener {

	private PopupWindow popupWindow;
	private ActivityGamePlayBack activity;
	private View mainView;

	public PopupWindowGamePlayBack(ActivityGamePlayBack activity, View mainView) {
		this.activity = activity;
		this.mainView = mainView;

		View view = LayoutInflater.from(activity).inflate(
				R.layout.option_dialog_playback, null);

		TextView tv = (TextView) view.findViewById(R.id.message);
		tv.setText(R.string.option_game_playback3);

		Button leftbtn = (Button) view.findViewById(R.id.leftbtn);
		leftbtn.setText(R.string.option_game_play);

		Button rightbtn = (Button) view.findViewById(R.id.rightbtn);
		rightbtn.setText(R.string.option_game_playback_exit);

		// Measuring with UNSPECIFIED gives the content's natural width and height, which set the
		// popup's size.
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		popupWindow = new PopupWindow(view, view.getMeasuredWidth(),
				view.getMeasuredHeight());
		popupWindow.setOutsideTouchable(false);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setContentView(view);

		leftbtn.setOnClickListener(this);
		rightbtn.setOnClickListener(this);

	}

	public void showPlayBackWindow() {

		// Focus is enabled just before showing; a call while already visible does nothing.
		if (popupWindow != null && !popupWindow.isShowing()) {
			popupWindow.setFocusable(true);
			popupWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);

		}
	}

	public void closePlayBackWindow() {
		// Dismiss is called whether or not the popup is showing.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftbtn:// 回放
			closePlayBackWindow();
			activity.playBack();
			break;
		case R.id.rightbtn:// 退出
			closePlayBackWindow();
			activity.startActivity(new Intent(activity, ActivityHome.class));
			activity.finish();
			break;
		}

	}
}
