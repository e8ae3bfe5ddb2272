package com.quanotra.diwalifireworks;

import android.content.Context;
import android.content.Intent;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): opens the launcher that the manifest names, runs the live wallpaper on a
 * 1080x1920 surface for a few seconds with one tap, and saves its last frame as
 * target/wallpaper.png. Left out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(android.app.Activity.class), launch).setup();

		Host host = new Host(1080, 1920);
		host.show(75);
		host.tap(540, 700);
		host.show(25);
		try (OutputStream out = new FileOutputStream("target/wallpaper.png")) {
			host.bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		host.destroy();
		System.out.println("Drew " + host.frames + " frames; last one saved as target/wallpaper.png");
	}
}
