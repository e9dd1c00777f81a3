/*
 * Runs one logo-guessing quiz at a time: it loads or creates a game, tracks which of twelve
 * shuffled candidate letters sit in which answer slot, sells letter hints for credit, and advances
 * levels. The constructor either restores state through loadSavedGame or draws the level-1 quiz
 * and builds fresh letters. Every change is then persisted to the default SharedPreferences
 * through saveGame. The answer array, the slot-to-candidate map and its reverse must always change
 * together, which insertLetter and removeLetter do. Hints and level changes reuse those two
 * methods and then check isGoodAnswer.
 */
package com.veltetor.guessthelogo.quiz.controller;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.veltetor.guessthelogo.quiz.R;
import com.veltetor.guessthelogo.quiz.database.QuizDataBase;
import com.veltetor.guessthelogo.quiz.model.Quiz;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;

public class QuizController {

	
	private static final String NEXT_LEVEL = "NEXT_LEVEL_KEY";
	private static final int  COST_REVEAL=200;
	private static final int COST_REMOVE = 200;
	private static final String BUY_PROMO_CREDIT_KEY= "BUY_PROMO_CREDIT_KEY";
	private static final String BUY_CREDIT_KEY = "BUY_CREDIT_KEY";
	private static final String RATE_BONUS_KEY = "RATE_BONUS";
	private static final String VIDEO_BONUS_KEY = "VIDEO_BONUS";
	public static final String CREDIT_KEY = "CREDIT";
	public static final String LEVEL_KEY = "LEVEL";
	private static final String TYPE_BONUS_KEY = "TYPE_BONUS";
	private static final String DO_NOT_RATE_BONUS_KEY = "DO_NOT_RATE_BONUS_KEY";
	/**
	 * Prefix keys take an index suffix, so entry 3 is stored under the prefix followed by "3", one
	 * key per slot or candidate.
	 */
	private static final String INDEX_ANSWER_TO_INDEX_PROPOSITION_KEY = "INDEX_ANSWER_TO_INDEX_PROPOSITION_KEY_";
	private static final String INDEX_PROPOSITION_TO_INDEX_ANSWER_KEY = "INDEX_PROPOSITION_TO_INDEX_ANSWER_KEY_";
	private static final String PROPOSITION_KEY = "PROPOSITION_KEY_";
	private static final String REVEAL_LETTER_KEY = "REVEAL_LETTER_KEY";
	private static final String REMOVE_LETTERS_KEY = "REMOVE_LETTERS_KEY_";
	private static final String QUIZ_KEY_ID = "QUIZ_KEY_ID";
	private static final String QUIZ_KEY_NAME = "QUIZ_KEY_NAME";
	private static final String QUIZ_KEY_SCORE = "QUIZ_KEY_SCORE";
	private static final String FACEBOOK_BONUS_KEY = "FACEBOOK_BONUS";
	private static final String FACEBOOK_BONUS_FIRST_TIME = "FACEBOOK_BONUS_FIRST_TIME_KEY";
	public static final int INVIT_FACEBOOK_BONUS = 0;
	public static final int SHARE_FACEBOOK_BONUS = 1;

	private final Context context;
	private int level ;
	private Quiz currentQuiz;
	private int credit;
	private Character[] result;
	private SharedPreferences settings;
	private char[] propositionLetter;
	private HashMap<Integer, Integer> indexPropositionToIndexAnswer;
	private HashMap<Integer, Integer> indexAnswerToIndexProposition;
	private boolean ratedApplication;
	private boolean videoBonus;
	private int typeBonus;
	private boolean[] revealLetter;
	/**
	 * removeLetters is indexed by candidate position 0-11, while revealLetter is indexed by answer
	 * slot; the two must not be swapped.
	 */
	private boolean[] removeLetters;
	private boolean facebookBonus;
	private QuizDataBase database;
	/**
	 * Set by every saveGame and cleared only by consumeAction, so getAction tells a caller whether
	 * state was saved since it last consumed the flag.
	 */
	private boolean action=false;
	private static final int FACEBOOK_LIMIT_FRIEND = 100;
	private boolean notRateApplication;

