/*
 * Each public method maps to one service endpoint: it looks the address up by key, opens the
 * request inside a lambda, and parse turns the response stream into the result class with one
 * shared Gson. Only the URL-list call uses the fixed Constantes.URL_WS_URLS, so mapURLs must be
 * filled from that answer before the other methods have an address. The image upload is the only
 * request built here, as a hand-written multipart POST.
 */
package com.dorsania.webservice;

import android.content.ContentResolver;
import android.content.Context;

import com.dorsania.constants.Constantes;
import com.dorsania.objects.FiltrosBusquedas;
import com.dorsania.objects.User;
import com.dorsania.objects.WAltaUsuario;
import com.dorsania.objects.WBusqueda;
import com.dorsania.objects.WBusquedasGuardadas;
import com.dorsania.objects.WCoches;
import com.dorsania.objects.WColores;
import com.dorsania.objects.WCombustible;
import com.dorsania.objects.WDetallVehicle;
import com.dorsania.objects.WDinamicUpload;
import com.dorsania.objects.WFavoritos;
import com.dorsania.objects.WFilterorder;
import com.dorsania.objects.WImageMaster;
import com.dorsania.objects.WKilometros;
import com.dorsania.objects.WMarcasModelos;
import com.dorsania.objects.WPais;
import com.dorsania.objects.WPing;
import com.dorsania.objects.WPingUpdate;
import com.dorsania.objects.WPublicidad;
import com.dorsania.objects.WPushId;
import com.dorsania.objects.WRangoPrecios;
import com.dorsania.objects.WRangoPuertas;
import com.dorsania.objects.WReasonDelete;
import com.dorsania.objects.WRecordar;
import com.dorsania.objects.WSincronice;
import com.dorsania.objects.WSubirCoche;
import com.dorsania.objects.WSubirCocheImage;
import com.dorsania.objects.WText;
import com.dorsania.objects.WTiposCambio;
import com.dorsania.objects.WTiposVenedores;
import com.dorsania.objects.WURLs;
import com.dorsania.objects.WValidation;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * One method per web service call: posts through WebserviceResponse to the address that
 * Constantes.mapURLs holds under its key and parses the answer. Any failure returns null.
 */
public class Json {

	/**
	 * Maps camelCase fields to lowercase underscore keys, so a field named userId reads the JSON
	 * key user_id.
	 */
	private static Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

	/**
	 * HashMap.get gives null for a key that is not in the map.
	 */
	private static String url(String key) {
		return Constantes.mapURLs.get(key);
	}

	/**
	 * Runs the call, parses the stream into clase and closes it; null on any error.
	 */
	private static <T> T parse(Callable<InputStream> llamada, Class<T> clase) {
		InputStream in = null;
		try {
			in = llamada.call();
			// A null stream skips Gson and returns null; the reader decodes as UTF-8, and any
			// exception, a JSON mismatch included, also ends in null.
			return in == null ? null : gson.fromJson(new InputStreamReader(in, "UTF-8"), clase);
		} catch (Exception e) {
			return null;
		} finally {
			// The stream is closed on every path, and a failed close is ignored so it cannot
			// replace the result.
			try {
				if (in != null) in.close();
			} catch (Exception e) {
			}
		}
	}

	public static WURLs ObtenerUrls(ContentResolver cr, Context c) {
		// Takes the fixed address from Constantes instead of a mapURLs key.
		return parse(() -> WebserviceResponse.getUrlsWS(Constantes.URL_WS_URLS), WURLs.class);
	}

	public static WURLs GetConfig(ContentResolver cr, Context c) {
		// Config is read through the guid-only master call and parsed with the same WURLs class as
		// the URL list.
		return maestro("URL_CONFIG", WURLs.class);
	}

	public static WPublicidad ObtenerPublicidad(ContentResolver cr, Context c, boolean isHome) {
		return parse(() -> WebserviceResponse.getPublicidad(url("URL_PUBLICITY"), isHome), WPublicidad.class);
	}

	public static WCoches ObtenerUltimosCoches(ContentResolver cr, Context c, int idCountry) {
		return parse(() -> WebserviceResponse.getUltimosCoches(url("URL_LAST_VEHICLES"), idCountry), WCoches.class);
	}

	public static WBusqueda ObtenerBusqueda(ContentResolver cr, Context c, FiltrosBusquedas filtros,
			int pageNum, int idFilter, String order) {
		// The lambda captures the parameters as they are at the call, and parse runs the request
		// at once.
		return parse(() -> WebserviceResponse.getBusqueda(url("URL_SEARCH"), filtros, pageNum, idFilter, order), WBusqueda.class);
	}

	public static WDetallVehicle ObtenerDetalleVehiculo(ContentResolver cr, Context c, int id) {
		return parse(() -> WebserviceResponse.getDetalleVehiculo(url("URL_VEHICLE_DETAIL"), id), WDetallVehicle.class);
	}

	public static WValidation ValidacionLogin(ContentResolver cr, Context c, String user, String password,
			String pushid, String recordar) {
		return parse(() -> WebserviceResponse.getLogin(url("URL_LOGIN"), user, password, pushid, recordar), WValidation.class);
	}

