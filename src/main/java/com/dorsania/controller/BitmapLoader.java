/*
 * Reads only the image bounds first, then decodes at the largest power-of-two reduction that keeps
 * both sides at least 200 pixels.
 */
package com.dorsania.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Decodifica una imagen reducida (potencia de 2) para las miniaturas.
 */
public class BitmapLoader {
	private static final int TAMANO = 200;

	public static Bitmap decodeFile(File f) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getAbsolutePath(), o);
		int escala = 1;
		// A 1000x800 image goes 1→2→4 (250x200), and the next step gives 125, so the scale is 4;
		// if the bounds cannot be read, the loop is skipped and the image decodes at scale 1.
		while (o.outWidth / (escala * 2) >= TAMANO && o.outHeight / (escala * 2) >= TAMANO)
			escala *= 2;
		o.inJustDecodeBounds = false;
		o.inSampleSize = escala;
		return BitmapFactory.decodeFile(f.getAbsolutePath(), o);
	}
}
