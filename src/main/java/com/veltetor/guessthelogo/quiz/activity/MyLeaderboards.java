/*
 * Shows the player's score as the unlocked level times 1000, and uses Google Play Games to submit
 * that score and open the best-score leaderboard. The GoogleApiClient is built at the end of
 * onCreate, connects in onStart and disconnects in onStop. onConnected hides the sign-in button
 * and submits the score. onConnectionFailed may start a sign-in resolution, and onActivityResult
 * reconnects when that flow returns RESULT_OK. The leaderboard button opens the leaderboard only
 * while connected and otherwise shows a dialog.
 */
package com.veltetor.guessthelogo.quiz.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.veltetor.guessthelogo.quiz.R;
import com.veltetor.guessthelogo.quiz.controller.QuizController;

public class MyLeaderboards extends Activity
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
TextView score,yourscore;
    /**
     * Request code passed to resolveConnectionFailure; onActivityResult acts only on results that
     * carry it.
     */
    private static int RC_SIGN_IN = 9001;
    private GoogleApiClient mGoogleApiClient;
    /**
     * True while a resolution flow is running, so further failure callbacks return early until
     * onActivityResult clears it.
     */
    private boolean mResolvingConnectionFailure = false;
    /**
     * Lets the first failure after launch start resolution without a click. It is cleared after
     * one attempt, so later failures resolve only after the sign-in button is tapped.
     */
    private boolean mAutoStartSignInflow = true;
    private boolean mSignInClicked = false;
    Button  leaderBoard,signin;
    boolean  isbuyAds ;
    /**
     * Level count read from QuizController; when it is zero, onConnected submits nothing.
     */
    int numUnlock = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_leaderboard_layout);

        final TextView recommend= (TextView)findViewById(R.id.recommend_text);
        isbuyAds = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("remove_ads",false);
        AdRequest adRequest = new AdRequest.Builder().build();
        final NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView);
        if (!isbuyAds) {
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                    recommend.setVisibility(View.VISIBLE);
                }
            });
        }

        score=(TextView) findViewById(R.id.t1);
        yourscore=(TextView) findViewById(R.id.t2);
        Typeface font= Typeface.createFromAsset(getAssets(),"fonts/Luck.ttf");
        score.setTypeface(font);
        yourscore.setTypeface(font);
        recommend.setTypeface(font);
        QuizController controller = new QuizController(this);
        numUnlock = controller.getLevel();
        // For example, level 7 shows 7000, the same product that onConnected submits.
        int scoreint = numUnlock * 1000;
        yourscore.setText("" + scoreint);
            leaderBoard = (Button) findViewById(R.id.leaderboard);
        signin =(Button)findViewById(R.id.signin);
        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSignInClicked = true;
                // mGoogleApiClient is assigned later in onCreate, but click events are delivered
                // only after onCreate returns.
                mGoogleApiClient.connect();
            }
        });
        leaderBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( isSignedIn()) {
                    startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient,
                            getResources().getString(R.string.leaderboard_best_score)), 0);
                }
                else {
                    BaseGameUtils.makeSimpleDialog(MyLeaderboards.this, getString(R.string.leaderboards_not_available)).show();
                }
            }
        });
        // onStart runs after onCreate, so the first connect always finds this client built.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .build();
    }

    @Override
    protected void onStart() {
        super.onStart();

        mGoogleApiClient.connect();
    }





    // Call when we stop our activity
    @Override
    protected void onStop() {
        super.onStop();

        mGoogleApiClient.disconnect();
    }





    // Call when connected with the Google Play services
    @Override
    public void onConnected(Bundle bundle) {

        signin.setVisibility(View.GONE);
        // Skips the submission while no level is unlocked, so a score of zero is never posted.
        if (numUnlock != 0) {
            Games.Leaderboards.submitScore(mGoogleApiClient, getResources().getString(R.string.leaderboard_best_score),
                    numUnlock * 1000);
        }


    }






    // Call when connection failed with the Google Play services
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (mResolvingConnectionFailure) {
            return;
        }

        // Resolution is tried only for a sign-in tap or the first automatic attempt. Both triggers
        // are cleared first, so a repeated failure cannot start a loop of resolution attempts.
        if (mSignInClicked || mAutoStartSignInflow) {
            mAutoStartSignInflow = false;
            mSignInClicked = false;
            mResolvingConnectionFailure = true;
            // A false result means no resolution started, so the flag is reset and a later failure
            // can be handled.
            if (!BaseGameUtils.resolveConnectionFailure(this, mGoogleApiClient, connectionResult, RC_SIGN_IN, "Sign in error")) {
                mResolvingConnectionFailure = false;
            }
        }
        // The sign-in button reappears after every failure that reaches this point, including
        // those for which no resolution was tried.
        signin.setVisibility(View.VISIBLE);
    }







    // Call when the Google Play services sign in flow is complete
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results from the leaderboard intent, started with request code 0, are ignored here.
        if (requestCode == RC_SIGN_IN) {
            mSignInClicked = false;
            mResolvingConnectionFailure = false;
            if (resultCode == RESULT_OK) {
                mGoogleApiClient.connect();
            } else {
                BaseGameUtils.showActivityResultError(this, requestCode, resultCode, R.string.unable_sign_in);
            }
        }
    }







    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects immediately whenever the connection is suspended.
        mGoogleApiClient.connect();
    }






    private boolean isSignedIn() {
        // The null check covers calls made before the client is built in onCreate.
        return (mGoogleApiClient != null && mGoogleApiClient.isConnected());
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!isbuyAds) {
            // Same interstitial shown on back as on the daily reward screen, skipped when
            // "remove_ads" is true.
            MainApplication.interstitial.show();
        }
    }
}
