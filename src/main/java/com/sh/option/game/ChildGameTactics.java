/*
 * Runs the option-strategy screen of the game. The screen has three pages: a menu of four strategy
 * kinds, a description page with two tabs for each kind, and an order page that lists strikes with
 * a buy box and a sale box on each row. Clicks move between the pages by setting child_type,
 * tactics_type and isShowTactics and then calling showChildView, and onBackClick walks back one
 * page at a time. On the order page, the row adapter keeps the checked legs in isBuyCheck and
 * isSaleCheck, and after each change it enables only the boxes that can still form a valid pair
 * with the leg already chosen. The order and preview buttons read those arrays, which exist only
 * after bull_select has been clicked. They then set each leg's keep type and either change
 * Config.myCanUseMoney by the net cost and store the pair through KeepDataManger, or open a
 * profit-and-loss preview.
 */
package com.sh.option.game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.option.R;
import com.sh.option.config.Config;
import com.sh.option.config.OptionConfig;
import com.sh.option.custom.CustomPAndLPreView;
import com.sh.option.data.KeepData;
import com.sh.option.data.KeepDataManger;
import com.sh.option.data.TreatyData;
import com.sh.option.data.TreatyDataManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Serves as the single listener for every button, tab and quantity edit on the screen, and one
 * instance holds all page state, so the adapter, its check listeners and the order code all read
 * and write the same fields.
 */
public class ChildGameTactics implements View.OnClickListener, TextWatcher {

	/**
	 * Supplies resources and strings, the timer count the adapter checks, and the restartGame and
	 * showKeepView calls made after a successful order.
	 */
	private ActivityGame activityGame;
	private TextView fund1;
	private TextView fund2;
	private LinearLayout btn_layout;
	private RelativeLayout tactics_layout;
	private ImageView tactics_item_1_bg;
	private TextView tactics_item_1_name;
	private ImageView tactics_item_2_bg;
	private TextView tactics_item_2_name;
	private TextView tactics_txt;
	private LinearLayout tactics_txt_container;
	private ImageView tactics_img;
	private RelativeLayout order_layout;
	private ListView tactics_list;
	private TextView buy_tv;
	private TextView sale_tv;
	/**
	 * Told true when a strategy's description page opens and false when onBackClick returns to the
	 * menu; it may be null, so every call is guarded.
	 */
	private SelectedTactics selectedTactics;
	private TreatyDataManager treatyDataManager;

	/**
	 * Page family shown: 0 is the menu of four strategy buttons, and 1 to 4 are the niu, bear, kua
	 * and kuankua pages opened by the bull, bear, kua and kuankua buttons.
	 */
	private final int child_type_main = 0;
	private final int child_type_niu = 1;
	private final int child_type_bear = 2;
	private final int child_type_kua = 3;
	private final int child_type_kuankua = 4;
	private int child_type = child_type_main;

	/**
	 * Active tab of the description page; every strategy button resets it to tactics_type_call, so
	 * a newly opened strategy always starts on its first tab.
	 */
	private final int tactics_type_call = 1;
	private final int tactics_type_falling = 2;
	private int tactics_type = tactics_type_call;

	private DialogPreview dialogPreview;

	/**
	 * Also true while the order page is shown; showChildView clears it, which lets onBackClick
	 * leave the order page before leaving the description.
	 */
	private boolean isShowTactics;// 判断当前显示界面是否为详细策略内容

	/**
	 * Checked state of the buy and sale columns, indexed by adapter row; both are allocated again
	 * on each bull_select click, which drops any earlier selection.
	 */
	private boolean[] isBuyCheck;
	private boolean[] isSaleCheck;

	private EditText treaty_num_edit;
	/**
	 * Order quantity; the plus and minus buttons and onTextChanged keep it between 0 and 100, and
	 * bull_select resets it to 1.
	 */
	private int num;
	/**
	 * Keep types of the buy-column and sale-column legs, written by getKeepType just before each
	 * order or preview reads them.
	 */
	private int buyKeepType;
	private int saleKeepType;
	private KeepDataManger keepDataManger;
	/**
	 * Key under which order() files its playback line in Config.playBackMap, taken from the latest
	 * showView call.
	 */
	private int count;

	/**
	 * Stores the collaborators and wires up the views at once, so the passed view must already
	 * hold every id that init looks up.
	 */
	public ChildGameTactics(ActivityGame activityGame, View v,
			SelectedTactics selectedTactics,
			TreatyDataManager treatyDataManager, KeepDataManger keepDataManger) {
		this.activityGame = activityGame;
		this.selectedTactics = selectedTactics;
		this.treatyDataManager = treatyDataManager;
		this.keepDataManger = keepDataManger;

		init(v);
	}

	/**
	 * Each lookup below is used without a null check, so a layout missing one of these ids fails
	 * at the first listener call or text update.
	 */
	private void init(View v) {

		fund1 = (TextView) v.findViewById(R.id.fund1);
		fund2 = (TextView) v.findViewById(R.id.fund2);
		btn_layout = (LinearLayout) v.findViewById(R.id.btn_layout);
		tactics_layout = (RelativeLayout) v.findViewById(R.id.tactics_layout);
		tactics_item_1_bg = (ImageView) v
				.findViewById(R.id.tactics_item_1_bg);
		tactics_item_1_name = (TextView) v
				.findViewById(R.id.tactics_item_1_name);
		tactics_item_2_bg = (ImageView) v
				.findViewById(R.id.tactics_item_2_bg);
		tactics_item_2_name = (TextView) v
				.findViewById(R.id.tactics_item_2_name);
		tactics_txt = (TextView) v.findViewById(R.id.tactics_txt);
		tactics_txt_container = (LinearLayout) v
				.findViewById(R.id.tactics_txt_container);
		tactics_img = (ImageView) v.findViewById(R.id.tactics_img);
		order_layout = (RelativeLayout) v.findViewById(R.id.order_layout);
		tactics_list = (ListView) v.findViewById(R.id.tactics_list);
		buy_tv = (TextView) v.findViewById(R.id.buy_tv);
		sale_tv = (TextView) v.findViewById(R.id.sale_tv);
		treaty_num_edit = (EditText) v.findViewById(R.id.treaty_num_edit);

		// A fully transparent selector keeps row taps from drawing a highlight over the rows' own
		// alternating backgrounds.
		tactics_list.setSelector(new ColorDrawable(0));

		// All buttons share this listener; onClick tells them apart by view id.
		v.findViewById(R.id.bull).setOnClickListener(this);
		v.findViewById(R.id.bear).setOnClickListener(this);
		v.findViewById(R.id.kua).setOnClickListener(this);
		v.findViewById(R.id.kuankua).setOnClickListener(this);
		v.findViewById(R.id.bull_select).setOnClickListener(this);
		v.findViewById(R.id.order).setOnClickListener(this);
		v.findViewById(R.id.preview).setOnClickListener(this);
		v.findViewById(R.id.treaty_num_add).setOnClickListener(this);
		v.findViewById(R.id.treaty_num_reduce).setOnClickListener(this);
		treaty_num_edit.addTextChangedListener(this);
		tactics_item_1_name.setOnClickListener(this);
		tactics_item_2_name.setOnClickListener(this);

	}

