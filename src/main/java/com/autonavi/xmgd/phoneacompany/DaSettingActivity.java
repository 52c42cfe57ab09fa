/*
 * Settings screen with a reminder switch, a second switch tied to debug mode, and an About entry.
 * initViews loads AppPreferences, shows each switch as the inverse of its stored flag, and
 * attaches separate change listeners that receive this activity. Each row gets a left icon, and
 * rows that open another page also get a right arrow. onResume shows or hides the debug panel from
 * another preference each time the screen comes back.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.autonavi.xmgd.app.GDActivity;
import com.autonavi.xmgd.phoneacompany.R;
import com.autonavi.xmgd.util.AppPreferences;
import com.autonavi.xmgd.view.GDTitle;
import com.autonavi.xmgd.view.SwitchButton;

public class DaSettingActivity extends GDActivity implements View.OnClickListener {
	AppPreferences prefs;
	private GDTitle titleBar;
	private SwitchButton enableSwitch;
	private TextView firstItem, secondItem, thirdItem;
	private TextView aboutItem;
	private View panelView;
	private SwitchButton soundSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.da_setting);
		initViews();
	}

	private void initViews() {
		titleBar = (GDTitle) findViewById(R.id.title_bar);
		titleBar.setText(R.string.setting);
		enableSwitch = (SwitchButton) findViewById(R.id.da_swith_btn);
		prefs = new AppPreferences(getApplicationContext());
		// Inverted: the switch is on when isRemindWarn is false.
		enableSwitch.setChecked(!prefs.isRemindWarn());
		enableSwitch.setOnCheckedChangeListener(new DaSettingFirstSwitchListener(this));

		firstItem = (TextView) findViewById(R.id.item_first);
		secondItem = (TextView) findViewById(R.id.item_second);
		// The R.id.item_third row is the About entry; thirdItem below is bound to item_debug
		// instead.
		aboutItem = (TextView) findViewById(R.id.item_third);
		aboutItem.setOnClickListener(this);

		setItemIcon(firstItem, R.drawable.set_remind_icon, false);
		setItemIcon(secondItem, R.drawable.clear_icon, true);
		setItemIcon(aboutItem, R.drawable.about_us_icon, true);

		panelView = findViewById(R.id.debug_panel);
		thirdItem = (TextView) findViewById(R.id.item_debug);
		setItemIcon(thirdItem, R.drawable.msg_sound_icon, false);

		soundSwitch = (SwitchButton) findViewById(R.id.da_msg_sound_switch_btn);
		// Also inverted, here against isDebugMode.
		soundSwitch.setChecked(!prefs.isDebugMode());
		soundSwitch.setOnCheckedChangeListener(new DaSettingSecondSwitchListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_third:
			Intent toAboutActivity = new Intent(this, AboutActivity.class);
			startActivity(toAboutActivity);
			break;
		}
	}

	/**
	 * 设置菜单图标
	 * 
	 * @param item
	 *            要设置图标的菜单
	 * @param imgId
	 *            菜单上图标的id
	 * @param isPageTrun
	 *            是否显示右侧箭头
	 */
	private void setItemIcon(TextView item, int imgId, boolean isPageTrun) {
		// Width and height both come from item_left_icon_height, so the icon is drawn square.
		Drawable icon = getResources().getDrawable(imgId);
		icon.setBounds(
				0,
				0,
				(int) getResources().getDimension(
						R.dimen.item_left_icon_height),
				(int) getResources().getDimension(
						R.dimen.item_left_icon_height));
		if (isPageTrun) {
			Drawable arrowIcon = getResources().getDrawable(R.drawable.arrow);
			arrowIcon.setBounds(0, 0,
					(int) getResources().getDimension(R.dimen.arrow_width),
					(int) getResources().getDimension(R.dimen.arrow_height));
			item.setCompoundDrawables(icon, null, arrowIcon, null);
		} else {
			item.setCompoundDrawables(icon, null, null, null);
		}
		item.setCompoundDrawablePadding((int) getResources().getDimension(
				R.dimen.dimen10px));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so a change to this preference made while the screen was in the
		// background shows up on return.
		if (prefs.isShowDebugMode()) {
			panelView.setVisibility(View.VISIBLE);
		} else {
			panelView.setVisibility(View.GONE);
		}
	}
}
