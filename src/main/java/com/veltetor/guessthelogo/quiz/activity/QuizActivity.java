/*
 * Runs one round of the logo quiz on screen by asking QuizController for the logo, letters, level
 * and gold, and redrawing everything from it after each tap. Tiles feed letters into the answer
 * through insertLetter, and slot taps take them back through removeLetter. Once every slot is
 * filled, checkAnswer chooses between a wrong-answer message and solved(). The reveal, remove and
 * skip buttons act through the controller and then redraw, and the controller's database is closed
 * in onDestroy.
 */
package com.veltetor.guessthelogo.quiz.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltetor.guessthelogo.quiz.R;
import com.veltetor.guessthelogo.quiz.controller.QuizController;

/**
 * The game screen: the logo, one slot per letter of its name and 12 letter tiles. A tile fills the
 * first empty slot; a tap on a placed letter that was not revealed takes it back.
 */
public class QuizActivity extends Activity implements View.OnClickListener {
	/**
	 * The skip price lives here, not in the controller, so the button label and the credit check
	 * in onClick both read it; QuizActivityTest expects a skip to take 1100 gold.
	 */
	private static final int COST_SKIP = 1100;
	QuizController controller;
	TextView level, gold, message;
	ImageView logo;
	LinearLayout answer, board;
	Button reveal, remove, skip;
	TextView[] tiles = new TextView[12];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quiz_layout);
		level = (TextView) findViewById(R.id.level);
		gold = (TextView) findViewById(R.id.gold);
		message = (TextView) findViewById(R.id.message);
		logo = (ImageView) findViewById(R.id.logo);
		answer = (LinearLayout) findViewById(R.id.answer);
		board = (LinearLayout) findViewById(R.id.board);
		reveal = (Button) findViewById(R.id.reveal);
		remove = (Button) findViewById(R.id.remove);
		skip = (Button) findViewById(R.id.skip);
		controller = new QuizController(this);
		reveal.setText("Reveal a letter (" + controller.getCostForRevealLetter() + ")");
		remove.setText("Remove wrong letters (" + controller.getCostForRemoveLetter() + ")");
		skip.setText("Skip this logo (" + COST_SKIP + ")");
		reveal.setOnClickListener(this);
		remove.setOnClickListener(this);
		skip.setOnClickListener(this);
		// One listener serves every tile: the tag is the tile's proposition index, and
		// getIndexResult picks the slot to fill. The redraw must come before checkAnswer, because
		// solved() hides the board and swaps the logo on top of the fresh drawing; the other order
		// would redraw straight to the next logo.
		View.OnClickListener onTile = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				controller.insertLetter((Integer) v.getTag(), controller.getIndexResult());
				showQuiz();
				checkAnswer();
			}
		};
		// Indices 0 to 5 go to the top row and 6 to 11 to the bottom, so tile 7 is the second cell
		// of tiles_bottom.
		for (int i = 0; i < 12; i++) {
			tiles[i] = addCell((LinearLayout) findViewById(i < 6 ? R.id.tiles_top : R.id.tiles_bottom), i, onTile);
			tiles[i].setBackgroundColor(Color.DKGRAY);
			tiles[i].setTextColor(Color.WHITE);
		}
		showQuiz();
	}

	/**
	 * A width of 0 with weight 1 makes the cells of a row share its width equally, whatever their
	 * text.
	 */
	private TextView addCell(LinearLayout row, int index, View.OnClickListener listener) {
		TextView cell = new TextView(this);
		cell.setGravity(Gravity.CENTER);
		cell.setTextSize(24);
		cell.setTag(index);
		cell.setOnClickListener(listener);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		params.setMargins(2, 2, 2, 2);
		row.addView(cell, params);
		return cell;
	}

	/**
	 * Draws the current state of the game; when every logo has been seen there is nothing to play.
	 */
	void showQuiz() {
		String name = controller.getQuizName();
		level.setText("Level " + controller.getLevel());
		gold.setText("Gold: " + controller.getCredit());
		message.setText(name == null ? "You have seen every logo!" : "");
		board.setVisibility(name == null ? View.GONE : View.VISIBLE);
		// Slots are rebuilt on every redraw because the name length changes between logos; the
		// twelve tiles are only relabelled.
		answer.removeAllViews();
		if (name == null) {
			logo.setImageDrawable(null);
			return;
		}
		logo.setImageDrawable(controller.getLogoDrawable());
		View.OnClickListener onSlot = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int slot = (Integer) v.getTag();
				// A revealed letter stays put; any other slot gives its letter back, and its tile
				// reappears on the redraw.
				if (!controller.isRevealedLetter(slot)) {
					controller.removeLetter(slot, true);
					showQuiz();
				}
			}
		};
		for (int i = 0; i < name.length(); i++) {
			Character letter = controller.getUserResult(i);
			TextView slot = addCell(answer, i, onSlot);
			slot.setText(letter == null ? "" : letter.toString());
			slot.setTextColor(Color.BLACK);
			slot.setBackgroundColor(controller.isRevealedLetter(i) ? Color.GREEN : Color.LTGRAY);
		}
		for (int i = 0; i < 12; i++) {
			tiles[i].setText(String.valueOf(controller.getPropositionLetter(i)));
			// INVISIBLE rather than GONE keeps the other tiles in their places in the row.
			tiles[i].setVisibility(controller.isRemovedLetter(i) || controller.isPropositionLetterUsed(i)
					? View.INVISIBLE : View.VISIBLE);
		}
	}

	/**
	 * A full right answer shows the complete logo, then the next logo; a full wrong one says so.
	 */
	private void checkAnswer() {
		if (!controller.isFullAnswered()) {
			return;
		}
		if (controller.isGoodAnswer()) {
			solved();
		} else {
			message.setText("Wrong answer, try again");
		}
	}

	/**
	 * The logo and level change at once, but the redraw waits 1500 ms so the complete logo and the
	 * message stay on screen; the tests idle two seconds to see the next level.
	 */
	private void solved() {
		logo.setImageDrawable(controller.getLogoCompleteDrawable());
		board.setVisibility(View.GONE);
		message.setText("Right! +100 gold");
		controller.nextLevel();
		logo.postDelayed(new Runnable() {
			@Override
			public void run() {
				showQuiz();
			}
		}, 1500);
	}

	/**
	 * Buttons are told apart by identity, and anything that is neither reveal nor remove is taken
	 * as skip. A reveal that returns true is handled as a solve.
	 */
	@Override
	public void onClick(View v) {
		if (v == reveal) {
			if (controller.revealLetter()) {
				solved();
				return;
			}
		} else if (v == remove) {
			controller.bonusRemoveLetter();
		} else if (controller.getCredit() < COST_SKIP) {
			Toast.makeText(this, getString(R.string.Error_not_enough_credit), Toast.LENGTH_LONG).show();
		} else {
			controller.goNextLevel();
			controller.nextLevel();
		}
		showQuiz();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		controller.closeDatabase();
	}
}
