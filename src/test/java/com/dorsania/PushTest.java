package com.dorsania;

import static com.dorsania.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorsania.activity.GCMIntentService;
import com.dorsania.activity.Logueo;
import com.dorsania.activity.Micuenta;
import com.dorsania.activity.UltimosCoches;
import com.dorsania.badges.BadgeView;
import com.dorsania.constants.Constantes;
import com.google.android.gcm.GCMRegistrar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 28 and 29: the device's push id reaches the server; a push syncs and shows badges or a notification. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private UltimosCoches home;

	@Before
	public void setUp() throws Exception {
		reset();
		home = start(UltimosCoches.class);
	}

	private void logInAsJordi() throws Exception {
		home.onClickCompteSlide(null);
		logIn(follow(Logueo.class), "jordi@example.com", "54321");
		follow(Micuenta.class);
	}

	/** GCM delivers a push: its receiver starts the app's service, which runs every intent it was started with, as Android would. */
	private static void push(String message) {
		app().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message));
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null;)
			Robolectric.buildService(GCMIntentService.class, i).create().startCommand(0, 1);
	}

	@Test
	public void theDevicesPushIdReachesTheServerAndIsRenewedOnTheNextHomeScreen() throws Exception {
		String first = GCMRegistrar.getRegistrationId(app());
		assertFalse(first.isEmpty());
		logInAsJordi();
		assertEquals(first, Constantes.getSession().getUserData().pushid);
		// GCM forgets the registration (as after an app update): the next start registers a new id...
		app().getSharedPreferences("com.google.android.gcm", 0).edit().clear().commit();
		start(UltimosCoches.class);
		String second = GCMRegistrar.getRegistrationId(app());
		assertNotEquals(first, second);
		// ...and the home screen after that sends it to the server, which accepts it
		start(UltimosCoches.class);
		waitFor(() -> second.equals(Constantes.getSession().getUserData().pushid));
	}

	@Test
	public void aPushWhileAHomeScreenIsOpenUpdatesTheBadges() throws Exception {
		post("URL_FAVORITES", "userid", "2", "vehicleid", "101");
		post("URL_SAVED_SEARCHES", "user_id", "2", "id", "-1", "addOrUpdate", "true", "brand", "1", "description", "Seat");
		logInAsJordi();
		// the seller lowers the price of 101, a favourite of Jordi's that also matches his saved search
		post("URL_UPLOAD_VEHICLE", "user_id", "1", "vehicle_id", "101", "addOrUpdate", "true", "category_id", "1", "brand_id", "1", "model_id", "11", "price", "9000");
		push("Un vehicle que segueixes ha baixat de preu");
		BadgeView favorits = Constantes.mapBadge_Favorits.get("ULTIMOS_COCHES").get(0);
		BadgeView cerques = Constantes.mapBadge_Busquedas.get("ULTIMOS_COCHES").get(0);
		waitFor(() -> favorits.getVisibility() == View.VISIBLE && cerques.getVisibility() == View.VISIBLE);
		assertEquals("1", favorits.getText().toString());
		assertEquals("1", cerques.getText().toString());
	}

	@Test
	public void aPushWithTheAppClosedPostsTheNotification() throws Exception {
		logInAsJordi();
		// no screen open, and the process was started by the push: no session, no URLs in memory
		Constantes.APP_ISOPEN = false;
		Constantes.setSession(null);
		Constantes.mapURLs.clear();
		push("Hi ha vehicles nous per a tu");
		NotificationManager nm = app().getSystemService(NotificationManager.class);
		waitFor(() -> shadowOf(nm).size() == 1);
		assertEquals("Hi ha vehicles nous per a tu", shadowOf(shadowOf(nm).getNotification(0)).getContentText().toString());
	}
}
