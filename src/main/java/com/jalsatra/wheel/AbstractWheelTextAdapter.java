/*
 * Builds the views a wheel draws for each item index, filling a text view with the subclass's
 * getItemText and reusing a passed-in view when one is given. Subclasses supply only the count and
 * the text; this class creates or inflates the item views and keeps the data-set observers.
 * Observers are called only when a subclass calls notifyDataChangedEvent.
 */
package com.jalsatra.wheel;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Adapter whose items show a text. With no item resource each item is a plain TextView set up by
 * configureTextView; otherwise itemResource is inflated and the text goes into itemTextResource
 * (or into the root when that id is 0).
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResource;
	protected int itemTextResource;
	/**
	 * Observers registered by wheels; duplicates are kept, so an observer added twice hears each
	 * change twice and needs two unregister calls.
	 */
	private List<DataSetObserver> datasetObservers = new ArrayList<DataSetObserver>();

	protected AbstractWheelTextAdapter(Context context) {
		this(context, 0, 0);
	}

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
		inflater = LayoutInflater.from(context);
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Indexes outside 0..count-1 return null instead of a view, so callers must skip null
		// results.
		if (index < 0 || index >= getItemsCount())
			return null;
		if (convertView == null)
			convertView = newItemView(parent);
		TextView textView = getTextView(convertView);
		if (textView != null) {
			textView.setText(getItemText(index));
			// Only the plain TextView item gets the built-in look; an inflated layout keeps its
			// own styling.
			if (itemResource == 0)
				configureTextView(textView);
		}
		return convertView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = newItemView(parent);
		TextView textView = getTextView(convertView);
		if (textView != null)
			textView.setText("");
		return convertView;
	}

	/**
	 * Look of the built-in TextView item.
	 */
	protected void configureTextView(TextView view) {
		// 8 dp of vertical padding in pixels, e.g. 16 px at density 2.0, so rows keep the same
		// physical height on every screen.
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		view.setTextColor(0xFF101010);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(18);
		view.setLines(1);
		view.setPadding(0, pad, 0, pad);
	}

	private View newItemView(ViewGroup parent) {
		if (itemResource == 0)
			return new TextView(context);
		return inflater.inflate(itemResource, parent, false);
	}

	private TextView getTextView(View view) {
		// With no text id the item root must itself be a TextView; any other root gives null and
		// its text is left unset.
		if (itemTextResource == 0)
			return view instanceof TextView ? (TextView) view : null;
		return (TextView) view.findViewById(itemTextResource);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		datasetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		datasetObservers.remove(observer);
	}

	protected void notifyDataChangedEvent() {
		// Iterates over a copy so an observer may register or unregister during onChanged without
		// breaking the loop.
		for (DataSetObserver observer : new ArrayList<DataSetObserver>(datasetObservers))
			observer.onChanged();
	}
}
