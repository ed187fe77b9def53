/*
 * Checks Utils' preference helpers, its ad helpers and LogUtils. Missing keys give false, 0, 0 and
 * "" according to their type.
 */
package com.torsarex.smartsilent.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.torsarex.smartsilent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    Application app = RuntimeEnvironment.getApplication();
    Utils util = new Utils(app);

    @Test
    public void settingsAreSavedAndLoadedAndMissingKeysGiveDefaults() {
        assertFalse(util.LoadPrefBool(Utils.ENABLE_NOTIFICATION));
        assertEquals(0, util.LoadPrefLong(Utils.QUICK_QUIET));
        assertEquals(0, util.LoadPrefInt(Utils.START_WEEK));
        assertEquals("", util.LoadPrefString(Utils.CLOCK_MODE));

        util.saveBoolean(Utils.ENABLE_NOTIFICATION, true);
        // 1234567890123 exceeds 2147483647, so a value stored as an int would not come back
        // intact.
        util.saveLong(Utils.QUICK_QUIET, 1234567890123L);
        util.saveInt(Utils.START_WEEK, 2);
        util.saveString(Utils.CLOCK_MODE, "24");
        assertTrue(util.LoadPrefBool(Utils.ENABLE_NOTIFICATION));
        assertEquals(1234567890123L, util.LoadPrefLong(Utils.QUICK_QUIET));
        assertEquals(2, util.LoadPrefInt(Utils.START_WEEK));
        assertEquals("24", util.LoadPrefString(Utils.CLOCK_MODE));
    }

    @Test
    public void theBannerLoadsARequestAndTheInterstitialShowsOnceLoaded() {
        AdView banner = new AdView(app);
        util.banner_ad(banner);
        assertNotNull(banner.request);

        // showing is static and outlives a single test, so it is cleared first.
        InterstitialAd.showing = null;
        util.interstitial_ad();
        // The interstitial is shown only from work posted to the main looper once loading is done;
        // idle() runs that work.
        assertNull(InterstitialAd.showing);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.interstitial_id), InterstitialAd.showing.adUnitId);
    }

    @Test
    public void loggingPrintsNothing() {
        // ShadowLog collects android.util.Log output; clearing it drops any lines logged before
        // this point.
        ShadowLog.clear();
        LogUtils.i("info");
        LogUtils.d("tag", "debug");
        LogUtils.e("error");
        assertTrue(ShadowLog.getLogs().isEmpty());
    }
}
