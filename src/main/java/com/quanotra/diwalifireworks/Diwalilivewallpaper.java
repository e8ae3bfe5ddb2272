/*
 * Main activity whose button methods each take the clicked View: set the live wallpaper, open
 * settings, share, rate, and open the policy or publisher pages. onCreate installs a custom title
 * bar, opens the wallpaperpreference file, and starts a banner and an interstitial ad. In this
 * class the interstitial is shown only right after the user is sent to set the wallpaper. Pressing
 * back shows a rating prompt until the user accepts it, which clears the "rate" flag. Declining
 * stores a reminder time in the default preferences and closes the activity.
 */
package com.quanotra.diwalifireworks;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

public class Diwalilivewallpaper extends Activity {

	@Override
	protected void onDestroy() {
		// mAdView is set in onCreate; destroying it here frees the banner before the activity
		// goes.
		adVisible=false;
		mAdView.destroy();
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		adVisible=true;
		super.onResume();
	}
	@Override
	protected void onStart() {
		adVisible=true;
		super.onStart();
	}
	@Override
	protected void onStop() {
		adVisible=false;
		super.onStop();
	}
	public static final String SHARED_PREFS_NAME = "wallpaperpreference";
	Boolean adVisible=true;
	private static final String TAG = "DialogActivity";
	private SharedPreferences sharedPref;
	InterstitialAd interstitialAds;
	ProgressDialog mProgress;
	private AdView mAdView;
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A custom title must be requested before setContentView, and its layout set after, as
		// Window requires.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_angrey_galaxy_lwp);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.header);
		sharedPref = getSharedPreferences(SHARED_PREFS_NAME,Context.MODE_PRIVATE);

		//Ads start
		mAdView = (AdView) findViewById(R.id.adView);
		mAdView.setAdListener(new ToastAdListener(this));
		mAdView.loadAd(new AdRequest.Builder().build());

		//Ads end
		interstitialAds = new InterstitialAd(this);
		interstitialAds.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		interstitialAds.loadAd(new AdRequest.Builder().build());
		interstitialAds.setAdListener(new ToastAdListener(this){
			@Override
			public void onAdLoaded() {
				interstitialAds.isLoaded();

				super.onAdLoaded();
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}
		});
		// All the rating dialog's buttons go through this one listener, created here so showDialog
		// can use it.
		listener=new AlertDialogButtonListener();
	}

	public void policy(View v){
		Uri uri = Uri.parse( "http://www.publisher.example/policy.html" );
		startActivity( new Intent( Intent.ACTION_VIEW, uri ) );
	}
	public void moreapp(View v){
		Uri uri = Uri.parse( "market://search?q=pub:Example+Publisher" );
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setwallpaper(View v){

		Intent intent= new Intent();
		// API 16 and above open the preview for this app's own wallpaper service, named by the
		// wallpaper class's package and canonical name. Older versions get only the generic
		// chooser, with a toast naming the entry to pick.
		if(android.os.Build.VERSION.SDK_INT >15){
			intent.setAction("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
			String packageName = wallpaper.class.getPackage().getName();
			String className = wallpaper.class.getCanonicalName();
			intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
					new ComponentName(packageName, className));
			startActivityForResult(intent, 0);

			// The interstitial appears over the preview only if it has already loaded; nothing
			// waits for it.
			if(interstitialAds.isLoaded()){
				interstitialAds.show();
			}

		} else{
			intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
			Toast.makeText(getApplicationContext(), "Choose Diwali Live Wallpaper", Toast.LENGTH_LONG).show();
			startActivityForResult(intent, 0);
		}
	}
	public void setting(View v){
		Intent intent= new Intent(this,WallpaperPreference.class);
		startActivity(intent);
	}

	public void share(View v){
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = "The  most customizable and realistic Diwali Live Wallpaper.Enjoy different views of  Diwali and God i.e. . Customize the wallpaper according to setting given in wallpaper preferences.Get app https://play.google.com/store/apps/details?id=com.quanotra.diwalifireworks";
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Diwali Live Wallpaper");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}



	public void rate(View v){
		Uri uri = Uri.parse( "market://details?id=com.quanotra.diwalifireworks" );
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	/**
	 *
	 * Here when back button is pressed
	 */
	@Override
	public void onBackPressed() {
		// The flag defaults to true, so the prompt shows on every back press until the user taps
		// OK. After that, back closes the activity normally.
		if(sharedPref.getBoolean("rate", true)) {
			showDialog();
		}
		else {
			super.onBackPressed();
		}
	}
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(getIcon());
		builder.setTitle("Rate this app");
		builder.setMessage(Html.fromHtml("If you like our wallpaper please rate us!",null,null));
		builder.setPositiveButton("OK", listener);
		builder.setNegativeButton("Not now", listener);
		// Cancelling with back or an outside tap leaves the activity open and the flag unchanged.
		builder.setCancelable(true);
		AlertDialog dialog = builder.create();

		// Skipped while finishing, because showing a dialog on a finishing activity can fail with
		// a bad window token.
		if(!isFinishing()) {
			dialog.show();
		}
	}

	private AlertDialogButtonListener listener;

	Drawable icon;
	private class AlertDialogButtonListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case AlertDialog.BUTTON_POSITIVE:
				// Clearing the flag before opening the market page keeps the prompt from returning
				// on later back presses.
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putBoolean("rate", false);
				editor.commit();
				Uri uri = Uri.parse( "market://details?id=com.quanotra.diwalifireworks" );
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
				break;
			case AlertDialog.BUTTON_NEGATIVE:
				// Writing 0 first makes getReminderTime return 0, so remindMeLater adds 0 minutes
				// and stores the current time in milliseconds before the activity closes.
				setReminderTime(0);
				remindMeLater(getReminderTime());
				finish();
				break;
			case AlertDialog.BUTTON_NEUTRAL:
				finish();
				break;
			}
		}
	}
	public Drawable getIcon() {
		// Falls back to the app's own launcher icon when no icon has been set.
		return icon == null ? getDefaultAppIcon() : icon;
	}
	private Drawable getDefaultAppIcon() {
		return this.getApplicationInfo().loadIcon(this.getPackageManager());
	}
	public void remindMeLater(long mReminder) {
		Calendar cal = Calendar.getInstance();
		cal.getTimeInMillis();
		// The reminder is taken as minutes and cast to int; for example, passing 60 stores now
		// plus one hour in epoch milliseconds.
		cal.add(Calendar.MINUTE, (int) mReminder);
		long reminderTimeStamp = cal.getTimeInMillis();
		setReminderTime(reminderTimeStamp);
	}
	private void setReminderTime(long time) {
		// The reminder lives in the default preferences file, not the wallpaperpreference file
		// that holds the rate flag.
		PreferenceManager.getDefaultSharedPreferences(this)
		.edit()
		.putLong("PREF_REMINDER_TIME", time)
		.commit();
	}
	public long getReminderTime() {
		// Returns 0 when no reminder has been stored.
		return PreferenceManager.getDefaultSharedPreferences(this).getLong("PREF_REMINDER_TIME", 0);
	}
}
