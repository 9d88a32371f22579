package com.dorsania.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;

import com.dorsania.activity.R;
import com.dorsania.constants.Constantes;
import com.dorsania.objects.Coche;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Utilidades estaticas: meses, compartir, navegador, llamada, e-mail y ficheros de UpImages.
 */
public class Datos {

	private static final int[] MESES = { R.string.MONTH1, R.string.MONTH2, R.string.MONTH3, R.string.MONTH4,
			R.string.MONTH5, R.string.MONTH6, R.string.MONTH7, R.string.MONTH8, R.string.MONTH9,
			R.string.MONTH10, R.string.MONTH11, R.string.MONTH12 };

	/**
	 * Los 12 nombres de mes en orden; el indice + 1 es el numero de mes.
	 */
	public static String[] RellenaMeses(Activity act) {
		String[] meses = new String[MESES.length];
		for (int i = 0; i < MESES.length; i++)
			meses[i] = act.getString(MESES[i]);
		return meses;
	}

	/**
	 * Comparte marca, modelo y precio del vehiculo junto con su primera imagen, si ya esta en disco.
	 */
	public static void Shareditem(Coche coche, File imagen, Activity act) {
		ShareditemGallery("Compartir", coche.brand.name + " " + coche.brand_model.name + " " + coche.price, imagen, act);
	}

	/**
	 * Selector ACTION_SEND con el texto y, si el fichero existe, la imagen adjunta.
	 */
	public static void ShareditemGallery(String title, String text, File image, Activity act) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		if (image != null && image.exists()) {
			intent.setType("image/jpeg");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
		} else
			intent.setType("text/plain");
		act.startActivity(Intent.createChooser(intent, title));
	}

	/**
	 * Abre la url en el navegador; NEW_TASK porque puede llegar el contexto de la aplicacion.
	 */
	public static void openUrlBrowser(String url, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Ficheros de UpImages por orden de creacion (image_2 antes que image_10 si empatan);
	 * nunca null.
	 */
	public static File[] getAllFilesOfDir() {
		File[] files = new File(Constantes.PATH_ON_DONWLOAD + "UpImages/").listFiles();
		if (files == null)
			return new File[0];
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				if (a.lastModified() != b.lastModified())
					return a.lastModified() < b.lastModified() ? -1 : 1;
				if (a.getName().length() != b.getName().length())
					return a.getName().length() - b.getName().length();
				return a.getName().compareTo(b.getName());
			}
		});
		return files;
	}

	public static boolean isValidEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static void callToPhone(String phone, Activity act) {
		act.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	public static void sendEmail(String[] to, String subject, String body, Activity act) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, to);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		act.startActivity(Intent.createChooser(intent, "E-mail"));
	}
}