	public QuizController(Activity context){
		this.context = context.getApplicationContext();
		settings = PreferenceManager.getDefaultSharedPreferences(context);
		// Credit starts at 20000 when nothing is stored; level defaults to 1.
		credit = settings.getInt(QuizController.CREDIT_KEY, 20000);
		level=settings.getInt(QuizController.LEVEL_KEY, 1);
		database = new QuizDataBase(context.getApplication());
		// A new game must run getQuiz before sizing arrays from the name, and must allocate
		// propositionLetter before initPropositionLetter fills it.
		if(!loadSavedGame()){
			level=1;
			this.getQuiz();
			int length = currentQuiz.getName().length();
			this.result = new Character[length];
			this.indexAnswerToIndexProposition = new HashMap<Integer, Integer>();
			this.indexPropositionToIndexAnswer = new HashMap<Integer, Integer>();
			this.revealLetter = new boolean[length];
			this.removeLetters = new boolean[12];
			propositionLetter = new char[12];
			initPropositionLetter();
			Random r= new Random();
			// typeBonus is 0 or 1, drawn once per new game and stored before the first save.
			typeBonus = r.nextInt(2);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt(TYPE_BONUS_KEY, typeBonus);
			editor.commit();
			saveGame();
		}
		// A restored game whose answer is already correct moves straight on to the next level.
		if(isGoodAnswer())
			nextLevel();
	}

	public boolean getAction() {
		return action;
	}

	public void consumeAction() {
		action=false;
	}

	/**
	 *	Method to get next quiz
	 */
	private void getQuiz() {
		try {
			currentQuiz = database.getNextQuiz(level);
		} catch (SQLException e) {
		}
	}

	/**
	 * Method to go on next Level
	 */
	public void nextLevel() {
		level ++;
		facebookBonus = false;
		videoBonus = false;
		// The level, bonus flags and the +100 credit change even if the database returns no
		// further quiz; arrays and saved state are rebuilt only when a quiz comes back.
		database.validateQuiz(currentQuiz);
		credit+=100;
		this.getQuiz();
		int length;
		if(currentQuiz != null){
			length = currentQuiz.getName().length();
			this.result = new Character[length];
			this.revealLetter = new boolean[length];
			this.removeLetters = new boolean[12];
			// The maps are cleared, not replaced, so they must already exist; both the new-game
			// path and loadSavedMapsAndResult create them before any nextLevel call.
			this.indexAnswerToIndexProposition.clear();
			this.indexPropositionToIndexAnswer.clear();
			this.initPropositionLetter();
			saveGame();
		}

	}

	public boolean specialCreditPromoAvailable() {
		// Requires level 28 or above, neither purchase flag set and the network check; with
		// HomeController.haveNetworkConnection returning false, the result is false.
		return level>=28 && !settings.getBoolean(BUY_CREDIT_KEY, false) 
				&& !settings.getBoolean(BUY_PROMO_CREDIT_KEY, false)&&HomeController.haveNetworkConnection(context);
	}

	/**
	 * method to restore the game from the save game
	 * @return true if a saved game was found, else false
	 */
	private boolean loadSavedGame() {
		boolean retour = false;
		if(!settings.contains(QUIZ_KEY_ID)){
			retour = false;
		}
		else{
			// Order matters: the quiz name sizes the reveal array, and candidate letters must be
			// loaded before loadSavedMapsAndResult looks letters up by index.
			loadSavedQuiz();
			loadRevealLetter();
			loadRemoveLetter();
			loadSavedPropositionLetter();
			loadSavedMapsAndResult();
			// A saved quiz matching exactly this id and name is not resumed: the pending flag is
			// cleared and the game advances past it.
			if(currentQuiz != null && currentQuiz.getId()==364 && "hofmannan".equalsIgnoreCase(currentQuiz.getName())){
				Editor ed = settings.edit();
				ed.putBoolean(QuizController.NEXT_LEVEL, false);
				ed.commit();
				nextLevel();
				retour = true;
			}
			else if(loadNextGameBonus()){
				nextLevel();
				retour = true;
			}
			else{
				loadTypeBonus();
				loadBonusFacebook();
				loadBonusVideo();
				loadRatedApplication();

				retour = true;
			}
		}

		return retour;
	}

