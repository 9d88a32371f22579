/*
 * Static state shared by screens and tasks: the session, the service addresses, badge lists,
 * upload controls, filter labels, list spacing, the download folder and image options.
 */
package com.dorsania.constants;

import android.os.Environment;

import com.dorsania.activity.R;
import com.dorsania.badges.BadgeView;
import com.dorsania.objects.WDinamicUpload;
import com.dorsania.sesion.SessionManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;
import java.util.List;

/**
 * Values shared by the whole app. The session is null until AsynDinamicLoadSession sets it.
 */
public class Constantes {

	private static SessionManager session;

	/* Primera direccion del webservice, la unica que no llega en mapURLs */
	public static String URL_WS_URLS = System.getProperty("ws.url", "http://127.0.0.1:8080/ws/urls");

	/**
	 * Keyed by names such as URL_SEARCH; Json takes every address from here, so each lookup
	 * returns null until the map is filled.
	 */
	public static HashMap<String, String> mapURLs = new HashMap<String, String>();

	/**
	 * Neither map is created here, so both stay null until other code assigns one.
	 */
	public static HashMap<String, List<BadgeView>> mapBadge_Busquedas;
	public static HashMap<String, List<BadgeView>> mapBadge_Favorits;

	/**
	 * One shared instance; the push task calls Carga on it to reload the dynamic controls.
	 */
	public static WDinamicUpload json_controls = new WDinamicUpload();

	/* Etiquetas de los filtros; los adapters comparan el texto exacto */
	public static final String[] LISTA_FILTROS_COCHES = { "Marca", "Model",
			"País", "Província", "Preu", "Any", "Quilòmetres",
			"Combustible", "Potència", "Canvi",
			"Color", "Places", "Portes", "Propietaris anteriors", "Tipus de venedor" };

	/**
	 * The car labels without Canvi and Portes, so 13 entries instead of 15; from index 9 on, the
	 * labels differ from the car list.
	 */
	public static final String[] LISTA_FILTROS_MOTOS = { "Marca", "Model",
			"País", "Província", "Preu", "Any", "Quilòmetres",
			"Combustible", "Potència", "Color",
			"Places", "Propietaris anteriors", "Tipus de venedor" };

	public static int[] POSICION_GRUPOS = new int[] { 2, 8, 12 };

	/* Se usan como divisores: nunca 0 */
	public static int BANNER_LOCATION_SIZE_ROWS_LISTAS = 3;
	public static int BANNER_LOCATION_SIZE_ROWS_ULTIMOS_COCHES = 2;

	/**
	 * Computed once when the class loads and ends in a slash, so callers append sub-folders such
	 * as UpImages/.
	 */
	public static String PATH_ON_DONWLOAD = Environment.getExternalStorageDirectory().getPath() + "/DorsaNia/";

	public static boolean APP_ISOPEN = false;

	public static int WidhtScreen = 0;
	public static int HeightScreen = 0;

	/**
	 * Item photos show no_photo while loading and not_found for an empty address or a failed load;
	 * both option sets cache in memory and on disk.
	 */
	public static DisplayImageOptions options_item = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.no_photo)
			.showImageForEmptyUri(R.drawable.not_found)
			.showImageOnFail(R.drawable.not_found)
			.cacheInMemory(true).cacheOnDisk(true).build();

	public static DisplayImageOptions options_publi = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.no_publi)
			.showImageForEmptyUri(R.drawable.no_publi)
			.showImageOnFail(R.drawable.no_publi)
			.cacheInMemory(true).cacheOnDisk(true).build();

	public static SessionManager getSession() {
		return session;
	}

	public static void setSession(SessionManager s) {
		session = s;
	}
}
