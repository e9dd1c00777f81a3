/*
 * Shows the stored gold and three product buttons. A click maps its button to a product id, asks
 * InAppBilling for it, and changes nothing unless that returns true. A paid ad removal writes the
 * remove_ads preference that MainApplication reads before requesting its interstitial. A paid gold
 * pack adds 1000 or 5000 through the controller and redraws the total.
 */
package com.veltetor.guessthelogo.quiz.activity;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.InAppBilling;
import com.veltetor.guessthelogo.quiz.R;
import com.veltetor.guessthelogo.quiz.controller.QuizController;

/**
 * Sells gold packs and ad removal. Each purchase goes through the billing service, and only a paid
 * one changes anything.
 */
public class ShopActivity extends Activity implements View.OnClickListener {
    TextView gold;
    Button goldSmall, goldLarge, removeAds;
    QuizController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_layout);
        gold = (TextView) findViewById(R.id.gold);
        goldSmall = (Button) findViewById(R.id.gold_small);
        goldLarge = (Button) findViewById(R.id.gold_large);
        removeAds = (Button) findViewById(R.id.remove_ads);
        goldSmall.setOnClickListener(this);
        goldLarge.setOnClickListener(this);
        removeAds.setOnClickListener(this);
        controller = new QuizController(this);
        removeAds.setEnabled(!controller.getBuyAds());
        gold.setText("Gold: " + controller.getCredit());
    }

    @Override
    public void onClick(View v) {
        // Any button that is neither the removal nor the small pack counts as the large pack, so a
        // new button must be added to this chain.
        String product = v == removeAds ? "remove_ads" : v == goldSmall ? "gold_1000" : "gold_5000";
        if (!InAppBilling.purchase(product)) {
            Toast.makeText(this, "The purchase did not go through", Toast.LENGTH_LONG).show();
            return;
        }
        if (v == removeAds) {
            // commit writes synchronously, so a screen opened right after already sees ads
            // removed, as ShopActivityTest checks.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("remove_ads", true).commit();
            removeAds.setEnabled(false);
        } else {
            controller.buyGold(v == goldSmall ? 1000 : 5000);
            gold.setText("Gold: " + controller.getCredit());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.closeDatabase();
    }
}
