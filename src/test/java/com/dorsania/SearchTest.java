package com.dorsania;

import static com.dorsania.AppHarness.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dorsania.activity.BusquedaVehiculos;
import com.dorsania.activity.FiltrosBusquedaCoches;
import com.dorsania.activity.FiltrosBusquedaMotos;
import com.dorsania.activity.R;
import com.dorsania.activity.UltimosCoches;
import com.dorsania.menu.BaseSlideMenuActivity_MenuBottom;
import com.dorsania.objects.FiltrosBusquedas;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.jalsatra.wheel.WheelViewSimpleWhite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 4, 5 and 6: search cars and motorbikes with the filter wheels, browse, page and sort the
 * results. The stand-in pages 4 x NUM_BANNER_RESULT (1 in data.json) vehicles, a banner after each.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	static final String MEGANE = "Renault Megane 6.900 € Dièsel 132.000 2013", LEON = "Seat Leon 18.900 € Gasolina 41.000 2020",
			BMW = "BMW Sèrie 3 21.500 € Dièsel 62.000 2018", CLIO = "Renault Clio 2.800 € Gasolina 160.000 2009",
			IBIZA = "Seat Ibiza 9.500 € Dièsel 85.000 2015";

	@Before
	public void setUp() throws Exception {
		reset();
	}

	@Test
	public void carSearchShowsOnlyTheMatchingCars() throws Exception {
		ListView list = carFilters(start(UltimosCoches.class)).findViewById(R.id.list);
		assertEquals("Seat", choose(list, 0, 1));
		assertEquals("Leon", choose(list, 1, 2));
		accept(list);
		assertEquals(List.of(LEON), cars(follow(BusquedaVehiculos.class), 1));
	}

	/** Each wheel (the dependent ones, the ranges, power in kW) and the New tab reach the search. */
	@Test
	public void everyCarFilterWheelGoesIntoTheSearch() throws Exception {
		FiltrosBusquedaCoches filters = carFilters(start(UltimosCoches.class));
		((TabHost) filters.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		ListView list = filters.findViewById(R.id.list);
		int[][] wheels = {{0, 2}, {1, 1}, {3, 2}, {4, 2}, {5, 5}, {6, 42, 43}, {7, 1}, {9, 3}, {10, 20, 30, 1}, {11, 2}, {13, 1}, {14, 5}, {15, 2}, {16, 1}, {17, 1}};
		List<String> shown = new ArrayList<>();
		for (int[] w : wheels)
			shown.add(choose(list, w));
		assertEquals("[Honda, Civic, Espanya, Barcelona, 25000 - 1000000, 2023 - 2024, 0 - 10000, Híbrid, 124 - 164, Automàtic, Blanc, 5, 4 - 5, 1, Particular]",
				shown.toString());
		accept(list);
		BusquedaVehiculos results = follow(BusquedaVehiculos.class);
		FiltrosBusquedas f = sent(results);
		assertEquals("1 1 2 21 2 202 5 2023-2024 1 3 2:124-164 2 1 5 2 1 1", f.category + " " + f.type + " " + f.brand + " " + f.model + " "
				+ f.country + " " + f.province + " " + f.prices + " " + f.yearstart + "-" + f.yearend + " " + f.kilom + " " + f.fuel + " "
				+ f.formatpower + ":" + f.powerstart + "-" + f.powerend + " " + f.change + " " + f.color + " " + f.space + " " + f.door + " "
				+ f.property + " " + f.usertype);
		assertEquals(List.of("Honda Civic 33.900 € Híbrid 0 2024"), cars(results, 1));
	}

	/** Choosing another brand or country after a model or province: the dependent wheel starts over. */
	@Test
	public void anotherBrandOrCountryClearsItsModelOrProvince() throws Exception {
		ListView list = carFilters(start(UltimosCoches.class)).findViewById(R.id.list);
		assertEquals("Seat Leon Renault", choose(list, 0, 1) + " " + choose(list, 1, 2) + " " + choose(list, 0, 3));
		assertEquals("Espanya Lleida Andorra", choose(list, 3, 2) + " " + choose(list, 4, 1) + " " + choose(list, 3, 1));
		list.setSelection(17);
		ShadowLooper.idleMainLooper();
		list.setSelection(0);
		ShadowLooper.idleMainLooper();
		assertEquals("Model Qualsevol Província Qualsevol", (texts(list.getChildAt(1)) + texts(list.getChildAt(4))).trim());
		accept(list);
		BusquedaVehiculos results = follow(BusquedaVehiculos.class);
		assertEquals("Renault -1 ", sent(results).marca + " " + sent(results).model + " " + sent(results).modelo);
		assertEquals(List.of(CLIO), cars(results, 1));
	}

	/** Any's and Potència's rows, each shown in a view the other had: turning one's start leaves the other's end alone. */
	@Test
	public void aRangeRowInTheOthersViewMovesOnlyItsOwnEnd() throws Exception {
		UltimosCoches home = start(UltimosCoches.class);
		assertEquals("1991 - 1991", anyAfterPotenciaInSwappedViews(carFilters(home).findViewById(R.id.list)));
		openSearchPanel(home);
		home.onClickcercarMotosSlide(null);
		assertEquals("1991 - 1991", anyAfterPotenciaInSwappedViews(follow(FiltrosBusquedaMotos.class).findViewById(R.id.list)));
	}

	/** A filter screen opened after one left power in kW shows both power wheels in CV, on cars and on motorbikes. */
	@Test
	public void bothPowerWheelsShowCvAfterAnEarlierScreenInKw() throws Exception {
		UltimosCoches home = start(UltimosCoches.class);
		assertEquals("124 - 164", choose(carFilters(home).findViewById(R.id.list), 10, 20, 30, 1));
		assertEquals("60 65 70 75 | 60 65 70 75", powerWheels(carFilters(home).findViewById(R.id.list)));
		openSearchPanel(home);
		home.onClickcercarMotosSlide(null);
		assertEquals("84 - 124", choose(follow(FiltrosBusquedaMotos.class).findViewById(R.id.list), 10, 20, 30, 1));
		openSearchPanel(home);
		home.onClickcercarMotosSlide(null);
		assertEquals("10 15 20 25 | 10 15 20 25", powerWheels(follow(FiltrosBusquedaMotos.class).findViewById(R.id.list)));
	}

	@Test
	public void motorbikeSearchShowsOnlyTheMatchingMotorbikes() throws Exception {
		UltimosCoches home = start(UltimosCoches.class);
		openSearchPanel(home);
		home.onClickcercarMotosSlide(null);
		ListView list = follow(FiltrosBusquedaMotos.class).findViewById(R.id.list);
		assertEquals("Yamaha Tracer 9 Honda", choose(list, 0, 2) + " " + choose(list, 1, 2) + " " + choose(list, 0, 1));
		accept(list);
		BusquedaVehiculos results = follow(BusquedaVehiculos.class);
		assertEquals("Honda -1 ", sent(results).marca + " " + sent(results).model + " " + sent(results).modelo);
		assertEquals(List.of("Honda CBR 600 4.200 € Gasolina 39.000 2012"), cars(results, 1));
	}

	@Test
	public void resultsLoadPageByPageWithBannersAndTheSortPanelReordersThem() throws Exception {
		accept(carFilters(start(UltimosCoches.class)).findViewById(R.id.list));
		BusquedaVehiculos results = follow(BusquedaVehiculos.class);
		ListView rows = results.findViewById(R.id.example_swipe_lv_list);
		waitFor(() -> rows.getCount() >= 8);
		assertEquals(List.of(MEGANE, "", LEON, "", BMW, "", CLIO, ""), rows(rows.getAdapter(), rows).subList(0, 8));
		assertEquals(List.of(MEGANE, LEON, BMW, CLIO, IBIZA), cars(results, 5));

		results.findViewById(R.id.imagefilter).performClick();
		((WheelViewSimpleWhite) results.findViewById(R.id.wheel)).setCurrentItem(1);
		results.findViewById(R.id.button_selected).performClick();
		assertEquals(List.of(LEON, BMW, IBIZA, MEGANE, CLIO), cars(results, 5));

		results.findViewById(R.id.filter_asc_desc).performClick();
		results.findViewById(R.id.imagefilter).performClick();
		results.findViewById(R.id.button_selected).performClick();
		assertEquals(List.of(CLIO, MEGANE, IBIZA, BMW, LEON), cars(results, 5));
	}

	/** The sort options failed to load with the masters: Aplica on the empty sort wheel lists the results as they came. */
	@Test
	public void withNoSortOptionsTheSortPanelKeepsTheFirstOrder() throws Exception {
		startFailing("URL_ORDER_FILTERS");
		accept(carFilters(follow(UltimosCoches.class)).findViewById(R.id.list));
		BusquedaVehiculos results = follow(BusquedaVehiculos.class);
		cars(results, 5);
		results.findViewById(R.id.imagefilter).performClick();
		results.findViewById(R.id.button_selected).performClick();
		assertEquals(List.of(MEGANE, LEON, BMW, CLIO, IBIZA), cars(results, 5));
	}

	@Test
	public void aSearchWithNoResultsShowsTheAlertAndClosesTheScreen() throws Exception {
		FiltrosBusquedaCoches filters = carFilters(start(UltimosCoches.class));
		((TabHost) filters.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		choose(filters.findViewById(R.id.list), 0, 1);
		accept(filters.findViewById(R.id.list));
		BusquedaVehiculos results = follow(BusquedaVehiculos.class);
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.aceptar) != null);
		Dialog alert = ShadowDialog.getLatestDialog();
		assertEquals(results.getString(R.string.content_cerques_error), texts(alert.findViewById(R.id.content_popup)).trim());
		alert.findViewById(R.id.aceptar).performClick();
		assertTrue(results.isFinishing());
	}

	/** The bottom bar's search button: opens the panel with Cotxes, Cerques desades and Motos. */
	static void openSearchPanel(Activity bottomBarScreen) {
		((View) bottomBarScreen.findViewById(R.id.menu_busqueda_image).getParent()).performClick();
	}

	static FiltrosBusquedaCoches carFilters(Activity bottomBarScreen) throws Exception {
		openSearchPanel(bottomBarScreen);
		((BaseSlideMenuActivity_MenuBottom) bottomBarScreen).onClickCercarSlide(null);
		return follow(FiltrosBusquedaCoches.class);
	}

	static void accept(ListView filterList) {
		filterList.getRootView().findViewById(R.id.buttonConfirmParamas).performClick();
	}

	/**
	 * Opens the filter row at c[0], turns its wheel to c[1] (range rows: the end wheel to c[2];
	 * c[3] = 1 first switches CV to kW) and accepts; returns the choice the row then shows.
	 */
	static String choose(ListView list, int... c) {
		list.setSelection(c[0]);
		ShadowLooper.idleMainLooper();
		list.getChildAt(c[0] - list.getFirstVisiblePosition()).findViewById(R.id.item).performClick();
		ShadowLooper.idleMainLooper();
		View row = list.getChildAt(c[0] - list.getFirstVisiblePosition());
		if (c.length > 3) row.findViewById(R.id.registro_toggle_button).performClick();
		((WheelViewSimpleWhite) row.findViewById(R.id.wheel)).setCurrentItem(c[1]);
		if (c.length > 2) ((WheelViewSimpleWhite) row.findViewById(R.id.wheel1)).setCurrentItem(c[2]);
		row.findViewById(R.id.button_selected).performClick();
		return ((TextView) row.findViewById(R.id.textselected)).getText().toString();
	}

	/**
	 * Shows Any's row (6), jumps past Potència's (10) and scrolls back up, so that Potència takes
	 * Any's view and Any a new one; turns Potència's start to 40 and chooses Any from 1991 (index
	 * 10) on; what Any's row then shows.
	 */
	static String anyAfterPotenciaInSwappedViews(ListView list) {
		for (int first : new int[] {3, 13}) {
			list.setSelection(first);
			ShadowLooper.idleMainLooper();
		}
		while (list.getFirstVisiblePosition() > 5) {
			list.scrollListBy(-20);
			ShadowLooper.idleMainLooper();
		}
		View potencia = list.getChildAt(10 - list.getFirstVisiblePosition());
		potencia.findViewById(R.id.item).performClick();
		((WheelViewSimpleWhite) potencia.findViewById(R.id.wheel)).setCurrentItem(40);
		return choose(list, 6, 10);
	}

	/** Opens Potència's row (10); the items its start and end wheels show. */
	static String powerWheels(ListView list) {
		list.setSelection(10);
		ShadowLooper.idleMainLooper();
		View row = list.getChildAt(10 - list.getFirstVisiblePosition());
		row.findViewById(R.id.item).performClick();
		ShadowLooper.idleMainLooper();
		return drawn(row.findViewById(R.id.wheel)) + " | " + drawn(row.findViewById(R.id.wheel1));
	}

	/** The filters the search screen was started with, as the filter screen sent them. */
	static FiltrosBusquedas sent(BusquedaVehiculos results) {
		return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
				.fromJson(results.getIntent().getStringExtra("filtros_busqueda"), FiltrosBusquedas.class);
	}

	/** The vehicle rows (banner rows have no text), scrolling down until n have loaded. */
	static List<String> cars(BusquedaVehiculos results, int n) throws Exception {
		ListView rows = results.findViewById(R.id.example_swipe_lv_list);
		List<String> cars = new ArrayList<>();
		waitFor(() -> {
			cars.clear();
			for (String r : rows(rows.getAdapter(), rows)) if (!r.isEmpty()) cars.add(r);
			// the last row is the loading row while more pages may come
			rows.setSelection(Math.max(0, rows.getCount() - 2));
			return cars.size() >= n;
		});
		return cars;
	}
}
