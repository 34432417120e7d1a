/*
 * Binds a list of Score entries to list rows, showing each entry's rank, name, score and time.
 * getView inflates a new row from layId on every call and fills it from listScore, the same list
 * handed to the ArrayAdapter superclass. res is passed only to the superclass constructor.
 */
package com.quatetec.speedeyes.ranking_game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quatetec.speedeye.databasescore.Score;
import com.quatetec.speedeyes.R;

import java.util.ArrayList;

public class RankingAdapter extends ArrayAdapter<Score> {

	Activity con;

	int res;

	int layId;

	ArrayList<Score> listScore;

	public RankingAdapter(Activity con, int res, int layId, ArrayList<Score> listScore) {
		super(con, res, listScore);
		this.con = con;
		this.res = res;
		this.layId = layId;
		this.listScore = listScore;
	}

	@SuppressLint("ViewHolder") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// nap layout
		LayoutInflater inflater = con.getLayoutInflater();
		View view = inflater.inflate(layId, parent, false);
		// anh xa view
		TextView txtName = (TextView) view.findViewById(R.id.type_title);
		TextView txtScore = (TextView) view.findViewById(R.id.content_title);
		TextView txtTime = (TextView) view.findViewById(R.id.post_title);
		TextView txtRank = (TextView) view.findViewById(R.id.stt1);
		// An empty list returns the row with the layout's own default texts.
		if (listScore.size() > 0) {
			// Rank counts from one: position 0 shows rank 1.
			txtRank.setText(Integer.toString(position+1));
			txtName.setText(listScore.get(position).name.toString());
			txtScore.setText(Integer.toString(listScore.get(position).score));
			txtTime.setText(listScore.get(position).time.toString());					
		}		
		// trar ve view
		return view;
	}

}
