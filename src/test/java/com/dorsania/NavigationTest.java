/*
 * Robolectric tests that open the home screen and click its slide menu, bottom bar and search
 * panel, then check which screen each click opens. Each test first calls reset() and then
 * start(UltimosCoches.class). follow(X) hands back, as an X, the screen a click has just opened,
 * so clicks and follow calls must come in the order the app starts screens. The gated test seeds
 * the server with post before any click. It then logs out through the session after each entry, so
 * every entry meets the login gate again.
 */
package com.dorsania;

import static com.dorsania.AppHarness.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.dorsania.activity.BusquedaVehiculos;
import com.dorsania.activity.BusquedasGuardadas;
import com.dorsania.activity.Configuracion;
import com.dorsania.activity.DinamicVehicles;
import com.dorsania.activity.Favoritos;
import com.dorsania.activity.FiltrosBusquedaCoches;
import com.dorsania.activity.FiltrosBusquedaMotos;
import com.dorsania.activity.Informacion;
import com.dorsania.activity.Logueo;
import com.dorsania.activity.Micuenta;
import com.dorsania.activity.R;
import com.dorsania.activity.Revista;
import com.dorsania.activity.UltimosCoches;
import com.dorsania.constants.Constantes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 30: the slide menu, the bottom bar and the search panel open their screens; the gated ones through Logueo. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	/**
	 * The search panel is one view, slider: the menu's Cercar entry closes the menu and shows the
	 * panel, and picking Motos from the panel hides it again.
	 */
	@Test
	public void slideMenuBottomBarAndSearchPanelOpenTheirScreens() throws Exception {
		reset();
		UltimosCoches home = start(UltimosCoches.class);
		// Fetched once and kept, because the later visibility checks read this same view after
		// other screens have been followed.
		View panel = home.findViewById(R.id.slider);
		home.findViewById(R.id.main_tmp_button).performClick();
		assertTrue(home.getSlideMenu().isOpen());
		home.findViewById(R.id.opcio_cercar).performClick();
		assertFalse(home.getSlideMenu().isOpen());
		assertEquals(View.VISIBLE, panel.getVisibility());
		// Cotxes from the open panel starts the car filters; the bottom bar's search button is
		// pressed before Motos is picked.
		home.findViewById(R.id.menu_bottom_cotxes_image).performClick();
		follow(FiltrosBusquedaCoches.class);
		home.findViewById(R.id.menu_busqueda).performClick();
		home.findViewById(R.id.menu_bottom_Motos_image).performClick();
		follow(FiltrosBusquedaMotos.class);
		assertEquals(View.GONE, panel.getVisibility());
		home.findViewById(R.id.opcio_informacio).performClick();
		Informacion info = follow(Informacion.class);
		info.findViewById(R.id.opcio_cercar).performClick();
		// Cercar from Informacion opens a home screen whose search panel is already visible.
		assertEquals(View.VISIBLE, follow(UltimosCoches.class).findViewById(R.id.slider).getVisibility());
		info.findViewById(R.id.opcio_revista).performClick();
		follow(Revista.class).findViewById(R.id.menu_home).performClick();
		follow(UltimosCoches.class).findViewById(R.id.menu_revista).performClick();
		// Back is sent straight to onKeyDown with a null event; the check below reads the Intent
		// started for home, and a non-zero AND with FLAG_ACTIVITY_CLEAR_TOP means that flag bit is
		// set.
		follow(Revista.class).onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertNotEquals(0, started(UltimosCoches.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	/** Keys other than back (volume and the like) go on to the system; back does as it did. */
	@Test
	public void keysOtherThanBackGoOnToTheSystem() throws Exception {
		reset();
		UltimosCoches home = start(UltimosCoches.class);
		// false from dispatchKeyEvent means the volume key was not consumed, so it goes on to the
		// system; back with the menu open returns true and only closes the menu.
		assertFalse(home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		home.findViewById(R.id.main_tmp_button).performClick();
		assertTrue(home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(home.getSlideMenu().isOpen());
		// Accepting the car filters with nothing chosen still opens the results; back there leads
		// to the car filters, not home.
		SearchTest.accept(SearchTest.carFilters(home).findViewById(R.id.list));
		BusquedaVehiculos results = follow(BusquedaVehiculos.class);
		assertFalse(results.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertTrue(results.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		follow(FiltrosBusquedaCoches.class);
	}

	@Test
	public void gatedEntriesSendALoggedOutUserToLoginAndThenToTheScreenAsked() throws Exception {
		reset();
		UltimosCoches home = start(UltimosCoches.class);
		// User 1 gets a favourite and a saved search before logging in; each post's success flag
		// must be true or the test stops here.
		assertTrue(post("URL_FAVORITES", "userid", "1", "vehicleid", "103").get("success").getAsBoolean());
		assertTrue(post("URL_SAVED_SEARCHES", "user_id", "1", "id", "-1", "addOrUpdate", "true", "description", "Totes").get("success").getAsBoolean());
		// Each row holds the menu entry, the toast string the gate must show, and the screen
		// expected after login; Micuenta is the target of two entries.
		Object[][] entries = {{R.id.opcio_compte, R.string.login_micuenta, Micuenta.class},
				{R.id.opcio_vendre_vehicle, R.string.login_vendervehiculos, DinamicVehicles.class},
				{R.id.opcio_meus_vehicles, R.string.login_misvehiculos, Micuenta.class},
				{R.id.opcio_cerques_guardades, R.string.login_busquedas, BusquedasGuardadas.class},
				{R.id.opcio_vehicles_favorits, R.string.login_favoritos, Favoritos.class},
				{R.id.opcio_configuracio, R.string.login_configuracion, Configuracion.class}};
		for (Object[] e : entries) {
			home.findViewById((Integer) e[0]).performClick();
			// getTextOfLatestToast reads only the most recent toast, so it is checked right after
			// the click, before logIn runs.
			assertEquals(home.getString((Integer) e[1]), ShadowToast.getTextOfLatestToast());
			logIn(follow(Logueo.class), "venedor@example.com", "12345");
			Intent screen = started((Class<?>) e[2]);
			// Both account entries open Micuenta; only the Mi compte entry must set isdades, so
			// the expected value is whether this entry's id is opcio_compte.
			if (e[2] == Micuenta.class)
				assertEquals(e[0].equals(R.id.opcio_compte), screen.getBooleanExtra("isdades", false));
			// Logging out after each entry sends the next click back through the gate.
			Constantes.getSession().deleteLoginSession();
		}
		// The bottom bar's publish and favourites and the search panel's saved searches pass the same gate.
		for (View v : new View[] {home.findViewById(R.id.menu_subir), home.findViewById(R.id.menu_favoritos),
				(View) home.findViewById(R.id.menu_bottom_busqueda_image).getParent().getParent()}) {
			// Each of these is clicked while still logged out from the last loop pass and must
			// lead to Logueo; the third is the grandparent of the saved-searches image, the
			// clickable container.
			v.performClick();
			follow(Logueo.class);
		}
	}
}