	public static WRecordar ValidacionLoginRecordar(ContentResolver cr, Context c, String user, String password,
			String pushid, String recordar) {
		// Same getLogin request as ValidacionLogin, sent to a different key and parsed as
		// WRecordar.
		return parse(() -> WebserviceResponse.getLogin(url("URL_REMEMBER_PASSWORD"), user, password, pushid, recordar), WRecordar.class);
	}

	public static WFavoritos setFavoritos(ContentResolver cr, Context c, int idVehicle) {
		return parse(() -> WebserviceResponse.setFavoritos(url("URL_FAVORITES"), idVehicle), WFavoritos.class);
	}

	public static WBusquedasGuardadas setBusquedasGuardadas(ContentResolver cr, Context c,
			FiltrosBusquedas filtros, boolean isAddorUpdate) {
		return parse(() -> WebserviceResponse.setBusquedasGuardadas(url("URL_SAVED_SEARCHES"), filtros, isAddorUpdate), WBusquedasGuardadas.class);
	}

	public static WAltaUsuario setAltaUsuario(ContentResolver cr, Context c, User user, String currentpassword) {
		return parse(() -> WebserviceResponse.setAltaModifUsuario(url("URL_USER"), user, currentpassword), WAltaUsuario.class);
	}

	public static WSubirCoche setUploadVehicle(ContentResolver cr, Context c, HashMap<String, String[]> values,
			int category, String equipaments, boolean addOrUpdate, String id_vehicle) {
		// values maps each field to an array of strings and is passed on unchanged, together with
		// the category and the equipment text.
		return parse(() -> WebserviceResponse.setNewVehicle(url("URL_UPLOAD_VEHICLE"), values, category,
				equipaments, addOrUpdate, id_vehicle), WSubirCoche.class);
	}

	/**
	 * Multipart POST of one photo from UpImages/; order is the photo's index in mapping_image and
	 * mapping_image_id, and imageid -1 means a new image.
	 */
	public static WSubirCocheImage setImageUploadVehicle(ContentResolver cr, Context c, String image,
			String vehicle_id, String order, String[] mapping_image, Integer[] mapping_image_id, Integer imageid) {
		// The whole form is built inside the lambda, so a bad order string, an index past the
		// arrays or a missing session all end as a null result.
		return parse(() -> {
			// order is sent as image_order and also used as the index, so "2" selects
			// mapping_image[2] and mapping_image_id[2].
			int i = Integer.parseInt(order);
			// LinkedHashMap keeps insertion order, so the parts go out in the order they are put
			// here.
			Map<String, String> campos = new LinkedHashMap<String, String>();
			campos.put("guid", "YOUR_GUID");
			campos.put("user_id", String.valueOf(Constantes.getSession().getUserData().userid));
			campos.put("terminalid", Constantes.getSession().getImei());
			campos.put("vehicle_id", vehicle_id);
			// String.valueOf on a null Integer sends the text null.
			campos.put("image_id", String.valueOf(imageid));
			campos.put("image_order", order);
			campos.put("addOrUpdate", "true");
			campos.put("image_type_id", String.valueOf(mapping_image_id[i]));
			campos.put("image_name", mapping_image[i]);
			return postMultipart(url("URL_UPLOAD_IMAGE"), campos, image);
		}, WSubirCocheImage.class);
	}

