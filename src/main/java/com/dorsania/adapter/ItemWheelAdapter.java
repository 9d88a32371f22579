/*
 * Supplies the wheel picker with text items taken from a string array, shown through the text_item
 * view of item_wheel_layout.
 */
package com.dorsania.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalsatra.wheel.AbstractWheelTextAdapter;
import com.dorsania.activity.R;

public class ItemWheelAdapter extends AbstractWheelTextAdapter {
	String [] categorias;
	
	public ItemWheelAdapter(Context context, String [] categorias1) {
		super(context, R.layout.item_wheel_layout, 0);
		categorias=categorias1;
		setItemTextResource(R.id.text_item);
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		return super.getItem(index, cachedView, parent);
	}

	
	@Override
	public int getItemsCount() {
		return categorias.length;
	}
	
	/**
	 * Replaces the whole array and notifies the wheel, so the item count and texts follow the new
	 * array.
	 */
	public void setChangeText(String [] new_text){
		categorias=new_text;
		notifyDataChangedEvent();
	}

	@Override
	protected CharSequence getItemText(int index) {
		// index must lie within the current array.
		return categorias[index];
	}
	
	public void notificaCambios(){
		notifyDataChangedEvent();
	}
}
