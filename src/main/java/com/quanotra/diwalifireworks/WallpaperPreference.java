/*
 * Runs the wallpaper's settings screen on a named preferences file. onCreate loads the settings
 * XML, registers this activity as change listener, requests a banner and an interstitial ad, may
 * show a rate prompt, and wires click handlers for rating, sharing, store links and a two-line
 * text dialog. Every commit to the named file reaches onSharedPreferenceChanged, including those
 * from the text dialog and the rate prompt's OK button. The lifecycle methods set and clear
 * adVisible. The rate prompt's reminder time lives in the default preferences file instead, so
 * writing it does not reach the listener.
 */
package com.quanotra.diwalifireworks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

/**
 * Settings screen; any change to its preferences shows a loaded interstitial while adVisible is
 * true.
 */
public class WallpaperPreference extends PreferenceActivity implements  SharedPreferences.OnSharedPreferenceChangeListener {

    private SharedPreferences sharedPref;


	/**
	 * Accepts only this class's own name, so PreferenceActivity refuses to host any other fragment
	 * named in a launching intent.
	 */
	@Override
    protected boolean isValidFragment(String fragmentName){
        return WallpaperPreference.class.getName().equals(fragmentName);
    }
	private AdView adView;
	InterstitialAd interstitialAds;
	/**
	 * Set true in onStart and onResume and false in onStop and onDestroy, so a preference change
	 * while the screen is stopped shows no interstitial.
	 */
	Boolean adVisible = true;
	ProgressDialog mProgress;

	Drawable icon;
	boolean rainONOFF;
	boolean seasonONOFF;
	private static final String TAG = "DialogActivity";
	private AlertDialogButtonListener listener;
	public static final String SHARED_PREFS_NAME = "wallpaperpreference";
	Button button;
	Dialog dialog;
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

		setContentView(R.layout.preference);

        // Must run before addPreferencesFromResource so the XML preferences read and write the
        // named file rather than the default one; the listener registered below and sharedPref
        // then refer to that same file.
        getPreferenceManager().setSharedPreferencesName(SHARED_PREFS_NAME);

