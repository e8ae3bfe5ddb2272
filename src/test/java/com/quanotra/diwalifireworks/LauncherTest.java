/*
 * Robolectric tests for the launcher activity: each test builds it through setup, finds buttons by
 * their shown text, clicks them and inspects the Intent that the shadow activity recorded as
 * started. The last test answers the rating dialog that back opens, checking what each answer
 * writes to preferences and whether the activity finishes.
 */
package com.quanotra.diwalifireworks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	/**
	 * JUnit makes a new instance for each test method, so every test gets a fresh activity.
	 */
	private final Diwalilivewallpaper activity = Robolectric.buildActivity(Diwalilivewallpaper.class).setup().get();

	/**
	 * Fails the test unless exactly one view shows text containing the label, so a label must not
	 * occur inside another shown text.
	 */
	private View find(String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		assertEquals(text, 1, found.size());
		return found.get(0);
	}

	/**
	 * Returns null if the click started nothing; getNextStartedActivity also takes the intent out
	 * of the queue, so each click is read once.
	 */
	private Intent click(String label) {
		find(label).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void opensWithCustomTitleAndAButtonForEachHandler() {
		// The title text must sit inside the platform's title_container view, whose id is looked
		// up by name in the system resources.
		View title = (View) find("Diwali Live Wallpaper").getParent();
		assertEquals(Resources.getSystem().getIdentifier("title_container", "id", "android"), title.getId());
		for (String label : new String[] { "Set Wallpaper", "Settings", "Share", "Rate Us", "More Apps", "Privacy Policy" }) {
			assertTrue(find(label) instanceof Button);
		}
	}

	@Test
	public void setWallpaperOpensTheLivePreviewOfTheWallpaperService() {
		Intent intent = click("Set Wallpaper");
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
		ComponentName component = intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
		assertEquals("com.quanotra.diwalifireworks.wallpaper", component.getClassName());
		// resolveService shows that the manifest declares a service with that class, not only that
		// the intent names it.
		assertNotNull(activity.getPackageManager().resolveService(new Intent().setComponent(component), 0));
	}

	@Test
	public void settingsOpensWallpaperPreference() {
		assertEquals(WallpaperPreference.class.getName(), click("Settings").getComponent().getClassName());
	}

	@Test
	public void shareOffersAChooserForTheShareText() {
		Intent chooser = click("Share");
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.quanotra.diwalifireworks"));
	}

	@Test
	public void rateMoreAppsAndPolicyOpenTheirPages() {
		assertEquals("market://details?id=com.quanotra.diwalifireworks", click("Rate Us").getDataString());
		assertEquals("market://search?q=pub:Example+Publisher", click("More Apps").getDataString());
		Intent policy = click("Privacy Policy");
		assertEquals(Intent.ACTION_VIEW, policy.getAction());
		assertEquals("http://www.publisher.example/policy.html", policy.getDataString());
	}

	/**
	 * Back opens the dialog; a button click is handled through the main looper, so idle runs it
	 * before the caller checks preferences or finishing.
	 */
	private void answerRateDialog(Diwalilivewallpaper screen, int button) {
		screen.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backAsksForARatingUntilTheUserRates() {
		// A negative answer stores a reminder time in the default preferences and finishes the
		// activity.
		answerRateDialog(activity, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getLong("PREF_REMINDER_TIME", 0) > 0);
		assertTrue(activity.isFinishing());

		Diwalilivewallpaper again = Robolectric.buildActivity(Diwalilivewallpaper.class).setup().get();
		// On a new activity back still asks; a positive answer sets rate to false in
		// wallpaperpreference, opens the app's store page and keeps the activity open.
		answerRateDialog(again, DialogInterface.BUTTON_POSITIVE);
		assertFalse(again.getSharedPreferences("wallpaperpreference", Context.MODE_PRIVATE).getBoolean("rate", true));
		assertEquals("market://details?id=com.quanotra.diwalifireworks", shadowOf(again).getNextStartedActivity().getDataString());
		assertFalse(again.isFinishing());

		// After the positive answer, the next back finishes the activity.
		again.onBackPressed();
		assertTrue(again.isFinishing());
	}
}
