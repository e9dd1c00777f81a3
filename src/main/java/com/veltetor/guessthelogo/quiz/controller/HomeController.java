/*
 * Keeps the owning activity and offers a static network check that returns false for every
 * context.
 */
package com.veltetor.guessthelogo.quiz.controller;

import android.app.Activity;
import android.content.Context;

public class HomeController  {

    private Activity parent;

	public HomeController(Activity parent) {
		this.parent = parent;
	}

	public static boolean haveNetworkConnection(Context context) {
		return false;
	}
}