	public boolean isValidKey(String newKey) {
		return true;
	}

	/**
	 * method to read and clear the pending next level flag
	 * @return true if the game must go on next level, else false
	 */
	private boolean loadNextGameBonus() {
		// Clearing the flag right after reading it means one request cannot advance the game twice
		// across restarts.
		boolean retour = settings.getBoolean(NEXT_LEVEL, false);
		if(retour){
			Editor ed = settings.edit();
			ed.putBoolean(NEXT_LEVEL, false);
			ed.commit();
		}
		return retour;
	}

	/**
	 *  method to load the bonus value in the save game for rated application
	 */
	@SuppressWarnings("unused")
	private void loadRatedApplication() {
		notRateApplication = settings.getBoolean(DO_NOT_RATE_BONUS_KEY, false);
		// The rate bonus counts as earned when any int other than -1 is stored under its key.
		int r = settings.getInt(RATE_BONUS_KEY, -1);
		if(r==-1){
			ratedApplication = false;
		}
		else
			ratedApplication = true;
	}

	/**
	 * method to bonus value in the save game for watched video
	 */
	private void loadBonusVideo() {
		videoBonus = settings.getBoolean(VIDEO_BONUS_KEY, false);
	}

	/**
	 *  method to load bonus value in the save game for facebook
	 */
	private void loadBonusFacebook() {
		facebookBonus = settings.getBoolean(FACEBOOK_BONUS_KEY, false);
	}

	/**
	 * Rebuilds the slot-to-proposition map, its reverse and the answer letters; -1 means an empty slot.
	 */
	private void loadSavedMapsAndResult() {
		// Only the first name-length slots are read, although saveGame writes twelve, and the
		// reverse map is rebuilt from the forward one rather than from its own keys. Example: slot
		// 2 stored as 7 gives 2→7, 7→2 and result[2] set to candidate letter 7.
		int length = currentQuiz.getName().length();
		this.indexAnswerToIndexProposition = new HashMap<Integer, Integer>();
		this.indexPropositionToIndexAnswer = new HashMap<Integer, Integer>();
		this.result = new Character[length];
		int i;
		for (i = 0; i < length; i++) {
			int indexProposition = settings.getInt(INDEX_ANSWER_TO_INDEX_PROPOSITION_KEY+Integer.toString(i), -1);
			if(indexProposition  != -1){
				this.indexAnswerToIndexProposition.put(i, indexProposition);
				this.indexPropositionToIndexAnswer.put(indexProposition, i);
				this.result[i] = this.propositionLetter[indexProposition];
			}
		}
	}

	/**
	 * methode to type of bonus which is winned in this game
	 * @see TYPE_BONUS_KEY
	 * 
	 */
	private void loadTypeBonus() {
		typeBonus = settings.getInt(TYPE_BONUS_KEY,0);
	}

	/**
	 * methode to load possible letters of answer in save game
	 */
	private void loadSavedPropositionLetter() {
		propositionLetter = new char[12];
		int i;
		for (i = 0; i < 12; i++) {
			// Letters are stored as int character codes; a missing entry reads as code 0.
			propositionLetter[i] = (char)settings.getInt(PROPOSITION_KEY+Integer.toString(i),0);
		}
	}

	private void loadSavedCredit() {
		credit = settings.getInt(CREDIT_KEY,0);
	}