	/**
	 * Refreshes both money lines and then the current page; keepSize only picks fund2's colour,
	 * and count is kept for the playback key.
	 */
	protected void showView(int keepSize, int count) {
		// Uses the device locale, unlike the Locale.US format in jisuanCost, so the decimal mark
		// shown may differ.
		DecimalFormat df = new DecimalFormat("0.00");
		// 可用资金和当前价值
		fund1.setText(activityGame.getString(R.string.option_game_fund,
				df.format(Config.myTempMoney)));
		fund2.setText(activityGame.getString(R.string.option_game_fund2,
				df.format(Config.myCanUseMoney)));

		// Funds above the starting money show in the red text colour, exactly that in the neutral
		// colour, and below in green.
		if (Config.myTempMoney > Config.initMoney) {
			fund1.setTextColor(activityGame.getResources().getColor(
					R.color.txt_color_bd0000));
		} else if (Config.myTempMoney == Config.initMoney) {
			fund1.setTextColor(activityGame.getResources().getColor(
					R.color.txt_color_313131));
		} else {
			fund1.setTextColor(activityGame.getResources().getColor(
					R.color.txt_color_007817));
		}

		// Usable money turns green while any position is held and neutral otherwise.
		if (keepSize > 0) {
			fund2.setTextColor(activityGame.getResources().getColor(
					R.color.txt_color_007817));
		} else {
			fund2.setTextColor(activityGame.getResources().getColor(
					R.color.txt_color_313131));
		}

		this.count = count;
		showChildView();
	}

	/**
	 * Shows the menu or the description page for child_type and clears isShowTactics; it never
	 * shows the order page, so calling it is how both back steps leave that page.
	 */
	private void showChildView() {
		isShowTactics = false;

		switch (child_type) {
		case child_type_main:
			btn_layout.setVisibility(View.VISIBLE);
			tactics_layout.setVisibility(View.GONE);
			order_layout.setVisibility(View.GONE);
			break;
		case child_type_niu:
			btn_layout.setVisibility(View.GONE);
			tactics_layout.setVisibility(View.VISIBLE);
			order_layout.setVisibility(View.GONE);
			showBull();
			break;
		case child_type_bear:
			btn_layout.setVisibility(View.GONE);
			tactics_layout.setVisibility(View.VISIBLE);
			order_layout.setVisibility(View.GONE);
			showBear();
			break;
		case child_type_kua:
			btn_layout.setVisibility(View.GONE);
			tactics_layout.setVisibility(View.VISIBLE);
			order_layout.setVisibility(View.GONE);
			showKua();
			break;
		case child_type_kuankua:
			btn_layout.setVisibility(View.GONE);
			tactics_layout.setVisibility(View.VISIBLE);
			order_layout.setVisibility(View.GONE);
			showKuankua();
			break;
		}
	}

	/**
	 * Labels the two tabs with this strategy's call and put variants, redraws whichever tab
	 * tactics_type names, and reports that a strategy is open.
	 */
	private void showBull() {
		tactics_item_1_name.setText(R.string.tactics_niu_call);
		tactics_item_2_name.setText(R.string.tactics_niu_put);
		showItem();
		if (selectedTactics != null) {
			selectedTactics.isSelectedTactics(true);
		}
	}

	/**
	 * Same steps as showBull, with the bear labels.
	 */
	private void showBear() {
		tactics_item_1_name.setText(R.string.tactics_bear_call);
		tactics_item_2_name.setText(R.string.tactics_bear_put);
		showItem();
		if (selectedTactics != null) {
			selectedTactics.isSelectedTactics(true);
		}
	}

	/**
	 * Same steps as showBull, with the kua buy and sale labels.
	 */
	private void showKua() {
		tactics_item_1_name.setText(R.string.tactics_kua_buy);
		tactics_item_2_name.setText(R.string.tactics_kua_sale);
		showItem();
		if (selectedTactics != null) {
			selectedTactics.isSelectedTactics(true);
		}
	}

	/**
	 * Same steps as showBull, with the kuankua buy and sale labels.
	 */
	private void showKuankua() {
		tactics_item_1_name.setText(R.string.tactics_kuankua_buy);
		tactics_item_2_name.setText(R.string.tactics_kuankua_sale);
		showItem();
		if (selectedTactics != null) {
			selectedTactics.isSelectedTactics(true);
		}
	}

	/**
	 * Dispatches on the stored tab, so returning from the order page keeps the tab the user last
	 * picked.
	 */
	private void showItem() {
		if (tactics_type == tactics_type_call) {
			showItem_1();
		} else {
			showItem_2();
		}
	}

	/**
	 * Marks the first tab active and loads its text and image; setting tactics_type here is what
	 * later selects call contracts for niu and bear in getTreatyData and two long legs for kua and
	 * kuankua in getKeepType.
	 */
	private void showItem_1() {
		tactics_type = tactics_type_call;
		tactics_item_1_bg.setVisibility(View.VISIBLE);
		tactics_item_1_name.setTextColor(activityGame.getResources().getColor(
				R.color.color_white));
		tactics_item_2_bg.setVisibility(View.INVISIBLE);
		tactics_item_2_name.setTextColor(activityGame.getResources().getColor(
				R.color.txt_color_020202));

		// Headers are reset on every call so that a label changed by the kua cases does not carry
		// over to niu or bear.
		buy_tv.setText(R.string.option_tactics_buy);
		sale_tv.setText(R.string.option_tactics_sale);

		switch (child_type) {
		case child_type_niu:
			showText(R.array.tactics_niu_call_txt);
			tactics_img.setImageResource(R.drawable.niu_call_img);
			break;
		case child_type_bear:
			showText(R.array.tactics_bear_call_txt);
			tactics_img.setImageResource(R.drawable.xiong_call_img);
			break;
		case child_type_kua:
			showText(R.array.tactics_kua_buy_txt);
			tactics_img.setImageResource(R.drawable.kua_buy_img);
			sale_tv.setText(R.string.option_tactics_buy);
			break;
		case child_type_kuankua:
			showText(R.array.tactics_kuankua_buy_txt);
			tactics_img.setImageResource(R.drawable.kuankua_buy_img);
			sale_tv.setText(R.string.option_tactics_buy);
			break;
		}
	}

	/**
	 * Mirror of showItem_1 for the second tab, which selects put contracts for niu and bear and
	 * two short legs for kua and kuankua.
	 */
	private void showItem_2() {
		tactics_type = tactics_type_falling;
		tactics_item_1_bg.setVisibility(View.INVISIBLE);
		tactics_item_1_name.setTextColor(activityGame.getResources().getColor(
				R.color.txt_color_020202));
		tactics_item_2_bg.setVisibility(View.VISIBLE);
		tactics_item_2_name.setTextColor(activityGame.getResources().getColor(
				R.color.color_white));

		buy_tv.setText(R.string.option_tactics_buy);
		sale_tv.setText(R.string.option_tactics_sale);

		switch (child_type) {
		case child_type_niu:
			showText(R.array.tactics_niu_put_txt);
			tactics_img.setImageResource(R.drawable.niu_put_img);
			break;
		case child_type_bear:
			showText(R.array.tactics_bear_put_txt);
			tactics_img.setImageResource(R.drawable.xiong_put_img);
			break;
		case child_type_kua:
			showText(R.array.tactics_kua_sale_txt);
			tactics_img.setImageResource(R.drawable.kua_sale_img);
			buy_tv.setText(R.string.option_tactics_sale);
			break;
		case child_type_kuankua:
			showText(R.array.tactics_kuankua_sale_txt);
			tactics_img.setImageResource(R.drawable.kuankua_sale_img);
			buy_tv.setText(R.string.option_tactics_sale);
			break;
		}
	}

