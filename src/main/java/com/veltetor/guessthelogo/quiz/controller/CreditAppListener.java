package com.veltetor.guessthelogo.quiz.controller;

/**
 * Implementers are handed the name of each app offered through this callback.
 */
public interface CreditAppListener {
	/**
	 * new application to install
	 */
	public void onBonusApp(String appName);
}
