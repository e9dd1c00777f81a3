/*
 * Keeps a SQLite table of logo quiz entries that is filled from the bundled levels.json asset and
 * read back by score. onCreate builds the table and inserts every valid asset entry, while
 * onUpgrade re-reads the asset and inserts only logoIDs not already stored, so existing
 * alreadySeen flags survive. The score helpers find a target score among unseen rows, getNextQuiz
 * picks a random unseen logo with that score, and validateQuiz marks it seen so later score
 * lookups and picks skip it.
 */
package com.veltetor.guessthelogo.quiz.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.veltetor.guessthelogo.quiz.model.Quiz;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class QuizDataBase extends SQLiteOpenHelper {

    private static final String QUIZ_DB = "quizDB";
    private final Context context;
    public static final String QUIZ_TABLE = "quizTable";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which is how
     * new asset entries reach an existing table.
     */
    private static final int version = 1;

    public QuizDataBase(Context context) {
        this(context, QUIZ_DB, null, version);
    }

    private QuizDataBase(Context context, String name, SQLiteDatabase.CursorFactory factory,
                         int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // alreadySeen acts as a 0/1 flag; every read query filters on 0.
        sqLiteDatabase.execSQL("CREATE TABLE " + QUIZ_TABLE
                + "(logoID INTEGER PRIMARY KEY, logo TEXT, score INTEGER, alreadySeen INTEGER)");
        initDatabase(sqLiteDatabase);
    }

    /**
     * Returns the whole asset as a string, or null if it cannot be opened or an IOException
     * interrupts reading, because data is only assigned after the loop completes.
     */
    private String getJsonData() {
        InputStream is = null;
        String data = null;
        try {
            AssetManager assetManager = context.getAssets();
            is = assetManager.open("levels.json");
            int ch;
            StringBuffer str = new StringBuffer();
            while ((ch = is.read()) != -1) {
                str.append((char) ch);
            }
            data = str.toString();
        } catch (IOException e) {
            /* do nothing*/
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                            /* do nothing*/
                }
            }
        }
        return data;
    }

    /**
     * Expects logoID, logo and score keys in each entry; a missing key raises JSONException and
     * yields null, which both callers treat as "skip this entry". Every new row starts unseen.
     */
    private ContentValues createContentValueFromJsonObject(JSONObject json) {
        ContentValues value;
        try {
            value = new ContentValues();
            value.put("logoID", (String) json.get("logoID"));
            value.put("logo", (String) json.get("logo"));
            value.put("score", (String) json.get("score"));
            value.put("alreadySeen", "0");
        } catch (JSONException e) {
            value = null;
        }
        return value;
    }

    /**
     * A missing asset leaves the table empty. A JSON error stops the loop, but rows inserted
     * before it stay in the table.
     */
    private void initDatabase(SQLiteDatabase sqLiteDatabase) {
        String jsonData = getJsonData();
        ContentValues value;
        JSONArray array;
        if (jsonData != null) {
            try {
                JSONObject jo = new JSONObject(new JSONTokener(jsonData));
                array = jo.getJSONArray("logos");
                for (int i = 0; i < array.length(); ++i) {
                    value = createContentValueFromJsonObject((JSONObject) array.get(i));
                    if (value != null) {
                        sqLiteDatabase.insert(QUIZ_TABLE, null, value);
                    }
                }
            } catch (JSONException e) {
                   /* do nothing*/
            }
        }
    }

    /**
     * Uses a bound argument for the id and reports true when the cursor has at least one row.
     */
    private boolean existsOnDatabase(SQLiteDatabase db, String id) {
        boolean exists = false;
        String sql = String.format("SELECT logoID FROM %s WHERE logoID = ?;", QUIZ_TABLE);
        String args[] = {id};
        Cursor c = db.rawQuery(sql, args);
        exists = c.moveToNext();
        c.close();
        return exists;
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        ContentValues value;
        JSONArray array;
        try {
            JSONObject jo = new JSONObject(new JSONTokener(getJsonData()));
            array = jo.getJSONArray("logos");
            for (int i = 0; i < array.length(); ++i) {
                value = createContentValueFromJsonObject((JSONObject) array.get(i));
                // Entries whose logoID is already stored are skipped, so re-running the upgrade
                // never overwrites progress or duplicates rows.
                if (value != null && !existsOnDatabase(sqLiteDatabase, (String) value.get("logoID"))) {
                    sqLiteDatabase.insert(QUIZ_TABLE, null, value);
                }
            }
        } catch (JSONException e) {
            //do nothing
        }
    }

    public int getMaxScore() {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = String.format("SELECT MAX(score) FROM %s WHERE alreadySeen = 0", QUIZ_TABLE);
        SQLiteStatement stmt = db.compileStatement(query);
        // Stays -1 only when the statement returns no row. An aggregate over zero unseen rows
        // still returns one NULL row, which comes back as 0.
        int result = -1;
        try {
            result = (int) stmt.simpleQueryForLong();
        } catch (SQLiteDoneException e) { /*do nothing */ }
        stmt.close();
        return result;
    }

    public int getMaxScore(int before) {
        SQLiteDatabase db = this.getReadableDatabase();
        // before is an int, so only a number is formatted into the SQL. Only unseen scores
        // strictly below it are considered.
        String query = String.format("SELECT MAX(score) FROM %s WHERE  score < %s and alreadySeen = 0",
                QUIZ_TABLE, before);
        SQLiteStatement stmt = db.compileStatement(query);

        int result = -1;
        try {
            result = (int) stmt.simpleQueryForLong();
        } catch (SQLiteDoneException e) { /*do nothing */ }
        stmt.close();
        return result;
    }

    /**
     * Lowest score among all unseen rows, used by getNextQuiz as its fallback target.
     */
    public int getMinScore() {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = String.format("SELECT MIN(score) FROM %s WHERE alreadySeen = 0", QUIZ_TABLE);
        SQLiteStatement stmt = db.compileStatement(query);
        int result = -1;
        try {
            result = (int) stmt.simpleQueryForLong();
        } catch (SQLiteDoneException e) { /*do nothing */ }
        stmt.close();
        return result;
    }

    public int getMinScore(int before) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = String.format("SELECT MIN(score) FROM %s WHERE score < %s and alreadySeen = 0",
                QUIZ_TABLE, before);
        SQLiteStatement stmt = db.compileStatement(query);
        int result = -1;
        try {
            result = (int) stmt.simpleQueryForLong();
        } catch (SQLiteDoneException e) { /*do nothing*/ }
        stmt.close();
        return result;
    }

    public Quiz getNextQuiz(int level) {
        SQLiteDatabase db = this.getReadableDatabase();
        String[] args = new String[1];
        String query = String.format("SELECT logoID, logo, score FROM %s WHERE alreadySeen = 0 " +
                "AND score= ? ORDER BY RANDOM() LIMIT 1;", QUIZ_TABLE);
        int scoreSearch;
        // Worked cases: level 28 is above 14 and divisible by 14, so it takes the highest unseen
        // score overall. Level 10 and level 15 take the highest unseen score below 100. Level 14
        // and level 5 fall through to the lowest unseen score below 100.
        if (level > 14 && level % 14 == 0) {
            scoreSearch = getMaxScore();
        } else if (level > 8 && level % 5 == 0) {
            scoreSearch = getMaxScore(100);
        } else {
            scoreSearch = getMinScore(100);
        }
        // If the chosen bound has no unseen scores, the search falls back to the lowest unseen
        // score with no bound.
        if (scoreSearch == -1 || scoreSearch == 0) {
            scoreSearch = getMinScore();
        }
        args[0] = Integer.toString(scoreSearch);
        // ORDER BY RANDOM() LIMIT 1 picks one unseen row at random among those with exactly the
        // target score.
        Cursor cursor = db.rawQuery(query, args);
        Quiz quiz = null;
        if (cursor.moveToNext()) {
            try {
                int logoId = cursor.getInt(0);
                String logo = cursor.getString(1);
                int score = cursor.getInt(2);
                // Logo 364 always uses this fixed logo name
                if (logoId == 364) {
                    logo = "hofmann";
                }
                quiz = new Quiz(logoId, logo, score);
                cursor.close();
            } catch (NullPointerException e) {
                throw new SQLiteException("corrupted database");
            } catch (Throwable e) {
                cursor.close();
                quiz = null;
            }
        } else {
            cursor.close();
        }
        // Null when no unseen row has the target score, for example once every logo has been
        // validated.
        return quiz;
    }

    /**
     * Flags the row with the quiz's id as seen, so it no longer appears in any score query or in
     * getNextQuiz.
     */
    public void validateQuiz(Quiz quizz) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues val = new ContentValues();
        val.put("alreadySeen", 1);
        String[] args = new String[1];
        args[0] = Integer.toString(quizz.getId());
        db.update(QUIZ_TABLE, val, "logoID=?", args);
    }
}