	private static InputStream postMultipart(String url, Map<String, String> campos, String image) throws Exception {
		// The boundary is built from the clock, so each request gets its own marker.
		String limite = "----" + System.currentTimeMillis();
		HttpURLConnection con = (HttpURLConnection) new java.net.URL(url).openConnection();
		// Ten-second limits for connecting and reading; a timeout throws, and parse returns null.
		con.setConnectTimeout(10000);
		con.setReadTimeout(10000);
		con.setDoOutput(true);
		con.setRequestMethod("POST");
		con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + limite);
		DataOutputStream out = new DataOutputStream(con.getOutputStream());
		for (Map.Entry<String, String> campo : campos.entrySet()) {
			// writeBytes keeps only the low byte of each char, so the header text must be ASCII;
			// values are written as UTF-8 bytes instead.
			out.writeBytes("--" + limite + "\r\nContent-Disposition: form-data; name=\"" + campo.getKey() + "\"\r\n\r\n");
			// A null value becomes the text null rather than an empty part.
			out.write(String.valueOf(campo.getValue()).getBytes("UTF-8"));
			out.writeBytes("\r\n");
		}
		out.writeBytes("--" + limite + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\"" + image
				+ "\"\r\nContent-Type: image/jpeg\r\n\r\n");
		// The name is resolved under the UpImages folder; a missing file throws, and the upload
		// returns null.
		FileInputStream fichero = new FileInputStream(new File(Constantes.PATH_ON_DONWLOAD + "UpImages/" + image));
		byte[] buffer = new byte[8192];
		// Copies in 8 KB blocks until read returns -1.
		for (int n; (n = fichero.read(buffer)) != -1;)
			out.write(buffer, 0, n);
		fichero.close();
		// The closing boundary ends with two extra dashes, which marks the last part.
		out.writeBytes("\r\n--" + limite + "--\r\n");
		out.close();
		// Asking for the response sends the request; an HTTP error status makes getInputStream
		// throw, so the caller gets null.
		return con.getInputStream();
	}

	public static WSubirCocheImage getDeleteImage(ContentResolver cr, Context c, String vehicle_id, int image_id) {
		// Only the image id, as a string, reaches the delete request.
		return parse(() -> WebserviceResponse.DeleteImage(url("URL_DELETE_IMAGE"), String.valueOf(image_id)), WSubirCocheImage.class);
	}

	public static WPushId ChangePushId(ContentResolver cr, Context c, String pushId) {
		return parse(() -> WebserviceResponse.ChangePushId(url("URL_CHANGE_PUSHID"), pushId), WPushId.class);
	}

	public static WPingUpdate Setlogaut(ContentResolver cr, Context c, int user_id) {
		// The logout and badge-view answers are parsed with the same WPingUpdate class as the ping
		// update.
		return parse(() -> WebserviceResponse.setLogout(url("URL_LOGOUT"), user_id), WPingUpdate.class);
	}

	public static WPingUpdate SetbadgeView(ContentResolver cr, Context c, int vehicle_id, int save_search_id) {
		return parse(() -> WebserviceResponse.setBadgeView(url("URL_BADGE_VIEW"), vehicle_id, save_search_id), WPingUpdate.class);
	}

	public static WPing setPing(ContentResolver cr, Context c) {
		return parse(() -> WebserviceResponse.setPing(url("URL_PING")), WPing.class);
	}

	/**
	 * Sends the same setPing request as setPing, but to a different key, and parses the answer
	 * into a different class.
	 */
	public static WPingUpdate setPingUpdate(ContentResolver cr, Context c) {
		return parse(() -> WebserviceResponse.setPing(url("URL_PING_UPDATE")), WPingUpdate.class);
	}

	public static WPingUpdate SetSincronitzation(ContentResolver cr, Context c) {
		// The push task calls this method and treats a null result or a false success as a
		// failure.
		return parse(() -> WebserviceResponse.getSincronizacion(url("URL_SYNC_UPDATE")), WPingUpdate.class);
	}

	public static WSincronice getSincronitzation(ContentResolver cr, Context c) {
		// Same request as SetSincronitzation, but sent to URL_SYNC and parsed as WSincronice.
		return parse(() -> WebserviceResponse.getSincronizacion(url("URL_SYNC")), WSincronice.class);
	}

	/**
	 * The masters below only send the guid.
	 */
	private static <T> T maestro(String key, Class<T> clase) {
		return parse(() -> WebserviceResponse.getSimpleWebservice(url(key)), clase);
	}

	/**
	 * Each master call below differs only in its key and its result class.
	 */
	public static WMarcasModelos ObtenerMarcasModelos(ContentResolver cr, Context c) {
		return maestro("URL_BRANDS_MODELS", WMarcasModelos.class);
	}

	public static WRangoPrecios ObtenerRangoPrecios(ContentResolver cr, Context c) {
		return maestro("URL_PRICES", WRangoPrecios.class);
	}

	public static WKilometros ObtenerRangoKilometros(ContentResolver cr, Context c) {
		return maestro("URL_KILOMETERS", WKilometros.class);
	}

	public static WCombustible ObtenerRangoFuel(ContentResolver cr, Context c) {
		return maestro("URL_FUELS", WCombustible.class);
	}

	public static WTiposCambio ObtenerTiposdeCambios(ContentResolver cr, Context c) {
		return maestro("URL_GEAR_TYPES", WTiposCambio.class);
	}

	public static WRangoPuertas ObtenerRangosPuertas(ContentResolver cr, Context c) {
		return maestro("URL_DOORS", WRangoPuertas.class);
	}

	public static WColores ObtenerRangosColores(ContentResolver cr, Context c) {
		return maestro("URL_COLORS", WColores.class);
	}

	public static WPais ObtenerPaisesyProvincias(ContentResolver cr, Context c) {
		return maestro("URL_COUNTRIES", WPais.class);
	}

	public static WDinamicUpload getControlsUploads(ContentResolver cr, Context c) {
		return maestro("URL_UPLOAD_CONTROLS", WDinamicUpload.class);
	}

	public static WImageMaster getImageMaster(ContentResolver cr, Context c) {
		return maestro("URL_IMAGE_MASTER", WImageMaster.class);
	}

	public static WReasonDelete ObtenerReasonDelete(ContentResolver cr, Context c) {
		return maestro("URL_REASONS_DELETE", WReasonDelete.class);
	}

	public static WTiposVenedores getTiposVenedores(ContentResolver cr, Context c) {
		return maestro("URL_SELLER_TYPES", WTiposVenedores.class);
	}

	public static WFilterorder getFilterOrderSearch(ContentResolver cr, Context c) {
		return maestro("URL_ORDER_FILTERS", WFilterorder.class);
	}

	public static WText getTextPolicity(ContentResolver cr, Context c) {
		return maestro("URL_TEXTS", WText.class);
	}
}