	/**
	 * Puts the first string of the array in the heading and each further string in a numbered row;
	 * an array of three strings gives the heading plus rows 1、 and 2、.
	 */
	private void showText(int strId) {
		// 删除之前的策略描述
		tactics_txt_container.removeAllViews();

		// A missing array resource is caught and ignored, leaving the container empty and the
		// heading as it was.
		try {
			String[] strArr = activityGame.getResources().getStringArray(strId);
			int len = 0;
			// An empty array leaves the heading unchanged and adds no rows.
			if ((len = strArr.length) > 0) {
				tactics_txt.setText(strArr[0]);
				for (int i = 0, size = len - 1; i < size; i++) {
					View view = View.inflate(activityGame,
							R.layout.option_activity_child_game_tactics_include3,
							null);

					TextView numT = (TextView) view.findViewById(R.id.num_txt);
					numT.setText(String.valueOf(i + 1) + "、");

					TextView contentT = (TextView) view
							.findViewById(R.id.content_txt);
					contentT.setText(strArr[i + 1]);

					tactics_txt_container.addView(view);
				}
			}
		} catch (Resources.NotFoundException e) {
		}
	}

	/**
	 * Goes back one page, from the order page to the description and from the description to the
	 * menu, and returns false only on the menu so the caller handles that back press itself.
	 */
	protected boolean onBackClick() {

		boolean isHandled = true;

		if (isShowTactics) {
			// 返回到简介
			showChildView();
		} else {

			if (child_type != child_type_main) {
				child_type = child_type_main;
				// 显示子界面
				showChildView();
				if (selectedTactics != null) {
					selectedTactics.isSelectedTactics(false);
				}
			} else {
				isHandled = false;
			}

		}

		return isHandled;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bull:
			// 看涨
			child_type = child_type_niu;
			// Each strategy button opens its description on the first tab.
			tactics_type = tactics_type_call;
			// 显示子界面
			showChildView();
			break;
		case R.id.bear:
			// 看跌
			child_type = child_type_bear;
			tactics_type = tactics_type_call;
			// 显示子界面
			showChildView();
			break;
		case R.id.kua:
			// 跨式
			child_type = child_type_kua;
			tactics_type = tactics_type_call;
			// 显示子界面
			showChildView();
			break;
		case R.id.kuankua:
			// 宽跨式
			child_type = child_type_kuankua;
			tactics_type = tactics_type_call;
			// 显示子界面
			showChildView();
			break;
		// Opens the order page with quantity 1. The check arrays start all false and are sized to
		// the strike count, doubled for kua and kuankua because each strike then has a call row
		// and a put row.
		case R.id.bull_select:
			// 选择涨跌(选择->)
			num = 1;
			showNum();
			// 显示详细策略内容列表
			isShowTactics = true;
			btn_layout.setVisibility(View.GONE);
			tactics_layout.setVisibility(View.GONE);
			order_layout.setVisibility(View.VISIBLE);

			// 根据策略类型选择买入和卖出国债期货的位置
			int tacticsSize = treatyDataManager.getStockPriceListSize();
			if (child_type == child_type_kua || child_type == child_type_kuankua) {
				tacticsSize *= 2;
			}
			isBuyCheck = new boolean[tacticsSize];

			isSaleCheck = new boolean[tacticsSize];

			// A new adapter is set each time, so the rows are drawn from the fresh arrays.
			tactics_list.setAdapter(new TacticsAdapter());
			break;
		case R.id.tactics_item_1_name:
			// 显示第一个策略类型
			showItem_1();
			break;
		case R.id.tactics_item_2_name:
			// 显示第二个策略类型
			showItem_2();
			break;
		case R.id.treaty_num_add:
			// 新增数量
			if (num < 100) {
				num++;
				showNum();
			}
			break;
		case R.id.treaty_num_reduce:
			// 减少数量
			if (num > 0) {
				num--;
				showNum();
			}
			break;
		case R.id.order:
			// 下单
			order();
			break;
		case R.id.preview:
			// 预览
			showPreView();
			break;

		default:
			break;
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Parses the typed quantity into num. Empty text, non-numeric text and values of 0 or less
	 * leave num at 0 with an empty field, and values above 100 are clamped, so typing 250 gives
	 * 100.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only spaces count as empty after trim.
		String str = s.toString().trim();
		if (str.length() == 0) {
			num = 0;
		} else {
			try {
				num = Integer.valueOf(str);
			} catch (NumberFormatException e) {
				num = 0;

				// setText re-enters this method with empty text, which only sets num to 0 again,
				// so the recursion stops after one step.
				treaty_num_edit.setText("");
			}

			if (num <= 0) {
				// 不能为零
				treaty_num_edit.setText("");
			} else if (num > 100) {
				// 不能大于一百
				num = 100;
				// showNum writes 100 back, which re-enters here once, parses 100 and changes
				// nothing further.
				showNum();
			}
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * Rows of the order page. For niu and bear, row i is strike index i. For kua and kuankua, row
	 * i is strike i / 2, with even rows the call and odd rows the put, so row 5 is the put at
	 * strike index 2.
	 */
	private class TacticsAdapter extends BaseAdapter {

		/**
		 * Shows no rows until activityGame.getTimeCount() exceeds 5, even though bull_select has
		 * already sized the arrays; after that there is one row per strike, doubled for kua and
		 * kuankua.
		 */
		@Override
		public int getCount() {
			int count = 0;
			if (activityGame.getTimeCount() > 5) {
				// 组交易的数量
				count = treatyDataManager.getStockPriceListSize();
				// 交易的种类为跨式或宽跨式
				if (child_type == child_type_kua
						|| child_type == child_type_kuankua) {
					count = count * 2;
				}
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses row views through ViewHolder, then restyles the row and both boxes from the check
		 * arrays on every call, because a recycled view still carries the state of the row it last
		 * showed.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View
						.inflate(
								activityGame,
								R.layout.option_activity_child_game_tactics_include2_list_item,
								null);

				holder.item = (LinearLayout) convertView.findViewById(R.id.item);
				holder.treaty = (TextView) convertView
						.findViewById(R.id.treaty);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				holder.buyCheck = (CheckBox) convertView
						.findViewById(R.id.buy_check);
				holder.saleCheck = (CheckBox) convertView
						.findViewById(R.id.sale_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Even rows are white and odd rows grey, giving alternating stripes.
			if (position % 2 == 0) {
				holder.item.setBackgroundColor(activityGame.getResources()
						.getColor(R.color.color_white));
			} else {
				holder.item.setBackgroundColor(activityGame.getResources()
						.getColor(R.color.bg_color_dcdcdc));
			}

			// Listeners are replaced before showCheckBg runs, so any setChecked there that changes
			// a box's state is reported against this row's position and not the row the view
			// showed before.
			holder.buyCheck.setOnCheckedChangeListener(new MyAdapterCheckListener(
					position, true));
			holder.saleCheck.setOnCheckedChangeListener(new MyAdapterCheckListener(
					position, false));

			// 获取对应的国债期货
			TreatyData treatyData = getTreatyData(position);

			// When no contract matches this strike and type, the row gets no new text or box
			// styling.
			if (treatyData != null) {
				String treatyName = treatyData.getTreatyName();
				double price = treatyData.getSharePrice();
				// 设置国债期货的名称和现价
				holder.treaty.setText(treatyName);
				// The price is joined to a string, so it shows the double's default text rather
				// than a fixed number of decimals.
				holder.price.setText("" + price);

				// 显示多空的选择的样式
				showCheckBg(position, holder.buyCheck, holder.saleCheck);
			}
			return convertView;

		}

		/**
		 * Each rule below first finds the lowest checked row in each column, with -1 meaning none,
		 * and then enables only the boxes that can still complete a pair.
		 */
		private void showCheckBg(int pos, CheckBox buyCheck, CheckBox saleCheck) {

			// 显示多空的选择的样式
			switch (child_type) {
			case child_type_niu:
				// 涨
				showNiuBg(pos, buyCheck, saleCheck);
				break;
			case child_type_bear:
				// 跌
				showBearBg(pos, buyCheck, saleCheck);
				break;
			case child_type_kua:
				// 跨式
				showKuaBg(pos, buyCheck, saleCheck);
				break;
			case child_type_kuankua:
				// 宽跨式
				showKuanKuaBg(pos, buyCheck, saleCheck);
				break;
			}

		}

		// 显示宽跨式多空的选择的样式
		private void showKuanKuaBg(int pos, CheckBox buyCheck, CheckBox saleCheck) {
			// 查看是否选择或买入、或卖出
			int chenkBuyPos = -1;
			// In kuankua, with nothing chosen, the first and last rows are closed. Once one leg is
			// chosen, the other column opens only on rows of the opposite option type on the far
			// side of the chosen strike: a chosen call opens puts with a lower strike, and a
			// chosen put opens calls with a higher strike. With a call at row 4 and strike 32, the
			// put at row 1 with strike 30 opens, while the put at row 5 stays closed because it
			// shares strike 32.
			for (int i = 0; i < isBuyCheck.length; i++) {
				if (isBuyCheck[i]) {
					chenkBuyPos = i;
					break;
				}
			}

			int chenkSalePos = -1;
			for (int i = 0; i < isSaleCheck.length; i++) {
				if (isSaleCheck[i]) {
					chenkSalePos = i;
					break;
				}
			}

			// 买入和卖出都没有选择
			if (chenkBuyPos == -1 && chenkSalePos == -1) {
				if (pos == 0 || pos == getCount() - 1) {
					buyCheck.setBackgroundResource(R.drawable.check_bg_false);
					buyCheck.setClickable(false);

					saleCheck.setBackgroundResource(R.drawable.check_bg_false);
					saleCheck.setClickable(false);
				} else {
					buyCheck.setBackgroundResource(R.drawable.checkbox);
					buyCheck.setClickable(true);
					buyCheck.setChecked(false);

					saleCheck.setBackgroundResource(R.drawable.checkbox);
					saleCheck.setClickable(true);
					saleCheck.setChecked(false);
				}
			}
			// 只选择了卖出
			else if (chenkBuyPos == -1) {
				// 显示被选中的卖出的多空按钮的样式，其他的为禁用
				if (isSaleCheck[pos]) {
					saleCheck.setBackgroundResource(R.drawable.checkbox);
					saleCheck.setClickable(true);
					saleCheck.setChecked(true);
				} else {
					saleCheck.setBackgroundResource(R.drawable.check_bg_false);
					saleCheck.setClickable(false);
				}

				// Row parity gives the chosen leg's option type: even is the call, odd the put.
				boolean isCall = chenkSalePos % 2 == 0;
				// 显示买入的样式
				// 比较选择的卖出的期货的价格和当前的期货的价格
				int checkPrice = treatyDataManager
						.getTreatyDataStockPrice(chenkSalePos / 2);
				int currtPrice = treatyDataManager
						.getTreatyDataStockPrice(pos / 2);
				if (isCall) {
					// 卖涨买跌
					if (currtPrice < checkPrice && pos % 2 != 0) {
						buyCheck.setBackgroundResource(R.drawable.checkbox);
						buyCheck.setClickable(true);
						buyCheck.setChecked(false);
					} else {
						buyCheck.setBackgroundResource(R.drawable.check_bg_false);
						buyCheck.setClickable(false);
					}
				} else {
					// 卖跌买涨
					if (currtPrice > checkPrice && pos % 2 == 0) {
						buyCheck.setBackgroundResource(R.drawable.checkbox);
						buyCheck.setClickable(true);
						buyCheck.setChecked(false);
					} else {
						buyCheck.setBackgroundResource(R.drawable.check_bg_false);
						buyCheck.setClickable(false);
					}
				}

			} else if (chenkSalePos == -1) {
				// 只选择了买入
				// 显示被选中的买入的多空按钮的样式，其他的为禁用
				if (isBuyCheck[pos]) {
					buyCheck.setBackgroundResource(R.drawable.checkbox);
					buyCheck.setClickable(true);
					buyCheck.setChecked(true);
				} else {
					buyCheck.setBackgroundResource(R.drawable.check_bg_false);
					buyCheck.setClickable(false);
				}

				// 显示卖出的样式
				boolean isCall = chenkBuyPos % 2 == 0;
				// 比较选择的买入的期货的价格和当前的期货的价格
				int checkPrice = treatyDataManager
						.getTreatyDataStockPrice(chenkBuyPos / 2);
				int currtPrice = treatyDataManager
						.getTreatyDataStockPrice(pos / 2);
				if (isCall) {
					// 买涨卖跌
					if (currtPrice < checkPrice && pos % 2 != 0) {
						saleCheck.setBackgroundResource(R.drawable.checkbox);
						saleCheck.setClickable(true);
						saleCheck.setChecked(false);
					} else {
						saleCheck.setBackgroundResource(R.drawable.check_bg_false);
						saleCheck.setClickable(false);
					}
				} else {
					// 买跌卖涨
					if (currtPrice > checkPrice && pos % 2 == 0) {
						saleCheck.setBackgroundResource(R.drawable.checkbox);
						saleCheck.setClickable(true);
						saleCheck.setChecked(false);
					} else {
						saleCheck.setBackgroundResource(R.drawable.check_bg_false);
						saleCheck.setClickable(false);
					}
				}

			} else {
				// 买入和卖出都已选择
				// 显示被选中的买入和卖出的多空按钮的样式，其他的为禁用
				if (isBuyCheck[pos]) {
					// Once both legs are chosen, only the two checked boxes stay clickable, so
					// unchecking one is the only way to change the pair.
					buyCheck.setBackgroundResource(R.drawable.checkbox);
					buyCheck.setClickable(true);
					buyCheck.setChecked(true);
				} else {
					buyCheck.setBackgroundResource(R.drawable.check_bg_false);
					buyCheck.setClickable(false);
				}

				if (isSaleCheck[pos]) {
					saleCheck.setBackgroundResource(R.drawable.checkbox);
					saleCheck.setClickable(true);
					saleCheck.setChecked(true);
				} else {
					saleCheck.setBackgroundResource(R.drawable.check_bg_false);
					saleCheck.setClickable(false);
				}
			}

		}

		// 显示跨式多空的选择的样式
		private void showKuaBg(int pos, CheckBox buyCheck, CheckBox saleCheck) {
			// 查看是否选择或买入、或卖出
			int chenkBuyPos = -1;
			// In kua, with nothing chosen, every box is open. One check also checks the other
			// column at the same strike through checkKuaBuy or checkKuaSale, and from then on only
			// the checked boxes stay clickable.
			for (int i = 0; i < isBuyCheck.length; i++) {
				if (isBuyCheck[i]) {
					chenkBuyPos = i;
					break;
				}
			}

			int chenkSalePos = -1;
			for (int i = 0; i < isSaleCheck.length; i++) {
				if (isSaleCheck[i]) {
					chenkSalePos = i;
					break;
				}
			}

			// 买入和卖出都没有选择
			if (chenkBuyPos == -1 && chenkSalePos == -1) {
				// 显示所有的样式
				buyCheck.setBackgroundResource(R.drawable.checkbox);
				buyCheck.setClickable(true);
				buyCheck.setChecked(false);
				saleCheck.setBackgroundResource(R.drawable.checkbox);
				saleCheck.setClickable(true);
				saleCheck.setChecked(false);
			} else {
				// 只选择了买入或卖出
				// 买入和卖出都已选择
				// 显示被选中的买入和卖出的多空按钮的样式，其他的为禁用
				if (isBuyCheck[pos]) {
					buyCheck.setBackgroundResource(R.drawable.checkbox);
					buyCheck.setClickable(true);
					buyCheck.setChecked(true);
				} else {
					buyCheck.setBackgroundResource(R.drawable.check_bg_false);
					buyCheck.setClickable(false);
				}

				if (isSaleCheck[pos]) {
					saleCheck.setBackgroundResource(R.drawable.checkbox);
					saleCheck.setClickable(true);
					saleCheck.setChecked(true);
				} else {
					saleCheck.setBackgroundResource(R.drawable.check_bg_false);
					saleCheck.setClickable(false);
				}
			}

		}

		// 显示跌多空的选择的样式
		private void showBearBg(int pos, CheckBox buyCheck, CheckBox saleCheck) {
			// 查看是否选择或买入、或卖出
			int chenkBuyPos = -1;
			// In bear, with nothing chosen, the first row's buy box and the last row's sale box
			// are closed. A chosen sale opens buy only on higher strikes, and a chosen buy opens
			// sale only on lower strikes, so a buy at 32 opens the sale box at 30 but not at 34.
			for (int i = 0; i < isBuyCheck.length; i++) {
				if (isBuyCheck[i]) {
					chenkBuyPos = i;
					break;
				}
			}

			int chenkSalePos = -1;
			for (int i = 0; i < isSaleCheck.length; i++) {
				if (isSaleCheck[i]) {
					chenkSalePos = i;
					break;
				}
			}

			// 买入和卖出都没有选择
			if (chenkBuyPos == -1 && chenkSalePos == -1) {
				if (pos == 0) {
					buyCheck.setBackgroundResource(R.drawable.check_bg_false);
					buyCheck.setClickable(false);
				} else {
					buyCheck.setBackgroundResource(R.drawable.checkbox);
					buyCheck.setClickable(true);
					buyCheck.setChecked(false);
				}
				if (pos == getCount() - 1) {
					// 禁用跌的卖出
					saleCheck.setBackgroundResource(R.drawable.check_bg_false);
					saleCheck.setClickable(false);
				} else {
					saleCheck.setBackgroundResource(R.drawable.checkbox);
					saleCheck.setClickable(true);
					saleCheck.setChecked(false);
				}
			}
			// 只选择了卖出
			else if (chenkBuyPos == -1) {
				// 显示被选中的卖出的多空按钮的样式，其他的为禁用
				if (isSaleCheck[pos]) {
					saleCheck.setBackgroundResource(R.drawable.checkbox);
					saleCheck.setClickable(true);
					saleCheck.setChecked(true);
				} else {
					saleCheck.setBackgroundResource(R.drawable.check_bg_false);
					saleCheck.setClickable(false);
				}
				// 显示买入的样式
				// 比较选择的卖出的期货的价格和当前的期货的价格
				int checkPrice = treatyDataManager
						.getTreatyDataStockPrice(chenkSalePos);
				// niu and bear rows map one to one onto strikes, so the row index is passed
				// directly.
				int currtPrice = treatyDataManager
						.getTreatyDataStockPrice(pos);
				if (currtPrice > checkPrice) {
					buyCheck.setBackgroundResource(R.drawable.checkbox);
					buyCheck.setClickable(true);
					buyCheck.setChecked(false);
				} else {
					buyCheck.setBackgroundResource(R.drawable.check_bg_false);
					buyCheck.setClickable(false);
				}
			} else if (chenkSalePos == -1) {
				// 只选择了买入
				// 显示被选中的买入的多空按钮的样式，其他的为禁用
				if (isBuyCheck[pos]) {
					buyCheck.setBackgroundResource(R.drawable.checkbox);
					buyCheck.setClickable(true);
					buyCheck.setChecked(true);
				} else {
					buyCheck.setBackgroundResource(R.drawable.check_bg_false);
					buyCheck.setClickable(false);
				}

				// 显示卖出的样式
				// 比较选择的买入的期货的价格和当前的期货的价格
				int checkPrice = treatyDataManager
						.getTreatyDataStockPrice(chenkBuyPos);
				int currtPrice = treatyDataManager
						.getTreatyDataStockPrice(pos);
				if (currtPrice < checkPrice) {
					saleCheck.setBackgroundResource(R.drawable.checkbox);
					saleCheck.setClickable(true);
					saleCheck.setChecked(false);
				} else {
					saleCheck.setBackgroundResource(R.drawable.check_bg_false);
					saleCheck.setClickable(false);
				}
			} else {
				// 买入和卖出都已选择
				// 显示被选中的买入和卖出的多空按钮的样式，其他的为禁用
				if (isBuyCheck[pos]) {
					buyCheck.setBackgroundResource(R.drawable.checkbox);
					buyCheck.setClickable(true);
					buyCheck.setChecked(true);
				} else {
					buyCheck.setBackgroundResource(R.drawable.check_bg_false);
					buyCheck.setClickable(false);
				}

				if (isSaleCheck[pos]) {
					saleCheck.setBackgroundResource(R.drawable.checkbox);
					saleCheck.setClickable(true);
					saleCheck.setChecked(true);
				} else {
					saleCheck.setBackgroundResource(R.drawable.check_bg_false);
					saleCheck.setClickable(false);
				}
			}

		}

		// 显示涨多空的选择的样式
		private void showNiuBg(int pos, CheckBox buyCheck, CheckBox saleCheck) {
			// 查看是否选择或买入、或卖出
			int chenkBuyPos = -1;
			// Mirror of showBearBg. With nothing chosen, the last row's buy box and the first
			// row's sale box are closed. A chosen sale opens buy on lower strikes, and a chosen
			// buy opens sale on higher strikes, so a buy at 30 opens the sale box at 32.
			for (int i = 0; i < isBuyCheck.length; i++) {
				if (isBuyCheck[i]) {
					chenkBuyPos = i;
					break;
				}
			}

			int chenkSalePos = -1;
			for (int i = 0; i < isSaleCheck.length; i++) {
				if (isSaleCheck[i]) {
					chenkSalePos = i;
					break;
				}
			}

			// 买入和卖出都没有选择
			if (chenkBuyPos == -1 && chenkSalePos == -1) {
				if (pos == getCount() - 1) {
					// 禁用涨的买入
					buyCheck.setBackgroundResource(R.drawable.check_bg_false);
					buyCheck.setClickable(false);
				} else {
					buyCheck.setBackgroundResource(R.drawable.checkbox);
					buyCheck.setClickable(true);
					buyCheck.setChecked(false);
				}
				if (pos == 0) {
					// 禁用涨的卖出
					saleCheck.setBackgroundResource(R.drawable.check_bg_false);
					saleCheck.setClickable(false);
				} else {
					saleCheck.setBackgroundResource(R.drawable.checkbox);
					saleCheck.setClickable(true);
					saleCheck.setChecked(false);
				}
			}
			// 只选择了卖出
			else if (chenkBuyPos == -1) {
				// 显示被选中的卖出的多空按钮的样式，其他的为禁用
				if (isSaleCheck[pos]) {
					saleCheck.setBackgroundResource(R.drawable.checkbox);
					saleCheck.setClickable(true);
					saleCheck.setChecked(true);
				} else {
					saleCheck.setBackgroundResource(R.drawable.check_bg_false);
					saleCheck.setClickable(false);
				}
				// 显示买入的样式
				// 比较选择的卖出的期货的价格和当前的期货的价格
				int checkPrice = treatyDataManager
						.getTreatyDataStockPrice(chenkSalePos);
				int currtPrice = treatyDataManager
						.getTreatyDataStockPrice(pos);
				if (currtPrice < checkPrice) {
					buyCheck.setBackgroundResource(R.drawable.checkbox);
					buyCheck.setClickable(true);
					buyCheck.setChecked(false);
				} else {
					buyCheck.setBackgroundResource(R.drawable.check_bg_false);
					buyCheck.setClickable(false);
				}
			} else if (chenkSalePos == -1) {
				// 只选择了买入
				// 显示被选中的买入的多空按钮的样式，其他的为禁用
				if (isBuyCheck[pos]) {
					buyCheck.setBackgroundResource(R.drawable.checkbox);
					buyCheck.setClickable(true);
					buyCheck.setChecked(true);
				} else {
					buyCheck.setBackgroundResource(R.drawable.check_bg_false);
					buyCheck.setClickable(false);
				}

				// 显示卖出的样式
				// 比较选择的买入的期货的价格和当前的期货的价格
				int checkPrice = treatyDataManager
						.getTreatyDataStockPrice(chenkBuyPos);
				int currtPrice = treatyDataManager
						.getTreatyDataStockPrice(pos);
				if (currtPrice > checkPrice) {
					saleCheck.setBackgroundResource(R.drawable.checkbox);
					saleCheck.setClickable(true);
					saleCheck.setChecked(false);
				} else {
					saleCheck.setBackgroundResource(R.drawable.check_bg_false);
					saleCheck.setClickable(false);
				}
			} else {
				// 买入和卖出都已选择
				// 显示被选中的买入和卖出的多空按钮的样式，其他的为禁用
				if (isBuyCheck[pos]) {
					buyCheck.setBackgroundResource(R.drawable.checkbox);
					buyCheck.setClickable(true);
					buyCheck.setChecked(true);
				} else {
					buyCheck.setBackgroundResource(R.drawable.check_bg_false);
					buyCheck.setClickable(false);
				}

				if (isSaleCheck[pos]) {
					saleCheck.setBackgroundResource(R.drawable.checkbox);
					saleCheck.setClickable(true);
					saleCheck.setChecked(true);
				} else {
					saleCheck.setBackgroundResource(R.drawable.check_bg_false);
					saleCheck.setClickable(false);
				}
			}

		}

		// 跨式下，如果将某期货买入，则与之相等行权价的另一期货也同时被选中；取消时去掉另一列的选择
		private void checkKuaBuy(boolean isChecked, int pos) {
			// The partner is the first other row with the same strike: for pos 3 the scan stops at
			// row 2, and for pos 2 it skips row 2 and stops at row 3. kuankua rows are not paired
			// here.
			if (child_type == child_type_kua) {
				// 跨式
				// 根据期货的序号，找出与之对应的国债期货的序号
				int checkPrice = treatyDataManager
						.getTreatyDataStockPrice(pos / 2);
				// Row count of the kua list, two rows per strike.
				int size = treatyDataManager.getStockPriceListSize() * 2;
				if (isChecked) {
					for (int i = 0; i < size; i++) {
						int currtPrice = treatyDataManager
								.getTreatyDataStockPrice(i / 2);
						if (checkPrice == currtPrice && pos != i) {
							// 找到
							isSaleCheck[i] = true;
							break;
						}
					}
				} else {
					// Unchecking clears the lowest checked sale row, which with a single pair is
					// the partner set above.
					if (!isChecked) {
						for (int i = 0; i < isSaleCheck.length; i++) {
							if (isSaleCheck[i]) {
								// 找到，去掉之前选择的期货
								isSaleCheck[i] = false;
								break;
							}
						}
					}
				}

			}

		}

		// 跨式下，如果将某期货卖出，则与之相等行权价的另一期货也同时被选中；取消时去掉另一列的选择
		private void checkKuaSale(boolean isChecked, int pos) {
			// Same pairing with the columns swapped: a sale on row pos checks the buy box of its
			// same-strike partner, and unchecking clears the lowest checked buy row.
			if (child_type == child_type_kua) {
				// 跨式
				// 根据期货的序号，找出与之对应的国债期货的序号
				int checkPrice = treatyDataManager
						.getTreatyDataStockPrice(pos / 2);
				int size = treatyDataManager.getStockPriceListSize() * 2;
				if (isChecked) {
					for (int i = 0; i < size; i++) {
						int currtPrice = treatyDataManager
								.getTreatyDataStockPrice(i / 2);
						if (checkPrice == currtPrice && pos != i) {
							// 找到
							isBuyCheck[i] = true;
							break;
						}
					}
				} else {
					if (!isChecked) {
						for (int i = 0; i < isBuyCheck.length; i++) {
							if (isBuyCheck[i]) {
								// 找到，去掉之前买入选择的期货
								isBuyCheck[i] = false;
								break;
							}
						}
					}
				}

			}
		}

		// adpater中多空按钮点击事件
		private class MyAdapterCheckListener implements
				CompoundButton.OnCheckedChangeListener {

			/**
			 * Row this listener writes to and which column, both fixed when getView attaches it.
			 */
			private final int position;
			private final boolean isBuy;

			public MyAdapterCheckListener(int position, boolean flag) {
				this.position = position;
				isBuy = flag;
			}

			/**
			 * Records the new state, lets kua pair or unpair the other column, then redraws every
			 * row so the enable rules see the change.
			 */
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isBuy) {
					isBuyCheck[position] = isChecked;
					checkKuaBuy(isChecked, position);
				} else {
					isSaleCheck[position] = isChecked;
					checkKuaSale(isChecked, position);
				}
				//选择多空后刷新界面
				notifyDataSetChanged();
			}
		}
	}

	// 根据策略的类型和当前期货的位置返回对应的国债期货
	private TreatyData getTreatyData(int pos) {
		// For niu and bear, the active tab chooses the call or put contract at the row's strike;
		// for kua and kuankua, row parity chooses, with even rows the call. Stays null while
		// child_type is the menu.
		TreatyData treatyData = null;
		int tempStockPrice = 0;
		switch (child_type) {
		case child_type_niu:
		case child_type_bear:

			// Rows map directly onto strike indices for these two strategies.
			tempStockPrice = treatyDataManager.getTreatyDataStockPrice(pos);

			if (tactics_type == tactics_type_call) {
				// 使用看涨期权
				treatyData = treatyDataManager.getTreatyData(tempStockPrice, TreatyData.treatyType_Call);
			} else {
				// 使用看跌期权
				treatyData = treatyDataManager.getTreatyData(tempStockPrice, TreatyData.treatyType_Put);
			}
			break;
		case child_type_kua:
		case child_type_kuankua:

			tempStockPrice = treatyDataManager
					.getTreatyDataStockPrice(pos / 2);

			treatyData = treatyDataManager.getTreatyData(tempStockPrice,
					pos % 2 == 0 ? TreatyData.treatyType_Call : TreatyData.treatyType_Put);
			break;
		}

		return treatyData;
	}

	/**
	 * Writes num into the field, which runs onTextChanged, and moves the cursor to the end so
	 * further typing appends.
	 */
	private void showNum() {
		treaty_num_edit.setText(num + "");
		treaty_num_edit.setSelection(treaty_num_edit.getText().length());
	}

	/**
	 * Net cash this order needs, as cost minus receipts. A long leg pays premium × num × 100. A
	 * short leg adds num × margin to the cost and receives premium × num × 100. For example, a long
	 * leg at 0.05 with num 2 costs 10.00. A negative result is a net credit, and order() then raises
	 * the usable money.
	 */
	private double jisuanCost(int chenkBuyPos, int chenkSalePos) {
		// 查看买入是否持仓
		double costMoney = 0;
		double recvMoney = 0;

		TreatyData tdBuy = getTreatyData(chenkBuyPos);

		if (buyKeepType == KeepData.keepType_duo) {
			costMoney += tdBuy.getSharePrice() * num * OptionConfig.multiplier;
		} else {
			// 卖出持仓
			// 可用资金中少
			// 计算保证金
			int stockPrice = tdBuy.getStockPrice();

			// Config.OpenPrice is keyed by strike; index 0 is read for a call leg and index 1 for
			// a put leg, with 0.1 used when the strike has no entry.
			double[] pirce = Config.OpenPrice.get(stockPrice);
			double cautionMoney = 0;
			if (tdBuy.getTreatyType() == TreatyData.treatyType_Call) {
				cautionMoney = OptionConfig.getCallCautionMoney(
						(pirce != null ? pirce[0] : 0.1), stockPrice);
			} else {
				cautionMoney = OptionConfig.getPutCautionMoney(
						(pirce != null ? pirce[1] : 0.1), stockPrice);
			}
			costMoney += num * cautionMoney;

			// 增加权利金
			recvMoney += tdBuy.getSharePrice() * num * OptionConfig.multiplier;

		}

		// The sale-column leg goes through the same two branches, using saleKeepType.
		TreatyData tdSale = getTreatyData(chenkSalePos);

		if (saleKeepType == KeepData.keepType_duo) {
			costMoney += tdSale.getSharePrice() * num * OptionConfig.multiplier;
		} else {
			// 卖出持仓
			// 可用资金中少
			// 计算保证金
			int stockPrice = tdSale.getStockPrice();
			double[] pirce = Config.OpenPrice.get(stockPrice);
			double cautionMoney = 0;
			if (tdSale.getTreatyType() == TreatyData.treatyType_Call) {
				cautionMoney = OptionConfig.getCallCautionMoney(
						(pirce != null ? pirce[0] : 0.1), stockPrice);
			} else {
				cautionMoney = OptionConfig.getPutCautionMoney(
						(pirce != null ? pirce[1] : 0.1), stockPrice);
			}
			costMoney += num * cautionMoney;

			// 增加权利金
			recvMoney += tdSale.getSharePrice() * num * OptionConfig.multiplier;

		}

		// Locale.US fixes the decimal point, so Double.valueOf can parse the rounded text in any
		// device locale; each total is rounded to cents before the subtraction.
		DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		String proStr = df.format(costMoney);
		costMoney = Double.valueOf(proStr);

		String proStr2 = df.format(recvMoney);
		recvMoney = Double.valueOf(proStr2);

		// 需要花的钱
		return costMoney - recvMoney;
	}

	// 下单
	private void order() {
		// 检查买入
		int chenkBuyPos = -1;
		// Finds the lowest checked row in each column; the order needs both.
		for (int i = 0; i < isBuyCheck.length; i++) {
			if (isBuyCheck[i]) {
				chenkBuyPos = i;
				break;
			}
		}

		// 检查卖出
		int chenkSalePos = -1;
		for (int i = 0; i < isSaleCheck.length; i++) {
			if (isSaleCheck[i]) {
				chenkSalePos = i;
				break;
			}
		}

		// With either column empty, a tip is shown and no money or position changes.
		if (chenkBuyPos == -1 || chenkSalePos == -1) {
			// 买入或卖出未选择
			Toast.makeText(activityGame,
					R.string.option_tactics_no_select_tips, Toast.LENGTH_SHORT)
					.show();
		} else {

			// A quantity of 0 gets its own tip. Otherwise the order goes ahead only when usable
			// money covers the net cost: with 100.00 usable, a cost of 10.00 leaves 90.00 and a
			// credit of -5.00 raises it to 105.00, while a cost of 120.00 shows the funds tip and
			// changes nothing.
			if (num > 0) {
				// 判断开仓还是平仓
				getKeepType();

				// 下单后成本
				double costMoney = jisuanCost(chenkBuyPos, chenkSalePos);

				// 可用资金是否足够
				if (Config.myCanUseMoney - costMoney < 0) {
					// 资金不足
					Toast.makeText(activityGame,
							R.string.option_dialog_tips4, Toast.LENGTH_SHORT)
							.show();
				} else {
					// 资金够用

					// 获取回放脚本
					ArrayList<String> list = Config.playBackMap
							.get(count);
					// A count with no playback yet gets a new list, which is then stored under
					// that key.
					if (list == null) {
						list = new ArrayList<String>();
					}
					// 添加回放脚本
					String tacticsName;
					// The playback line names the active tab by its label text, which also becomes
					// the stored strategy name.
					if (tactics_type == tactics_type_call) {
						tacticsName = tactics_item_1_name.getText().toString()
								.trim();
					} else {
						tacticsName = tactics_item_2_name.getText().toString()
								.trim();
					}
					String str = activityGame
							.getString(
									R.string.option_game_playback_buy_tips4,
									tacticsName, num);
					list.add(str);

					// 存储回放脚本
					Config.playBackMap.put(count,
							list);

					// 重新计算可用资金
					Config.myCanUseMoney -= costMoney;

					// 我的各种持仓
					String duo = activityGame
							.getString(R.string.option_game_option_straddle_duo);
					String kong = activityGame
							.getString(R.string.option_game_option_straddle_kong);
					// 先买入
					// 获取对应的国债期货
					TreatyData tdBuy = getTreatyData(chenkBuyPos);
					// Each KeepData copies the contract's strike, premium, name and type, plus the
					// shared quantity and the keep type set by getKeepType.
					KeepData kdBuy = new KeepData();
					kdBuy.setTreatyNum(num);
					kdBuy.setStockPrice(tdBuy.getStockPrice());
					kdBuy.setSharePrice(tdBuy.getSharePrice(), false);
					kdBuy.setTreatyName(tdBuy.getTreatyName());
					kdBuy.setTreatyType(tdBuy.getTreatyType());
					kdBuy.setKeepType(buyKeepType);
					kdBuy.setKeepTypeName(buyKeepType == KeepData.keepType_duo ? duo
							: kong);

					// 后卖出
					// 获取对应的国债期货
					TreatyData tdSale = getTreatyData(chenkSalePos);
					// The sale leg is built the same way; the pair is then stored under
					// activityGame.getTrendCount(), and the activity restarts its data and shows
					// the held positions.
					KeepData kdSale = new KeepData();
					kdSale.setTreatyNum(num);
					kdSale.setStockPrice(tdSale.getStockPrice());
					kdSale.setSharePrice(tdSale.getSharePrice(), false);
					kdSale.setTreatyName(tdSale.getTreatyName());
					kdSale.setTreatyType(tdSale.getTreatyType());
					kdSale.setKeepType(saleKeepType);
					kdSale.setKeepTypeName(saleKeepType == KeepData.keepType_duo ? duo
							: kong);

					// 保存买卖的策略
					keepDataManger.addTacticsData(activityGame.getTrendCount(),
							tacticsName, kdBuy, kdSale);

					// 初始化数据
					activityGame.restartGame();

					// 返回K线图，显示持仓
					activityGame.showKeepView();
				}
			} else {
				// 数量为零
				Toast.makeText(activityGame, R.string.option_dialog_tips,
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Sets the keep type of both legs, where keepType_duo means long and any other value short.
	 * Bull and bear always buy one leg and sell the other. Straddle and strangle make both legs
	 * long on the first tab and both short on the second, which is why showItem_1 and showItem_2
	 * relabel one column to match. This must run before jisuanCost and before the KeepData objects are built.
	 */
	private void getKeepType() {
		// 根据策略类型设定买卖
		switch (child_type) {
		case child_type_niu:
		case child_type_bear:
			// 买入一方为多，卖出一方为空
			// 持仓
			buyKeepType = KeepData.keepType_duo;

			saleKeepType = KeepData.keepType_kong;
			break;
		case child_type_kua:
		case child_type_kuankua:
			// 持仓
			if (tactics_type == tactics_type_call) {
				buyKeepType = KeepData.keepType_duo;
				saleKeepType = KeepData.keepType_duo;
			} else {
				buyKeepType = KeepData.keepType_kong;
				saleKeepType = KeepData.keepType_kong;
			}
			break;
		}

	}

	// 预览
	private void showPreView() {
		// The dialog is built once and reused for later previews.
		if (dialogPreview == null) {
			dialogPreview = new DialogPreview(activityGame);
		}
		// 查看买入是否选择
		int chenkBuyPos = -1;
		for (int i = 0; i < isBuyCheck.length; i++) {
			if (isBuyCheck[i]) {
				chenkBuyPos = i;
				break;
			}
		}

		// 检查卖出
		int chenkSalePos = -1;
		for (int i = 0; i < isSaleCheck.length; i++) {
			if (isSaleCheck[i]) {
				chenkSalePos = i;
				break;
			}
		}

		// 判断开仓还是平仓
		getKeepType();

		// Every array passed to the dialog holds the buy-column leg at index 0 and the sale-column
		// leg at index 1.
		if (chenkBuyPos != -1 && chenkSalePos != -1) {
			// 显示预览

			// 获取对应的国债期货
			TreatyData tdBuy = getTreatyData(chenkBuyPos);

			// 获取对应的国债期货
			TreatyData tdSale = getTreatyData(chenkSalePos);

			// 期权行权价
			int[] strike = { tdBuy.getStockPrice(), tdSale.getStockPrice() };

			// 我的各种持仓
			String[] name = {
					getPreviewName(tdBuy.getTreatyType(), buyKeepType),
					getPreviewName(tdSale.getTreatyType(), saleKeepType) };

			// 期权权利金
			float[] money = {
					getPreviewMoney(buyKeepType,
							(float) tdBuy.getSharePrice()),
					getPreviewMoney(saleKeepType,
							(float) tdSale.getSharePrice()) };
			// 期权.权利仓
			int[] type = {
					getPreviewType(tdBuy.getTreatyType(), buyKeepType),
					getPreviewType(tdSale.getTreatyType(), saleKeepType) };

			// 盈亏平衡价格
			float[] pAl = {
					getPreviewPAL(getPreviewStockPrice(
							tdBuy.getStockPrice(), tdSale
									.getStockPrice(), false),
							(float) tdBuy.getSharePrice(),
							(float) tdSale.getSharePrice(), false),
					getPreviewPAL(getPreviewStockPrice(
							tdBuy.getStockPrice(), tdSale
									.getStockPrice(), true),
							(float) tdBuy.getSharePrice(),
							(float) tdSale.getSharePrice(), true) };

			// pAl holds the lower and then the upper break-even. For niu and bear both entries are
			// equal: a bull call spread with strikes 30 and 32 and premiums 0.5 and 0.2 gives 30 +
			// 0.3, about 30.3, twice.
			dialogPreview.showDialog(strike, name, money, type, pAl);
		} else {
			Toast.makeText(activityGame,
					R.string.option_tactics_no_select_tips, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Any keep type other than keepType_duo is labelled as the sale side, and any option type
	 * other than treatyType_Call as a put.
	 */
	private String getPreviewName(int treatyType, int keepType) {
		String name;
		if (treatyType == TreatyData.treatyType_Call) {
			if (keepType == KeepData.keepType_duo) {
				name = activityGame
						.getString(R.string.option_preview_buy_call);
			} else {
				name = activityGame
						.getString(R.string.option_preview_sale_call);
			}
		} else {
			if (keepType == KeepData.keepType_duo) {
				name = activityGame.getString(R.string.option_preview_buy_put);
			} else {
				name = activityGame
						.getString(R.string.option_preview_sale_put);
			}
		}
		return name;
	}

	/**
	 * Turns a premium into a signed cash flow for the chart: paid on a long leg, so 0.5 becomes
	 * -0.5, and received unchanged on a short leg.
	 */
	private float getPreviewMoney(int keepType, float money) {
		float previewMoney;
		if (keepType == KeepData.keepType_duo) {
			previewMoney = -money;
		} else {
			previewMoney = money;
		}
		return previewMoney;
	}

	/**
	 * Preview type codes, as CustomPAndLPreView names them.
	 */
	private int getPreviewType(int treatyType, int keepType) {
		int type;
		// Any option type other than treatyType_Call is treated as a put.
		if (treatyType == TreatyData.treatyType_Call) {
			if (keepType == KeepData.keepType_duo) {
				// 买入看涨
				type = CustomPAndLPreView.buyType_call;
			} else {
				// 卖出看涨
				type = CustomPAndLPreView.saleType_call;
			}
		} else {
			if (keepType == KeepData.keepType_duo) {
				// 买入看跌
				type = CustomPAndLPreView.buyType_put;
			} else {
				// 卖出看跌
				type = CustomPAndLPreView.saleType_put;
			}
		}
		return type;
	}

	// 获取期权盈亏平衡点
	private float getPreviewPAL(int stockPrice, float sharePrice1,
			float sharePrice2, boolean isUpper) {

		// niu and bear shift the chosen strike by the difference of the two premiums, up on the
		// call tab and down on the put tab. kua and kuankua shift it by their sum, up for the
		// upper point and down for the lower, so a straddle at 30 with premiums 0.5 and 0.4 gives
		// 29.1 and 30.9.
		float pal = 0;
		switch (child_type) {
		case child_type_niu:
		case child_type_bear:
			if (tactics_type == tactics_type_call) {
				// 看涨期权组合
				pal = stockPrice + Math.abs(sharePrice1 - sharePrice2);
			} else {
				// 看跌期权组合
				pal = stockPrice - Math.abs(sharePrice1 - sharePrice2);
			}
			break;
		case child_type_kua:
		case child_type_kuankua:
			if (isUpper) {
				pal = stockPrice + Math.abs(sharePrice1 + sharePrice2);
			} else {
				pal = stockPrice - Math.abs(sharePrice1 + sharePrice2);
			}

			break;
		}

		return pal;
	}

	// 获取期权盈亏平衡点行权价
	private int getPreviewStockPrice(int stockPrice, int stockPrice2,
			boolean isUpper) {
		// Picks the strike each break-even is measured from: the lower strike on the niu or bear
		// call tab and the higher on the put tab, the buy leg's strike for kua, and for kuankua
		// the higher strike for the upper point and the lower for the lower point. A strangle at
		// 28 and 32 with premiums 0.3 and 0.2 gives 27.5 and 32.5.
		int sp = 0;
		switch (child_type) {
		case child_type_niu:
		case child_type_bear:
			if (tactics_type == tactics_type_call) {
				// 看涨期权组合(选择两个行权价小的)
				sp = Math.min(stockPrice, stockPrice2);
			} else {
				// 看跌期权组合(选择两个行权价大的)
				sp = Math.max(stockPrice, stockPrice2);
			}
			break;
		case child_type_kua:
			sp = stockPrice;
			break;
		case child_type_kuankua:

			if (isUpper) {
				sp = Math.max(stockPrice, stockPrice2);
			} else {
				sp = Math.min(stockPrice, stockPrice2);
			}

			break;
		}

		return sp;
	}

	/**
	 * Row child views cached in the row's tag, so getView skips the lookups on recycled rows.
	 */
	private class ViewHolder {
		public LinearLayout item;
		public TextView treaty;
		public TextView price;
		public CheckBox buyCheck;
		public CheckBox saleCheck;
	}

	/**
	 * Implemented by the host to learn whether a strategy page is open: true on entering a
	 * description, false on backing out to the menu.
	 */
	public interface SelectedTactics {
		public void isSelectedTactics(boolean isTactics);
	}

	/**
	 * Closes any soft keyboard open for the quantity field, using that field's window token.
	 */
	public void hideKeyBoard() {
		InputMethodManager imm = (InputMethodManager) activityGame
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(treaty_num_edit.getWindowToken(), 0);
	}

}
