/*
 * Holds one high-score entry: the player's name, points and saved time text.
 */
package com.quatetec.speedeye.databasescore;

public class Score {
	public String name;
	public int score;
	public String time;

	public Score(String name, int score, String time) {
		super();
		this.name = name;
		this.score = score;
		this.time = time;
	}
	
	
}
