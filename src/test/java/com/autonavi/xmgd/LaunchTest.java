/*
 * Starts the app as the launcher would, under StandInRule, and checks that the first screen shown
 * is WarnActivity. A screenshot of that screen is then written to a PNG file, which must not be
 * empty.
 */
package com.autonavi.xmgd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.autonavi.xmgd.phoneacompany.WarnActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The start: with the stand-in server up, the launcher intent on a fresh install lands on the warning page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

	/**
	 * The rule prepares whatever AppLauncher.start needs before each test runs.
	 */
	@Rule
	public StandInRule standIn = new StandInRule();

	@Test
	public void launcherIntentOpensWarningPage() throws Exception {
		Activity shown = AppLauncher.start();
		assertEquals(WarnActivity.class, shown.getClass());
		// The output path comes from the system property start.png and falls back to
		// target/start.png when that property is unset.
		File png = AppLauncher.screenshot(shown, new File(System.getProperty("start.png", "target/start.png")));
		assertTrue(png.length() > 0);
	}
}
