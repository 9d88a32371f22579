/*
 * Robolectric tests for saving, listing, re-running and deleting searches, built on SearchTest's
 * helpers and AppHarness. Each test resets and opens home. Logging in goes through the search
 * panel's saved-searches gate, whose Logueo screen then serves as a bottom-bar screen for
 * carFilters. What the server holds is read back by posting URL_SYNC with the device's terminal
 * id. It is compared with the session's saved searches and with the save button's drawable.
 */
package com.dorsania;

import static com.dorsania.AppHarness.*;
import static com.dorsania.SearchTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.dorsania.activity.BusquedaVehiculos;
import com.dorsania.activity.BusquedasGuardadas;
import com.dorsania.activity.FiltrosBusquedaCoches;
import com.dorsania.activity.Logueo;
import com.dorsania.activity.R;
import com.dorsania.activity.UltimosCoches;
import com.dorsania.constants.Constantes;
import com.dorsania.objects.FiltrosBusquedas;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs 13 and 14: save and unsave the current search; list, re-run and delete the saved searches. */
@RunWith(RobolectricTestRunner.class)
public class SavedSearchesTest {

	UltimosCoches home;

	@Before
	public void setUp() throws Exception {
		reset();
		home = start(UltimosCoches.class);
	}

	@Test
	public void theSaveButtonSavesTheSearchAndPressedAgainRemovesIt() throws Exception {
		// With no saved searches yet, the list shows an empty toast once it loads, so waitFor
		// polls for it.
		Logueo login = logInAsJordi();
		waitFor(() -> "No existeixen cerques desades.".equals(ShadowToast.getTextOfLatestToast()));
		ListView list = carFilters(login).findViewById(R.id.list);
		// Seat, then Leon, then Renault: the later brand clears the model, so the saved search is
		// described as Renault.
		choose(list, 0, 1);
		choose(list, 1, 2);
		choose(list, 0, 3);
		accept(list);
		BusquedaVehiculos results = follow(BusquedaVehiculos.class);
		View save = results.findViewById(R.id.button_guardar_busqueda);
		assertEquals(View.VISIBLE, save.getVisibility());

		save.performClick();
		// The reply is awaited by polling until the button is enabled again.
		waitFor(save::isEnabled);
		assertEquals("[Renault]", savedOnServer().toString());
		List<FiltrosBusquedas> session = Constantes.getSession().getBusquedasGuardadasData().filtros;
		assertEquals(1, session.size());
		// The server numbers the first saved search 1.
		assertEquals(1, session.get(0).id);
		// Saved, the button shows guardarbusquedasn; after the second press it goes back to
		// guardarbusquedas.
		assertEquals(R.drawable.guardarbusquedasn, shadowOf(save.getBackground()).getCreatedFromResId());

		save.performClick();
		waitFor(save::isEnabled);
		assertEquals("[]", savedOnServer().toString());
		assertEquals(0, Constantes.getSession().getBusquedasGuardadasData().filtros.size());
		assertEquals(R.drawable.guardarbusquedas, shadowOf(save.getBackground()).getCreatedFromResId());

		list = carFilters(login).findViewById(R.id.list);
		// Only the fuel row (9) is set, to Dièsel; with no brand the saved description comes out
		// as Cerca salvada.
		assertEquals("Dièsel", choose(list, 9, 2));
		accept(list);
		follow(BusquedaVehiculos.class).findViewById(R.id.button_guardar_busqueda).performClick();
		waitFor(() -> savedOnServer().size() == 1);
		assertEquals("[Cerca salvada]", savedOnServer().toString());
	}

	@Test
	public void theSaveButtonNeedsALoggedInUserAndAFilter() throws Exception {
		// Logged out, the button is hidden even with a brand chosen; logged in with no filter
		// chosen, it is hidden too.
		ListView list = carFilters(home).findViewById(R.id.list);
		choose(list, 0, 1);
		accept(list);
		assertEquals(View.GONE, follow(BusquedaVehiculos.class).findViewById(R.id.button_guardar_busqueda).getVisibility());
		accept(carFilters(logInAsJordi()).findViewById(R.id.list));
		assertEquals(View.GONE, follow(BusquedaVehiculos.class).findViewById(R.id.button_guardar_busqueda).getVisibility());
	}

