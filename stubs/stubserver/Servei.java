// Stand-in for the app's web service, not the real service: masters, users, terminals, favourites and saved searches.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Answers each call by its URL key (URL_WS_URLS or a key of "urls" in data.json). Terminals are known by the
 * terminalid field; calls that carry userid / user_id use that user.
 */
class Servei {

	static final String[] MESTRES = {"bra", "pri", "kil", "fue", "shi", "doo", "col", "cou", "con", "sal", "ima", "rea", "use", "ord", "tex"};
	static final String[] FILTRES = {"brand", "model", "kilom", "prices", "country", "province", "yearstart", "yearend", "powerstart", "powerend",
			"change", "color", "space", "door", "property", "category", "fuel", "formatpower", "type", "usertype"};
	static final String[] CAMPS_USUARI = {"name", "surname", "email", "phone", "address", "postalcode", "city", "country_iso", "birthday"};

	final JsonObject dades;
	final Map<String, String> rutes = new HashMap<>();
	final Map<Integer, Usuari> usuaris = new LinkedHashMap<>();
	final Map<String, Terminal> terminals = new HashMap<>();
	final Map<Integer, Cerca> cerques = new LinkedHashMap<>();
	final Vehicles vehicles;
	int seguentUsuari = 1, seguentCerca = 1;
	long canvis;

	static class Usuari {
		int id, usertype = 1;
		String password = "", pushid = "";
		JsonObject camps = new JsonObject();
		Set<Integer> favorits = new LinkedHashSet<>(), pushfav = new LinkedHashSet<>(), pushbusq = new LinkedHashSet<>();
		long canvi;
	}

	static class Terminal {
		int usuari = -1;
		String pushid = "";
		Map<String, Integer> confirmat = new HashMap<>();
		long sincronitzat = -1;
	}

	static class Cerca {
		int id, usuari;
		Map<String, Integer> filtres = new LinkedHashMap<>();
		String description = "";
	}

