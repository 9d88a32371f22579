/*
 * Sends form-encoded HTTP POST requests to the web service URLs that callers pass in, and returns
 * each raw response body as an InputStream, or null when anything fails. Every request carries a
 * fixed guid pair. Most also read the device terminal id, the logged-in user or a banner count
 * from the shared session in Constantes. Each public method builds its own name/value list, or
 * takes one from CargaFiltrosBusqueda, CargaFiltrosUsuario or getParamsUploadVehicle, encodes it
 * as a UTF-8 form body and runs it on a new client. The calling code then owns the returned stream
 * and must parse and close it.
 */
package com.dorsania.webservice;

import android.util.Log;

import com.dorsania.constants.Constantes;
import com.dorsania.objects.FiltrosBusquedas;
import com.dorsania.objects.User;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

/**
 * Holds only static methods and no fields, so calls are independent of each other. Each method
 * blocks until the server answers or a timeout fires.
 */
public class WebserviceResponse {

	/**
	 * Posts just the guid pair. Returns the body stream, or null if building, sending or reading
	 * the response threw anything.
	 */
	public static InputStream getUrlsWS(String URL) {

		HttpParams httpParameters = new BasicHttpParams();
		// Both timeouts are 10000 ms, so the connection attempt may take up to 10 s. The same
		// settings are repeated in every method except setNewVehicle.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);

		// The socket timeout limits each wait for data, not the whole exchange. A server that
		// keeps sending bytes less than 10 s apart is never cut off.
		HttpConnectionParams.setSoTimeout(httpParameters, 10000);

		InputStream data = null;
		// A new client is built per call, so no connection or cookie state carries over between
		// requests.
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httppost = new HttpPost(URL);

		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("guid",
					"YOUR_GUID"));
			// The pairs become an application/x-www-form-urlencoded body in UTF-8, so a value such
			// as "a b" is sent as "a+b".
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8));
			// Network I/O runs on the calling thread. On Android versions that forbid this on the
			// main thread, the resulting NetworkOnMainThreadException is caught below and turns
			// into a null return.
			HttpResponse response = httpclient.execute(httppost);
			// The HTTP status code is not inspected, so an error page body comes back just like a
			// success body. If the response has no entity, the NullPointerException is caught and
			// null is returned.
			data = response.getEntity().getContent();
		} catch (ClientProtocolException e) {
			Log.e("com.dorsania.webservice",
					"Error en getUrlsWS", e);
		} catch (IOException e) {
			Log.e("com.dorsania.webservice",
					"Error en getUrlsWS", e);
		} catch (Exception e) {
			Log.e("com.dorsania.webservice",
					"Error en getUrlsWS", e);
		}

		// Null here means that some step failed and the failure was logged.
		return data;

	}

	/**
	 * Same request as getUrlsWS, plus the session IMEI as terminalid.
	 */
	public static InputStream getSincronizacion(String URL) {

		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);

		HttpConnectionParams.setSoTimeout(httpParameters, 10000);

		InputStream data = null;
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httppost = new HttpPost(URL);

		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("guid",
					"YOUR_GUID"));
			nameValuePairs.add(new BasicNameValuePair("terminalid",
					Constantes.getSession().getImei()));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8));
			HttpResponse response = httpclient.execute(httppost);
			data = response.getEntity().getContent();
		} catch (ClientProtocolException e) {
			
			Log.e("com.dorsania.webservice",
					"Error en getSincronizacion", e);
		} catch (IOException e) {
			Log.e("com.dorsania.webservice",
					"Error en getSincronizacion", e);
		} catch (Exception e) {
			Log.e("com.dorsania.webservice",
					"Error en getSincronizacion", e);
		}

		return data;

	}
	
	/**
	 * Posts guid, terminalid, a typedevice of 2 and the current user id.
	 */
	public static InputStream setPing(String URL) {

		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);

		HttpConnectionParams.setSoTimeout(httpParameters, 10000);

		InputStream data = null;
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httppost = new HttpPost(URL);
		User user=new User();
		String userid="";
		
		// Unlike the pair-building steps, this session read sits outside the try. If getSession()
		// returns null, the NullPointerException leaves setPing instead of becoming a null return.
		user=Constantes.getSession().getUserData();
		// Without a logged-in user the ping still goes out, with userid "-1".
		if(user!=null)
		{
			userid=String.valueOf(user.userid);
		}
		else
		{
			userid=String.valueOf(-1);
		}
		
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("guid",
					"YOUR_GUID"));
			nameValuePairs.add(new BasicNameValuePair("terminalid",
					Constantes.getSession().getImei()));
			// typedevice is the constant 2, the same value that getLogin and CargaFiltrosUsuario
			// send.
			nameValuePairs.add(new BasicNameValuePair("typedevice",
					String.valueOf(2)));
			nameValuePairs.add(new BasicNameValuePair("userid",
					userid));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8));
			HttpResponse response = httpclient.execute(httppost);
			data = response.getEntity().getContent();
		} catch (ClientProtocolException e) {
			Log.e("com.dorsania.webservice",
					"Error en getSincronizacion", e);
		} catch (IOException e) {
			Log.e("com.dorsania.webservice",
					"Error en getSincronizacion", e);
		} catch (Exception e) {
			Log.e("com.dorsania.webservice",
					"Error en getSincronizacion", e);
		}

		return data;

	}

	/**
	 * Sends the same guid-only body as getUrlsWS; only the target URL supplied by the caller
	 * differs.
	 */
	public static InputStream getSimpleWebservice(String URL) {

		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);

		HttpConnectionParams.setSoTimeout(httpParameters, 10000);

		InputStream data = null;
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httppost = new HttpPost(URL);

		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("guid",
					"YOUR_GUID"));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8));
			HttpResponse response = httpclient.execute(httppost);
			data = response.getEntity().getContent();
		} catch (ClientProtocolException e) {
			Log.e("com.dorsania.webservice", "Error en getUrlsWS", e);
		} catch (IOException e) {
			Log.e("com.dorsania.webservice", "Error en getUrlsWS", e);
		} catch (Exception e) {
			Log.e("com.dorsania.webservice", "Error en getUrlsWS", e);
		}

		return data;

	}

	/**
	 * Requests the newest vehicles, optionally limited to one country.
	 */
	public static InputStream getUltimosCoches(String URL, int country_id) {

		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);

		HttpConnectionParams.setSoTimeout(httpParameters, 10000);

		InputStream data = null;
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httppost = new HttpPost(URL);

		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("guid",
					"YOUR_GUID"));

			// -1 means no country filter: the pair is left out rather than sent as "-1". For
			// example, 34 sends country=34, while -1 sends guid alone.
			if (country_id != -1)
				nameValuePairs.add(new BasicNameValuePair(
						"country", String.valueOf(country_id)));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8));
			HttpResponse response = httpclient.execute(httppost);
			data = response.getEntity().getContent();
		} catch (ClientProtocolException e) {
			Log.e("com.dorsania.webservice", "Error en getUrlsWS", e);
		} catch (IOException e) {
			Log.e("com.dorsania.webservice", "Error en getUrlsWS", e);
		} catch (Exception e) {
			Log.e("com.dorsania.webservice", "Error en getUrlsWS", e);
		}

		return data;

	}

	/**
	 * Sends typeid 1 when isHome is true and 2 otherwise, followed by the guid.
	 */
	public static InputStream getPublicidad(String URL, boolean isHome) {

		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);

		HttpConnectionParams.setSoTimeout(httpParameters, 10000);

		InputStream data = null;
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httppost = new HttpPost(URL);

		try {
			// The initial capacity of 2 matches the two pairs added here.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			if (isHome)
				nameValuePairs.add(new BasicNameValuePair("typeid", "1"));
			else
				nameValuePairs.add(new BasicNameValuePair("typeid", "2"));

			nameValuePairs.add(new BasicNameValuePair("guid",
					"YOUR_GUID"));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8));
			HttpResponse response = httpclient.execute(httppost);
			data = response.getEntity().getContent();
		} catch (ClientProtocolException e) {
			Log.e("com.dorsania.webservice", "Error en getPublicidad", e);
		} catch (IOException e) {
			Log.e("com.dorsania.webservice", "Error en getPublicidad", e);
		} catch (Exception e) {
			Log.e("com.dorsania.webservice", "Error en getPublicidad", e);
		}

		return data;

	}

	/**
	 * Runs a paged vehicle search built from the filter object, page number and optional sort.
	 */
	public static InputStream getBusqueda(String URL,
			FiltrosBusquedas filtros_busqueda, int numPag, int idFilter,
			String order) {

		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);

		HttpConnectionParams.setSoTimeout(httpParameters, 10000);

		InputStream data = null;
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httppost = new HttpPost(URL);

		try {
			// false/false selects plain-search mode in CargaFiltrosBusqueda, so numPage and
			// NUM_BANNER_RESULT are appended and no saved-search fields are added.
			List<NameValuePair> nameValuePairs = CargaFiltrosBusqueda(filtros_busqueda, numPag,
					false, false, idFilter, order);

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8));
			HttpResponse response = httpclient.execute(httppost);
			data = response.getEntity().getContent();
		} catch (ClientProtocolException e) {
			Log.e("com.dorsania.webservice", "Error en getPublicidad", e);
		} catch (IOException e) {
			Log.e("com.dorsania.webservice", "Error en getPublicidad", e);
		} catch (Exception e) {
			Log.e("com.dorsania.webservice", "Error en getPublicidad", e);
		}

		return data;

	}

	/**
	 * Builds the pair list shared by getBusqueda and setBusquedasGuardadas. Optional sort pairs
	 * come first, then every filter field and the guid. It ends with either paging fields (plain
	 * search) or id, addOrUpdate, user and terminal fields (saved search). A null filtros throws a
	 * NullPointerException, which both callers catch inside their try.
	 */
	private static List<NameValuePair> CargaFiltrosBusqueda(
			FiltrosBusquedas filtros, int numPagina, boolean addOrUpdate,
			boolean isBusquedaGuardada, int idFilter, String order) {

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		// -1 disables sorting: both order and isascending are omitted. Any other idFilter is sent
		// as order, and the order argument is sent unchanged as isascending.
		if (idFilter != -1) {
			nameValuePairs.add(new BasicNameValuePair("order",
					String.valueOf(idFilter)));
			nameValuePairs.add(new BasicNameValuePair(
					"isascending", order));
		}

		// Aqui filtramos los parametros de Filtros busqueda.
		nameValuePairs.add(new BasicNameValuePair("brand", String
				.valueOf(filtros.brand)));
		nameValuePairs.add(new BasicNameValuePair("model", String
				.valueOf(filtros.model)));
		nameValuePairs.add(new BasicNameValuePair("kilom", String
				.valueOf(filtros.kilom)));
		nameValuePairs.add(new BasicNameValuePair("prices", String
				.valueOf(filtros.prices)));
		nameValuePairs.add(new BasicNameValuePair("country", String
				.valueOf(filtros.country)));
		nameValuePairs.add(new BasicNameValuePair("province", String
				.valueOf(filtros.province)));
		nameValuePairs.add(new BasicNameValuePair("yearstart",
				String.valueOf(filtros.yearstart)));
		nameValuePairs.add(new BasicNameValuePair("yearend", String
				.valueOf(filtros.yearend)));
		nameValuePairs.add(new BasicNameValuePair("powerstart",
				String.valueOf(filtros.powerstart)));
		nameValuePairs.add(new BasicNameValuePair("powerend",
				String.valueOf(filtros.powerend)));
		nameValuePairs.add(new BasicNameValuePair("change", String
				.valueOf(filtros.change)));
		nameValuePairs.add(new BasicNameValuePair("color", String
				.valueOf(filtros.color)));
		nameValuePairs.add(new BasicNameValuePair("space", String
				.valueOf(filtros.space)));
		nameValuePairs.add(new BasicNameValuePair("door", String
				.valueOf(filtros.door)));
		nameValuePairs.add(new BasicNameValuePair("property", String
				.valueOf(filtros.property)));
		nameValuePairs.add(new BasicNameValuePair("category", String
				.valueOf(filtros.category)));
		nameValuePairs.add(new BasicNameValuePair("fuel", String
				.valueOf(filtros.fuel)));
		nameValuePairs.add(new BasicNameValuePair("formatpower",
				String.valueOf(filtros.formatpower)));
		nameValuePairs.add(new BasicNameValuePair("type", String
				.valueOf(filtros.type)));
		nameValuePairs.add(new BasicNameValuePair("guid",
				"YOUR_GUID"));
		nameValuePairs.add(new BasicNameValuePair("usertype", String
				.valueOf(filtros.usertype)));

		// si la variable es false entonces es una busqueda de vehiculos
		if (!isBusquedaGuardada) {
			nameValuePairs.add(new BasicNameValuePair("numPage", String
					.valueOf(numPagina)));
			// The banner spacing comes from the session, not from the caller.
			nameValuePairs.add(new BasicNameValuePair("NUM_BANNER_RESULT",
					String.valueOf(Constantes.getSession().getnumPageBanner_listas())));
		}

		// si la variable es true entonces es una busqueda guardada para addear
		// o modificar.
		else {
			// Saved-search mode reads the session user; with no logged-in user,
			// getUserData().userid throws and the caller returns null.
			nameValuePairs.add(new BasicNameValuePair("id", String
					.valueOf(filtros.id)));
			nameValuePairs.add(new BasicNameValuePair("addOrUpdate", String
					.valueOf(addOrUpdate)));
			nameValuePairs.add(new BasicNameValuePair("user_id", String
					.valueOf(Constantes.getSession().getUserData().userid)));
			nameValuePairs.add(new BasicNameValuePair("terminalid",
					Constantes.getSession().getImei()));
			// Unlike the other filter fields, description is passed through without
			// String.valueOf.
			nameValuePairs.add(new BasicNameValuePair("description",
					filtros.description));
		}

		return nameValuePairs;

	}

	/**
	 * Asks for one vehicle's details by id, sent as vehicleid.
	 */
	public static InputStream getDetalleVehiculo(String URL, int id) {

		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);

		HttpConnectionParams.setSoTimeout(httpParameters, 10000);

		InputStream data = null;
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httppost = new HttpPost(URL);

		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("vehicleid", String
					.valueOf(id)));
			nameValuePairs.add(new BasicNameValuePair("guid",
					"YOUR_GUID"));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8));
			HttpResponse response = httpclient.execute(httppost);
			data = response.getEntity().getContent();
		} catch (ClientProtocolException e) {
			Log.e("com.dorsania.webservice", "Error en getDetalleVehiculo",
					e);
		} catch (IOException e) {
			Log.e("com.dorsania.webservice", "Error en getDetalleVehiculo",
					e);
		} catch (Exception e) {
			Log.e("com.dorsania.webservice", "Error en getDetalleVehiculo",
					e);
		}

		return data;

	}

	/**
	 * Sends the credentials, push id and recordar flag exactly as given, plus the session terminal
	 * id and typedevice 2.
	 */
	public static InputStream getLogin(String URL, String user,
			String password, String pushid, String recordar) {

		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);

		HttpConnectionParams.setSoTimeout(httpParameters, 10000);

		InputStream data = null;
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httppost = new HttpPost(URL);

		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("email",
					user));
			nameValuePairs.add(new BasicNameValuePair("password",
					password));
			nameValuePairs.add(new BasicNameValuePair(
					"typedevice", String
							.valueOf(2)));
			nameValuePairs.add(new BasicNameValuePair("terminalid",
					Constantes.getSession().getImei()));
			// pushid is taken from the argument here; setPing and the others do not send it.
			nameValuePairs
					.add(new BasicNameValuePair("pushid", pushid));
			nameValuePairs.add(new BasicNameValuePair("guid",
					"YOUR_GUID"));
			nameValuePairs.add(new BasicNameValuePair("recordar",
					recordar));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8));
			HttpResponse response = httpclient.execute(httppost);
			data = response.getEntity().getContent();
		} catch (ClientProtocolException e) {
			Log.e("com.dorsania.webservice", "Error en getLogin", e);
		} catch (IOException e) {
			Log.e("com.dorsania.webservice", "Error en getLogin", e);
		} catch (Exception e) {
			Log.e("com.dorsania.webservice", "Error en getLogin", e);
		}

		return data;

	}

	/**
	 * Marks a vehicle for the logged-in user. With no user in the session, the userid lookup
	 * throws, the error is logged and null is returned.
	 */
	public static InputStream setFavoritos(String URL, int idVehicle) {

		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);

		HttpConnectionParams.setSoTimeout(httpParameters, 10000);

		InputStream data = null;
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httppost = new HttpPost(URL);

		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("vehicleid", String
					.valueOf(idVehicle)));
			nameValuePairs.add(new BasicNameValuePair("userid",
					String.valueOf(Constantes.getSession().getUserData().userid)));
			nameValuePairs.add(new BasicNameValuePair("terminalid",
					Constantes.getSession().getImei()));
			nameValuePairs.add(new BasicNameValuePair("guid",
					"YOUR_GUID"));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8));
			HttpResponse response = httpclient.execute(httppost);
			data = response.getEntity().getContent();
		} catch (ClientProtocolException e) {
			Log.e("com.dorsania.webservice", "Error en getUrlsWS", e);
		} catch (IOException e) {
			Log.e("com.dorsania.webservice", "Error en getUrlsWS", e);
		} catch (Exception e) {
			Log.e("com.dorsania.webservice", "Error en getUrlsWS", e);
		}

		return data;

	}

	/**
	 * Saves or updates a search by reusing CargaFiltrosBusqueda in saved-search mode. An idFilter
	 * of -1 means no order or isascending pairs are sent.
	 */
	public static InputStream setBusquedasGuardadas(String URL,
			FiltrosBusquedas filtros_busqueda, boolean isAddorUpdate) {

		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);

		HttpConnectionParams.setSoTimeout(httpParameters, 10000);

		InputStream data = null;
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httppost = new HttpPost(URL);

		try {
			// enviamos 0 en el numPage porque no se usa en este caso
			List<NameValuePair> nameValuePairs = CargaFiltrosBusqueda(filtros_busqueda, 0,
					isAddorUpdate, true, -1, "Qualsevol");

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8));
			HttpResponse response = httpclient.execute(httppost);
			data = response.getEntity().getContent();
		} catch (ClientProtocolException e) {
			Log.e("com.dorsania.webservice", "Error en getPublicidad", e);
		} catch (IOException e) {
			Log.e("com.dorsania.webservice", "Error en getPublicidad", e);
		} catch (Exception e) {
			Log.e("com.dorsania.webservice", "Error en getPublicidad", e);
		}

		return data;

	}

	/**
	 * Creates or updates a user profile from the given User and the current password.
	 */
	public static InputStream setAltaModifUsuario(String URL, User user,
			String currentpassword) {

		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);

		HttpConnectionParams.setSoTimeout(httpParameters, 10000);

		InputStream data = null;
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httppost = new HttpPost(URL);

		try {
			// Parameter building sits inside the try, so a null user is logged and produces a null
			// return.
			List<NameValuePair> nameValuePairs = CargaFiltrosUsuario(user, currentpassword);

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8));
			HttpResponse response = httpclient.execute(httppost);
			data = response.getEntity().getContent();
		} catch (ClientProtocolException e) {
			Log.e("com.dorsania.webservice", "Error en getPublicidad", e);
		} catch (IOException e) {
			Log.e("com.dorsania.webservice", "Error en getPublicidad", e);
		} catch (Exception e) {
			Log.e("com.dorsania.webservice", "Error en getPublicidad", e);
		}

		return data;

	}

	/**
	 * Turns a User into the profile form fields. Most values pass through String.valueOf, so a
	 * null String field is sent as "null". birthday and current_password are passed through as
	 * they are.
	 */
	private static List<NameValuePair> CargaFiltrosUsuario(User user,
			String currentPassword) {

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		// Aqui cargamos los parametros del usuario.

		nameValuePairs.add(new BasicNameValuePair("userid", String
				.valueOf(user.userid)));
		nameValuePairs.add(new BasicNameValuePair("name", String
				.valueOf(user.name)));
		nameValuePairs.add(new BasicNameValuePair("email", String
				.valueOf(user.email)));
		// The new password comes from getPassword(), while the current one is sent separately as
		// current_password.
		nameValuePairs.add(new BasicNameValuePair("password",
				String.valueOf(user.getPassword())));
		nameValuePairs.add(new BasicNameValuePair("phone", String
				.valueOf(user.phone)));
		nameValuePairs.add(new BasicNameValuePair("surname", String
				.valueOf(user.surname)));
		nameValuePairs.add(new BasicNameValuePair("address", String
				.valueOf(user.address)));
		nameValuePairs.add(new BasicNameValuePair("birthday",
				user.birthday));
		nameValuePairs.add(new BasicNameValuePair("postalCode",
				String.valueOf(user.postalcode)));
		nameValuePairs.add(new BasicNameValuePair("city", String
				.valueOf(user.city)));
		nameValuePairs.add(new BasicNameValuePair("country_iso",
				String.valueOf(user.country_iso)));
		// terminalid is taken from the User object here, not from the session IMEI as in the other
		// requests.
		nameValuePairs.add(new BasicNameValuePair("terminalid",
				String.valueOf(user.terminalid)));
		nameValuePairs.add(new BasicNameValuePair("pushid", String
				.valueOf(user.pushid)));
		nameValuePairs.add(new BasicNameValuePair("typedevice",
				String.valueOf(2)));
		nameValuePairs.add(new BasicNameValuePair("contactbyemail",
				String.valueOf(user.contactbyemail)));
		nameValuePairs.add(new BasicNameValuePair("contactbyphone",
				String.valueOf(user.contactbyphone)));
		nameValuePairs.add(new BasicNameValuePair("contactbywhatsapp",
				String.valueOf(user.contactbywhatsapp)));
		nameValuePairs.add(new BasicNameValuePair("guid",
				"YOUR_GUID"));
		nameValuePairs.add(new BasicNameValuePair("current_password",
				currentPassword));

		return nameValuePairs;

	}

	/**
	 * Creates or updates a vehicle listing. This client is built without the HttpParams used
	 * elsewhere, so it runs on the library's default timeouts.
	 */
	public static InputStream setNewVehicle(String URL,
			HashMap<String, String[]> values, int category, String equipaments,
			boolean addOrUpdate, String id_vehicle) {

		InputStream data = null;
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(URL);

		try {
			// Failures inside getParamsUploadVehicle, such as a missing session user, are caught
			// below and give a null return.
			List<NameValuePair> nameValuePairs = getParamsUploadVehicle(values, category,
					equipaments, addOrUpdate, id_vehicle);

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8));
			HttpResponse response = httpclient.execute(httppost);
			data = response.getEntity().getContent();
		} catch (ClientProtocolException e) {

			Log.e("com.dorsania.webservice", "Error en setNewVehicle", e);
		} catch (IOException e) {

			Log.e("com.dorsania.webservice", "Error en setNewVehicle", e);
		} catch (Exception e) {

			Log.e("com.dorsania.webservice", "Error en setNewVehicle", e);
		}

		return data;

	}

	/**
	 * Flattens the vehicle form map into pairs. Fixed pairs come first: guid, user, terminal,
	 * vehicle_id, addOrUpdate, category and the equipment JSON text. Then one pair follows for
	 * each map key except UPIMAGES. Since this method is public and has no try, a caller that
	 * invokes it directly receives any exception it throws.
	 */
	public static List<NameValuePair> getParamsUploadVehicle(
			HashMap<String, String[]> values, int category, String equipaments,
			boolean addOrUpdate, String id_vehicle) {

		String val = "";

		// With no logged-in user, this is null and the userid read below throws a
		// NullPointerException.
		User user = Constantes.getSession().getUserData();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("guid",
				"YOUR_GUID"));
		nameValuePairs.add(new BasicNameValuePair("user_id", String
				.valueOf(user.userid)));
		// terminalid comes from the stored user rather than from getImei().
		nameValuePairs.add(new BasicNameValuePair("terminalid",
				user.terminalid));
		nameValuePairs.add(new BasicNameValuePair("vehicle_id", id_vehicle));
		nameValuePairs.add(new BasicNameValuePair("addOrUpdate", String
				.valueOf(addOrUpdate)));
		nameValuePairs.add(new BasicNameValuePair("category_id", String
				.valueOf(category)));
		nameValuePairs.add(new BasicNameValuePair("lstvehicleequipmentsvaluesjson", equipaments));

		// The order of keys follows HashMap iteration, which is unspecified, so the order of the
		// map-derived pairs can vary. The key set is turned into an array again on each pass. A
		// map key equal to a fixed name, such as "guid", produces a second pair with that name.
		for (int i = 0; i < values.size(); i++) {
			String key = (String) values.keySet().toArray()[i];
			String[] val2 = values.get(key);
			if (!"UPIMAGES".equals(key)) {// Las imagenes no se envian en esta peticion.
				// val is reset for each key, so values never leak from one key into the next.
				val = "";
				// Joins the array with commas and no spaces: {"3","7","9"} gives "3,7,9", {"x"}
				// gives "x", and an empty array gives "". A null array for a key throws a
				// NullPointerException here.
				for (int x = 0; x < val2.length; x++) {
					if (x != 0) {
						val = val + "," + val2[x];
					} else {
						val = val2[x];
					}
				}
				nameValuePairs.add(new BasicNameValuePair(key, val));
			}
		}

		return nameValuePairs;

	}

	/**
	 * Registers a new push id for this device's terminal id. No user id is sent.
	 */
	public static InputStream ChangePushId(String URL, String pushId) {

		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);

		HttpConnectionParams.setSoTimeout(httpParameters, 10000);

		InputStream data = null;
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httppost = new HttpPost(URL);

		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("guid",
					"YOUR_GUID"));
			nameValuePairs.add(new BasicNameValuePair("terminalid",
					Constantes.getSession().getImei()));
			nameValuePairs.add(new BasicNameValuePair("pushid",
					pushId));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8));
			HttpResponse response = httpclient.execute(httppost);
			data = response.getEntity().getContent();
		} catch (ClientProtocolException e) {
			
			Log.e("com.dorsania.webservice",
					"Error en getSincronizacion", e);
		} catch (IOException e) {
			Log.e("com.dorsania.webservice",
					"Error en getSincronizacion", e);
		} catch (Exception e) {
			Log.e("com.dorsania.webservice",
					"Error en getSincronizacion", e);
		}

		return data;

	}

	/**
	 * Deletes one image by id. Only image_id and the guid are posted, with no terminal or user id.
	 */
	public static InputStream DeleteImage(String URL, String idimage) {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);

		HttpConnectionParams.setSoTimeout(httpParameters, 10000);

		InputStream data = null;
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httppost = new HttpPost(URL);

		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("image_id",
					idimage));
			nameValuePairs.add(new BasicNameValuePair("guid",
					"YOUR_GUID"));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8));
			HttpResponse response = httpclient.execute(httppost);
			data = response.getEntity().getContent();
		} catch (ClientProtocolException e) {

			Log.e("com.dorsania.webservice",
					"Error en getSincronizacion", e);
		} catch (IOException e) {

			Log.e("com.dorsania.webservice",
					"Error en getSincronizacion", e);
		} catch (Exception e) {

			Log.e("com.dorsania.webservice",
					"Error en getSincronizacion", e);
		}

		return data;

	}

	/**
	 * The user id comes from the argument, not the session, so logout works even after the session
	 * user has been cleared.
	 */
	public static InputStream setLogout(String URL, int user_id) {

		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);

		HttpConnectionParams.setSoTimeout(httpParameters, 10000);

		InputStream data = null;
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httppost = new HttpPost(URL);

		try {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("guid",
					"YOUR_GUID"));
			nameValuePairs.add(new BasicNameValuePair("terminalid",
					Constantes.getSession().getImei()));
			nameValuePairs.add(new BasicNameValuePair("userid",
					String.valueOf(user_id)));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8));
			HttpResponse response = httpclient.execute(httppost);
			data = response.getEntity().getContent();
		} catch (ClientProtocolException e) {

			Log.e("com.dorsania.webservice",
					"Error en getSincronizacion", e);
		} catch (IOException e) {

			Log.e("com.dorsania.webservice",
					"Error en getSincronizacion", e);
		} catch (Exception e) {

			Log.e("com.dorsania.webservice",
					"Error en getSincronizacion", e);
		}

		return data;

	}

	/**
	 * Reports that a badge was viewed for a vehicle, a saved search, both or neither.
	 */
	public static InputStream setBadgeView(String URL, int vehicle_id,
			int save_search_id) {

		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
		HttpConnectionParams.setSoTimeout(httpParameters, 10000);
		InputStream data = null;
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httppost = new HttpPost(URL);

		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("guid",
					"YOUR_GUID"));
			nameValuePairs.add(new BasicNameValuePair("terminalid",
					Constantes.getSession().getImei()));

			// Each id is sent only when it is not -1; with both at -1 the body holds just guid and
			// terminalid.
			if (vehicle_id != -1)
				nameValuePairs.add(new BasicNameValuePair("vehicle_id",
						String.valueOf(vehicle_id)));

			if (save_search_id != -1)
				nameValuePairs.add(new BasicNameValuePair(
						"save_search_id", String
								.valueOf(save_search_id)));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8));

			HttpResponse response = httpclient.execute(httppost);
			data = response.getEntity().getContent();

		} catch (ClientProtocolException e) {
			Log.e("com.dorsania.webservice",
					"Error en getSincronizacion", e);
		} catch (IOException e) {
			Log.e("com.dorsania.webservice",
					"Error en getSincronizacion", e);
		} catch (Exception e) {
			Log.e("com.dorsania.webservice",
					"Error en getSincronizacion", e);
		}

		return data;

	}

}
