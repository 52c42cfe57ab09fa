/*
 * Shows the About screen: a title, the app version with the life-server label, and two buttons.
 * Tapping exit or call opens a confirmation dialog whose positive button hands off to a separate
 * listener that receives this activity. The version text gets its own click listener. Leaving the
 * screen logs a page-exit event.
 */
package com.autonavi.xmgd.phoneacompany;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.autonavi.xmgd.analytics.UTTracker;
import com.autonavi.xmgd.app.GDActivity;
import com.autonavi.xmgd.phoneacompany.R;
import com.autonavi.xmgd.util.AppPreferences;
import com.autonavi.xmgd.util.DeviceUtil;
import com.autonavi.xmgd.view.GDDialog;
import com.autonavi.xmgd.view.GDTitle;

/** 关于界面 */
public class AboutActivity extends GDActivity implements View.OnClickListener {
	long lastClickTime;
	int quickTapCount;
	private GDTitle titleBar;
	private TextView versionText;
	private ImageButton exitButton;
	AppPreferences prefs;
	private GDDialog confirmDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		initViews();
	}

	private void initViews() {
		prefs = new AppPreferences(getApplicationContext());
		titleBar = (GDTitle) findViewById(R.id.title_bar);
		titleBar.setText(R.string.about);

		versionText = (TextView) findViewById(R.id.version);
		String version = DeviceUtil.getAppVersionName(getApplicationContext());
		// The text is the version name followed by the life_server string in parentheses.
		versionText.setText(version + "(" + getString(R.string.life_server) + ")");
		versionText.setOnClickListener(new AboutClickListener(this));

		exitButton = (ImageButton) findViewById(R.id.exit_btn);
		exitButton.setOnClickListener(this);
		findViewById(R.id.about_call_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit_btn:
			GDDialog.Builder builder = new GDDialog.Builder(this);
			builder.setMessage(R.string.logout_msg);
			builder.setPositiveButton(R.string.gd_sure, new AboutLogoutDialogListener(this));
			builder.setNegativeButton(R.string.gd_cancel, null);
			// This dialog is kept in a field, unlike the call dialog, so it stays reachable after
			// it is shown.
			confirmDialog = builder.create();
			// Both cancel settings are turned off, so the dialog is meant to close only through
			// one of its two buttons.
			confirmDialog.setCancelable(false);
			confirmDialog.setCanceledOnTouchOutside(false);
			confirmDialog.show();
			break;
		case R.id.about_call_btn:
			GDDialog.Builder callBuilder = new GDDialog.Builder(this);
			callBuilder.setMessage(R.string.home_menu_confirm_call);
			callBuilder.setPositiveButton(R.string.gd_sure, new AboutCallDialogListener(this));
			callBuilder.setNegativeButton(R.string.gd_cancel, null);
			callBuilder.show();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The exit event is recorded on every destroy, including one caused by a configuration
		// change.
		UTTracker.getInstance().trackEventOnPage("ABOUTYemian", "ABOUT_PAGEEXIT", null);
		super.onDestroy();
	}
}
