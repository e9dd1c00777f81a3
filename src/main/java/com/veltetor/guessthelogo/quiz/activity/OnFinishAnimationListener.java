/*
 * Callback interface with one method, called when an animation finishes.
 */
package com.veltetor.guessthelogo.quiz.activity;

public interface OnFinishAnimationListener {
	public void onAnimationFinish();
}
