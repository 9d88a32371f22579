package com.dorsania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dorsania.activity.Index;
import com.dorsania.activity.Logueo;
import com.dorsania.activity.R;
import com.dorsania.constants.Constantes;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Runs the app as the device would: the stand-in server, Index, and each screen the app starts. */
public class AppHarness {

	/** Robolectric's TabHost shadow never attaches a tab's content; these let the real TabHost run, as on a device. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	public static StubServer server;

	/** A fresh stand-in server and a fresh app state: the session, the URL map and the badges. */
	public static void reset() throws Exception {
		if (server != null) server.stop();
		server = StubServer.start(0);
		Constantes.URL_WS_URLS = server.bootstrapUrl();
		Constantes.setSession(null);
		Constantes.mapURLs.clear();
		shadowOf(app()).grantPermissions("android.permission.READ_PHONE_STATE");
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper while background tasks work, until the condition holds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Waits for the app to start a screen and checks it is the expected one; its Intent, the screen not brought up. */
	public static Intent started(Class<?> screen) throws Exception {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
		assertEquals(screen.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	/** Waits for the app to start a screen, checks it is the expected one and brings it up. */
	public static <T extends Activity> T follow(Class<T> screen) throws Exception {
		return Robolectric.buildActivity(screen, started(screen)).setup().get();
	}

	/** Starts the app from its launcher screen and follows the start-up chain to the home screen. */
	public static <T extends Activity> T start(Class<T> home) throws Exception {
		Robolectric.buildActivity(Index.class).setup();
		return follow(home);
	}

	/** Starts the app from its launcher screen, and from the first address map on the web service fails every call to urlKey. */
	public static void startFailing(String urlKey) throws Exception {
		Robolectric.buildActivity(Index.class).setup();
		// One main-looper task at a time, so the address is changed before the start-up calls it.
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		for (int i = 0; Constantes.mapURLs.isEmpty() && i < 2000; i++)
			if (main.isIdle()) Thread.sleep(10); else main.runOneTask();
		Constantes.mapURLs.put(urlKey, "http://127.0.0.1:1/");
	}

	/** Types the e-mail and password on the login screen and sends them, as the user does. */
	public static void logIn(Logueo login, String email, String password) {
		((EditText) login.findViewById(R.id.TxtUsuario)).setText(email);
		((EditText) login.findViewById(R.id.TxtPassword)).setText(password);
		login.findViewById(R.id.TMDF_BtnAceptar).performClick();
	}

	/** A finger down and up on the row at position, as the list's rows take taps. */
	public static void tap(ListView list, int position) {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A call to the stand-in web service as another client or device makes it (name, value, name, value...); its JSON answer. */
	public static JsonObject post(String urlKey, String... nameValuePairs) throws Exception {
		String body = "";
		for (int i = 0; i < nameValuePairs.length; i += 2)
			body += "&" + nameValuePairs[i] + "=" + URLEncoder.encode(nameValuePairs[i + 1], "UTF-8");
		HttpURLConnection c = (HttpURLConnection) new URL(Constantes.mapURLs.get(urlKey)).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	/** The texts of every row an adapter shows, row by row. */
	public static List<String> rows(Adapter adapter, ViewGroup parent) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++)
			rows.add(texts(adapter.getView(i, null, parent)).trim());
		return rows;
	}

	/** The texts a view draws, in order, as a wheel draws its items. */
	public static String drawn(View v) {
		Canvas c = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
		v.draw(c);
		ShadowLegacyCanvas canvas = Shadow.extract(c);
		String s = "";
		for (int i = 0; i < canvas.getTextHistoryCount(); i++) s += canvas.getDrawnTextEvent(i).text + " ";
		return s.trim();
	}

	public static String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) return "";
		if (v instanceof TextView) return ((TextView) v).getText() + " ";
		String s = "";
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
		return s;
	}
}
