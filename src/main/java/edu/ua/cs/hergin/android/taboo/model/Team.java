/*
 * Keeps a team's name and a running score, where each round adds correct answers minus taboos, so
 * the score can fall below zero.
 */
package edu.ua.cs.hergin.android.taboo.model;

public class Team {

	int totalCorrect = 0;
	String name;
	
	public Team(String name) {
		this.name = name;
	}
	
	public void addScore(int correct, int tabu) {
		
		// For example, 5 correct and 2 taboos adds 3.
		totalCorrect+= (correct-tabu);
	}
	
	public String getName() {
		return name;
	}
	
	public int getScore() {
		return totalCorrect;
	}
	
}
