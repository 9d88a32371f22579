package com.dorsania.gallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsania.objects.ItemGallery;

/**
 * Base de las paginas de la galeria: una pagina por imagen de mResources; la pagina visible
 * queda en mCurrentPosition y su numero (desde 1) en number_actual.
 */
public class BasePagerAdapter extends PagerAdapter {
	protected Context mContext;
	protected ItemGallery mResources;
	protected TextView number_actual;
	protected int mCurrentPosition;

	public BasePagerAdapter(Context context, ItemGallery resources, TextView number_actual) {
		this.mContext = context;
		this.mResources = resources;
		this.number_actual = number_actual;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		mCurrentPosition = position;
		number_actual.setText(String.valueOf(position + 1));
	}

	public int getCurrentPosition() {
		return mCurrentPosition;
	}

	@Override
	public int getCount() {
		return mResources.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup collection, int position, Object view) {
		collection.removeView((View) view);
	}
}
