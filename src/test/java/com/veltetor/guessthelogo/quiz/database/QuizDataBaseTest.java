/*
 * Checks how QuizDataBase picks a logo's score band from a level, and that validated logos are not
 * picked again, using the database the app ships with.
 */
package com.veltetor.guessthelogo.quiz.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.veltetor.guessthelogo.quiz.model.Quiz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuizDataBaseTest {

    @Test
    public void levelPicksScoreBandAndSeenLogosAreNotPickedAgain() {
        QuizDataBase database = new QuizDataBase(RuntimeEnvironment.getApplication());
        // Levels 1 and 14 both give a 10-point logo, while 10 gives 80 and 28 gives 200.
        assertEquals(10, database.getNextQuiz(1).getScore());
        assertEquals(10, database.getNextQuiz(14).getScore());
        assertEquals(80, database.getNextQuiz(10).getScore());
        assertEquals(200, database.getNextQuiz(28).getScore());
        Quiz quiz;
        // Validating each logo under 100 that level 1 offers makes it fall through to the 120
        // band, which level 10 then offers too.
        while ((quiz = database.getNextQuiz(1)).getScore() < 100) {
            database.validateQuiz(quiz);
        }
        assertEquals(120, quiz.getScore());
        assertEquals(120, database.getNextQuiz(10).getScore());
        // Three more validations leave level 1 nothing to pick, and getNextQuiz returns null.
        for (int i = 0; i < 3; i++) {
            database.validateQuiz(database.getNextQuiz(1));
        }
        assertNull(database.getNextQuiz(1));
    }
}
