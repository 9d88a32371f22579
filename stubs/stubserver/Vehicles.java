// Stand-in for the app's web service, not the real service: vehicles, their images, search and upload.
package stubserver;

import static stubserver.Servei.enter;
import static stubserver.Servei.mapa;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * A vehicle keeps the basic upload fields as sent (keyed by the upload-control ids of data.json),
 * the equipment list as the client's JSON, and its images.
 */
class Vehicles {

	/** Upload form fields that are not vehicle fields. */
	static final Set<String> NO_CAMPS = Set.of("guid", "user_id", "terminalid", "vehicle_id", "addOrUpdate", "category_id", "lstvehicleequipmentsvaluesjson");
	/** Search filters that compare for equality with a vehicle field. */
	static final String[][] IGUALS = {{"brand", "brand_id"}, {"model", "model_id"}, {"fuel", "fuel_id"}, {"change", "gear_id"}, {"color", "color_id"},
			{"space", "seats"}, {"country", "country_id"}, {"province", "province_id"}, {"type", "type_id"}};

	static class Vehicle {
		int id, usuari, categoria, motiu;
		Map<String, String> camps = new LinkedHashMap<>();
		JsonArray equips = new JsonArray();
		List<Imatge> imatges = new ArrayList<>();
		boolean esborrat;
		long creat;
	}

	static class Imatge {
		int id, ordre, tipus, versio;
		byte[] bytes;
	}

	final Servei servei;
	final Map<Integer, Vehicle> vehicles = new LinkedHashMap<>();
	final Map<Integer, Imatge> imatges = new HashMap<>();
	final JsonArray basic, equip;
	int seguentVehicle = 1, seguentImatge = 1000;
	long rellotge;

	Vehicles(Servei servei) {
		this.servei = servei;
		JsonObject ctl = servei.dades.getAsJsonObject("upload_controls");
		basic = controls(ctl.getAsJsonArray("lstbasic"));
		equip = controls(ctl.getAsJsonArray("lstequipments"));
		for (JsonElement e : servei.dades.getAsJsonArray("vehicles")) {
			JsonObject o = e.getAsJsonObject();
			Vehicle v = new Vehicle();
			v.id = o.get("id").getAsInt();
			v.usuari = o.get("user_id").getAsInt();
			v.categoria = o.get("category_id").getAsInt();
			v.creat = ++rellotge;
			for (Map.Entry<String, JsonElement> c : o.getAsJsonObject("fields").entrySet())
				v.camps.put(c.getKey(), c.getValue().getAsString());
			v.equips = o.getAsJsonArray("equipments");
			JsonArray colors = o.getAsJsonArray("images");
			for (int i = 0; i < colors.size(); i++)
				nova(v, StubServer.solid(colors.get(i).getAsString(), 320, 240), i, i + 1);
			vehicles.put(v.id, v);
			seguentVehicle = Math.max(seguentVehicle, v.id + 1);
		}
	}

	// ---- upload controls, built from data.json: "from" fills a list from a master, "child" adds the dependent list

	private JsonArray controls(JsonArray nodes) {
		JsonArray r = new JsonArray();
		for (JsonElement e : nodes)
			r.add(node(e.getAsJsonObject(), null));
		return r;
	}

	private JsonObject node(JsonObject d, JsonArray mestre) {
		JsonObject n = new JsonObject();
		for (String k : new String[] {"id", "name", "type"})
			n.addProperty(k, d.get(k).getAsString());
		n.addProperty("category", d.has("category") ? d.get("category").getAsString() : "3");
		n.addProperty("value", "");
		n.addProperty("ismandatory", d.has("ismandatory") && d.get("ismandatory").getAsBoolean());
		JsonArray vals = new JsonArray();
		if (mestre != null)
			for (JsonElement e : mestre)
				vals.add(valor(e.getAsJsonObject(), "id", "name", null));
		else if (d.has("lstvalue"))
			for (JsonElement e : d.getAsJsonArray("lstvalue"))
				vals.add(valor(e.getAsJsonObject(), "key", "value", null));
		else if (d.has("from"))
			for (JsonElement e : servei.dades.getAsJsonArray(d.get("from").getAsString())) {
				JsonObject o = e.getAsJsonObject(), fill = null;
				if (d.has("child")) {
					JsonObject cd = d.getAsJsonObject("child").deepCopy();
					cd.addProperty("type", "List");
					fill = node(cd, o.getAsJsonArray(cd.get("from").getAsString()));
				}
				vals.add(valor(o, "id", "name", fill));
			}
		n.add("lstvalue", vals);
		return n;
	}

