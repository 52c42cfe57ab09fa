/*
 * Lets the user choose among daily, pre-formal and formal servers through three check boxes that
 * act as a single choice. Each box has its own click listener, which receives this activity.
 * setSeverType stores the choice and applies it to ServerUrls, and showServerType redraws the
 * boxes from the stored value.
 */
package com.autonavi.xmgd.phoneacompany;

import android.os.Bundle;
import android.widget.CheckBox;

import com.autonavi.xmgd.app.GDActivity;
import com.autonavi.xmgd.config.ServerUrls;
import com.autonavi.xmgd.dto.FactoryModeSeverType;
import com.autonavi.xmgd.phoneacompany.R;
import com.autonavi.xmgd.util.AppPreferences;
import com.autonavi.xmgd.view.GDTitle;

public class FactoryModeActivity extends GDActivity {
	private AppPreferences prefs;
	private CheckBox dailyCheck, preFormalCheck, formalCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.factory_mode);
		initViews();
	}

	private void initViews() {
		prefs = new AppPreferences(getApplicationContext());
		GDTitle titleBar = (GDTitle) findViewById(R.id.title_bar);
		titleBar.setText(R.string.factory_mode);

		dailyCheck = (CheckBox) findViewById(R.id.factory_daily_check);
		preFormalCheck = (CheckBox) findViewById(R.id.factory_pre_formal_check);
		formalCheck = (CheckBox) findViewById(R.id.factory_formal_check);

		dailyCheck.setOnClickListener(new FactoryModeDailyClickListener(this));
		preFormalCheck.setOnClickListener(new FactoryModePreFormalClickListener(this));
		formalCheck.setOnClickListener(new FactoryModeFormalClickListener(this));

		showServerType();
	}

	final void showServerType() {
		FactoryModeSeverType type = prefs.getFactoryModeSeverType();
		// All three boxes are cleared first, so exactly one ends up checked.
		dailyCheck.setChecked(false);
		preFormalCheck.setChecked(false);
		formalCheck.setChecked(false);
		if (type == FactoryModeSeverType.DAILY) {
			dailyCheck.setChecked(true);
		} else if (type == FactoryModeSeverType.PRE_FORMAL) {
			preFormalCheck.setChecked(true);
		} else {
			formalCheck.setChecked(true);
		}
	}

	/** 保存选中的服务器类型并立即生效（之后每个页面创建时 initFactoryModel 按它设置） */
	final void setSeverType(FactoryModeSeverType type) {
		prefs.saveFactoryModeSeverType(type);
		ServerUrls.setServerType(type);
	}
}