	private void loadSavedQuiz() {
		// The -1 and null defaults apply only to missing keys; loadSavedGame calls this only after
		// finding the id key.
		currentQuiz = new Quiz(settings.getInt(QUIZ_KEY_ID, -1), settings.getString(QUIZ_KEY_NAME, null), settings.getInt(QUIZ_KEY_SCORE, -1));
	}

	private void loadRevealLetter() {
		this.revealLetter = new boolean[currentQuiz.getName().length()];
		// Stored as colon-joined slot indexes, so "0:3" marks slots 0 and 3; tokens that are not
		// numbers are skipped.
		String data = settings.getString(REVEAL_LETTER_KEY, null);
		if(data == null || data.isEmpty())
			return;
		String[] dataSplit = data.split(":");
		for(String s : dataSplit)
			try{
				this.revealLetter[Integer.parseInt(s)] = true;
			}
		catch(NumberFormatException e){
		}
	}


	private void loadRemoveLetter() {
		this.removeLetters = new boolean[12];
		// Uses the same colon-joined format as the reveal data, but the indexes here are candidate
		// positions 0-11.
		String data = settings.getString(REMOVE_LETTERS_KEY, null);
		if(data == null || data.isEmpty())
			return;
		String[] dataSplit = data.split(":");
		for(String s : dataSplit)
			try{
				this.removeLetters[Integer.parseInt(s)] = true;
			}
		catch(NumberFormatException e){
		}
	}

	private void saveRate() {
		Editor editor = settings.edit();
		editor.putBoolean(DO_NOT_RATE_BONUS_KEY, notRateApplication);
		editor.commit();
	}

	public void goNextLevel() {
		// Takes 1100 from the stored credit and saves it; the level itself is not changed here.
		credit = getCredit() - 1100;
		Editor editor = settings.edit();
		editor.putInt(CREDIT_KEY, credit);
		editor.commit();
	}

	public void buyGold(int quantity){
		// getCredit reloads from preferences first, so the sum builds on the stored value, not on
		// unsaved in-memory changes.
		credit = getCredit() + quantity;
		Editor editor = settings.edit();
		editor.putInt(CREDIT_KEY, credit);
		editor.commit();
	}

	private void saveGame() {
		action = true;

		Editor editor = settings.edit();
		// Every save clears the pending next-level flag.
		editor.putBoolean(QuizController.NEXT_LEVEL, false);
		editor.putInt(QuizController.LEVEL_KEY, level);
		editor.putInt(QuizController.CREDIT_KEY, credit);
		editor.putInt(QUIZ_KEY_ID, currentQuiz.getId());
		editor.putString(QUIZ_KEY_NAME, currentQuiz.getName());
		editor.putInt(QUIZ_KEY_SCORE, currentQuiz.getScore());
		int i;
		for (i = 0; i < 12; i++) {
			editor.putInt(PROPOSITION_KEY+Integer.toString(i), propositionLetter[i]);
		}
		// Twelve entries are written for each map, with -1 wherever an index has no mapping, so
		// every stored index up to 11 is overwritten.
		for (i = 0; i < 12; i++) {
			Integer tmp = indexAnswerToIndexProposition.get(i);
			if(tmp == null)
				editor.putInt(INDEX_ANSWER_TO_INDEX_PROPOSITION_KEY+Integer.toString(i), -1);
			else
				editor.putInt(INDEX_ANSWER_TO_INDEX_PROPOSITION_KEY+Integer.toString(i), tmp);
		}
		for (i = 0; i < 12; i++) {
			Integer tmp = indexPropositionToIndexAnswer.get(i);
			if(tmp == null)
				editor.putInt(INDEX_PROPOSITION_TO_INDEX_ANSWER_KEY+Integer.toString(i), -1);
			else
				editor.putInt(INDEX_PROPOSITION_TO_INDEX_ANSWER_KEY+Integer.toString(i), tmp);
		}
		// The key is removed first so that, with nothing to record, it stays absent and
		// loadRevealLetter sees null.
		editor.remove(REVEAL_LETTER_KEY);
		StringBuilder sb = new StringBuilder();
		for(i = 0; i < revealLetter.length ; i++)
			if(revealLetter[i])
				sb.append(i).append(":");
		if(sb.length() != 0)
			editor.putString(REVEAL_LETTER_KEY, sb.substring(0, sb.length()-1));
		editor.remove(REMOVE_LETTERS_KEY);
		sb = new StringBuilder();
		for(i = 0; i < 12 ; i++)
			if(removeLetters[i])
				sb.append(i).append(":");
		if(sb.length() != 0)
			editor.putString(REMOVE_LETTERS_KEY, sb.substring(0, sb.length()-1));
		editor.putBoolean(VIDEO_BONUS_KEY, videoBonus);
		editor.putBoolean(FACEBOOK_BONUS_KEY, facebookBonus);
		// The first-time flag is only ever set to true here, never cleared.
		if(facebookBonus)
			editor.putBoolean(FACEBOOK_BONUS_FIRST_TIME, true);
		editor.commit();
	}