	@Test
	public void savedSearchesAreListedRerunAndDeleted() throws Exception {
		// Made on another device; then another seller publishes a used Seat, which badges the first.
		post("URL_SAVED_SEARCHES", "user_id", "2", "id", "-1", "addOrUpdate", "true", "category", "1", "type", "2", "brand", "1", "description", "Seat");
		post("URL_SAVED_SEARCHES", "user_id", "2", "id", "-1", "addOrUpdate", "true", "category", "1", "type", "2", "brand", "4", "description", "Renault");
		// Brand 1 and type 2 match the Seat search and not the Renault one.
		post("URL_UPLOAD_VEHICLE", "user_id", "1", "vehicle_id", "-1", "addOrUpdate", "true", "category_id", "1", "brand_id", "1", "model_id", "11", "type_id", "2");
		logInAsJordi();
		ListView list = follow(BusquedasGuardadas.class).findViewById(R.id.example_swipe_lv_list);
		waitFor(() -> list.getChildCount() > 0);
		// Each row is the description and four dashes for unset fields, followed by an empty row.
		assertEquals(List.of("Seat - - - -", "", "Renault - - - -", ""), rows(list.getAdapter(), list));
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.busqueda_imagen_badge_icon).getVisibility());

		// Re-running the Seat search lists Leon then Ibiza and clears its badge both in the
		// session and on the server, where the sync's pushbusq lstresult comes back empty.
		tap(list, 0);
		BusquedaVehiculos results = follow(BusquedaVehiculos.class);
		assertEquals(List.of(LEON, IBIZA), cars(results, 2));
		assertFalse(Constantes.getSession().getBusquedasGuardadasData().filtros.get(0).isbadgeicon);
		assertEquals("[]", post("URL_SYNC", "terminalid", terminal()).getAsJsonObject("message").getAsJsonObject("pushbusq").get("lstresult").toString());

		results.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		ListView again = follow(BusquedasGuardadas.class).findViewById(R.id.example_swipe_lv_list);
		waitFor(() -> again.getChildCount() > 0);
		assertEquals(View.GONE, again.getChildAt(0).findViewById(R.id.busqueda_imagen_badge_icon).getVisibility());
		// swipe_button1 on the first row deletes the Seat search; the server drops it first, and
		// the list is awaited separately.
		again.getChildAt(0).findViewById(R.id.swipe_button1).performClick();
		waitFor(() -> savedOnServer().size() == 1);
		assertEquals("[Renault]", savedOnServer().toString());
		waitFor(() -> rows(again.getAdapter(), again).equals(List.of("Renault - - - -", "")));
	}

	/** From home, the panel's "Cerques desades" asks a logged-out user to log in first. */
	Logueo logInAsJordi() throws Exception {
		// Stands for tapping Cerques desades; the Logueo screen is returned so tests can use it as
		// a bottom-bar screen.
		home.onClickguardadesSlide(null);
		Logueo login = follow(Logueo.class);
		logIn(login, "jordi@example.com", "54321");
		return login;
	}

	static String terminal() {
		// The session's getImei, as a string, is the terminalid sent to sync.
		return String.valueOf(Constantes.getSession().getImei());
	}

	/** The descriptions of the saved searches the stand-in holds for this device's user. */
	static List<String> savedOnServer() throws Exception {
		// Every call posts a fresh sync, so the list reflects the server now, in its order.
		List<String> r = new ArrayList<>();
		for (JsonElement e : post("URL_SYNC", "terminalid", terminal()).getAsJsonObject("message").getAsJsonArray("lstsavedsearches"))
			r.add(e.getAsJsonObject().get("description").getAsString());
		return r;
	}
}
