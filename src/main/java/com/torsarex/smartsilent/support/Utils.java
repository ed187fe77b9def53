/*
 * Wraps a Context to give screens shared helpers: a broadcast to the alarm receiver, screen-view
 * reports to Google Analytics, banner and interstitial ad loading, and typed reads and writes
 * against the default shared preferences. The string constants are preference keys meant for the
 * save and load methods, and each load method returns a fixed fallback when its key is absent. The
 * analytics instance is static, so every Utils object reuses the one created first.
 */
package com.torsarex.smartsilent.support;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.torsarex.smartsilent.R;
import com.torsarex.smartsilent.receiver.AlarmServiceBroadcastReciever;

public class Utils {
    
    public static final int DAYS_UNTIL_PROMPT = 0;
    public static final int LAUNCHES_UNTIL_PROMPT = 5;
    public static String ENABLE_NOTIFICATION = "enable_notification";
    public static String PLAY_SOUND_NOTIFICATION = "play_sound_notification";
    public static String ENABLE_VIBRATION = "enable_vibration";
    public static String PERSISTENT_NOTIFICATION = "persistent_notification";
    public static String CLOCK_MODE = "clock_mode";
    public static String START_WEEK = "start_week";
    public static String IS_NOTIFY = "is_notify";
    public static String QUICK_QUIET = "quick_quiet";
    public static String SHOW_AD = "show_ad";
    public static String QUICK_QUIET_VIBRATE = "quick_quiet_vibrate";
    public static String PERMISSION_DENY ="deny";
    /**
     * Holds the most recent interstitial request and is replaced on every interstitial_ad call.
     */
    AdRequest adReq;
    /**
     * Reassigned by each load and save method just before use, so no method depends on an earlier
     * call having set it.
     */
    SharedPreferences spref;
    Context mContext;
    /**
     * Static and created lazily by getAnalytics, so all Utils objects share a single instance.
     */
    private static GoogleAnalytics analytics;
    
    public Utils(Context context) {
        this.mContext = context;
    }
	public void callMathAlarmScheduleService() {
		// An explicit intent addressed only to AlarmServiceBroadcastReciever, and the null
		// permission argument means receivers need no permission to get it.
		Intent mathAlarmServiceIntent = new Intent(mContext, AlarmServiceBroadcastReciever.class);
        mContext.sendBroadcast(mathAlarmServiceIntent, null);
}

    /**
     * Synchronized so concurrent first calls on the same Utils object run the null check and
     * assignment as one step and create one instance.
     */
    public synchronized GoogleAnalytics getAnalytics() {
        if (analytics == null) {
            analytics = GoogleAnalytics.getInstance(mContext);
        }
        return analytics;
    }

    public void Analytics(String title) {
        // A new tracker is built from the XML configuration on every call instead of being cached.
        Tracker t = getAnalytics().newTracker(R.xml.global_tracker);
        t.setScreenName(title);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void banner_ad(AdView adView) {
        // The listed ids mark those devices as test devices for this request before it is loaded
        // into the caller's view.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("8D651A33318EDA6707F1ED91C44AC3BB")
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("B50AFFD72B90F58A279540388C3EB4B0")
                .addTestDevice("84868A72B553A8A071C78400E13FB824")
                .build();
        adView.loadAd(adRequest);
    }

    public void interstitial_ad(){


        // Declared final so the anonymous listener below can reference it.
        final InterstitialAd interstitial = new InterstitialAd(mContext);
        interstitial.setAdUnitId(mContext.getString(R.string.interstitial_id));

        adReq = new AdRequest.Builder()
                .addTestDevice("8D651A33318EDA6707F1ED91C44AC3BB")
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("B50AFFD72B90F58A279540388C3EB4B0")
                .addTestDevice("84868A72B553A8A071C78400E13FB824")
                .build();

        interstitial.loadAd(adReq);

        // Shows the ad once loading finishes, and the isLoaded check keeps show from running on an
        // ad that is not ready.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitial.isLoaded()) {
                    interstitial.show();

                }
            }
        });

    }

    public Boolean LoadPrefBool(String param) {
        spref = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Returns false when the key is missing, boxed into a Boolean.
        return spref.getBoolean(param, false);

    }

    public void saveBoolean(String param, boolean flag) {
        spref = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = spref.edit();
        editor.putBoolean(param, flag);
        // commit writes synchronously and blocks until stored, and its boolean success result is
        // ignored here.
        editor.commit();

    }

    public void saveLong(String param, long value) {
        spref = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = spref.edit();
        editor.putLong(param, value);
        editor.commit();


    }
    public void saveInt(String param, int value) {
        spref = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = spref.edit();
        editor.putInt(param, value);
        editor.commit();


    }
    public void saveString(String param, String value) {
        spref = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = spref.edit();
        editor.putString(param, value);
        editor.commit();


    }
    public String LoadPrefString(String param) {
        spref = PreferenceManager.getDefaultSharedPreferences(mContext);
        // A missing key yields an empty string rather than null.
        return spref.getString(param, "");

    }
    public long LoadPrefLong(String param) {
        spref = PreferenceManager.getDefaultSharedPreferences(mContext);
        // A missing key yields 0, and a key stored under another type throws ClassCastException.
        return spref.getLong(param, 0);

    }
    public int LoadPrefInt(String param) {
        spref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return spref.getInt(param, 0);

    }
}
