/*
 * Plays the quiz screen through its views as a user would, tapping tiles by letter, tapping slots
 * and pressing reveal, remove and skip. Results are read from the views, the controller and the
 * stored CREDIT preference. board() turns the screen into one string so whole states can be
 * compared, and the main looper is idled where the screen waits. The tests fix the prices: 200
 * gold a reveal or removal, 1100 a skip, and 100 earned for each logo left behind.
 */
package com.veltetor.guessthelogo.quiz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.veltetor.guessthelogo.quiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {

    private static QuizActivity play() {
        return Screens.open(R.id.play, QuizActivity.class);
    }

    private static int storedGold() {
        return Screens.settings().getInt("CREDIT", -1);
    }

    /**
     * Taps the first visible tile bearing the letter, so a letter repeated in the name uses its
     * tiles in turn, since a placed tile turns invisible.
     */
    private static void tap(QuizActivity quiz, char letter) {
        for (TextView tile : quiz.tiles) {
            if (tile.getVisibility() == View.VISIBLE && tile.getText().charAt(0) == letter) {
                tile.performClick();
                return;
            }
        }
        fail("no tile " + letter);
    }

    /** The slots, '_' for an empty one, then the tiles, '.' for a hidden one. */
    private static String board(QuizActivity quiz) {
        // Example: a four-letter name with two letters placed reads AB__, a space, then twelve
        // characters, two of them dots.
        StringBuilder board = new StringBuilder();
        for (int i = 0; i < quiz.answer.getChildCount(); i++) {
            CharSequence letter = ((TextView) quiz.answer.getChildAt(i)).getText();
            board.append(letter.length() == 0 ? "_" : letter);
        }
        board.append(' ');
        for (TextView tile : quiz.tiles) {
            board.append(tile.getVisibility() == View.VISIBLE ? tile.getText() : ".");
        }
        return board.toString();
    }

    @Test
    public void solvingLogoEarnsGoldAndBringsNextLogo() {
        QuizActivity quiz = play();
        String name = quiz.controller.getQuizName();
        int gold = storedGold();
        // Tapping the name's letters in order fills the slots left to right, and the last tap sets
        // off the right-answer check.
        for (char letter : name.toCharArray()) {
            tap(quiz, letter);
        }
        assertEquals("Right! +100 gold", quiz.message.getText().toString());
        assertEquals(View.GONE, quiz.board.getVisibility());
        assertEquals(gold + 100, storedGold());
        // The next logo is drawn 1.5 seconds after the solve, so two seconds of idling are needed
        // before level 2 shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Level 2", quiz.level.getText().toString());
        assertEquals("Gold: " + (gold + 100), quiz.gold.getText().toString());
        assertNotEquals(name, quiz.controller.getQuizName());
        // The slot count before the space equals the new name's length, and no dot means every
        // tile is visible again for the new logo.
        assertEquals(quiz.controller.getQuizName().length(), board(quiz).indexOf(' '));
        assertEquals(-1, board(quiz).indexOf('.'));
    }

    @Test
    public void wrongAnswerSaysSoAndSlotTapTakesLetterBack() {
        QuizActivity quiz = play();
        String name = quiz.controller.getQuizName();
        TextView wrong = null;
        for (TextView tile : quiz.tiles) {
            // The first tile not matching the name's first letter lands in slot 0, so the full
            // answer is wrong whatever fills the rest.
            if (wrong == null && tile.getText().charAt(0) != name.charAt(0)) {
                wrong = tile;
            }
        }
        wrong.performClick();
        for (TextView tile : quiz.tiles) {
            // Fills the remaining slots with any visible tiles and stops once all are full.
            if (!quiz.controller.isFullAnswered() && tile.getVisibility() == View.VISIBLE) {
                tile.performClick();
            }
        }
        assertEquals("Wrong answer, try again", quiz.message.getText().toString());
        assertEquals(View.INVISIBLE, wrong.getVisibility());
        // Slot 0 was not revealed, so tapping it empties it and brings the wrong tile back.
        quiz.answer.getChildAt(0).performClick();
        assertEquals('_', board(quiz).charAt(0));
        assertEquals(View.VISIBLE, wrong.getVisibility());
    }

    @Test
    public void revealAndRemoveSpend200UntilNoWrongLetterIsLeft() {
        QuizActivity quiz = play();
        String name = quiz.controller.getQuizName();
        int gold = storedGold();
        quiz.reveal.performClick();
        assertEquals(gold - 200, storedGold());
        String slots = board(quiz).substring(0, name.length());
        // A reveal fills exactly one slot, with the right letter; tapping that slot must leave the
        // slots unchanged.
        assertEquals(1, slots.replace("_", "").length());
        int slot = 0;
        while (slots.charAt(slot) == '_') {
            slot++;
        }
        assertEquals(name.charAt(slot), slots.charAt(slot));
        quiz.answer.getChildAt(slot).performClick();
        assertEquals(slots, board(quiz).substring(0, name.length()));

        quiz.remove.performClick();
        assertEquals(gold - 400, storedGold());
        String tiles = board(quiz).substring(name.length() + 1);
        // With a name of n letters, 12 - n tiles are wrong. The first removal hides (12 - n) / 2
        // of them, with integer division, on top of the tile used by the reveal. So n = 6 gives 1
        // + 3 = 4 dots, and n = 7 gives 1 + 2 = 3.
        assertEquals(1 + (12 - name.length()) / 2, tiles.length() - tiles.replace(".", "").length());

        quiz.remove.performClick();
        tiles = board(quiz).substring(name.length() + 1);
        // The second removal hides the rest, so 1 + 12 - n dots in all.
        assertEquals(1 + 12 - name.length(), tiles.length() - tiles.replace(".", "").length());
        quiz.remove.performClick();
        // No wrong letter is left, so the third removal costs nothing: 200 for the reveal plus 200
        // twice makes 600.
        assertEquals(gold - 600, storedGold());
    }

    @Test
    public void skipSpendsGoldAndMovesOnUntilEveryLogoIsSeen() {
        QuizActivity quiz = play();
        String name = quiz.controller.getQuizName();
        int gold = storedGold();
        quiz.skip.performClick();
        // A skip takes 1100 but, like a solve, still adds 100.
        assertEquals(gold - 1100 + 100, storedGold());
        assertEquals("Level 2", quiz.level.getText().toString());
        assertNotEquals(name, quiz.controller.getQuizName());
        // Twelve skips in all exhaust the logos this game offers from level 1.
        for (int i = 1; i < 12; i++) {
            quiz.skip.performClick();
        }
        assertEquals("You have seen every logo!", quiz.message.getText().toString());
        assertEquals(View.GONE, quiz.board.getVisibility());
    }

    @Test
    public void tooLittleGoldChangesNothing() {
        // 100 gold is below every price, so each button must answer with the not-enough-credit
        // toast and change nothing; the toasts are reset before each click so the toast read is
        // that button's own.
        Screens.settings().edit().putInt("CREDIT", 100).commit();
        QuizActivity quiz = play();
        String before = board(quiz);
        for (View button : new View[]{quiz.reveal, quiz.remove, quiz.skip}) {
            ShadowToast.reset();
            button.performClick();
            assertEquals(quiz.getString(R.string.Error_not_enough_credit), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(before, board(quiz));
        assertEquals(100, storedGold());
        assertEquals("Level 1", quiz.level.getText().toString());
    }

    @Test
    public void reopenedGameKeepsLevelGoldAndLetters() {
        QuizActivity quiz = play();
        quiz.skip.performClick();
        tap(quiz, quiz.controller.getQuizName().charAt(0));
        quiz.reveal.performClick();
        quiz.remove.performClick();
        String board = board(quiz);

        // The new screen reads the same persisted state, so its board, level and gold must match
        // the old one's.
        QuizActivity reopened = play();
        assertEquals(board, board(reopened));
        assertEquals(quiz.level.getText().toString(), reopened.level.getText().toString());
        assertEquals(quiz.gold.getText().toString(), reopened.gold.getText().toString());
    }
}
