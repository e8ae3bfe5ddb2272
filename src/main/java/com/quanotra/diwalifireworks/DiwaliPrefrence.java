/*
 * Settings screen for the wallpaper, backed by the shared-preferences file named by
 * SHARED_PREFS_NAME. onCreate points the preference manager at that file before inflating the
 * preference XML. It also wires the "writeText" entry to a dialog that edits two short strings in
 * the same file, and starts a banner ad and an interstitial. adVisible is raised in onStart and
 * onResume and lowered in onStop and onDestroy, and the interstitial listener reads it so the ad
 * pops up only while the screen shows. whatsapp() shares a text through one messaging app's
 * package.
 */
package com.quanotra.diwalifireworks;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class DiwaliPrefrence extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener{
	Dialog dialog;
	public static final String SHARED_PREFS_NAME = "wallpaperpreference";
	private SharedPreferences sharedPref;
	InterstitialAd interstitialAds;
	Boolean adVisible;
	private AdView mAdView;
	@Override
	protected boolean isValidFragment(String fragmentname) {
		// Only the WallpaperPreference fragment may be loaded into this activity; any other
		// fragment name is rejected.
		return WallpaperPreference.class.getName().equals(fragmentname);
	}
	@Override
	protected void onDestroy() {
		adVisible=false;
		// mAdView is assigned in onCreate, so this relies on onCreate having run. Destroying it
		// releases the banner.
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
	private static final String TAG = "DialogActivity";
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView (R.layout.preference);
		// Must come before addPreferencesFromResource, so the inflated entries read and write the
		// same file that sharedPref and the dialog use rather than the default one.
		getPreferenceManager().setSharedPreferencesName(SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.diwali);
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		sharedPref = getSharedPreferences(SHARED_PREFS_NAME,Context.MODE_PRIVATE);
		Preference write = findPreference("writeText");
		write.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				createExampleDialog().show();
				return true;
			}
			});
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
				// Shows the interstitial on load only between onStart and onStop; otherwise the
				// loaded ad stays unshown.
				if(interstitialAds.isLoaded()&&adVisible){
					interstitialAds.show();
				}
				super.onAdLoaded();
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}
		});
	}
	public void whatsapp(View view){
		PackageManager pm=getPackageManager();
		try {

			Intent waIntent = new Intent(Intent.ACTION_SEND);
			waIntent.setType("text/plain");
			String text = "Download Beautiful Diwali live wallpaper and ENJOY.Get app https://play.google.com/store/apps/details?id=com.quanotra.diwalifireworks ";

			pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
			//Check if package exists or not. If not then code 			
			//in catch block will be called
			waIntent.setPackage("com.whatsapp");

			waIntent.putExtra(Intent.EXTRA_TEXT, text);
			// Because the package is fixed, the chooser targets only that one app.
			startActivity(Intent.createChooser(waIntent, "Share with"));

		} catch (PackageManager.NameNotFoundException e) {
			Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT)
			.show();
		}
	}
	
	EditText et1,et2;
	@SuppressWarnings("deprecation")
	private Dialog createExampleDialog() {
		// Each call builds a fresh dialog and keeps it in the field so both button listeners can
		// dismiss it.
		dialog=new Dialog(this);
		dialog.setContentView(R.layout.dialogbox);
		et1 = (EditText) dialog.findViewById(R.id.editText1);
		et2 = (EditText) dialog.findViewById(R.id.editText2);
		Button OK=(Button) dialog.findViewById(R.id.button1);
		Button Cancel=(Button) dialog.findViewById(R.id.button2);
		InputFilter[] FilterArray = new InputFilter[1];
		// One shared filter caps both fields at 20 characters.
		FilterArray[0] = new InputFilter.LengthFilter(20);
		et1.setFilters(FilterArray);
		et2.setFilters(FilterArray);
		// Prefills each field with the saved value, or with the given default when nothing is
		// stored yet.
		et1.setText(sharedPref.getString("edittext",  "HAPPY DIWALI"));
		et2.setText(sharedPref.getString("edittext1", "2015"));
		OK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String value = et1.getText().toString();
				String value1 = et2.getText().toString();
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putString("edittext", value);
				editor.putString("edittext1", value1);
				// commit writes synchronously, so the new strings are stored before the dialog
				// closes.
				editor.commit();
				Log.d(TAG, "User name: " + value);
				// Nulling the field after dismissing lets the null check skip a repeat dismiss.
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
					
					
				}
			}
		});
		Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
					
					
				}
			}
		});
		return dialog;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		
	}
	

}
