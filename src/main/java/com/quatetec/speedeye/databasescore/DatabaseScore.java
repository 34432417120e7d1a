/*
 * Stores high scores in a local SQLite table and returns them as Score objects. createDatabase
 * must run before any other call, because it sets the database field that the query and insert
 * methods use. closeDatabase releases that field, and a later createDatabase opens it again. Both
 * read methods return rows with the highest score first.
 */
package com.quatetec.speedeye.databasescore;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class DatabaseScore {
	private SQLiteDatabase database;
	private Activity context;
	private String name;
	private int score;
	private String time;

	public DatabaseScore(Activity context) {

		this.context = context;
	}

	public void createDatabase() {

		// Opens the database with write-ahead logging. The table is created only when it is
		// missing, so repeat calls keep the saved rows.
		database = context.openOrCreateDatabase("JANEDOE",
				Context.MODE_ENABLE_WRITE_AHEAD_LOGGING, null);

		if (database != null && !isTableExist(database, "HighScore")) {

			String sql = "CREATE TABLE HighScore (" + "id integer "
					+ "primary key autoincrement,"
					+ "name text," + "score integer," + "time text)";
			database.execSQL(sql);

		}

	}

	public void closeDatabase() {

		database.close();
	}

	/**
	 * Returns true when sqlite_master lists a table with this name. The cursor is closed on both
	 * branches.
	 */
	public boolean isTableExist(SQLiteDatabase db, String table) {
		boolean result = false;
		String sql = "select DISTINCT tbl_name from sqlite_master "
				+ "where tbl_name = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { table });
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				result = true;
				cursor.close();
			} else
				cursor.close();
		}
		return result;

	}

	public ArrayList<Score> getHighScorePlayer()

	{

		ArrayList<Score> arr = new ArrayList<Score>();
		// A null column list selects every column in table order, so indexes 1 to 3 after id are
		// name, score and time. The limit of 10 keeps only the ten highest rows.
		Cursor cursor = database.query("HighScore", null, null, null, null,
				null, "score DESC", "10");

		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			String name = cursor.getString(1);
			int score = cursor.getInt(2);
			String time = cursor.getString(3);

			Score tmp = new Score(name, score, time);
			arr.add(tmp);

		}

		cursor.close();

		return arr;

	}

	public Score getBestScore()

	{
		Cursor cursor = database.query("HighScore", null, null, null, null,
				null, "score DESC", "1");

		// On an empty table the loop body never runs, so the result reuses the fields' last
		// values, which are null, 0 and null on a new instance.
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			name = cursor.getString(1);
			score = cursor.getInt(2);
			time = cursor.getString(3);

		}
		cursor.close();
		return new Score(name, score, time);

	}

	public long addScorePlayer(Score player) {

		ContentValues values = new ContentValues();
		values.put("name", player.name);
		values.put("score", player.score);
		values.put("time", player.time);
		// Returns the new row id, or -1 when the insert fails.
		return database.insert("HighScore", null, values);

	}

}
