// Stand-in for the app's web service, not the real service: HTTP plumbing of the stub server (JDK HttpServer + Gson).
package stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Every POST answers HTTP 200 with a JSON object (errors too, with success false). GET serves the
 * images (/img/ID.jpg, /img/solid/RRGGBB/WxH.jpg) and the news page. State lives in memory.
 */
public class StubServer {

	public static final String PATH_URLS = "/ws/urls";
	private static final Pattern NOM = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
	private static final Pattern FITXER = Pattern.compile("filename=\"([^\"]*)\"");

	private final HttpServer server;
	final Servei servei;

	private StubServer(int port) throws IOException {
		servei = new Servei(carregaDades());
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", this::atendre);
		server.start();
	}

	/** Starts a server on 127.0.0.1:port (0 picks a free port) with a fresh state. */
	public static StubServer start(int port) throws IOException {
		return new StubServer(port);
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The address the client posts to first (ObtenerUrls). */
	public String bootstrapUrl() {
		return "http://127.0.0.1:" + getPort() + PATH_URLS;
	}

	public static void main(String[] args) throws IOException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
		System.out.println("Stub web service (not the real one) at " + s.bootstrapUrl());
	}

	/** The classpath resource stubserver/data.json. */
	static JsonObject carregaDades() throws IOException {
		InputStream in = StubServer.class.getClassLoader().getResourceAsStream("stubserver/data.json");
		try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(r).getAsJsonObject();
		}
	}

	private void atendre(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null && !host.isEmpty() ? host : "127.0.0.1:" + getPort());
			String clau = PATH_URLS.equals(path) ? "URL_WS_URLS" : servei.rutes.get(path);
			if ("URL_NEWS_PDF".equals(clau)) {
				envia(ex, 200, "text/html; charset=utf-8", servei.noticies().getBytes(StandardCharsets.UTF_8));
			} else if (clau != null) {
				Peticio p = llegeix(ex, base);
				Object r;
				try {
					r = servei.atendre(clau, p);
				} catch (RuntimeException e) {
					e.printStackTrace();
					r = Servei.error(clau, p, "server error: " + e);
				}
				String json = new GsonBuilder().disableHtmlEscaping().create().toJson(r);
				envia(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/img/solid/")) {
				String[] parts = path.substring(11).replace(".jpg", "").split("[/x]");
				envia(ex, 200, "image/jpeg", solid(parts[0], Integer.parseInt(parts[1]), Integer.parseInt(parts[2])));
			} else if (path.startsWith("/img/") && servei.vehicles.imatge(path) != null) {
				envia(ex, 200, "image/jpeg", servei.vehicles.imatge(path));
			} else {
				envia(ex, 404, "application/json; charset=utf-8", "{\"success\":false,\"error\":\"unknown path\"}".getBytes());
			}
		} catch (Exception e) {
			e.printStackTrace();
			envia(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void envia(HttpExchange ex, int codi, String tipus, byte[] cos) throws IOException {
		ex.getResponseHeaders().set("Content-Type", tipus);
		ex.sendResponseHeaders(codi, cos.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(cos);
		}
	}

	/** Form fields of a url-encoded or multipart body. A bare name without '=' counts as "". */
	private static Peticio llegeix(HttpExchange ex, String base) throws IOException {
		Peticio p = new Peticio();
		p.base = base;
		byte[] cos = ex.getRequestBody().readAllBytes();
		String tipus = ex.getRequestHeaders().getFirst("Content-Type");
		if (tipus != null && tipus.toLowerCase().startsWith("multipart/form-data")) {
			String limit = tipus.substring(tipus.indexOf("boundary=") + 9).replace("\"", "").trim();
			multipart(cos, limit, p);
			return p;
		}
		for (String tros : new String(cos, StandardCharsets.UTF_8).split("&")) {
			if (tros.isEmpty())
				continue;
			int i = tros.indexOf('=');
			String nom = URLDecoder.decode(i < 0 ? tros : tros.substring(0, i), StandardCharsets.UTF_8);
			p.camps.put(nom, i < 0 ? "" : URLDecoder.decode(tros.substring(i + 1), StandardCharsets.UTF_8));
		}
		return p;
	}

	private static void multipart(byte[] cos, String limit, Peticio p) {
		byte[] delim = ("\r\n--" + limit).getBytes(StandardCharsets.ISO_8859_1);
		byte[] tot = new byte[cos.length + 2];
		tot[0] = '\r';
		tot[1] = '\n';
		System.arraycopy(cos, 0, tot, 2, cos.length);
		int i = cerca(tot, delim, 0);
		while (i >= 0) {
			int inici = i + delim.length;
			if (inici + 1 >= tot.length || (tot[inici] == '-' && tot[inici + 1] == '-'))
				break;
			inici += 2;
			int fi = cerca(tot, delim, inici);
			int cap = cerca(tot, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), inici);
			if (fi < 0 || cap < 0 || cap > fi)
				break;
			String capcal = new String(tot, inici, cap - inici, StandardCharsets.UTF_8);
			Matcher nom = NOM.matcher(capcal);
			if (nom.find()) {
				byte[] contingut = Arrays.copyOfRange(tot, cap + 4, fi);
				if (FITXER.matcher(capcal).find())
					p.fitxers.put(nom.group(1), contingut);
				else
					p.camps.put(nom.group(1), new String(contingut, StandardCharsets.UTF_8));
			}
			i = fi;
		}
	}

	private static int cerca(byte[] a, byte[] b, int des) {
		for (int i = des; i <= a.length - b.length; i++) {
			int j = 0;
			while (j < b.length && a[i + j] == b[j])
				j++;
			if (j == b.length)
				return i;
		}
		return -1;
	}

	/** A plain JPEG of one colour, made at run time. */
	static byte[] solid(String rgb, int w, int h) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Arrays.fill(((DataBufferInt) img.getRaster().getDataBuffer()).getData(), Integer.parseInt(rgb, 16));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "jpg", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** One request: its form fields, its file parts and the base URL (scheme + Host) it came to. */
	static class Peticio {
		final Map<String, String> camps = new HashMap<>();
		final Map<String, byte[]> fitxers = new HashMap<>();
		String base;

		/** The field as text; missing and the literal "null" give "". */
		String text(String k) {
			String v = camps.get(k);
			return v == null || v.equals("null") ? "" : v;
		}

		/** The field as int; missing or not a number gives -1. */
		int nombre(String k) {
			return Servei.enter(text(k));
		}

		boolean boolea(String k) {
			return Boolean.parseBoolean(text(k).trim());
		}
	}
}
