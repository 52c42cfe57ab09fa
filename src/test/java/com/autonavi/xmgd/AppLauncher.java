/*
 * Gives the tests one way to reach a screen as a user would. start resolves the package's launch
 * intent. follow builds each named activity, starts the services it asked for, and moves on to the
 * next started activity. launch adds the tap past WarnActivity. waitFor pumps the main looper
 * while polling, so callbacks posted from network threads get to run.
 */
package com.autonavi.xmgd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.autonavi.xmgd.phoneacompany.R;
import com.autonavi.xmgd.phoneacompany.WarnActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * Plays the host for the app under Robolectric: starts it from its MAIN/LAUNCHER intent as a launcher does,
 * then follows each activity that the shown one starts, as the system would, until one stays on screen.
 */
public final class AppLauncher {

	private AppLauncher() {
	}

	/** Launches the app and returns the activity left on screen, confirming the warning page as a person does when it shows. */
	public static Activity launch() {
		Activity shown = start();
		// When the start lands on WarnActivity, tapping accept starts the next activity, and
		// follow builds it.
		if (shown instanceof WarnActivity) {
			shown.findViewById(R.id.btn_accept_id).performClick();
			shown = follow(shadowOf(shown).getNextStartedActivity());
		}
		return shown;
	}

	/** Launches the app and returns the screen the start lands on. */
	public static Activity start() {
		Application app = RuntimeEnvironment.getApplication();
		// Done before any activity is built, so the running-task check holds for every screen that
		// follow creates.
		putAppTaskOnTop(app);
		// The manifest's MAIN/LAUNCHER activity; if there is none the intent is null, and follow
		// then returns null without building anything.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return follow(intent);
	}

	/** Creates the activity the intent names and the activities it goes on to, returning the last one. */
	public static Activity follow(Intent intent) {
		Activity shown = null;
		// A null next intent ends the walk, and the cap of 10 hops stops activities that keep
		// starting each other; each hop runs setup through resume, then idles the main looper so
		// work posted during setup runs before the next intent is read.
		for (int hops = 0; intent != null && hops < 10; hops++) {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(intent), intent).setup();
			ShadowLooper.idleMainLooper();
			shown = controller.get();
			// Services requested during this hop are created and started before moving on, in the
			// order they were requested.
			startServices();
			intent = shadowOf(shown).getNextStartedActivity();
		}
		return shown;
	}

	/** Creates and starts each service the app asked for, as the system would. */
	@SuppressWarnings("unchecked")
	public static void startServices() {
		Intent intent;
		// getNextStartedService removes each request as it is read, so the loop ends once every
		// queued start has been served, including starts queued by a service's own startCommand.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			try {
				Class<? extends Service> service = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
				Robolectric.buildService(service, intent).create().startCommand(0, 1);
			} catch (ClassNotFoundException e) {
				// A class the intent names but the test classpath lacks fails the test here.
				throw new IllegalStateException(e);
			}
		}
		// Runs the work the started services posted.
		ShadowLooper.idleMainLooper();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		// The intent must name its component; an implicit intent has a null component and fails
		// here.
		ComponentName component = intent.getComponent();
		try {
			return (Class<? extends Activity>) Class.forName(component.getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until the condition holds (answers from the stand-in server come on other threads). */
	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// The deadline is 10 s of wall-clock time, not looper time, because the answers come from
		// real threads.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			// Sleeps briefly so other threads can progress, then runs what they posted to the main
			// looper before checking again.
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	/** The app's task on top, as when a person uses it (the app's toasts check this). */
	public static void putAppTaskOnTop(Context context) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// The top activity's package is the app's; its class name is the literal top.
		task.topActivity = new ComponentName(context.getPackageName(), "top");
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(task));
	}

	/** Draws the activity's window into a PNG file. */
	public static File screenshot(Activity activity, File file) throws IOException {
		View decor = activity.getWindow().getDecorView();
		// Measured at an exact 720x1280 so the drawing does not depend on the display or on the
		// window being laid out.
		int width = 720, height = 1280;
		decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
