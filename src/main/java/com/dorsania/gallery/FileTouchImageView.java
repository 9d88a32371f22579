/*
 * One gallery page: a TouchImageView that fills it; setUrl takes an already decoded Bitmap and
 * hands it over, and the inner view refits the image.
 */
package com.dorsania.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

/**
 * Pagina de la galeria: un TouchImageView que la llena.
 */
public class FileTouchImageView extends RelativeLayout {
	private TouchImageView mImageView;

	public FileTouchImageView(Context context) {
		super(context);
		mImageView = new TouchImageView(context);
		addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Lets callers read the inner view's zoom and edge state.
	 */
	public TouchImageView getImageView() {
		return mImageView;
	}

	public void setUrl(Bitmap bitmap) {
		mImageView.setImageBitmap(bitmap);
	}
}
