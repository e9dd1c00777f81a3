/*
 * Checks the leaderboard screen: the score it shows and submits after some play, and the dialog
 * for each sign-in problem. The score test goes through the menu so the screen reads the stored
 * game state; the dialog test builds the screen bare and drives its callbacks directly.
 */
package com.veltetor.guessthelogo.quiz.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.veltetor.guessthelogo.quiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MyLeaderboardsTest {

    private static String latestDialog() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void showsScoreSubmitsItAndOpensLeaderboard() {
        QuizActivity quiz = Screens.open(R.id.play, QuizActivity.class);
        // Six skips are the play used here; after them the screen shows 7000 and submits the same
        // number.
        for (int i = 0; i < 6; i++) {
            quiz.skip.performClick();
        }
        MyLeaderboards screen = Screens.open(R.id.leaderboard, MyLeaderboards.class);
        assertEquals("7000", screen.yourscore.getText().toString());
        assertEquals(View.GONE, screen.signin.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.adView).getVisibility());

        screen.leaderBoard.performClick();
        // The leaderboard is opened for a result, with the leaderboard id string and the score, as
        // a long, in its extras.
        Intent leaderboard = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(screen.getString(R.string.leaderboard_best_score), leaderboard.getStringExtra("leaderboard"));
        assertEquals(7000L, leaderboard.getLongExtra("score", 0));
    }

    @Test
    public void signInProblemsShowTheirDialogs() {
        // Created without the menu and without setup(); a leaderboard click then gives the
        // not-available dialog.
        MyLeaderboards screen = Robolectric.buildActivity(MyLeaderboards.class).create().get();
        screen.leaderBoard.performClick();
        assertEquals(screen.getString(R.string.leaderboards_not_available), latestDialog());

        // Hidden first, so the check proves onConnectionFailed shows the sign-in button again.
        screen.signin.setVisibility(View.GONE);
        screen.onConnectionFailed(new ConnectionResult());
        assertEquals(View.VISIBLE, screen.signin.getVisibility());
        assertEquals("Sign in error", latestDialog());

        // A cancelled result for request code 9001 must give the unable-to-sign-in dialog.
        screen.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        assertEquals(screen.getString(R.string.unable_sign_in), latestDialog());
    }
}
