package com.jalsatra.cropimage;

import java.io.FileOutputStream;
import java.io.IOException;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.dorsania.activity.R;

/**
 * Shows the image at the "image-path" extra, lets the user turn it by quarter turns and, on
 * save, writes it back there as JPEG and returns RESULT_OK with the same "image-path" extra.
 */
public class CropImage extends Activity {
	public static final String IMAGE_PATH = "image-path";
	private static final int MAX_SIDE = 1024;

	private String mImagePath;
	private Bitmap mBitmap;
	private ImageView mImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cropimage);
		mImageView = (ImageView) findViewById(R.id.image);
		mImagePath = getIntent().getStringExtra(IMAGE_PATH);
		mBitmap = mImagePath == null ? null : loadBitmap(mImagePath);
		if (mBitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		mImageView.setImageBitmap(mBitmap);

		findViewById(R.id.discard).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		findViewById(R.id.rotateLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rotate(-90);
			}
		});
		findViewById(R.id.rotateRight).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rotate(90);
			}
		});
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	/**
	 * Decodes the file scaled down by powers of two until its longest side fits MAX_SIDE.
	 */
	private Bitmap loadBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE)
			sample *= 2;
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	private void rotate(int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
		mImageView.setImageBitmap(mBitmap);
	}

	private void save() {
		try {
			FileOutputStream out = new FileOutputStream(mImagePath);
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			setResult(RESULT_OK, new Intent().putExtra(IMAGE_PATH, mImagePath));
		} catch (IOException e) {
			Log.e("CropImage", "Cannot save " + mImagePath, e);
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
