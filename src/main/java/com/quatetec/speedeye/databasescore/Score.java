package com.quatetec.speedeye.databasescore;

/**
 * Holds one HighScore row; the fields are public and mutable.
 */
public class Score {
	public String name;
	public int Score;
	public String time;

	public Score(String name, int Score, String time) {
		super();
		this.name = name;
		this.Score = Score;
		this.time = time;
	}
	
	
}