	/**
	 * Candidates are the uppercased name's letters plus random capitals up to twelve, then
	 * shuffled. For "CAT" that is C, A, T and nine letters from A to Z, so every name letter is
	 * present. A name longer than twelve contributes only its first twelve letters.
	 */
	private void initPropositionLetter() {
		String name = currentQuiz.getName();
		int nameLength = currentQuiz.getName().length(); 
		ArrayList<Character> tmp = new ArrayList<Character>();
		Random rand = new Random();
		name =name.toUpperCase();
		int i;
		for (i = 0; i < 12; i++) {
			if(i<nameLength)
				tmp.add(name.charAt(i));
			else{
				char c ;
				// 65 is 'A', so the values span 'A' to 'Z'.
				c =  (char) (rand.nextInt(26)+65);
				tmp.add(c);
			}
		}
		Collections.shuffle(tmp);
		i=0;
		for (Character value : tmp) {
			propositionLetter[i]=value;
			i++;
		}
	}
	/**
	 * 
	 * @param indexOfProposition
	 * @param indexOfResult
	 * @return true if inserted, false if not: index for result out of scope...
	 */
	public boolean insertLetter(int indexOfProposition, int indexOfResult) {
		boolean retour;
		// Only the slot index is range-checked. An occupied slot is overwritten in result and the
		// forward map, while the old candidate keeps its reverse entry, so callers clear the slot
		// first, as revealLetter does.
		if(indexOfResult >= 0 && indexOfResult<currentQuiz.getName().length()){
			result[indexOfResult]=propositionLetter[indexOfProposition];
			indexAnswerToIndexProposition.put(indexOfResult, indexOfProposition);
			indexPropositionToIndexAnswer.put(indexOfProposition, indexOfResult);
			retour = true;
			saveGame();
		}
		else{
			retour = false;
		}
		return retour;
	}


	/**
	 * method to remove the letter placed at the given result index
	 * @param indexOfResult
	 * @param save true to save the game afterwards
	 */
	public void removeLetter(int indexOfResult, boolean save) {
		// An empty slot is a no-op; passing save as false lets bonusRemoveLetter and revealLetter
		// batch changes before one saveGame.
		Integer indexProposition = indexAnswerToIndexProposition.get(indexOfResult);
		if(indexProposition != null){
			result[indexOfResult] = null;
			indexAnswerToIndexProposition.remove(indexOfResult);
			indexPropositionToIndexAnswer.remove(indexProposition);
			if(save)
				saveGame();
		}
	}	

	/**
	 * method to compute index of first empty result place
	 * @return index[0-(n-1)], if full n
	 */
	private int computeIndex() {
		// Example: slots A, null, B give 1; a full three-slot answer gives 3, which isFullAnswered
		// compares with the name length.
		int length = result.length;
		int retour = length;
		int i;
		for (i = 0; i < length; i++) {
			if(result[i]==null){
				retour=i;
				break;
			}
		}
		return retour;
	}

