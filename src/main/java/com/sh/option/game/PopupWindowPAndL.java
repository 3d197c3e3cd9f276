/*
 * Shows a full-screen translucent overlay with a chart in a PopupWindow over the game screen, and
 * restarts the game once it closes. The constructor builds the popup and its chart once.
 * showPAndLChart displays the popup and refreshes the chart. Whether it closes through the back
 * view or any other dismissal, onDismiss runs and calls restartGame on the owning ActivityGame.
 */
package com.sh.option.game;

import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.sh.option.R;
import com.sh.option.custom.CustomChartView2;

public class PopupWindowPAndL implements OnClickListener, OnDismissListener {

	private CustomChartView2 chartView2;
	private PopupWindow popupWindow;
	private ActivityGame activityGame;
	private View mainView;

	public PopupWindowPAndL(ActivityGame activityGame, View mainView) {
		this.activityGame = activityGame;
		this.mainView = mainView;

		View view = LayoutInflater.from(activityGame).inflate(
				R.layout.option_window_pandl, null);
		Display display = activityGame.getWindowManager().getDefaultDisplay();
		int pw = display.getWidth();
		int ph = display.getHeight();
		// The popup is sized to the full display width and height, so the dimmed background covers
		// the whole game screen.
		popupWindow = new PopupWindow(view, pw, ph);

		popupWindow.setOutsideTouchable(false);
		// Half-transparent black (alpha 0x80) dims the game behind the chart.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
		popupWindow.setContentView(view);
		popupWindow.setOnDismissListener(this);

		view.findViewById(R.id.back).setOnClickListener(this);
		chartView2 = (CustomChartView2) view.findViewById(R.id.chart2);
		chartView2.setPlayBack(false);
	}

	public void showPAndLChart() {
		// The guard keeps repeated calls while the popup is visible from showing it again or
		// redrawing the chart.
		if (popupWindow != null && !popupWindow.isShowing()) {
			this.popupWindow.setFocusable(true);
			this.popupWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);
			chartView2.updateChart();
		}
	}

	public void onClick(View v) {
		closePAndLChart();
	}

	private void closePAndLChart() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	public void onDismiss() {
		// PopupWindow calls this on every dismissal, including the back-view path through
		// closePAndLChart, so closing the chart always restarts the game.
		this.activityGame.restartGame();
	}

}
