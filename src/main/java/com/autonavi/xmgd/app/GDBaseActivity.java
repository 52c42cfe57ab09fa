/*
 * Base activity that gives subclasses one reused plain toast, a lazily built custom toast, one
 * tracked modal dialog and common window setup. The dialog helpers cancel any visible toasts
 * before showing and remember only the latest dialog, which dismissDialog later closes. Plain
 * toasts are dropped when another app's task is on top, while custom toasts always show.
 */
package com.autonavi.xmgd.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.util.DeviceUtil;
import com.autonavi.xmgd.view.GDDialog;
import com.autonavi.xmgd.widget.CustomToast;

import java.util.List;

public class GDBaseActivity extends Activity {

	/**
	 * Each is created once and retargeted with setText, so repeated calls replace the visible text
	 * instead of queueing new toasts.
	 */
	private Toast shortToast, customToast;
	private GDDialog dialog;

	public final void showToast(String msg) {
		if (!isAppInForeground()) {
			return;
		}

		if (shortToast == null) {
			shortToast = Toast.makeText(getApplicationContext(), "",
					Toast.LENGTH_SHORT);
		}
		shortToast.setText(msg);
		shortToast.show();
	}

	public final void showToast(int stringID) {
		showToast(getResources().getString(stringID));
	}

	protected void cancelToasts() {
		if (shortToast != null) {
			shortToast.cancel();
		}
		if (customToast != null) {
			customToast.cancel();
		}
	}

	// true only when the top task belongs to this app
	private boolean isAppInForeground() {
		ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);

		// Asks only for the top task; an empty list counts as background, and so does a top
		// activity from any other package.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);

		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(getPackageName())) {
				return false;
			}
			return true;
		}
		return false;

	}

	protected GDDialog showMessageDialog(int stringID) {
		return showMessageDialog(DeviceUtil.getStringSafe(
				getApplicationContext(), stringID));
	}

	protected GDDialog showDialogWithCancel(int stringID, DialogInterface.OnClickListener clickListener) {
		return showDialogWithCancel(DeviceUtil.getStringSafe(
				getApplicationContext(), stringID),clickListener);
	}
	protected GDDialog showDialogWithCancel(String msg, DialogInterface.OnClickListener clickListener) {
		this.cancelToasts();
		GDDialog.Builder builder = new GDDialog.Builder(this);
		builder.setMessage(msg);
		builder.setNegativeButton("取消", clickListener);
		// Overwrites the tracked dialog, so dismissDialog closes only this newest one and an
		// earlier dialog still open stays up.
		dialog = builder.create();
		// The back key cannot close it; callers such as PoiSearchHelper turn cancelling back on
		// when they need it.
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	protected GDDialog showMessageDialog(String msg) {
		this.cancelToasts();
		GDDialog.Builder builder = new GDDialog.Builder(this);
		builder.setMessage(msg);
		dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public final void showCustomToast(final String message) {
		if (customToast == null) {
			customToast = new CustomToast(this);
		}
		customToast.setText(message);
		customToast.show();
	}

	public final void showCustomToast(int messageID) {
		showCustomToast(getResources().getString(messageID));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppLog.log("{?} onCreate is Init :{?}", this,GDApplication.isReady());
		// Must run before any setContentView, so subclasses call super.onCreate before inflating
		// their layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		((GDApplication)this.getApplication()).initFactoryModel();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppLog.log("{?} onDestroy isFinishing=  {?}", this,this.isFinishing());
	}
}
