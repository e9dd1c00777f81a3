/*
 * Gives the activity tests three helpers. mainMenu starts the launcher activity with its real
 * intent. open clicks one menu button and builds whatever activity that click asked for. settings
 * returns the default preferences where the app keeps its gold and flags.
 */
package com.veltetor.guessthelogo.quiz.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.content.SharedPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens screens as a user does: the launcher intent of the manifest, then a main menu button.
 */
final class Screens {

    static MainActivity mainMenu() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    static <T extends Activity> T open(int menuButton, Class<T> screen) {
        MainActivity menu = mainMenu();
        menu.findViewById(menuButton).performClick();
        // The screen is built with the exact intent the menu sent, extras included; T must be the
        // class that button starts.
        return Robolectric.buildActivity(screen, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    static SharedPreferences settings() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }
}
