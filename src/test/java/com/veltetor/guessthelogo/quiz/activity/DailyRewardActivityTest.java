/*
 * Checks the daily reward screen reached through the menu's setting button. It covers one claim
 * per day, the guard against a clock set back, and the ads with the interstitial shown on back.
 * State passes between steps only through the default preferences.
 */
package com.veltetor.guessthelogo.quiz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.veltetor.guessthelogo.quiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DailyRewardActivityTest {

    private static DailyRewardActivity reward() {
        return Screens.open(R.id.setting, DailyRewardActivity.class);
    }

    @Test
    public void rewardIsClaimedOncePerDay() {
        DailyRewardActivity screen = reward();
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), screen.date.getText().toString());
        assertEquals("Get 300 gold", screen.reward.getText().toString());
        screen.reward.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The claim is confirmed through the dialog and the main looper idled before reading; the
        // stored credit goes from the starting 20000 to 20300.
        assertEquals(20300, Screens.settings().getInt("CREDIT", -1));
        assertEquals("Get gold on tomorrow", screen.reward.getText().toString());

        // A second screen opened the same day reads the claim back from preferences and stays
        // closed.
        assertEquals("Get gold on tomorrow", reward().reward.getText().toString());
    }

    @Test
    public void clockSetBackSetsCheatAndKeepsRewardClosed() {
        // A saved time one day (86400000 ms) ahead of now looks like a clock turned back, which
        // the screen records as cheat.
        Screens.settings().edit().putLong("time", System.currentTimeMillis() + 86400000L).commit();
        DailyRewardActivity screen = reward();
        assertTrue(Screens.settings().getBoolean("cheat", false));
        assertEquals("Get gold on tomorrow", screen.reward.getText().toString());
        screen.reward.performClick();
        // No dialog at all means the click was ignored.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void adShowsOnceLoadedAndBackShowsInterstitial() {
        DailyRewardActivity screen = reward();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.adView).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.recommend_text).getVisibility());
        // With ads kept, back shows the interstitial, which appears here as a toast reading Ad.
        screen.onBackPressed();
        assertEquals("Ad", ShadowToast.getTextOfLatestToast());
    }
}