	/**
	 * method to remove at least half of letters wrong(at least one)
	 * @return indexes in result whose letters were removed, or null
	 */
	public List<Integer> bonusRemoveLetter() {
		List<Integer> indexResultToRemove;
		if(credit<COST_REMOVE){
			Toast.makeText(context, context.getString(R.string.Error_not_enough_credit), Toast.LENGTH_LONG).show();
			indexResultToRemove = null;
		}
		else{
			String name = this.getQuizName();
			final int nameLength = name.length();
			// This is the number of decoys, twelve minus the name length, and half of them go per
			// use, at least one. For a six-letter name the first use removes 3 and a second use
			// removes the remaining 3.
			int sizeLetterSuggestion = 12 - nameLength;
			int nbLetterAlreadyRemoved = 0;
			int i;
			int j; 
			for (i = 0; i < 12; i++) {
				if(removeLetters[i]){
					nbLetterAlreadyRemoved++;
				}
			}
			int nbLetterToRemove = sizeLetterSuggestion/2;
			if(nbLetterToRemove == 0){
				nbLetterToRemove = 1;
			}
			// Once as many candidates are removed as there are decoys, the call returns null
			// without charging.
			if(nbLetterAlreadyRemoved == sizeLetterSuggestion){
				indexResultToRemove = null;
			}
			else{
				credit-=COST_REMOVE;
				if(nbLetterAlreadyRemoved > 0){
					nbLetterToRemove = sizeLetterSuggestion - nbLetterAlreadyRemoved;
				}
				ArrayList<Integer> indexResultWrong = new ArrayList<Integer>();
				for (i = 0; i < 12; i++) {
					// Despite the names, these lists hold candidate positions; this one starts
					// with every candidate that is neither placed nor removed.
					if(!indexPropositionToIndexAnswer.containsKey(i) && !removeLetters[i]){
						indexResultWrong.add(i);
					}
				}

				String tmpName = name;
				LinkedHashSet<Integer> goodIndex = new LinkedHashSet<Integer>();
				j=0;
				// j is the slot index. Placed letters the name still needs are marked good by
				// their candidate index, each using up one occurrence, so a second 'A' placed for
				// a name with one 'A' is not protected.
				for(Character c : result){
					if(c!=null && tmpName.contains(c.toString())){
						tmpName=tmpName.replaceFirst(c.toString(), "");
						goodIndex.add(indexAnswerToIndexProposition.get(j));
					}
					j++;
				}

				Iterator<Integer> itInteger = indexResultWrong.iterator();
				Integer tmpInteger;
				Character tmpCharacter;
				while (itInteger.hasNext()) {
					tmpInteger = itInteger.next();
					tmpCharacter = propositionLetter[tmpInteger];
					// Unplaced candidates the name still needs move from the removable list to the
					// good set.
					if(tmpName.contains(tmpCharacter.toString())){
						tmpName=tmpName.replaceFirst(tmpCharacter.toString(), "");
						itInteger.remove();
						goodIndex.add(tmpInteger);
					}


				}

				tmpName= name;
				// If the good set does not cover every name letter, a fresh scan of all twelve
				// candidates against the full name adds the first match for each remaining
				// occurrence.
				if(goodIndex.size() != nameLength){
					for (i = 0; i < 12; i++) {
						tmpCharacter = propositionLetter[i];
						if(tmpName.contains(tmpCharacter.toString())){
							tmpName=tmpName.replaceFirst(tmpCharacter.toString(), "");
							if(!goodIndex.contains(i)){
								goodIndex.add(i);
							}
						}
					}
				}

				ArrayList<Integer> indexResultGood = new ArrayList<Integer>();
				for (i = 0; i < 12; i++) {
					// Placed candidates outside the good set are wrong letters sitting in slots.
					if(!goodIndex.contains(i) && indexPropositionToIndexAnswer.containsKey(i)){
						indexResultGood.add(i);
					}
				}



				Random r = new Random();
				// When too few free wrong candidates remain, randomly chosen placed wrong ones
				// make up the difference.
				int nbGoodLetterToRemove = nbLetterToRemove - indexResultWrong.size();
				while(nbGoodLetterToRemove > 0){
					indexResultWrong.add(indexResultGood.remove(r.nextInt(indexResultGood.size())));
					nbGoodLetterToRemove--;
				}
				indexResultToRemove = new ArrayList<Integer>();
				Collections.shuffle(indexResultWrong);
				Integer indexPropositionTmp;
				Integer indexAnswerTmp; 
				// After shuffling, the first nbLetterToRemove candidates are removed; placed ones
				// are cleared from their slots first, and those slot indexes are returned so the
				// caller can update them.
				for (i = 0; i < nbLetterToRemove; i++) {
					indexPropositionTmp = indexResultWrong.get(i);
					indexAnswerTmp = indexPropositionToIndexAnswer.get(indexPropositionTmp);
					if(indexAnswerTmp != null){
						indexResultToRemove.add(indexAnswerTmp);
						removeLetter(indexAnswerTmp, false);
					}
					removeLetters[indexPropositionTmp] = true;

				}
				// One save covers the credit charge and all removals.
				saveGame();

			}
		}
		return indexResultToRemove;
	}

