/*
 * Shows the stored profile at once in onCreate, then asks the server for a fresh copy through
 * ApiFactory, with UserInfoCallback handling the reply. Every row except the factory entry shares
 * this activity's onClick, which tells them apart by view id. The update check disables its row
 * and runs ApiUpdateCheckTask, and dismissLoading sends a message to PersonCenterHandler. Changing
 * the avatar goes from a picker dialog through onActivityResult to a 120 x 120 thumbnail written
 * to the data file, and then to the upload API with UploadAvatarCallback.
 */
package com.autonavi.xmgd.phoneacompany;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.autonavi.xmgd.app.GDActivity;
import com.autonavi.xmgd.config.ServerUrls;
import com.autonavi.xmgd.dto.AppUpdateDto;
import com.autonavi.xmgd.dto.FactoryModeSeverType;
import com.autonavi.xmgd.dto.aos.UserInfo;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.net.api.ApiFactory;
import com.autonavi.xmgd.net.api.RequestQueueHolder;
import com.autonavi.xmgd.util.BitmapCache;
import com.autonavi.xmgd.util.DataFileManager;
import com.autonavi.xmgd.util.DeviceUtil;
import com.autonavi.xmgd.view.GDTitle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Personal center: the profile (nickname, phone, avatar, refreshed from the server on open, avatar
 * replaced from the camera or the gallery), rows to favourites, history, received destinations and
 * settings, the app update check, the debug panel (factory mode) and logout.
 */
public class PersonCenterActivity extends GDActivity implements View.OnClickListener {

	/**
	 * Request codes that tell onActivityResult whether a result came from the camera or the
	 * gallery.
	 */
	private static final int REQUEST_TAKE_PHOTO = 1;
	private static final int REQUEST_PICK_PHOTO = 2;
	// Avatars are cached and shown at 60 x 60; the key matches UploadAvatarCallback's.
	private static final int AVATAR_SIZE = 60;

	Dialog updateDialog;
	// Marks a newer version that the user put off ("new" badge on the update row).
	View vipView;
	// The update row; clickable again once PersonCenterHandler gets a message.
	View syncView;
	// Factory mode row, disabled while the lock box is checked.
	View factoryEntry;
	/**
	 * Its pending messages are removed in onDestroy so none reach the finished activity.
	 */
	final Handler handler = new PersonCenterHandler(this);

