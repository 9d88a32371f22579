/*
 * Backs a list of text rows, each with a tick image. Labels come from values and tick state from
 * the parallel selecteds array, both read at the same position. getView reads the array only when
 * a row is drawn, so after setSelectedsChecks the list must be redrawn to show the new image.
 */
package com.dorsania.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsania.activity.R;

public class AdapterCheckValues extends BaseAdapter {

	private Activity activity;
	private static LayoutInflater inflater = null;
	private String[] values;
	/**
	 * Must be the same length as values, with non-null entries because getView unboxes them. The
	 * array is held by reference, so setSelectedsChecks changes the caller's array too.
	 */
	private Boolean[] selecteds;

	public AdapterCheckValues(Activity a, String[] values,Boolean[] selecteds) {
		activity = a;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.values = values;
		this.selecteds=selecteds;

	}

	public int getCount() {
		return values.length;
	}

	/**
	 * Returns the position itself, not the label at that position.
	 */
	public Object getItem(int position) {
		return position;
	}

	public boolean getSelectedsChecks(int position) {	
		return selecteds[position];
	}
	
	public void setSelectedsChecks(int position,boolean ischeck) {	
		selecteds[position]=ischeck;
	}

	public Boolean[] getSelectedsChecks() {
		return selecteds;
	}
	
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;	
		// Reuses a recycled row as is; only a fresh row is inflated.
		if (convertView == null){
			vi = inflater.inflate(R.layout.check_value_item, parent,false);
		}
		((TextView) vi.findViewById(R.id.textController)).setText(this.values[position]);
		
		if (selecteds[position]){
			 ((ImageView) vi.findViewById(R.id.requiredfield)).setImageResource(R.drawable.tickon);
		}else{
			 ((ImageView) vi.findViewById(R.id.requiredfield)).setImageResource(R.drawable.tickoff);
		}
		return vi;
	}


}