	public boolean revealLetter(){
		boolean result;
		// Without enough credit a toast is shown and the current answer state is returned
		// unchanged.
		if(credit<COST_REVEAL){
			Toast.makeText(context, context.getString(R.string.Error_not_enough_credit), Toast.LENGTH_LONG).show();
			result = isGoodAnswer();
		}
		else{
			credit-=COST_REVEAL;
			String name = this.getQuizName();
			int nameLength = name.length();
			ArrayList<Integer> indexResult = new ArrayList<Integer>();
			int i;
			// Empty slots are preferred; when the answer is full, any slot not yet revealed is
			// chosen, so a full but wrong answer still gets corrected.
			for(i=0; i< nameLength ; i++){
				if(this.result[i] == null){
					indexResult.add(i);
				}
			}
			Random random = new Random();
			if(indexResult.isEmpty()){
				indexResult.clear();
				for(i=0; i< nameLength ; i++){
					if(!revealLetter[i]){
						indexResult.add(i);
					}
				}
			}

			// When every slot is already revealed, the credit is taken but nothing else changes.
			if(indexResult.isEmpty()){
				result = isGoodAnswer();
			}
			else{
				int indexResultToReveal = indexResult.get(random.nextInt(indexResult.size()));
				revealLetter[indexResultToReveal] = true;
				char letterToReveal = name.charAt(indexResultToReveal);
				int indexProposition = -1;
				Character tmp = this.result[indexResultToReveal];
				// A slot that already holds the right letter only needs its reveal mark saved.
				if( tmp == null || letterToReveal != this.result[indexResultToReveal] ){
					for(i = 0; i< 12; i++){
						// A free, unremoved candidate with the needed letter is used first.
						if(propositionLetter[i] == letterToReveal && !indexPropositionToIndexAnswer.containsKey(i) && !removeLetters[i]){
							indexProposition = i;
							break;
						}
					}
					if(indexProposition == -1){
						// Otherwise the letter is taken from another slot that holds it and is not
						// itself revealed, which frees that slot.
						for(i = 0; i< name.length(); i++){
							Character c = this.result[i];
							if(c != null && c.charValue() == letterToReveal && !revealLetter[i]){
								indexProposition = indexAnswerToIndexProposition.get(i);
								removeLetter(i,false);
								break;
							}
						}
					}
					if(indexProposition == -1){
						result = isGoodAnswer();
					}
					else{
						// The target slot is cleared before insertLetter so the displaced
						// candidate's reverse entry is dropped; insertLetter then saves.
						if(tmp != null){
							removeLetter(indexResultToReveal, false);
						}
						insertLetter( indexProposition, indexResultToReveal);
						result = isGoodAnswer();  
					}
				}
				else{
					saveGame();
					result = isGoodAnswer();  
				}
			}
		}
		return result;
	}