	private static JsonObject valor(JsonObject o, String clau, String nom, JsonObject fill) {
		JsonObject v = new JsonObject();
		v.addProperty("key", o.get(clau).getAsString());
		v.addProperty("value", o.get(nom).getAsString());
		v.addProperty("category", o.has("category") ? o.get("category").getAsString() : "3");
		JsonArray fills = new JsonArray();
		if (fill != null)
			fills.add(fill);
		v.add("lstchildrens", fills);
		return v;
	}

	/** The dependent control of a list (e.g. model_id under brand_id), or null. */
	private static JsonObject fill(JsonObject n) {
		for (JsonElement e : n.getAsJsonArray("lstvalue"))
			if (e.getAsJsonObject().getAsJsonArray("lstchildrens").size() > 0)
				return e.getAsJsonObject().getAsJsonArray("lstchildrens").get(0).getAsJsonObject();
		return null;
	}

	/** The top-level controls shown for a category ("3" = both). */
	private static List<JsonObject> nodes(JsonArray controls, int categoria) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonElement e : controls) {
			String c = e.getAsJsonObject().get("category").getAsString();
			if (c.contains(String.valueOf(categoria)) || c.contains("3"))
				r.add(e.getAsJsonObject());
		}
		return r;
	}

	private static JsonObject control(JsonArray controls, String id) {
		for (JsonElement e : controls)
			if (e.getAsJsonObject().get("id").getAsString().equals(id))
				return e.getAsJsonObject();
		return null;
	}

	/** The label of value key of control id, searched through the children too; "" if none. */
	private static String etiqueta(JsonArray controls, String id, String key) {
		for (JsonElement e : controls) {
			JsonObject n = e.getAsJsonObject();
			for (JsonElement x : n.getAsJsonArray("lstvalue")) {
				JsonObject v = x.getAsJsonObject();
				if (n.get("id").getAsString().equals(id) && v.get("key").getAsString().equals(key))
					return v.get("value").getAsString();
				String r = etiqueta(v.getAsJsonArray("lstchildrens"), id, key);
				if (!r.isEmpty())
					return r;
			}
		}
		return "";
	}

	// ---- JSON of a vehicle

	static String camp(Vehicle v, String k) {
		String r = v.camps.get(k);
		return r == null || r.equals("null") ? "" : r;
	}

	private static String xifra(Vehicle v, String k) {
		int n = enter(camp(v, k));
		return n < 0 ? camp(v, k) : String.format(Locale.ROOT, "%,d", n).replace(',', '.');
	}

	Vehicle visible(int id) {
		Vehicle v = vehicles.get(id);
		return v == null || v.esborrat || v.imatges.isEmpty() ? null : v;
	}

	private Stream<Vehicle> visibles() {
		return vehicles.values().stream().filter(v -> !v.esborrat && !v.imatges.isEmpty());
	}

	private static String url(String base, Imatge i) {
		return base + "/img/" + i.id + ".jpg?v=" + i.versio;
	}

	byte[] imatge(String path) {
		Imatge i = imatges.get(enter(path.substring(5).replace(".jpg", "")));
		return i == null ? null : i.bytes;
	}

	private List<Object> imatgesJson(Vehicle v, String base) {
		return v.imatges.stream().map(i -> mapa("id", i.id, "url", url(base, i), "order", i.ordre, "image_type_id", i.tipus, "add_or_update", false))
				.collect(Collectors.toList());
	}

	/** Coche: the shape of latest, search and favourite lists. */
	Map<String, Object> coche(Vehicle v, String base) {
		JsonObject marca = servei.mestre("brands", enter(camp(v, "brand_id"))), model = servei.model(enter(camp(v, "model_id")));
		marca = marca == null ? new JsonObject() : marca.deepCopy();
		marca.add("lstbrandsmodels", new JsonArray());
		if (!marca.has("name"))
			marca.addProperty("name", "");
		model = model == null ? new JsonObject() : model;
		if (!model.has("name"))
			model.addProperty("name", "");
		Map<String, Object> r = mapa("id", v.id);
		if (!camp(v, "version").isEmpty())
			r.put("version", camp(v, "version"));
		r.put("brand", marca);
		r.put("brand_model", model);
		if (!camp(v, "year").isEmpty())
			r.put("year", camp(v, "year"));
		r.put("price", xifra(v, "price") + " €");
		r.put("kilometers", xifra(v, "kilometers"));
		r.put("fuel", mapa("id", enter(camp(v, "fuel_id")), "name", Servei.nom(servei.mestre("fuels", enter(camp(v, "fuel_id"))))));
		r.put("lstvehicleimages", imatgesJson(v, base));
		r.put("isbadgeicon", false);
		return r;
	}

	/** MisVehiculos: the owner's view, in the structure the modify screen reads back. */
	Map<String, Object> meu(Vehicle v, String base) {
		List<Object> vehicle = new ArrayList<>(), equips = new ArrayList<>();
		for (JsonObject n : nodes(basic, v.categoria)) {
			String id = n.get("id").getAsString(), tipus = n.get("type").getAsString(), val = camp(v, id);
			Map<String, Object> c = mapa("name", id, "value_selected", 0, "text_selected", val, "child_selected", new ArrayList<>());
			if (tipus.equals("Year") && enter(val) < 0)
				continue;
			if (tipus.equals("Year"))
				c.put("value_selected", enter(val));
			if (tipus.equals("List")) {
				c.put("value_selected", enter(val));
				c.put("text_selected", etiqueta(basic, id, val));
				JsonObject f = fill(n);
				if (f != null) {
					String fid = f.get("id").getAsString();
					c.put("child_selected", List.of(mapa("name", fid, "value_selected", enter(camp(v, fid)), "text_selected", etiqueta(basic, fid, camp(v, fid)))));
				}
			}
			vehicle.add(c);
		}
		for (JsonElement e : v.equips) {
			JsonObject q = e.getAsJsonObject(), n = control(equip, q.get("id").getAsString());
			if (n == null)
				continue;
			String id = n.get("id").getAsString(), tipus = n.get("type").getAsString();
			String val = q.has("value") && !q.get("value").getAsString().equals("null") ? q.get("value").getAsString() : "";
			Map<String, Object> c = mapa("name", id, "value_selected", 0, "text_selected", val, "child_selected", new ArrayList<>());
			if (tipus.equals("Check")) {
				List<Object> fills = new ArrayList<>();
				for (JsonElement x : q.has("lstvalue") ? q.getAsJsonArray("lstvalue") : new JsonArray())
					fills.add(mapa("value_selected", enter(x.getAsJsonObject().get("key").getAsString()), "text_selected", x.getAsJsonObject().get("value").getAsString()));
				c.put("child_selected", fills);
			} else if (tipus.equals("Radio"))
				c.put("value_selected", val.equals("true") ? 1 : 0);
			else if (tipus.equals("List")) {
				c.put("value_selected", enter(val));
				c.put("text_selected", etiqueta(equip, id, val));
			}
			equips.add(c);
		}
		return mapa("category_id", v.categoria, "vehicle_id", v.id, "vehicle", vehicle, "lstequipments", equips, "lstvehicleimages", imatgesJson(v, base));
	}

	// ---- calls

	Object ultims(StubServer.Peticio p) {
		int pais = p.nombre("country");
		List<Object> r = visibles().filter(v -> pais == -1 || enter(camp(v, "country_id")) == pais)
				.sorted(Comparator.comparingLong((Vehicle v) -> v.creat).reversed())
				.limit(servei.dades.get("latest_count").getAsInt()).map(v -> coche(v, p.base)).collect(Collectors.toList());
		return mapa("success", true, "message", r);
	}

	/** Pages of 4 x NUM_BANNER_RESULT vehicles, numPage 0-based. */
	Object cerca(StubServer.Peticio p) {
		Map<String, Integer> f = new HashMap<>();
		for (String k : Servei.FILTRES)
			f.put(k, p.nombre(k));
		Comparator<Vehicle> ordre = Comparator.comparingLong(v -> v.creat);
		JsonObject o = servei.mestre("orders", p.nombre("order"));
		if (o != null && !o.get("sort").getAsString().equals("date")) {
			String k = o.get("sort").getAsString();
			ordre = Comparator.comparingInt(v -> enter(camp(v, k)));
		}
		if (o == null || !p.boolea("isascending"))
			ordre = ordre.reversed();
		List<Vehicle> l = visibles().filter(v -> coincideix(v, f)).sorted(ordre).collect(Collectors.toList());
		int b = p.nombre("NUM_BANNER_RESULT");
		if (b <= 0)
			b = enter(servei.dades.getAsJsonArray("config").get(0).getAsJsonObject().get("value").getAsString());
		int mida = 4 * b, des = Math.max(p.nombre("numPage"), 0) * mida;
		List<Object> pagina = l.stream().skip(des).limit(mida).map(v -> coche(v, p.base)).collect(Collectors.toList());
		return mapa("success", true, "message", mapa("numtotal", l.size(), "numresultpage", pagina.size(), "lstvehiclesbase", pagina));
	}

	/** Every filter of a search or saved search, -1 = any. */
	boolean coincideix(Vehicle v, Map<String, Integer> f) {
		if (f.get("category") != -1 && v.categoria != f.get("category"))
			return false;
		for (String[] q : IGUALS)
			if (f.get(q[0]) != -1 && enter(camp(v, q[1])) != f.get(q[0]))
				return false;
		int any = enter(camp(v, "year")), prop = enter(camp(v, "owners"));
		double pot = enter(camp(v, "power")) * (f.get("formatpower") == 2 ? 0.7355 : 1);
		Servei.Usuari u = servei.usuaris.get(v.usuari);
		return rang(v, "prices", f.get("prices"), "price", "prices_min", "prices_max")
				&& rang(v, "kilometres", f.get("kilom"), "kilometers", "kilometres_min", "kilometres_max")
				&& rang(v, "doors", f.get("door"), "doors", "door_min", "door_max")
				&& (f.get("yearstart") == -1 || any >= f.get("yearstart")) && (f.get("yearend") == -1 || any <= f.get("yearend"))
				&& (f.get("powerstart") == -1 || pot >= f.get("powerstart")) && (f.get("powerend") == -1 || pot <= f.get("powerend"))
				&& (f.get("property") == -1 || (f.get("property") >= 4 ? prop >= 4 : prop == f.get("property")))
				&& (f.get("usertype") == -1 || (u != null && u.usertype == f.get("usertype")));
	}

	private boolean rang(Vehicle v, String llista, int id, String camp, String min, String max) {
		if (id == -1)
			return true;
		JsonObject r = servei.mestre(llista, id);
		int x = enter(camp(v, camp));
		return r != null && x >= r.get(min).getAsInt() && x <= r.get(max).getAsInt();
	}

	Object detall(StubServer.Peticio p) {
		Vehicle v = vehicles.get(p.nombre("vehicleid"));
		if (v == null || v.esborrat)
			return mapa("success", false, "order", "", "error", "unknown vehicle");
		JsonObject u = servei.usuaris.containsKey(v.usuari) ? servei.usuaris.get(v.usuari).camps : new JsonObject();
		List<Object> files = new ArrayList<>(), extras = new ArrayList<>();
		for (JsonObject n : nodes(basic, v.categoria))
			for (JsonObject x : new JsonObject[] {n, fill(n)}) {
				if (x == null)
					continue;
				String id = x.get("id").getAsString(), val = camp(v, id);
				if (x.get("type").getAsString().equals("List"))
					val = etiqueta(basic, id, val);
				else if (id.equals("price") || id.equals("kilometers"))
					val = xifra(v, id) + (id.equals("price") ? " €" : " km");
				if (!val.isEmpty())
					files.add(mapa("key", x.get("name").getAsString(), "value", val, "urlicon", p.base + "/img/solid/7f8c8d/48x48.jpg"));
			}
		for (JsonElement e : v.equips) {
			JsonObject q = e.getAsJsonObject(), n = control(equip, q.get("id").getAsString());
			if (n != null && n.get("type").getAsString().equals("Check") && q.has("lstvalue"))
				for (JsonElement x : q.getAsJsonArray("lstvalue"))
					extras.add(mapa("name", etiqueta(equip, n.get("id").getAsString(), x.getAsJsonObject().get("key").getAsString())));
			else if (n != null && n.get("type").getAsString().equals("Radio") && q.has("value") && q.get("value").getAsString().equals("true"))
				extras.add(mapa("name", n.get("name").getAsString()));
		}
		Map<String, Object> d = mapa("contact_phone", contacte(u, "contactbyphone", "phone"), "contact_whatsapp", contacte(u, "contactbywhatsapp", null) == null ? "False" : "True",
				"contact_email", contacte(u, "contactbyemail", "email"), "lstdetailvalues", files, "lstimages", imatgesJson(v, p.base), "lstextras", extras);
		return mapa("success", true, "order", "", "message", d);
	}

	/** The owner's phone or e-mail when they accept contact that way, else "" (camp null: "True"/null for WhatsApp). */
	private static String contacte(JsonObject u, String si, String camp) {
		if (!u.has(si) || !u.get(si).getAsBoolean())
			return camp == null ? null : "";
		return camp == null ? "True" : u.has(camp) ? u.get(camp).getAsString() : "";
	}

	/** Create (vehicle_id -1), update, or delete (addOrUpdate=false, reasondeleteid) for the owner user_id. */
	Object desa(StubServer.Peticio p) {
		Servei.Usuari u = servei.usuaris.get(p.nombre("user_id"));
		int id = p.nombre("vehicle_id");
		Vehicle v = vehicles.get(id);
		if (u == null || (id != -1 || !p.boolea("addOrUpdate")) && (v == null || v.esborrat || v.usuari != u.id))
			return Servei.error("URL_UPLOAD_VEHICLE", p, "unknown user, or vehicle not found or not the user's");
		if (!p.boolea("addOrUpdate")) {
			v.esborrat = true;
			v.motiu = p.nombre("reasondeleteid");
			for (Servei.Usuari x : servei.usuaris.values())
				if (x.favorits.remove(v.id) | x.pushfav.remove(v.id))
					servei.tocat(x);
		} else {
			if (v == null) {
				v = new Vehicle();
				v.id = seguentVehicle++;
				v.usuari = u.id;
				v.creat = ++rellotge;
				vehicles.put(v.id, v);
			}
			v.categoria = p.nombre("category_id");
			v.camps.clear();
			for (Map.Entry<String, String> e : p.camps.entrySet())
				if (!NO_CAMPS.contains(e.getKey()))
					v.camps.put(e.getKey(), p.text(e.getKey()));
			String eq = p.text("lstvehicleequipmentsvaluesjson").replace('\'', '"');
			v.equips = eq.isEmpty() ? new JsonArray() : JsonParser.parseString(eq).getAsJsonArray();
			avisa(v, id != -1);
		}
		servei.tocat(u);
		return mapa("success", true, "message", mapa("vehicle_id", String.valueOf(v.id)));
	}

	/** Badges: saved searches of others that match, and (on update) others' favourites of it. */
	private void avisa(Vehicle v, boolean modificat) {
		for (Servei.Cerca c : servei.cerques.values()) {
			Servei.Usuari x = servei.usuaris.get(c.usuari);
			if (x != null && x.id != v.usuari && coincideix(v, c.filtres) && x.pushbusq.add(c.id))
				servei.tocat(x);
		}
		for (Servei.Usuari x : servei.usuaris.values())
			if (modificat && x.id != v.usuari && x.favorits.contains(v.id) && x.pushfav.add(v.id))
				servei.tocat(x);
	}

	private Imatge nova(Vehicle v, byte[] bytes, int ordre, int tipus) {
		Imatge i = new Imatge();
		i.id = seguentImatge++;
		i.bytes = bytes;
		i.ordre = ordre;
		i.tipus = tipus;
		v.imatges.add(i);
		imatges.put(i.id, i);
		return i;
	}

	/** Multipart fields: vehicle_id, user_id, image_id (-1 = new), image_order, image_type_id, and the file part "image". */
	Object pujaImatge(StubServer.Peticio p) {
		Vehicle v = vehicles.get(p.nombre("vehicle_id"));
		byte[] bytes = p.fitxers.get("image");
		if (v == null || v.esborrat || (p.nombre("user_id") != -1 && p.nombre("user_id") != v.usuari) || bytes == null || bytes.length == 0)
			return mapa("success", false, "idimage", 0, "url", "", "error", "unknown vehicle, not the owner, or no image part");
		Imatge i = v.imatges.stream().filter(x -> x.id == p.nombre("image_id")).findFirst().orElse(null);
		if (i == null)
			i = nova(v, bytes, p.nombre("image_order"), p.nombre("image_type_id"));
		i.bytes = bytes;
		i.ordre = p.nombre("image_order");
		i.tipus = p.nombre("image_type_id");
		i.versio++;
		v.imatges.sort(Comparator.comparingInt(x -> x.ordre));
		servei.tocat(servei.usuaris.get(v.usuari));
		return mapa("success", true, "idimage", i.id, "url", url(p.base, i));
	}

	Object esborraImatge(StubServer.Peticio p) {
		Imatge i = imatges.remove(p.nombre("image_id"));
		if (i == null)
			return mapa("success", false, "idimage", 0, "url", "", "error", "unknown image");
		for (Vehicle v : vehicles.values())
			if (v.imatges.remove(i))
				servei.tocat(servei.usuaris.get(v.usuari));
		return mapa("success", true, "idimage", i.id, "url", "");
	}
}
