/*
 * Runs the camera only between onResume and onPause. openCamera opens it and starts a decode
 * thread, and the preview starts once both the camera and the preview surface exist, whichever
 * comes second. Frames are taken one at a time through a one-shot callback and decoded on the
 * decode thread, and the result is posted back to the main thread. There a miss re-arms the
 * callback and a hit ends the screen. A network receiver is registered over the same span.
 */
package com.autonavi.xmgd.phoneacompany;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.autonavi.xmgd.app.GDActivity;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.view.GDDialog;
import com.autonavi.xmgd.view.GDTitle;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * QR scan: shows the camera preview and decodes preview frames on a worker thread until a QR code
 * reads; then beeps and returns RESULT_OK with the text as extra "result". Without a camera a
 * dialog says so and its button closes the screen.
 */
public class MipcaActivityCapture extends GDActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	TextView statusText;
	private final BroadcastReceiver networkReceiver = new MipcaNetworkReceiver(this);
	private SurfaceHolder surfaceHolder;
	/**
	 * True between surfaceCreated and surfaceDestroyed; openCamera starts the preview itself only
	 * when the surface already exists, and otherwise surfaceCreated does.
	 */
	private boolean hasSurface;
	private Camera camera;
	private MediaPlayer beepPlayer;
	private Dialog failDialog;
	/**
	 * Recreated on every openCamera and quit in closeCamera; decodeHandler is non-null only while
	 * this thread runs, which is how late frames are recognised.
	 */
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	/**
	 * Created with the activity on the main thread, so decode results are posted back to the
	 * thread that uses the camera.
	 */
	private final Handler mainHandler = new Handler();
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		GDTitle titleBar = (GDTitle) findViewById(R.id.mipca_title);
		titleBar.setText(R.string.mipca_title);
		statusText = (TextView) findViewById(R.id.network_status);
		surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		surfaceHolder.addCallback(this);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		// The receiver reads the state itself; this shows it before the first broadcast.
		networkReceiver.onReceive(this, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The camera is opened on each resume and released on each pause, so it is not held while
		// the screen is in the background.
		openCamera();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(networkReceiver);
		closeCamera();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The beep player survives pause and resume; only destroy releases it.
		if (beepPlayer != null) {
			beepPlayer.release();
			beepPlayer = null;
		}
	}

	private void openCamera() {
		try {
			// No camera gives null instead of an exception; a camera that fails to open throws a
			// RuntimeException, which is also treated as no camera.
			camera = Camera.getNumberOfCameras() > 0 ? Camera.open() : null;
		} catch (RuntimeException e) {
			AppLog.logError("open camera failed {?}", e, e.getMessage());
			camera = null;
		}
		if (camera == null) {
			showCameraFailed();
			return;
		}
		// Rotates only the on-screen preview for portrait; the frame bytes passed to
		// onPreviewFrame keep the sensor orientation.
		camera.setDisplayOrientation(90);
		Camera.Parameters parameters = camera.getParameters();
		// Continuous focus is set only when it is listed as supported; otherwise the camera's
		// default focus mode stays.
		if (parameters.getSupportedFocusModes() != null
				&& parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			camera.setParameters(parameters);
		}
		decodeThread = new HandlerThread("qr-decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
		if (beepPlayer == null) {
			// null when the sound cannot be prepared; then the scan is silent.
			beepPlayer = MediaPlayer.create(this, R.raw.beep);
			if (beepPlayer != null) {
				beepPlayer.setOnCompletionListener(new MipcaBeepCompletionListener(this));
			}
		}
		// After a pause the surface may still exist, in which case no surfaceCreated follows, so
		// the preview starts here.
		if (hasSurface) {
			startPreview();
		}
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(surfaceHolder);
		} catch (IOException e) {
			AppLog.logError("camera preview failed {?}", e, e.getMessage());
			closeCamera();
			showCameraFailed();
			return;
		}
		camera.startPreview();
		// One-shot: only the next frame is delivered, so at most one frame is being decoded at a
		// time; onDecoded re-arms it after a miss.
		camera.setOneShotPreviewCallback(this);
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared first so no frame arrives while the camera is being stopped.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		if (decodeThread != null) {
			// quit drops decode tasks not yet started; a result already posted to mainHandler is
			// ignored by onDecoded because camera is null by then.
			decodeThread.quit();
			decodeThread = null;
			decodeHandler = null;
		}
	}

	private void showCameraFailed() {
		// Built once and reused on later failures; because it is not cancelable, only its button
		// can close it.
		if (failDialog == null) {
			GDDialog.Builder builder = new GDDialog.Builder(this);
			builder.setMessage(R.string.mipca_camera_failed);
			builder.setPositiveButton(R.string.mipca_close, new MipcaCloseDialogListener(this));
			failDialog = builder.create();
			failDialog.setCancelable(false);
		}
		failDialog.show();
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera previewCamera) {
		// Frames arriving after closeCamera are dropped.
		if (decodeHandler == null) {
			return;
		}
		final Camera.Size size = previewCamera.getParameters().getPreviewSize();
		decodeHandler.post(new Runnable() {
			@Override
			public void run() {
				// The frame array and size are captured when the frame is delivered; decoding runs
				// off the main thread, and only the text or null is posted back.
				final String text = decode(data, size.width, size.height);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						onDecoded(text);
					}
				});
			}
		});
	}

	/** Reads a QR code in an NV21 frame; null when there is none. */
	private String decode(byte[] data, int width, int height) {
		// Uses the first width*height bytes, the NV21 luminance plane, uncropped and unmirrored; a
		// 640 x 480 frame gives 307200 luminance bytes.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		try {
			return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			// Reset after every attempt, success or not, so the next frame starts with a clean
			// reader.
			reader.reset();
		}
	}

	private void onDecoded(String text) {
		// The screen was paused during decoding, so the result is dropped.
		if (camera == null) {
			return;
		}
		if (text == null) {
			// A miss asks for the next frame, which continues the scan loop.
			camera.setOneShotPreviewCallback(this);
			return;
		}
		AppLog.log("scan result: {?}", text);
		if (beepPlayer != null) {
			beepPlayer.start();
		}
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("result", text);
		data.putExtras(bundle);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Either this or openCamera starts the preview, depending on which happens last.
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}
}