	Servei(JsonObject dades) {
		this.dades = dades;
		for (Map.Entry<String, JsonElement> e : dades.getAsJsonObject("urls").entrySet())
			rutes.putIfAbsent(e.getValue().getAsString(), e.getKey());
		for (JsonElement e : dades.getAsJsonArray("users")) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			Usuari u = new Usuari();
			u.id = o.remove("userid").getAsInt();
			u.password = o.remove("password").getAsString();
			u.usertype = o.remove("usertype").getAsInt();
			u.camps = o;
			usuaris.put(u.id, u);
			seguentUsuari = Math.max(seguentUsuari, u.id + 1);
		}
		vehicles = new Vehicles(this);
	}

	static Map<String, Object> mapa(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			r.put((String) kv[i], kv[i + 1]);
		return r;
	}

	static int enter(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	static Map<String, Object> ok() {
		return mapa("success", true);
	}

	/** A failure in the shape the caller of that key reads (search and user need their message). */
	static Map<String, Object> error(String clau, StubServer.Peticio p, String error) {
		Map<String, Object> r = mapa("success", false, "error", error);
		if (clau.equals("URL_SEARCH"))
			r.put("message", mapa("numtotal", 0, "numresultpage", 0, "lstvehiclesbase", new ArrayList<>()));
		else if (clau.equals("URL_USER"))
			r.put("message", alta(false, true, "ERROR", -1));
		else if (clau.equals("URL_REMEMBER_PASSWORD") || (clau.equals("URL_LOGIN") && "1".equals(p.text("recordar"))))
			r.put("message", error);
		return r;
	}

	Object atendre(String clau, StubServer.Peticio p) {
		switch (clau) {
			case "URL_WS_URLS":
				List<Object> urls = new ArrayList<>();
				for (Map.Entry<String, JsonElement> e : dades.getAsJsonObject("urls").entrySet())
					urls.add(mapa("name", e.getKey(), "value", p.base + e.getValue().getAsString()));
				return mapa("success", true, "message", urls);
			case "URL_PUBLICITY":
				return publicitat(p);
			case "URL_PING":
				return ping(p);
			case "URL_PING_UPDATE":
				for (String k : MESTRES)
					terminal(p).confirmat.put(k, dades.getAsJsonObject("versions").get(k).getAsInt());
				return ok();
			case "URL_SYNC":
				Usuari u = usuaris.get(terminal(p).usuari);
				return u == null ? error(clau, p, "terminal without user") : mapa("success", true, "message", dadesUsuari(u, p.base, false));
			case "URL_SYNC_UPDATE":
				terminal(p).sincronitzat = canvis;
				return ok();
			case "URL_BRANDS_MODELS": return llista("brands");
			case "URL_PRICES": return llista("prices");
			case "URL_KILOMETERS": return llista("kilometres");
			case "URL_FUELS": return llista("fuels");
			case "URL_GEAR_TYPES": return llista("gears");
			case "URL_DOORS": return llista("doors");
			case "URL_COLORS": return llista("colors");
			case "URL_COUNTRIES": return mapa("success", true, "order", "", "message", dades.get("countries"));
			case "URL_CONFIG": return llista("config");
			case "URL_IMAGE_MASTER": return llista("imagemaster");
			case "URL_REASONS_DELETE": return llista("reasons");
			case "URL_SELLER_TYPES": return llista("sellers");
			case "URL_ORDER_FILTERS": return llista("orders");
			case "URL_TEXTS": return llista("texts");
			case "URL_UPLOAD_CONTROLS":
				return mapa("success", true, "message", mapa("lstbasic", vehicles.basic, "lstequipments", vehicles.equip));
			case "URL_LAST_VEHICLES": return vehicles.ultims(p);
			case "URL_SEARCH": return vehicles.cerca(p);
			case "URL_VEHICLE_DETAIL": return vehicles.detall(p);
			case "URL_UPLOAD_VEHICLE": return vehicles.desa(p);
			case "URL_UPLOAD_IMAGE": return vehicles.pujaImatge(p);
			case "URL_DELETE_IMAGE": return vehicles.esborraImatge(p);
			case "URL_LOGIN":
			case "URL_REMEMBER_PASSWORD":
				return login(p);
			case "URL_FAVORITES": return favorit(p);
			case "URL_SAVED_SEARCHES": return cercaDesada(p);
			case "URL_USER": return usuari(p);
			case "URL_CHANGE_PUSHID":
				Terminal t = terminal(p);
				t.pushid = p.text("pushid");
				if (usuaris.containsKey(t.usuari))
					usuaris.get(t.usuari).pushid = t.pushid;
				return mapa("success", true, "pushid", mapa("pushid", t.pushid));
			case "URL_LOGOUT":
				if (!terminals.containsKey(p.text("terminalid")) && !usuaris.containsKey(p.nombre("userid")))
					return error(clau, p, "unknown terminal and user");
				terminal(p).usuari = -1;
				return ok();
			case "URL_BADGE_VIEW":
				Usuari b = usuaris.get(terminal(p).usuari);
				if (b == null)
					return error(clau, p, "terminal without user");
				b.pushfav.remove(p.nombre("vehicle_id"));
				b.pushbusq.remove(p.nombre("save_search_id"));
				tocat(b);
				return ok();
			default:
				return error(clau, p, "no handler for " + clau);
		}
	}

	String noticies() {
		JsonObject n = dades.getAsJsonObject("news");
		StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
				.append(n.get("title").getAsString()).append("</title></head><body><h1>").append(n.get("title").getAsString()).append("</h1>");
		for (JsonElement e : n.getAsJsonArray("paragraphs"))
			sb.append("<p>").append(e.getAsString()).append("</p>");
		return sb.append("</body></html>").toString();
	}

	private Map<String, Object> llista(String nom) {
		return mapa("success", true, "message", dades.get(nom));
	}

	Terminal terminal(StubServer.Peticio p) {
		return terminals.computeIfAbsent(p.text("terminalid"), k -> new Terminal());
	}

	void tocat(Usuari u) {
		u.canvi = ++canvis;
	}

	/** The master entry with that id (brands, fuels, prices, ...), or null. */
	JsonObject mestre(String llista, int id) {
		for (JsonElement e : dades.getAsJsonArray(llista))
			if (e.getAsJsonObject().has("id") && e.getAsJsonObject().get("id").getAsInt() == id)
				return e.getAsJsonObject();
		return null;
	}

	JsonObject model(int id) {
		for (JsonElement e : dades.getAsJsonArray("brands"))
			for (JsonElement x : e.getAsJsonObject().getAsJsonArray("lstbrandsmodels"))
				if (x.getAsJsonObject().get("id").getAsInt() == id)
					return x.getAsJsonObject();
		return null;
	}

	static String nom(JsonObject o) {
		return o == null ? "" : o.get("name").getAsString();
	}

	private Object publicitat(StubServer.Peticio p) {
		JsonArray l = dades.getAsJsonObject("banners").getAsJsonArray(p.text("typeid"));
		if (l == null)
			return error("URL_PUBLICITY", p, "unknown typeid");
		List<Object> r = new ArrayList<>();
		for (JsonElement e : l) {
			JsonObject o = e.getAsJsonObject();
			r.add(mapa("order_publicity", o.get("order_publicity").getAsInt(), "url_web", o.get("url_web").getAsString(),
					"url_image", p.base + "/img/solid/" + o.get("color").getAsString() + "/640x160.jpg"));
		}
		return mapa("success", true, "message", r);
	}

	private Object ping(StubServer.Peticio p) {
		Terminal t = terminal(p);
		if (usuaris.containsKey(p.nombre("userid")))
			t.usuari = p.nombre("userid");
		Map<String, Object> f = new LinkedHashMap<>();
		for (String k : MESTRES)
			f.put(k, dades.getAsJsonObject("versions").get(k).getAsInt() > t.confirmat.getOrDefault(k, 0));
		Usuari u = usuaris.get(t.usuari);
		f.put("synchronize", u != null && u.canvi > t.sincronitzat);
		return mapa("success", true, "message", f);
	}

	private Usuari perEmail(String email) {
		for (Usuari u : usuaris.values())
			if (u.camps.get("email").getAsString().equalsIgnoreCase(email.trim()))
				return u;
		return null;
	}

	private Object login(StubServer.Peticio p) {
		Usuari u = perEmail(p.text("email"));
		if ("1".equals(p.text("recordar"))) {
			if (u == null)
				return mapa("success", false, "message", "Aquest correu no està registrat");
			System.out.println("[stub] password reminder for " + p.text("email") + ": " + u.password);
			return mapa("success", true, "message", "S'ha enviat la contrasenya a " + p.text("email"));
		}
		if (u == null || !u.password.equals(p.text("password")))
			return error("URL_LOGIN", p, u == null ? "unknown e-mail" : "wrong password");
		Terminal t = terminal(p);
		t.usuari = u.id;
		t.pushid = u.pushid = p.text("pushid");
		t.sincronitzat = canvis;
		return mapa("success", true, "message", dadesUsuari(u, p.base, true));
	}

	/** The user's data as login (login=true) or sync answers it: their key names differ. */
	Map<String, Object> dadesUsuari(Usuari u, String base, boolean login) {
		List<Object> favs = u.favorits.stream().map(vehicles::visible).filter(v -> v != null).map(v -> vehicles.coche(v, base)).collect(Collectors.toList());
		List<Object> cerq = cerques.values().stream().filter(c -> c.usuari == u.id).map(this::cercaJson).collect(Collectors.toList());
		List<Object> meus = vehicles.vehicles.values().stream().filter(v -> !v.esborrat && v.usuari == u.id).map(v -> vehicles.meu(v, base)).collect(Collectors.toList());
		Object pushfav = mapa("lstresult", u.pushfav.stream().map(i -> mapa("id", i)).collect(Collectors.toList()), "type", 1, "message", "");
		Object pushbusq = mapa("lstresult", u.pushbusq.stream().map(i -> mapa("id", i)).collect(Collectors.toList()), "type", 2, "message", "");
		if (!login)
			return mapa("lstfavorites", favs, "pushfav", pushfav, "lstsavedsearches", cerq, "pushbusq", pushbusq, "lstvehiclesuser", meus);
		JsonObject user = u.camps.deepCopy();
		user.addProperty("userid", u.id);
		user.addProperty("pushid", u.pushid);
		user.addProperty("terminalid", "");
		for (JsonElement e : dades.getAsJsonArray("countries"))
			if (e.getAsJsonObject().get("codeiso").getAsString().equals(user.get("country_iso").getAsString()))
				user.addProperty("country", nom(e.getAsJsonObject()));
		return mapa("user", user, "pushfav", pushfav, "pushbusq", pushbusq, "lstsearchsaves", cerq, "lstfavoritesuser", favs, "lstvehiclesuser", meus);
	}

	private Object favorit(StubServer.Peticio p) {
		Usuari u = usuaris.get(p.nombre("userid"));
		int id = p.nombre("vehicleid");
		if (u == null || vehicles.visible(id) == null && !u.favorits.contains(id))
			return error("URL_FAVORITES", p, "unknown user or vehicle");
		if (u.favorits.remove(id))
			u.pushfav.remove(id);
		else
			u.favorits.add(id);
		tocat(u);
		return ok();
	}

	private Object cercaDesada(StubServer.Peticio p) {
		Usuari u = usuaris.get(p.nombre("user_id"));
		int id = p.nombre("id");
		Cerca c = cerques.get(id);
		if (u == null || (id != -1 || !p.boolea("addOrUpdate")) && (c == null || c.usuari != u.id))
			return error("URL_SAVED_SEARCHES", p, "unknown user or saved search");
		if (!p.boolea("addOrUpdate")) {
			cerques.remove(id);
			u.pushbusq.remove(id);
		} else {
			if (c == null) {
				c = new Cerca();
				c.id = seguentCerca++;
				c.usuari = u.id;
				cerques.put(c.id, c);
			}
			for (String f : FILTRES)
				c.filtres.put(f, p.nombre(f));
			c.description = p.text("description");
		}
		tocat(u);
		return mapa("success", true, "message", mapa("id", c == null ? id : c.id));
	}

	/** A saved search with the display strings rebuilt from its stored ids. */
	private Object cercaJson(Cerca c) {
		Map<String, Object> r = mapa("id", c.id, "numpage", -1, "user_id", c.usuari, "description", c.description);
		r.putAll(c.filtres);
		Map<String, Integer> f = c.filtres;
		JsonObject preu = mestre("prices", f.get("prices")), km = mestre("kilometres", f.get("kilom"));
		r.put("marca", nom(mestre("brands", f.get("brand"))));
		r.put("modelo", nom(model(f.get("model"))));
		r.put("precio", preu == null ? "" : preu.get("prices_min").getAsInt() + " - " + preu.get("prices_max").getAsInt());
		r.put("kilometros", km == null ? "" : km.get("kilometres_min").getAsInt() + " - " + km.get("kilometres_max").getAsInt());
		r.put("combustible", nom(mestre("fuels", f.get("fuel"))));
		r.put("anystrart", f.get("yearstart") == -1 ? "" : String.valueOf(f.get("yearstart")));
		r.put("anyend", f.get("yearend") == -1 ? "" : String.valueOf(f.get("yearend")));
		r.put("isbadgeicon", false);
		return r;
	}

	static Map<String, Object> alta(boolean exists, boolean correcta, String result, int id) {
		return mapa("exists", exists, "iscorrectpassword", correcta, "result", result, "user_id", id);
	}

	/** userid <= 0 creates, otherwise modifies (current_password, when given, must match). */
	private Object usuari(StubServer.Peticio p) {
		int id = p.nombre("userid");
		Usuari altre = perEmail(p.text("email"));
		Usuari u = usuaris.get(id);
		if (id > 0 && u == null)
			return mapa("success", false, "message", alta(false, true, "UNKNOWN USER", -1));
		if (altre != null && altre != u)
			return mapa("success", false, "message", alta(true, true, "EXISTS", -1));
		if (u == null) {
			u = new Usuari();
			u.id = seguentUsuari++;
			u.password = p.text("password");
			usuaris.put(u.id, u);
			Terminal t = terminal(p);
			t.usuari = u.id;
			t.pushid = u.pushid = p.text("pushid");
		} else if (!p.text("current_password").isEmpty()) {
			if (!p.text("current_password").equals(u.password))
				return mapa("success", false, "message", alta(false, false, "WRONG PASSWORD", -1));
			if (!p.text("password").isEmpty())
				u.password = p.text("password");
		}
		for (String k : CAMPS_USUARI)
			u.camps.addProperty(k, p.text(k.equals("postalcode") ? "postalCode" : k));
		for (String k : new String[] {"contactbyemail", "contactbyphone", "contactbywhatsapp"})
			u.camps.addProperty(k, p.boolea(k));
		return mapa("success", true, "message", alta(false, true, "OK", u.id));
	}
}
