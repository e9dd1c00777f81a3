/*
 * Checks the shop with billing answering unpaid unless answerPaid(true) was called. An unpaid
 * click only shows a toast. A paid gold pack raises both the stored credit and the label. A paid
 * ad removal disables its button and takes the ads off the daily reward screen.
 */
package com.veltetor.guessthelogo.quiz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.android.vending.billing.InAppBilling;
import com.veltetor.guessthelogo.quiz.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

    /**
     * The paid answer is static and would outlive this test, so it is set back to unpaid after
     * each one.
     */
    @After
    public void unpaid() {
        InAppBilling.answerPaid(false);
    }

    @Test
    public void unpaidPurchaseChangesNothing() {
        ShopActivity shop = Screens.open(R.id.shop, ShopActivity.class);
        int gold = Screens.settings().getInt("CREDIT", -1);
        for (View button : new View[]{shop.goldSmall, shop.goldLarge, shop.removeAds}) {
            ShadowToast.reset();
            button.performClick();
            assertEquals("The purchase did not go through", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(gold, Screens.settings().getInt("CREDIT", -1));
        assertFalse(Screens.settings().getBoolean("remove_ads", false));
    }

    @Test
    public void paidGoldPackAddsGold() {
        ShopActivity shop = Screens.open(R.id.shop, ShopActivity.class);
        int gold = Screens.settings().getInt("CREDIT", -1);
        // Set after the shop opens, because only the click reads it.
        InAppBilling.answerPaid(true);
        shop.goldLarge.performClick();
        assertEquals(gold + 5000, Screens.settings().getInt("CREDIT", -1));
        assertEquals("Gold: " + (gold + 5000), shop.gold.getText().toString());
    }

    @Test
    public void paidAdRemovalStopsAds() {
        ShopActivity shop = Screens.open(R.id.shop, ShopActivity.class);
        InAppBilling.answerPaid(true);
        shop.removeAds.performClick();
        assertTrue(Screens.settings().getBoolean("remove_ads", false));
        assertFalse(shop.removeAds.isEnabled());

        // The reward screen opened next reads the stored flag: its ad view and recommend text are
        // gone, and back shows no interstitial toast.
        DailyRewardActivity reward = Screens.open(R.id.setting, DailyRewardActivity.class);
        assertEquals(View.GONE, reward.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, reward.findViewById(R.id.recommend_text).getVisibility());
        ShadowToast.reset();
        reward.onBackPressed();
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
