/*
 * Tests editing and deleting the user's own vehicles from the Micuenta list, with setup and form
 * helpers imported statically from PublishTest. The modify path walks three screens in order:
 * DinamicModifyVehicles for fields, DinamicModifyEquipamentsVehicles for equipment and
 * DinamicCropImagesModify for photos. A confirmation dialog then leads back to Micuenta. Results
 * are checked in the reloaded list and on the server, fetched through Json.ObtenerDetalleVehiculo.
 * In the list each vehicle row is followed by an empty entry, so ten entries are five vehicles.
 */
package com.dorsania;

import static com.dorsania.AppHarness.*;
import static com.dorsania.PublishTest.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.dorsania.activity.DinamicCropImagesModify;
import com.dorsania.activity.DinamicModifyEquipamentsVehicles;
import com.dorsania.activity.DinamicModifyVehicles;
import com.dorsania.activity.Micuenta;
import com.dorsania.activity.R;
import com.dorsania.objects.WDetallVehicle;
import com.dorsania.webservice.Json;
import com.jalsatra.wheel.WheelViewSimpleWhite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** Jobs 23 and 24: modify one of my vehicles, delete one with a reason. */
@RunWith(RobolectricTestRunner.class)
public class ModifyDeleteTest {

	/**
	 * The Micuenta vehicle list, whose adapter alternates vehicle rows and empty entries.
	 */
	private ListView vehicles;

	@Before
	public void setUp() throws Exception {
		device();
		vehicles = openMyVehicles().findViewById(R.id.example_swipe_lv_list);
		waitFor(() -> vehicles.getAdapter().getCount() > 0);
	}

	static List<String> reloaded(ListView list, int count) throws Exception {
		// Waits for the exact count, so the rows read are those after the change and not the list
		// from before it.
		waitFor(() -> list.getAdapter().getCount() == count);
		return rows(list.getAdapter(), list);
	}

	@Test
	public void modifyTheFirstVehiclesPriceAndDropAPhoto() throws Exception {
		// Row 0 is Seat Ibiza, vehicle 101, the one read back from the server at the end.
		tap(vehicles, 0);
		DinamicModifyVehicles form = follow(DinamicModifyVehicles.class);
		ListView list = form.findViewById(R.id.list);
		assertEquals("Marca Seat", texts(row(list, "Marca")).trim());
		// On this form the second tab starts disabled.
		assertFalse(((TabHost) form.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).isEnabled());
		EditText price = row(list, "Preu").findViewById(R.id.textselected);
		assertEquals("9500", price.getText().toString());
		// The price is typed as plain digits; the server's detail later shows it as "8.900 €",
		// while the list shows "8900".
		price.setText("8900");
		choose(list, "País", 3);
		choose(list, "Província", 1);
		// Confirm moves on to the equipment screen, which keeps the vehicle's existing items.
		form.findViewById(R.id.buttonConfirmParamas).performClick();

		DinamicModifyEquipamentsVehicles equip = follow(DinamicModifyEquipamentsVehicles.class);
		assertEquals("Pintura metal·litzada Sí", texts(row((ListView) equip.findViewById(R.id.list), "Pintura metal·litzada")).trim());
		equip.findViewById(R.id.btnSubircoche_equipament).performClick();

		DinamicCropImagesModify photos = follow(DinamicCropImagesModify.class);
		waitFor(() -> grid(photos).getAdapter() != null);
		// The grid goes from 3 to 2 entries after the click at position 1; the server check at the
		// end expects exactly one image.
		assertEquals(3, grid(photos).getAdapter().getCount());
		grid(photos).performItemClick(null, 1, 1);
		assertEquals(2, grid(photos).getAdapter().getCount());
		photos.findViewById(R.id.btnSubircoche_cropimage).performClick();
		// The result dialog appears only after the upload answers, so the test waits for its
		// myTitle view.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.myTitle) != null);
		assertEquals("Modificar vehicle Vehicle modificat correctament. Accepta", alert());
		ShadowDialog.getLatestDialog().findViewById(R.id.aceptar).performClick();

		ListView again = follow(Micuenta.class).findViewById(R.id.example_swipe_lv_list);
		// Still five vehicles, so ten entries; the row with the old price must be gone.
		List<String> rows = reloaded(again, 10);
		assertTrue(rows.contains("Seat Ibiza 8900 Dièsel 85000 2015"));
		assertFalse(rows.contains("Seat Ibiza 9500 Dièsel 85000 2015"));
		WDetallVehicle onServer = Json.ObtenerDetalleVehiculo(null, app(), 101);
		assertTrue(serverFields(onServer).containsAll(Arrays.asList("Marca=Seat", "Preu=8.900 €", "País=França", "Província=Pirineus Orientals", "ABS", "Pintura metal·litzada")));
		assertEquals(1, onServer.message.lstimages.size());
	}

	@Test
	public void deleteTheSecondVehicleWithAReason() throws Exception {
		// Entry 2 is the second vehicle, because an empty entry sits between vehicles.
		row(vehicles, 2).findViewById(R.id.swipe_button1).performClick();
		Dialog reasons = ShadowDialog.getLatestDialog();
		((WheelViewSimpleWhite) reasons.findViewById(R.id.wheelreason)).setCurrentItem(2);
		// The reason at index 2 on the wheel is chosen before accepting.
		reasons.findViewById(R.id.aceptar).performClick();

		// Four vehicles left, so eight entries, each followed by an empty one.
		assertEquals(Arrays.asList("Seat Ibiza 9500 Dièsel 85000 2015", "", "Seat Leon 18900 Gasolina 41000 2020", "",
				"Yamaha Tracer 9 11900 Gasolina 22000 2021", "", "Yamaha MT-07 5400 Gasolina 18000 2019", ""), reloaded(vehicles, 8));
		// After deletion the server no longer gives a successful detail for vehicle 102.
		assertFalse(Json.ObtenerDetalleVehiculo(null, app(), 102).success);
	}
}