		// Load the preferences from an XML resource
		addPreferencesFromResource(R.xml.settings);

		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);

		sharedPref = getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);

		adView = (AdView) findViewById(R.id.adView);
		adView.setAdListener(new ToastAdListener(this));
		adView.loadAd(new AdRequest.Builder().build());
		
		// The interstitial is requested once here; onSharedPreferenceChanged shows it only after
		// isLoaded reports the request has finished.
		interstitialAds = new InterstitialAd(this);
		interstitialAds.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		interstitialAds.loadAd(new AdRequest.Builder().build());
		
		interstitialAds.setAdListener(new ToastAdListener(this) {
			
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

		listener = new AlertDialogButtonListener();
		// The prompt appears while "rate" is still at its default true and the clock has passed
		// the stored reminder time; with no stored time the default 0 makes the first visit show
		// it.
		long currentTimeStamp = Calendar.getInstance().getTimeInMillis();
		long reminderTimeStamp = getReminderTime();

		if (sharedPref.getBoolean("rate", true)
				&& currentTimeStamp > reminderTimeStamp) {
			showDialog();
		}

		
		
        Preference rateus = findPreference("rating");
		rateus.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
		
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Uri uri = Uri.parse("market://details?id=com.quanotra.diwalifireworks");

			    Intent goMarket = new Intent(Intent.ACTION_VIEW,uri);
			    startActivity(goMarket);
				return true;
			}
		});
		
		
		
        
        Preference share = findPreference("sharetheapp");
        share.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        	
			@Override
			public boolean onPreferenceClick(Preference preference) 
			{
				share();
				return true;
			}
		});
        
        
        
        Preference moreapp = findPreference("moreapp");
		moreapp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference)
			{
				Uri uri = Uri.parse("market://search?q=pub:Example+Studio");

			    Intent goMarket = new Intent(Intent.ACTION_VIEW,uri);
			    startActivity(goMarket);
				return true;

			}
		});
		
		

       // Each of these store-link preferences opens a different listing with the same ACTION_VIEW
       // pattern as the rating entry above.
       Preference hearts = findPreference("hearts");
        hearts.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				 Uri uri = Uri.parse("market://details?id=com.galaxy3D.wallpaper");

			    Intent goMarket = new Intent(Intent.ACTION_VIEW,uri);
			    startActivity(goMarket);
				return true;

			}
		});
		
	 Preference beach = findPreference("beach");
		beach.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				 Uri uri = Uri.parse("market://details?id=com.clock.cars.wallpaper");

			    Intent goMarket = new Intent(Intent.ACTION_VIEW,uri);
			    startActivity(goMarket);
				return true;

			}
		});

		Preference city = findPreference("city");
		city.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				 Uri uri = Uri.parse("market://details?id=com.clock.bikes.wallpaper");

			    Intent goMarket = new Intent(Intent.ACTION_VIEW,uri);
			    startActivity(goMarket);
				return true;

			}
		});
		
		Preference pb = findPreference("pb");
		pb.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				 Uri uri = Uri.parse("market://details?id=com.aquarium.clock.live.wallpaper");

			    Intent goMarket = new Intent(Intent.ACTION_VIEW,uri);
			    startActivity(goMarket);
				return true;

			}
		});
        
		// createExampleDialog builds a new Dialog on every call, so each click opens a fresh
		// editor prefilled from the saved values.
		Preference write = findPreference("writeText");
		write.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				createExampleDialog().show();
				return true;

			}
		});
		// Called by hand with a null key, so an interstitial that has already loaded by this point
		// shows at once; otherwise this call does nothing.
		onSharedPreferenceChanged(sharedPref, null);
		
	}// End of onCreate function

	/**
	 * Builds a dialog with two fields prefilled from "edittext" and "edittext1", which default to
	 * "HAPPY DIWALI" and "2015". OK saves both strings and Cancel saves nothing. Both buttons
	 * dismiss through the dialog field rather than a local, and each call of this method
	 * overwrites that field.
	 */
	private Dialog createExampleDialog() {
		 dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialogbox);
		final EditText et1 = (EditText) dialog.findViewById(R.id.editText1);
		final EditText et2 = (EditText) dialog.findViewById(R.id.editText2);
		final Button OK = (Button) dialog.findViewById(R.id.button1);
		final Button Cancel = (Button) dialog.findViewById(R.id.button2);
		InputFilter[] filters = new InputFilter[1];
		// One filter array serves both fields; LengthFilter(20) cuts input to 20 characters, so
		// pasting 25 characters keeps the first 20.
		filters[0] = new InputFilter.LengthFilter(20);
		et1.setFilters(filters);
		et2.setFilters(filters);
		et1.setText(sharedPref.getString("edittext", "HAPPY DIWALI"));
		et2.setText(sharedPref.getString("edittext1", "2015"));

		OK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String value = et1.getText().toString();
				String value1 = et2.getText().toString();
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putString("edittext",value);
				editor.putString("edittext1",value1);
				// commit writes to the named file and notifies its listeners, so the interstitial
				// check in onSharedPreferenceChanged runs right after this save.
				editor.commit();

				Log.d(TAG, "User name: " + value);
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}

			}
		});

		Cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}

			}
		});
		


		return dialog;

	}
	
	
	/**
	 * Shares a fixed message only through one specific messaging app. getPackageInfo throws
	 * NameNotFoundException when that package is not installed, which skips the launch and shows a
	 * toast instead.
	 */
	public void whatsapp(View view) {
		PackageManager pm = getPackageManager();
		try {

			Intent waIntent = new Intent(Intent.ACTION_SEND);
			waIntent.setType("text/plain");
			String text = "Download Beautiful Diwali live wallpaper and ENJOY.Get app https://play.google.com/store/apps/details?id=com.quanotra.diwalifireworks ";
			pm.getPackageInfo("com.whatsapp",
					PackageManager.GET_META_DATA);
			// Check if package exists or not. If not then code
			// in catch block will be called
			waIntent.setPackage("com.whatsapp");
			waIntent.putExtra(Intent.EXTRA_TEXT, text);
			startActivity(Intent.createChooser(waIntent, "Share with"));

		} catch (PackageManager.NameNotFoundException e) {
			Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT)
					.show();
		}

	}
	
	
	/**
	 * Wires OK and Not now to the shared AlertDialogButtonListener; the dialog is created either
	 * way but shown only if the activity is not finishing.
	 */
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(WallpaperPreference.this);
		builder.setIcon(R.drawable.icon);
		builder.setTitle("Rate this app");
		builder.setMessage(Html.fromHtml("If you like our wallpaper please rate us!!",null,null));
		builder.setPositiveButton("OK", listener);
		builder.setNegativeButton("Not now", listener);
		builder.setCancelable(true);
		AlertDialog dialog = builder.create();
		if (!isFinishing()) {
			//show dialog
			dialog.show();
		}
	}
	
	public Drawable getIcon() {
		// Falls back to the application's own icon whenever icon is null.
		return (icon != null) ? icon : getDefaultAppIcon();
	}
	
	private Drawable getDefaultAppIcon() {
		return getApplicationInfo().loadIcon(getPackageManager());
	}
	
	/**
	 * OK sets "rate" to false in the named file, which stops the prompt on later visits and also
	 * fires the interstitial check, then opens the store page. Not now rewrites the reminder time,
	 * and the neutral case does nothing.
	 */
	private class AlertDialogButtonListener implements
			DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				// set sharedpreference value =false
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putBoolean("rate", false);
				editor.commit();
				Uri uri = Uri.parse("market://details?id=com.quanotra.diwalifireworks");
			    Intent goMarket = new Intent(Intent.ACTION_VIEW,uri);
			    startActivity(goMarket);				
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				// Trace: the stored time becomes 0, getReminderTime returns 0, and
				// remindMeLater(0) stores now plus 0 minutes, so the prompt returns on the next
				// onCreate after this moment.
				setReminderTime(0);
				remindMeLater(getReminderTime());
				break;
			case DialogInterface.BUTTON_NEUTRAL:
				break;
			}
		}
	}

	/**
	 * Stores the current time plus reminderTimer minutes, cast to int for Calendar.add; an
	 * argument of 60 would set the reminder one hour ahead.
	 */
	public void remindMeLater(long reminderTimer) {
		Calendar calendar = Calendar.getInstance();
		calendar.getTimeInMillis();
		calendar.add(Calendar.MINUTE, (int)reminderTimer);
		long reminderTimeStamp = calendar.getTimeInMillis();
		setReminderTime(reminderTimeStamp);
	}

	/**
	 * Writes to the default preferences file, not SHARED_PREFS_NAME, so these writes never reach
	 * this activity's change listener.
	 */
	private void setReminderTime(long reminderTimeStamp) {
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putLong("PREF_REMINDER_TIME", reminderTimeStamp).commit();
	}

	public long getReminderTime() {
		return PreferenceManager.getDefaultSharedPreferences(this).getLong(
				"PREF_REMINDER_TIME", 0);

	}


	/**
	 * Opens the system chooser with a fixed subject and body, letting the user pick any app that
	 * accepts plain-text ACTION_SEND.
	 */
	public void share()
	{
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = "The  most customizable and realistic Diwali Live Wallpaper.Enjoy different views of  Diwali and God i.e. . Customize the wallpaper according to setting given in wallpaper preferences.Get app https://play.google.com/store/apps/details?id=com.quanotra.diwalifireworks";
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Diwali Live Wallpaper");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));

	}


	
    @Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
	{
	    // The key is ignored: any change, or the call from onCreate, shows a loaded interstitial
	    // while adVisible is true.
	    if (interstitialAds.isLoaded() && adVisible) {
	    	   interstitialAds.show();
	    	   
	    	  }
	   }


	@Override
	protected void onDestroy() {
		adVisible=false;
		adView.destroy();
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
		// Clearing the flag here and setting it again in onStart limits interstitials to the time
		// the screen is started.
		adVisible=false;
		super.onStop();
	}
	
	
	
}
