package com.jalsatra.blockingImageView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that does not ask for a new layout while its image is being set, so swapping images
 * in a grid does not relayout the whole grid.
 */
public class BlockingImageView extends ImageView {
	private boolean blockLayout;

	public BlockingImageView(Context context) {
		super(context);
	}

	public BlockingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BlockingImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		blockLayout = true;
		super.setImageDrawable(drawable);
		blockLayout = false;
	}

	@Override
	public void setImageResource(int resId) {
		blockLayout = true;
		super.setImageResource(resId);
		blockLayout = false;
	}

	@Override
	public void requestLayout() {
		if (!blockLayout)
			super.requestLayout();
	}
}
