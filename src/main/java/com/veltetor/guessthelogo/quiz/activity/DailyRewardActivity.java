/*
 * Shows today's date and a button that grants 300 gold once per calendar date, plus a native ad
 * unless the "remove_ads" preference is true. In onCreate, compare checks the saved "date" and
 * "time" preferences against now, and its result sets the checkok flag and the button label. A tap
 * while checkok is true opens a dialog. Its OK adds 300 to the stored credit, saves today's date
 * string and millisecond time, and clears the flag. A back press shows the shared interstitial
 * from MainApplication unless ads were removed.
 */
package com.veltetor.guessthelogo.quiz.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.veltetor.guessthelogo.quiz.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DailyRewardActivity extends Activity {
    Button reward;
    TextView date;
    boolean isbuyAds;
  /**
   * Preference key for the gold balance; the reward dialog reads it with a default of 20000 when
   * it is absent.
   */
  public static final String  CREDIT_KEY = "CREDIT";
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    /**
     * True only while today's reward can still be claimed: set from compare in onCreate and
     * cleared after the dialog's OK.
     */
    boolean  checkok = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reward_layout);
        reward = (Button) findViewById(R.id.button_reward);
        date = (TextView) findViewById(R.id.date);
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        editor = settings.edit();
        final TextView recommend = (TextView) findViewById(R.id.recommend_text);
        isbuyAds = settings.getBoolean("remove_ads", false);
        AdRequest adRequest = new AdRequest.Builder().build();
        final NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView);
        // The ad view and its caption are made visible only in onAdLoaded, so if no ad loads they
        // keep the visibility the layout gave them.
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

        // A day-level format, so any two times on the same calendar day give equal strings and
        // compare treats them as one claim day.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        Typeface font= Typeface.createFromAsset(getAssets(), "fonts/Luck.ttf");
        date.setTypeface(font);
       // Captured once, so the button decision, the saved date string and the saved millisecond
       // time all use this instant, even if OK is pressed much later.
       final Date  today =  Calendar.getInstance().getTime();
        final String  reportDate =  df.format(today);
        date.setText(reportDate);
        if(compare(reportDate,today.getTime())){
            reward.setText("Get 300 gold");
            checkok = true;
        }else {
            reward.setText("Get gold on tomorrow");
            checkok = false;
        }
        reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while checkok is false does nothing; the label already says to come back
                // tomorrow.
                if(checkok) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DailyRewardActivity.this);
                    builder.setMessage("You got 300 gold. Thank you");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The balance is read at click time, so a stored 500 becomes 800, and
                            // a missing key becomes 20300.
                            int credit = settings.getInt(CREDIT_KEY, 20000);
                            editor.putInt(CREDIT_KEY, credit+300);
                            editor.putString("date", reportDate);
                            editor.putLong("time", today.getTime());
                            // commit writes before returning, so reopening this screen finds
                            // today's date saved and compare returns false.
                            editor.commit();
                            checkok = false ;
                            reward.setText("Get gold on tomorrow");

                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        });



    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!isbuyAds) {
            // The static interstitial is shown after the default back handling has started
            // finishing this activity.
            MainApplication.interstitial.show();
        }
    }
    /**
     * Returns true only when the cheat flag is unset, the current time is not earlier than the
     * saved claim time, and the saved date string differs from reportDate. With nothing saved, the
     * defaults "0" and 0 make the first call return true.
     */
    public boolean compare(String reportDate, long  today){
        boolean ok = false ;
        String day = settings.getString("date", "0");
        long myTime =  settings.getLong("time",0);
        boolean cheat = settings.getBoolean("cheat", false);
        if (!cheat) {
            // A current time earlier than the last claim time sets the flag and commits it.
            // Nothing here clears it, so every later call returns false and the reward is never
            // offered again.
            if (today < myTime) {
                editor.putBoolean("cheat", true);
                editor.commit();
            } else if (!day.equals(reportDate)) {
                ok =true;
            }
        }
       return ok ;
    }
}
