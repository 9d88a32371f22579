package com.dorsania.dinamiccontrols;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.jalsatra.cropimage.CropImage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lanza camara (peticion 2), galeria (1) y recorte (3); los resultados llegan a onActivityResult
 * de act. Fichero y activity son estaticos porque startCropImage se llama sin instancia: gana la
 * ultima instancia creada.
 */
public class DinamicCropUploadImage {
	private static File mFileTemp;
	private static Activity act;

	public DinamicCropUploadImage(File mFileTemp, Activity act) {
		DinamicCropUploadImage.mFileTemp = mFileTemp;
		DinamicCropUploadImage.act = act;
	}

	/**
	 * La camara escribe directamente en mFileTemp.
	 */
	public void takePicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFileTemp));
		act.startActivityForResult(intent, 2);
	}

	public void openGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		act.startActivityForResult(intent, 1);
	}

	public static void copyStream(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[1024];
		int leidos;
		while ((leidos = input.read(buffer)) != -1)
			output.write(buffer, 0, leidos);
	}

	/**
	 * Recorta mFileTemp en su sitio; la respuesta trae "image-path".
	 */
	public static void startCropImage() {
		Intent intent = new Intent(act, CropImage.class);
		intent.putExtra("image-path", mFileTemp.getAbsolutePath());
		act.startActivityForResult(intent, 3);
	}
}