	public String getQuizName() {
		return currentQuiz ==null ? null : currentQuiz.getName().toUpperCase();
	}

	public int getCredit() {
		// Each call reloads credit from preferences and replaces the in-memory value, so in-memory
		// changes must be saved first or they are lost here.
		loadSavedCredit();
		return credit;
	}

	public boolean getBuyAds() {
		return settings.getBoolean("remove_ads", false);
	}

	public int getLevel() {
		return level;
	}

	public Integer getPropositionIndexFromAnswerIndex(int i) {
		return indexAnswerToIndexProposition.get(i);
	}

	public char getPropositionLetter(int i) {
		return propositionLetter[i];
	}

	public boolean isRevealedLetter(int i) {
		return revealLetter[i];
	}

	public boolean isRemovedLetter(int i){
		return removeLetters[i];
	}
	public boolean isPropositionLetterUsed(int idProposition){
		return indexPropositionToIndexAnswer.containsKey(idProposition);
	}

	/**
	 *  method to get char in result
	 * @param i
	 * @return if null the results no set
	 */
	public Character getUserResult(int i) {
		return result[i];
	}

	public boolean isFullAnswered() {
		return computeIndex()==currentQuiz.getName().length();
	}

	public boolean isGoodAnswer()  {
		boolean retour= true;
		String s = currentQuiz.getName().toUpperCase();
		int i;
		for (i = 0; i < s.length(); i++) {
			// The null test comes first because comparing a Character with a char unboxes it.
			if( result[i]==null || result[i] != s.charAt(i)){
				retour=false;
				break;
			}
		}
		return retour;
	}

	public int getIndexResult() {
		return computeIndex();
	}

	/**
	 * method to close the quiz database
	 */
	public void closeDatabase() {
		if(database!=null){
			try{
				database.close();
			}
			catch(SQLiteException e){
			}

		}
	}

	public Drawable getLogoCompleteDrawable() {
		Drawable drawable = null;
		try {
			// The asset path uses the name as stored, not uppercased, so the name "cat" loads
			// "logo/logo_cat_complete.png"; a missing asset gives null.
			InputStream stream = context.getAssets().open("logo/logo_"+currentQuiz.getName()+"_complete.png");
			drawable = Drawable.createFromStream(stream, null);
			stream.close();
		} catch (IOException e) {
		}
		return drawable;
	}

	public Drawable getLogoDrawable() {
		Drawable drawable = null;
		try {
			InputStream stream = context.getAssets().open("logo/logo_"+currentQuiz.getName()+".png");
			drawable = Drawable.createFromStream(stream, null);
			stream.close();
		} catch (IOException e) {
		}
		return drawable;
	}

	public void useCreditPromo() {
		SharedPreferences.Editor ed = settings.edit();
		ed.putBoolean(BUY_PROMO_CREDIT_KEY, true);
		ed.commit();
	}


	public int getCostForRevealLetter() {
		return COST_REVEAL;
	}


	public int getCostForRemoveLetter() {
		return COST_REMOVE;
	}

	public static boolean isTabletDevice(Context context) {
		boolean isTablet = false;
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Devices that report no phone radio are treated as tablets.
		if(manager.getPhoneType()==TelephonyManager.PHONE_TYPE_NONE){
			isTablet=true;
		}
		return isTablet;
	}

	public void doNotRateApplication() {
		// Stored at once through saveRate under its own key, apart from saveGame.
		notRateApplication = true;
		saveRate();
	}


	@Override
	protected void finalize() throws Throwable {
	}

}
