/*
 * Robolectric tests for the settings screens: WallpaperPreference, which the launcher opens, and
 * the activity that the wallpaper service's metadata names. Helpers open a screen, click a
 * preference by key, idle the main looper so work posted by the click runs, and read the intent
 * the screen started; writeText fills and closes the two-line text dialog. Tests read the
 * wallpaperpreference file to see what a screen stored, and the default preferences hold the rate
 * reminder time.
 */
package com.quanotra.diwalifireworks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The preferences file the screens write to; tests read it directly rather than through a
	 * screen.
	 */
	private final SharedPreferences prefs = context.getSharedPreferences("wallpaperpreference", Context.MODE_PRIVATE);

	private WallpaperPreference open() {
		return Robolectric.buildActivity(WallpaperPreference.class).setup().get();
	}

	private Intent click(PreferenceActivity screen, String key) {
		// A preference click needs its screen; the idle lets posted work finish before the started
		// intent is read.
		screen.findPreference(key).performClick(screen.getPreferenceScreen());
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(screen).getNextStartedActivity();
	}

	/**
	 * button is a view id inside the dialog; both EditTexts are filled before it is clicked, so
	 * the click sees both lines.
	 */
	private Dialog writeText(PreferenceActivity screen, String first, String second, int button) {
		click(screen, "writeText");
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText1)).setText(first);
		((EditText) dialog.findViewById(R.id.editText2)).setText(second);
		dialog.findViewById(button).performClick();
		return dialog;
	}

	@Test
	public void opensWithEveryWallpaperSettingAndTheDueRatePrompt() {
		WallpaperPreference screen = open();
		for (String key : new String[] { "BackgroundPref", "LordPref", "ParticlePref", "FireworkPref",
				"Firework_sound_Pref", "FontPref", "FloatingLeavesOnOffPref", "FireworkOnOffPref",
				"FireworkSoundOnOffPref", "LightOnOffPref", "seekBarPreference1", "DayStrokePref",
				"DayTextOpacityPref", "dyColorPref", "dyStrokeColorPref" }) {
			assertNotNull(key, screen.findPreference(key));
		}
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void noRatePromptWhileTheReminderLiesAhead() {
		// A reminder a minute ahead keeps the prompt away, so opening shows no alert dialog.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putLong("PREF_REMINDER_TIME", System.currentTimeMillis() + 60000).commit();
		open();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void linkEntriesOpenTheirPages() {
		WallpaperPreference screen = open();
		String[][] links = { { "rating", "market://details?id=com.quanotra.diwalifireworks" },
				{ "moreapp", "market://search?q=pub:Example+Studio" },
				{ "hearts", "market://details?id=com.galaxy3D.wallpaper" },
				{ "beach", "market://details?id=com.clock.cars.wallpaper" },
				{ "city", "market://details?id=com.clock.bikes.wallpaper" },
				{ "pb", "market://details?id=com.aquarium.clock.live.wallpaper" } };
		// Each link entry must start a view intent with exactly its page; click takes the intent
		// off the queue, so entries can't see each other's intents.
		for (String[] link : links) {
			Intent intent = click(screen, link[0]);
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(link[1], intent.getDataString());
		}
		// The share entry starts a chooser whose wrapped send intent carries text with the app's
		// id.
		Intent share = click(screen, "sharetheapp").getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.quanotra.diwalifireworks"));
	}

	@Test
	public void writeTextCapsBothLinesAndStoresThemOnlyOnOk() {
		WallpaperPreference screen = open();
		// Both lines run past 20 characters and the boxes keep the first 20: the 26-character
		// first line ends at TWENTY-FIV. button2 closes the dialog and stores neither key.
		Dialog dialog = writeText(screen, "A LINE OF TWENTY-FIVE CHAR", "ANOTHER ONE OVER TWENTY", R.id.button2);
		assertEquals("A LINE OF TWENTY-FIV", ((EditText) dialog.findViewById(R.id.editText1)).getText().toString());
		assertEquals(20, ((EditText) dialog.findViewById(R.id.editText2)).length());
		assertFalse(dialog.isShowing());
		assertFalse(prefs.contains("edittext") || prefs.contains("edittext1"));

		// button1 stores the first line under edittext and the second under edittext1.
		writeText(screen, "SHUBH DEEPAVALI", "2026", R.id.button1);
		assertEquals("SHUBH DEEPAVALI", prefs.getString("edittext", null));
		assertEquals("2026", prefs.getString("edittext1", null));
	}

	private void shareOnWhatsApp(PreferenceActivity screen) {
		ArrayList<View> found = new ArrayList<View>();
		screen.getWindow().getDecorView().findViewsWithText(found, "Share on WhatsApp", View.FIND_VIEWS_WITH_TEXT);
		// Clicks the first view whose text contains the label, without the single-match check.
		found.get(0).performClick();
	}

	@Test
	public void whatsappShareNeedsWhatsApp() {
		WallpaperPreference screen = open();
		// While the target package is absent, the click only shows a toast and starts nothing.
		shareOnWhatsApp(screen);
		assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());

		PackageInfo whatsapp = new PackageInfo();
		whatsapp.packageName = "com.whatsapp";
		// Installing a package of that name in the shadow package manager makes the next click
		// start a chooser whose inner intent is bound to that package.
		shadowOf(context.getPackageManager()).installPackage(whatsapp);
		shareOnWhatsApp(screen);
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("com.whatsapp", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
	}

	@Test
	public void wallpaperSettingsEntryOpensDiwaliPrefrenceWithWriteTextAndWhatsApp() throws Exception {
		// Finds the wallpaper service by its bind action, reads its wallpaper metadata and opens
		// the settings activity it names, so the test follows the manifest rather than a fixed
		// class.
		Intent bind = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName());
		ResolveInfo service = context.getPackageManager().queryIntentServices(bind, PackageManager.GET_META_DATA).get(0);
		// The platform binds a wallpaper service only when it is guarded by this permission.
		assertEquals("android.permission.BIND_WALLPAPER", service.serviceInfo.permission);
		WallpaperInfo info = new WallpaperInfo(context, service);
		assertEquals(DiwaliPrefrence.class.getName(), info.getSettingsActivity());

		PreferenceActivity screen = Robolectric.buildActivity(
				Class.forName(info.getSettingsActivity()).asSubclass(PreferenceActivity.class)).setup().get();
		click(screen, "writeText"); // starts from the lines that the wallpaper draws by default
		assertEquals("2015", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText2)).getText().toString());
		writeText(screen, "SUBH LABH", "2026", R.id.button1);
		assertEquals("SUBH LABH", prefs.getString("edittext", null));
		// This screen has its own share button, with the same toast while the package is absent.
		shareOnWhatsApp(screen);
		assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void intSettingChosenOnTheScreenIsStoredAsAnIntThatTheRendererReads() {
		WallpaperPreference screen = open();
		// After opening, the seek bar setting is already stored as the int 10.
		assertEquals(10, prefs.getInt("seekBarPreference1", -1));
		click(screen, "DayStrokePref");
		// Choosing item 3 of the list stores the int 6 rather than a string, so getInt can read
		// it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(6, prefs.getInt("DayStrokePref", 0));

		// A new Renderer reads the stored value into daystrokeWidth; the last 0 is the float
		// tolerance of assertEquals.
		assertEquals(6, new Renderer(context, 1080, 1920, false).daystrokeWidth, 0);
	}
}
