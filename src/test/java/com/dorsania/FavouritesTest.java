/*
 * Tests favourites across the app and the StubServer. Each test logs Jordi in or stays logged out,
 * then stars or unstars vehicles from the results list, the detail screen or the favourites list.
 * It checks three things that must agree: the session's FavData in Constantes, the star's
 * background colour, and the server's copy. The server's copy is read with post by logging in
 * again as another device would. Server state can also be set up before login by posting directly.
 * results, colour and the server readers are static so other tests can reuse them.
 */
package com.dorsania;

import static com.dorsania.AppHarness.*;
import static com.dorsania.DetailTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsania.activity.BusquedaVehiculos;
import com.dorsania.activity.DetalleVehiculos;
import com.dorsania.activity.Favoritos;
import com.dorsania.activity.FiltrosBusquedaCoches;
import com.dorsania.activity.Logueo;
import com.dorsania.activity.R;
import com.dorsania.activity.UltimosCoches;
import com.dorsania.constants.Constantes;
import com.dorsania.objects.Coche;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Jobs 11 and 12: starring a vehicle, and the favourites list. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	/**
	 * The home screen each test starts from.
	 */
	private UltimosCoches home;

	@Before
	public void setUp() throws Exception {
		reset();
		home = start(UltimosCoches.class);
	}

	/** Search panel, "Cotxes", confirm with no filter: the results list with its first rows laid out. */
	static ListView results(UltimosCoches home) throws Exception {
		// Both handlers are called directly with a null View, as the panel and the car slide need
		// no real click.
		home.onClickBusqueda(null);
		home.onClickCercarSlide(null);
		follow(FiltrosBusquedaCoches.class).findViewById(R.id.buttonConfirmParamas).performClick();
		ListView list = follow(BusquedaVehiculos.class).findViewById(R.id.example_swipe_lv_list);
		// More than one child means the first rows are laid out, so getChildAt(0) is a real row
		// with its star.
		waitFor(() -> list.getChildCount() > 1);
		return list;
	}

	/** The bottom bar's "Favorits" while logged out: the login screen, then Jordi's e-mail and password. */
	private void logInThroughFavourites() throws Exception {
		home.onClickFavoritos(null);
		logIn(follow(Logueo.class), "jordi@example.com", "54321");
		// Login finishes in the background; the session's logged-in flag is what the test waits
		// on.
		waitFor(() -> Constantes.getSession().isLoggedIn());
	}

	static int colour(View v) {
		// Reads a star's state by its colour. The background must be a ColorDrawable, or the cast
		// throws.
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	static int colour(int res) {
		// The expected colour, looked up from the app's resources for comparison with
		// colour(View).
		return app().getResources().getColor(res);
	}

	/** What the stand-in holds for Jordi, as another device of his reads it when he logs in there. */
	static JsonObject jordiOnServer() throws Exception {
		// Logging in again with terminalid "tablet" returns the user record under "message". That
		// record holds lstfavoritesuser and pushfav, which the checks read.
		return post("URL_LOGIN", "email", "jordi@example.com", "password", "54321", "recordar", "0", "terminalid", "tablet").getAsJsonObject("message");
	}

	/** The ids of Jordi's favourites on the stand-in. */
	static Set<Integer> favouritesOnServer() throws Exception {
		// Collected into a set, so comparisons ignore order and duplicates.
		Set<Integer> ids = new HashSet<>();
		for (JsonElement e : jordiOnServer().getAsJsonArray("lstfavoritesuser"))
			ids.add(e.getAsJsonObject().get("id").getAsInt());
		return ids;
	}

	static List<Integer> sessionFavourites() {
		// Kept in session order as a list; tests check its size or emptiness, or copy it to a set
		// to compare with the server.
		List<Integer> ids = new ArrayList<>();
		for (Coche c : Constantes.getSession().getFavData().favorits)
			ids.add(c.id);
		return ids;
	}

	@Test
	public void theStarInResultsAndOnTheDetailAddsAndRemovesTheFavourite() throws Exception {
		logInThroughFavourites();
		// Right after logging in with no favourites, this toast is the latest.
		assertEquals("No existeixen favorits.", ShadowToast.getTextOfLatestToast());
		ListView list = results(home);
		View star = list.getChildAt(0).findViewById(R.id.swipe_button1);
		star.performClick();
		// The star is sent to the server in the background; the session list reaching one entry
		// marks the round trip.
		waitFor(() -> sessionFavourites().size() == 1);
		assertEquals(Set.copyOf(sessionFavourites()), favouritesOnServer());
		// A starred vehicle's star shows item_button_fav_insert.
		assertEquals(colour(R.color.item_button_fav_insert), colour(star));

		// tap sends real touch events, so the list's own row handling opens the detail.
		tap(list, 0);
		DetalleVehiculos detail = follow(DetalleVehiculos.class);
		View detailStar = detail.findViewById(R.id.swipe_button1_detall);
		assertEquals(colour(R.color.item_button_fav_insert), colour(detailStar));
		detailStar.performClick();
		waitFor(() -> sessionFavourites().isEmpty());
		assertEquals(Set.of(), favouritesOnServer());
		// Unstarring on the detail empties both the session and the server, and switches the star
		// to favs_disalbe_not_selected.
		assertEquals(colour(R.color.favs_disalbe_not_selected), colour(detailStar));
	}

	/** Back from the detail of a row further down the results: that row's star, not another's, shows the new favourite. */
	@Test
	public void backFromTheDetailTheStarOfThatRowFollowsIt() throws Exception {
		logInThroughFavourites();
		home.onClickBusqueda(null);
		home.onClickCercarSlide(null);
		follow(FiltrosBusquedaCoches.class).findViewById(R.id.buttonConfirmParamas).performClick();
		// Built with a controller rather than follow, so the same results activity can later
		// receive the Intent the detail starts on back.
		ActivityController<BusquedaVehiculos> results = Robolectric.buildActivity(BusquedaVehiculos.class, started(BusquedaVehiculos.class)).setup();
		ListView list = results.get().findViewById(R.id.example_swipe_lv_list);
		waitFor(() -> list.getChildCount() > 1);
		// Position 2 becomes the first visible row. tap(list, 4) then hits child 4 − 2 = 2, and
		// the star checked at the end is getChildAt(2), the same row.
		list.setSelection(2);
		ShadowLooper.idleMainLooper();
		assertEquals(2, list.getFirstVisiblePosition());
		tap(list, 4);
		DetalleVehiculos detail = follow(DetalleVehiculos.class);
		detail.findViewById(R.id.swipe_button1_detall).performClick();
		waitFor(() -> sessionFavourites().size() == 1);
		// Back from the detail starts BusquedaVehiculos again. The test hands that Intent to the
		// existing activity with newIntent, then checks the star of the row still at child 2.
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		results.newIntent(started(BusquedaVehiculos.class));
		assertEquals(colour(R.color.item_button_fav_insert), colour(list.getChildAt(2).findViewById(R.id.swipe_button1)));
	}

	@Test
	public void loggedOutTheStarsAddNothing() throws Exception {
		// Logged out, the results star toasts Error_not_login at once. The detail star's toast
		// comes later, so the test waits for it.
		results(home).getChildAt(0).findViewById(R.id.swipe_button1).performClick();
		assertEquals(app().getString(R.string.Error_not_login), ShadowToast.getTextOfLatestToast());
		loaded(openFirstTile(home)).findViewById(R.id.swipe_button1_detall).performClick();
		waitFor(() -> app().getString(R.string.error_sincronitzation).equals(ShadowToast.getTextOfLatestToast()));
		// Neither star changed the session or the server.
		assertEquals(List.of(), sessionFavourites());
		assertTrue(favouritesOnServer().isEmpty());
	}

	@Test
	public void favouritesListOpensOneClearingItsBadgeAndTheBinRemovesThem() throws Exception {
		// Starred on another device; then the seller posts 201 again, which badges it.
		post("URL_FAVORITES", "userid", "2", "vehicleid", "201");
		post("URL_FAVORITES", "userid", "2", "vehicleid", "101");
		post("URL_UPLOAD_VEHICLE", "user_id", "1", "vehicle_id", "201", "addOrUpdate", "true", "category_id", "2", "brand_id", "3", "model_id", "31",
				"version", "ABS", "type_id", "2", "year", "2019", "price", "5400", "kilometers", "18000", "fuel_id", "1");
		logInThroughFavourites();
		Favoritos favourites = follow(Favoritos.class);
		ListView list = favourites.findViewById(R.id.example_swipe_lv_list);
		// Each favourite gives two children in the list, so two favourites make four, and one
		// later makes two.
		waitFor(() -> list.getChildCount() == 4);
		assertTrue(texts(list.getChildAt(0)).startsWith("Yamaha MT-07 5.400 €"));
		// Vehicle 201, the one re-uploaded by its seller, comes first and carries the badge icon.
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.busqueda_imagen_badge_icon).getVisibility());
		list.getChildAt(0).findViewById(R.id.swipe_button2).performClick();
		assertEquals("Yamaha MT-07 5.400 €", chosen(favourites).getStringExtra(Intent.EXTRA_TEXT));

		tap(list, 0);
		assertEquals("Yamaha MT-07", ((TextView) follow(DetalleVehiculos.class).findViewById(R.id.marcamodelo_vehiculo)).getText().toString());
		// Opening the badged favourite empties the session's push list and the server's pushfav
		// lstresult, and clears isbadgeicon on the session's first favourite.
		waitFor(() -> Constantes.getSession().getpushFav().lstresult.isEmpty());
		assertEquals("[]", jordiOnServer().getAsJsonObject("pushfav").get("lstresult").toString());
		assertFalse(Constantes.getSession().getFavData().favorits.get(0).isbadgeicon);

		// In this list swipe_button1 is the bin. Removing 201 leaves 101 as the only favourite,
		// with two children.
		list.getChildAt(0).findViewById(R.id.swipe_button1).performClick();
		waitFor(() -> list.getChildCount() == 2);
		assertEquals(Set.of(101), favouritesOnServer());
		assertTrue(texts(list.getChildAt(0)).startsWith("Seat Ibiza"));
		list.getChildAt(0).findViewById(R.id.swipe_button1).performClick();
		// Removing the last favourite sends the app back to UltimosCoches, and the BV_existens_fav
		// toast is the latest.
		follow(UltimosCoches.class);
		assertEquals(app().getString(R.string.BV_existens_fav), ShadowToast.getTextOfLatestToast());
		assertEquals(Set.of(), favouritesOnServer());
	}
}
