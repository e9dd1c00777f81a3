/*
 * Checks the main menu reached through the launcher intent. It confirms the application object and
 * its interstitial exist and checks the six labels. It also checks which screen each of four
 * buttons starts, that rate opens the store page and that exit finishes the menu. Started
 * activities are read back from the menu's shadow, not run.
 */
package com.veltetor.guessthelogo.quiz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.veltetor.guessthelogo.quiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchCreatesApplicationAndMainMenu() {
        MainActivity menu = Screens.mainMenu();
        assertEquals(MainActivity.class.getName(), menu.getIntent().getComponent().getClassName());
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertNotNull(MainApplication.interstitial);
        String[] labels = {"Play", "Rate", "Shop", "Daily reward", "Leaderboard", "Exit"};
        // labels and ids are parallel arrays: the i-th label belongs to the i-th id.
        int[] ids = {R.id.play, R.id.rate, R.id.shop, R.id.setting, R.id.leaderboard, R.id.exit};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(labels[i], ((Button) menu.findViewById(ids[i])).getText().toString());
        }
    }

    @Test
    public void menuButtonsStartTheirScreens() {
        int[] ids = {R.id.play, R.id.shop, R.id.setting, R.id.leaderboard};
        Class<?>[] screens = {QuizActivity.class, ShopActivity.class, DailyRewardActivity.class, MyLeaderboards.class};
        for (int i = 0; i < ids.length; i++) {
            // A fresh menu for each button, so getNextStartedActivity sees only the intent that
            // button sent.
            MainActivity menu = Screens.mainMenu();
            menu.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void rateOpensStorePage() {
        MainActivity menu = Screens.mainMenu();
        menu.findViewById(R.id.rate).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.veltetor.guessthelogo.quiz",
                intent.getData().toString());
    }

    @Test
    public void exitFinishesMenu() {
        MainActivity menu = Screens.mainMenu();
        menu.findViewById(R.id.exit).performClick();
        // isFinishing turns true as soon as finish() is called, before the activity is destroyed.
        assertTrue(menu.isFinishing());
    }
}
