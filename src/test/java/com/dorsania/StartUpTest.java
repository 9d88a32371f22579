/*
 * Checks the app's start-up paths: a normal online launch, launches where one named request fails,
 * and launches with no active network. Failures are chosen by URL key through startFailing, and
 * the offline state comes from clearing Robolectric's active network info. Each test resets first.
 * The offline-reuse test starts twice and wipes the in-memory state in between, so the second
 * launch can pass only from what the first one stored.
 */
package com.dorsania;

import static com.dorsania.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dorsania.activity.Index;
import com.dorsania.activity.R;
import com.dorsania.activity.UltimosCoches;
import com.dorsania.constants.Constantes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Jobs 1 and 2: the app starts online through the whole start-up chain, or offline from SQLite. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

	@Before
	public void setUp() throws Exception {
		reset();
	}

	@Test
	public void onlineStartShowsTheLatestVehiclesOfTheFirstCountryAndBanners() throws Exception {
		UltimosCoches home = start(UltimosCoches.class);
		GridView grid = home.findViewById(R.id.gridView1);
		// The grid fills later than the activity starts, so the test waits for a non-empty adapter
		// before reading its rows.
		waitFor(() -> grid.getAdapter().getCount() > 0);
		String shown = rows(grid.getAdapter(), grid).toString();
		assertTrue(shown, shown.contains("Seat Ibiza 9.500 €") && shown.contains("Yamaha MT-07"));
		// Both expected entries must be present and any BMW listing absent; this is how the
		// restriction to the first country shows up.
		assertFalse(shown, shown.contains("BMW"));
		// Position 2 is expected to hold a banner row mixed in among the vehicle rows.
		assertNotNull(grid.getAdapter().getView(2, null, grid).findViewById(R.id.banner));
	}

	@Test
	public void firstLaunchWhosePingFailsShowsTheErrorAndGoesNoFurther() throws Exception {
		startFailing("URL_PING");
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals(app().getString(R.string.W_Error), title(ShadowDialog.getLatestDialog()));
		// No next started activity confirms that the failed ping stopped the start-up chain at the
		// error dialog.
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	/** The masters fail to load: the home has no country to choose, and shows every country's vehicles. */
	@Test
	public void firstLaunchWhoseCountriesFailToLoadShowsTheVehiclesOfEveryCountry() throws Exception {
		startFailing("URL_COUNTRIES");
		UltimosCoches home = follow(UltimosCoches.class);
		GridView grid = home.findViewById(R.id.gridView1);
		waitFor(() -> grid.getAdapter().getCount() > 0);
		assertTrue(rows(grid.getAdapter(), grid).toString().contains("BMW R 1250 GS"));
		home.findViewById(R.id.ultimos_coches_filtro).performClick();
		home.findViewById(R.id.button_selected).performClick();
		// With no countries loaded, applying the filter must hide the slider and still list
		// vehicles from every country.
		assertEquals(View.GONE, home.findViewById(R.id.slider_filtro).getVisibility());
		waitFor(() -> grid.getAdapter().getCount() > 0);
		assertTrue(rows(grid.getAdapter(), grid).toString().contains("BMW R 1250 GS"));
	}

	@Test
	public void offlineStartUsesWhatAnEarlierStartStored() throws Exception {
		start(UltimosCoches.class);
		Constantes.setSession(null);
		Constantes.mapURLs.clear();
		// Clearing the session, the URL map and the controls message forces the second start to
		// rebuild them, so the assertions below can pass only from stored data.
		Constantes.json_controls.message = null;
		goOffline();
		start(UltimosCoches.class);
		assertTrue(Constantes.mapURLs.containsKey("URL_SEARCH"));
		assertFalse(Constantes.json_controls.message.lstbasic.isEmpty());
	}

	@Test
	public void offlineFirstStartAsksForAnUpdate() throws Exception {
		goOffline();
		// Index is built directly, with no earlier start in this test, so there is nothing stored
		// to fall back on.
		Robolectric.buildActivity(Index.class).setup();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals(app().getString(R.string.W_actualizar), title(ShadowDialog.getLatestDialog()));
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	private static void goOffline() {
		// Setting the active network info to null makes Robolectric's ConnectivityManager report
		// no connection.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private static String title(Dialog dialog) {
		// Reads the title from the custom myTitle view, so it works only for dialogs that use that
		// layout.
		return ((TextView) dialog.findViewById(R.id.myTitle)).getText().toString();
	}
}
