// Stand-in for the ad service's banner view: shows its placeholder word and loads no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only logs; the real one fetches a banner.
	 */
	public void loadAd(AdRequest request) {
		Log.i("Ads", "banner loaded");
	}
}
