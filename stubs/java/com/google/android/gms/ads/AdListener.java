// Stand-in for the ad service's AdListener (not the real ad library): the callbacks that
// ToastAdListener overrides. Nothing calls them, since the stand-in never loads an ad.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}
}