	private ImageView avatarView;
	private TextView nickText;
	private TextView phoneText;
	private View debugPanel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_center);

		GDTitle titleBar = (GDTitle) findViewById(R.id.pc_title);
		titleBar.setText(R.string.pc_title);

		avatarView = (ImageView) findViewById(R.id.pc_avatar);
		avatarView.setOnClickListener(this);
		nickText = (TextView) findViewById(R.id.pc_nick);
		phoneText = (TextView) findViewById(R.id.pc_phone);

		findViewById(R.id.pc_fav_tv).setOnClickListener(this);
		findViewById(R.id.pc_his_tv).setOnClickListener(this);
		findViewById(R.id.pc_rec_tv).setOnClickListener(this);
		findViewById(R.id.pc_set_tv).setOnClickListener(this);
		findViewById(R.id.pc_logout_btn).setOnClickListener(this);

		syncView = findViewById(R.id.pc_update_row);
		syncView.setOnClickListener(this);
		vipView = findViewById(R.id.pc_new_version);
		// The badge reflects a stored setting, not a fresh check.
		vipView.setVisibility(settings.isTipNewVersion() ? View.VISIBLE : View.GONE);

		debugPanel = findViewById(R.id.pc_debug_panel);
		factoryEntry = findViewById(R.id.pc_factory_tv);
		factoryEntry.setOnClickListener(new FactoryModeClickListener(this));
		CheckBox lockBox = (CheckBox) findViewById(R.id.pc_factory_lock_cb);
		// Checked while the formal server is in use; set before the listener so nothing switches.
		lockBox.setChecked(settings.getFactoryModeSeverType() == FactoryModeSeverType.FORMAL);
		// The factory entry is usable only while the lock box is unchecked;
		// FormalModeToggleListener handles later changes.
		factoryEntry.setEnabled(!lockBox.isChecked());
		lockBox.setOnCheckedChangeListener(new FormalModeToggleListener(this));

		showProfile();
		// The stored profile was shown just before, so the page is filled while the server reply
		// is pending.
		ApiFactory.create(this, UserInfo.class).getProfile(new UserInfoCallback(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// About's taps can turn the debug panel on while this page is in the back stack.
		debugPanel.setVisibility(settings.isShowDebugMode() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.pc_fav_tv) {
			startActivity(new Intent(this, MyFavActivity.class));
		} else if (id == R.id.pc_his_tv) {
			startActivity(new Intent(this, HistoryDestinationActivity.class));
		} else if (id == R.id.pc_rec_tv) {
			startActivity(new Intent(this, ReceivedDestinationActivity.class));
		} else if (id == R.id.pc_set_tv) {
			startActivity(new Intent(this, DaSettingActivity.class));
		} else if (id == R.id.pc_logout_btn) {
			confirmLogout();
		} else if (id == R.id.pc_update_row) {
			// One check at a time: the row stays unclickable until dismissLoading.
			syncView.setClickable(false);
			showMessageDialog(R.string.pc_checking_update);
			new ApiUpdateCheckTask(this).execute();
		} else if (id == R.id.pc_avatar) {
			chooseAvatar();
		}
	}

	/** Shows the stored profile: nickname, phone and the avatar (cache, else downloaded). */
	final void showProfile() {
		UserInfo userInfo = settings.getLoginInfo();
		// Not logged in: the text views keep their layout contents.
		if (userInfo == null) {
			return;
		}
		// Null and empty nicknames both show the placeholder string.
		boolean noNick = userInfo.nickname == null || userInfo.nickname.length() == 0;
		nickText.setText(noNick ? getString(R.string.pc_no_nick) : userInfo.nickname);
		// mobile is preferred and phone_no is used only when mobile is null, so an empty mobile
		// still wins.
		phoneText.setText(userInfo.mobile != null ? userInfo.mobile : userInfo.phone_no);
		if (userInfo.avatar == null || userInfo.avatar.length() == 0) {
			return;
		}
		// The key combines size and URL: an avatar URL u gives "#W60#H60" + u, so another size of
		// the same image gets its own entry.
		final String cacheKey = "#W" + AVATAR_SIZE + "#H" + AVATAR_SIZE + userInfo.avatar;
		Bitmap cached = BitmapCache.getInstance().getBitmap(cacheKey);
		if (cached != null) {
			avatarView.setImageBitmap(cached);
			return;
		}
		// Volley scales the download to fit within 60 x 60 and delivers it on the main thread,
		// where it is cached and shown.
		ImageRequest request = new ImageRequest(userInfo.avatar, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				BitmapCache.getInstance().putBitmap(cacheKey, bitmap);
				avatarView.setImageBitmap(bitmap);
			}
		}, AVATAR_SIZE, AVATAR_SIZE, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				AppLog.log("avatar download failed: {?}", error);
			}
		});
		RequestQueueHolder.getRequestQueue().add(request);
	}

	/** Also makes the update row clickable again. */
	@Override
	public void dismissLoading() {
		super.dismissLoading();
		handler.sendEmptyMessage(0);
	}

	final void showTip(int stringID) {
		showCustomToast(stringID);
	}

	final void showUpdateDialog(AppUpdateDto appUpdateDto) {
		View content = LayoutInflater.from(this).inflate(R.layout.pc_update_dialog, null);
		((TextView) content.findViewById(R.id.pc_update_version))
				.setText(getString(R.string.pc_update_version, appUpdateDto.version));
		((TextView) content.findViewById(R.id.pc_update_info)).setText(appUpdateDto.info);
		String size = appUpdateDto.size;
		try {
			// The server gives the size in bytes.
			size = DeviceUtil.formatMegabytes(Integer.parseInt(size));
		} catch (NumberFormatException e) {
			// A non-numeric size is shown exactly as the server sent it.
			AppLog.log("update size is not a number: {?}", size);
		}
		((TextView) content.findViewById(R.id.pc_update_size)).setText(getString(R.string.pc_update_size, size));
		content.findViewById(R.id.pc_update_later).setOnClickListener(new UpdateLaterClickListener(this));
		// The update-now button opens the download URL from the server reply.
		content.findViewById(R.id.pc_update_now).setOnClickListener(new OpenUrlClickListener(this, appUpdateDto.url));
		// A new dialog is built on each call, and the field then points at the new one.
		updateDialog = new Dialog(this);
		updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		updateDialog.setContentView(content);
		updateDialog.show();
	}

	/** Stores the server type and points the API addresses at it. */
	final void switchServer(FactoryModeSeverType type) {
		// The choice is saved before it is applied; onCreate reads the saved value to set the lock
		// box next time.
		settings.saveFactoryModeSeverType(type);
		ServerUrls.setServerType(type);
	}

	private void chooseAvatar() {
		String[] items = { getString(R.string.pc_take_photo), getString(R.string.pc_pick_photo) };
		new AlertDialog.Builder(this).setTitle(R.string.pc_change_avatar)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the index in items: 0 takes a photo, and any other index picks
						// from the gallery.
						if (which == 0) {
							startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
						} else {
							Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
							pick.setType("image/*");
							startActivityForResult(pick, REQUEST_PICK_PHOTO);
						}
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or a result without an intent changes nothing.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap picture = null;
		if (requestCode == REQUEST_TAKE_PHOTO && data.getExtras() != null) {
			// The camera app returns a small preview bitmap as extra "data".
			picture = (Bitmap) data.getExtras().get("data");
		} else if (requestCode == REQUEST_PICK_PHOTO && data.getData() != null) {
			try {
				// Reads the size first, then decodes at most about twice the avatar size.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				InputStream in = getContentResolver().openInputStream(data.getData());
				BitmapFactory.decodeStream(in, null, options);
				// The bounds pass consumes the stream, so a second stream is opened for the real
				// decode.
				in.close();
				// The shorter side is divided by 240, with a minimum of 1: a 3000 x 2000 picture
				// gives 2000 / 240 = 8 and decodes to 375 x 250, while a 200 x 200 picture gives
				// 0, raised to 1, and is decoded at full size.
				options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / (AVATAR_SIZE * 4));
				options.inJustDecodeBounds = false;
				in = getContentResolver().openInputStream(data.getData());
				picture = BitmapFactory.decodeStream(in, null, options);
				in.close();
			} catch (IOException e) {
				// A read failure leaves picture null, so nothing is uploaded.
				AppLog.logError("read picked avatar failed {?}", e, e.getMessage());
			}
		}
		if (picture != null) {
			// The thumbnail is centre-cropped and scaled to 120 x 120, twice the displayed size.
			uploadAvatar(ThumbnailUtils.extractThumbnail(picture, AVATAR_SIZE * 2, AVATAR_SIZE * 2));
		}
	}

	/** The API uploads the avatar data file, so the picture is written there first. */
	private void uploadAvatar(Bitmap bitmap) {
		// Old data files are deleted first, so when the upload API picks the first avatar file,
		// the new file is the only one there.
		DataFileManager.deleteDataFiles();
		File file = DataFileManager.createDataFile();
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality argument 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			AppLog.logError("write avatar file failed {?}", e, e.getMessage());
			// On a write failure nothing is uploaded, and the avatar view keeps its old picture.
			showTip(R.string.vip_update_pic_failed);
			return;
		}
		// The new picture is shown before the server confirms it; UploadAvatarCallback receives
		// the same bitmap.
		avatarView.setImageBitmap(bitmap);
		ApiFactory.create(this, UserInfo.class).uploadAvatar(new UploadAvatarCallback(this, bitmap));
	}
}
