package com.veltetor.guessthelogo.quiz.model;

/**
 * One logo of the quiz: its database id, its name (the answer) and its score band.
 */
public class Quiz {
	private final int id;
	private final String name;
	private final int score;

	public Quiz(int id, String name, int score) {
		this.id = id;
		this.name = name;
		this.score = score;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getScore() {
		return score;
	}
}
