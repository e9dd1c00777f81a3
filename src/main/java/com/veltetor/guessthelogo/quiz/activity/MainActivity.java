/*
 * Main menu screen that wires six buttons to this activity's single onClick handler. The handler
 * tells them apart by reference, then starts the quiz, shop, leaderboard or daily reward screen,
 * opens the Play Store page for this package, or finishes the activity.
 */
package com.veltetor.guessthelogo.quiz.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.veltetor.guessthelogo.quiz.R;

public class MainActivity extends Activity implements View.OnClickListener {
	Button play,rate, shop, setting, exit,leaderboard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_main);
		play=(Button) findViewById(R.id.play);
		rate=(Button) findViewById(R.id.rate);
		shop=(Button) findViewById(R.id.shop);
		setting=(Button) findViewById(R.id.setting);
		exit=(Button) findViewById(R.id.exit);
		leaderboard=(Button) findViewById(R.id.leaderboard);
		play.setOnClickListener(this);
		rate.setOnClickListener(this);
		shop.setOnClickListener(this);
		setting.setOnClickListener(this);
		exit.setOnClickListener(this);
        leaderboard.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are compared by identity with the fields assigned in onCreate, so a view that is
		// not one of those six matches no branch.
		if(v==play){
			Intent intent =new Intent(this,QuizActivity.class);
			this.startActivity(intent);
		}
		else if(v==shop){
			Intent intent =new Intent(this,ShopActivity.class);
			this.startActivity(intent);
		}
		else if(v==exit){
			finish();
		}else if(v==rate){
			// Built from getPackageName, so the store link follows the installed application id.
			String link = "https://play.google.com/store/apps/details?id=" + getPackageName();
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
			startActivity(myIntent);
		}
       else  if(v==leaderboard)
        {
       Intent intent = new Intent( this ,MyLeaderboards.class);
            this.startActivity(intent);
               }
		else  if ( v == setting){
            Intent intent = new Intent(this, DailyRewardActivity.class);
            this.startActivity(intent);
        }
	}
}
