/*
 * Robolectric tests that pass the publish login gate, fill the vehicle form on DinamicVehicles,
 * tick equipment on DinamicEquipamentsVehicles, add photos on DinamicCropImages, and check the
 * upload on my vehicles and on the server. The helpers find form rows by laying the list out at
 * each position and reading the row's label. They turn wheel views by option index. They answer
 * the gallery and camera intents with a JPEG made in the cache, then run CropImage and hand its
 * result back. Before each test, device() leaves external storage mounted and MediaScanner
 * registered under MediaStore's authority.
 */
package com.dorsania;

import static com.dorsania.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dorsania.activity.DinamicCropImages;
import com.dorsania.activity.DinamicEquipamentsVehicles;
import com.dorsania.activity.DinamicVehicles;
import com.dorsania.activity.Logueo;
import com.dorsania.activity.Micuenta;
import com.dorsania.activity.R;
import com.dorsania.activity.UltimosCoches;
import com.dorsania.constants.Constantes;
import com.dorsania.objects.DetallVehicleCaracteristicas;
import com.dorsania.objects.Extras;
import com.dorsania.objects.MisVehiculos;
import com.dorsania.objects.WDetallVehicle;
import com.dorsania.webservice.Json;
import com.jalsatra.cropimage.CropImage;
import com.jalsatra.wheel.WheelViewSimpleWhite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** Jobs 21 and 22: publish a vehicle (form, equipment, photos, upload) and list my vehicles. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

	/** The system's media scanner, which a camera intent with a file Uri passes through (targetSdk < 30): the same file back. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Whatever the method, the answer is a Bundle holding a file Uri built from arg under
		 * EXTRA_STREAM, so the caller gets back the path it passed in.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			// true reports the provider as loaded.
			return true;
		}

		/**
		 * The remaining operations do nothing: null for the cursor, type and Uri, and zero rows
		 * deleted or updated.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A device with its SD card mounted and a media scanner. */
	static void device() throws Exception {
		reset();
		// With the state set to MEDIA_MOUNTED, code that checks getExternalStorageState goes on as
		// with an SD card present.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Calls the app makes to the media store's authority reach MediaScanner.call.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
	}

	@Before
	public void setUp() throws Exception {
		device();
	}

	/** Presses the view showing exactly this text, e.g. an item of the bottom bar or of the slide menu. */
	static void press(Activity a, String label) {
		List<View> found = new ArrayList<>();
		// findViewsWithText matches any view whose text contains the label, ignoring case, so each
		// hit is checked below for the exact text; the API takes an ArrayList, hence the cast.
		a.getWindow().getDecorView().findViewsWithText((ArrayList<View>) found, label, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found)
			if (((TextView) v).getText().toString().equals(label) && v.performClick()) return;
		fail("nothing to press: " + label);
	}

	/** Scrolls the list to a row and lays it out, as the screen shows it. */
	static View row(ListView list, int pos) {
		// setSelection alone does not bind rows; measuring and laying the list out at its own size
		// makes it create the visible children, so pos minus the first visible position is the
		// child index, e.g. pos 12 with first visible 9 gives child 3.
		list.setSelection(pos);
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		return list.getChildAt(pos - list.getFirstVisiblePosition());
	}

	/** The form row with this label. */
	static View row(ListView list, String label) {
		// Lays out every adapter position in turn and returns the first whose textController label
		// equals the text exactly; rows with no textController are skipped.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View r = row(list, i);
			TextView t = r.findViewById(R.id.textController);
			if (t != null && t.getText().toString().equals(label)) return r;
		}
		// An AssertionError fails the test while keeping the method's View return type.
		throw new AssertionError("no row " + label);
	}

	/** Opens a list row, turns its wheel to the option and accepts it. */
	static void choose(ListView list, String label, int option) {
		View r = row(list, label);
		// item opens the row's wheel; setCurrentItem picks by index, not by text, and
		// button_selected accepts the choice.
		r.findViewById(R.id.item).performClick();
		((WheelViewSimpleWhite) r.findViewById(R.id.wheel)).setCurrentItem(option);
		r.findViewById(R.id.button_selected).performClick();
	}

	static void type(ListView list, String label, String text) {
		((EditText) row(list, label).findViewById(R.id.textselected)).setText(text);
	}

	/** Every required field of a car but the price. */
	static void fillAllButPrice(ListView list) {
		// Indexes, not values: in the upload test these come out on the server as Seat, Ibiza,
		// Ocasió, 2001 and Gasolina, and País is chosen again there.
		choose(list, "Marca", 1);
		choose(list, "Model", 1);
		choose(list, "Estat", 2);
		choose(list, "Any", 30);
		type(list, "Quilòmetres", "42000");
		choose(list, "Combustible", 1);
		choose(list, "País", 1);
	}

	static String alert() {
		// Every text in the latest dialog's window, joined by texts and trimmed.
		return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).trim();
	}

	static File jpeg(String name) throws Exception {
		// A 40 by 30 pixel bitmap of one colour, written as JPEG at quality 90 into the cache; a
		// second call with the same name overwrites the file.
		File f = new File(app().getCacheDir(), name);
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff3366cc);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f;
	}

	static GridView grid(Activity photos) {
		return photos.findViewById(R.id.gridUploadPhoto);
	}

	/** Taps the "add" cell, then the camera or gallery choice, and returns the intent the app started. */
	static Intent tapAddCell(Activity photos, int choice) {
		GridView grid = grid(photos);
		// The add cell is the adapter's last position: with no photos the count is 1 and add is 0;
		// with two photos the count is 3 and add is 2.
		int add = grid.getAdapter().getCount() - 1;
		grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, add);
		// The latest dialog is the camera or gallery choice the add cell opened; the intent it
		// starts is then taken from the photos screen.
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
		return shadowOf(photos).getNextStartedActivity();
	}

	/** The gallery answers with the Uri of a picture; then the crop screen. */
	static void addFromGallery(Activity photos) throws Exception {
		Intent pick = tapAddCell(photos, R.id.picked_gallery);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The gallery's answer is RESULT_OK with a data Uri to a file in the cache.
		shadowOf(photos).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg("gallery.jpg"))));
		crop(photos);
	}

	/** The camera writes its picture where the app asked; then the crop screen. */
	static void addFromCamera(Activity photos) throws Exception {
		Intent shot = tapAddCell(photos, R.id.picked_camera);
		// EXTRA_OUTPUT names where the picture must go; renameTo has to succeed, and the result
		// carries no data intent.
		Uri out = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertTrue(jpeg("camera.jpg").renameTo(new File(out.getPath())));
		shadowOf(photos).receiveResult(shot, Activity.RESULT_OK, null);
		crop(photos);
	}

	/** Runs the crop screen the app started, saves, and hands its result back. */
	static void crop(Activity photos) {
		// getNextStartedActivity takes the crop intent off the queue, so each crop has to follow
		// its own add.
		Intent start = shadowOf(photos).getNextStartedActivity();
		CropImage crop = Robolectric.buildActivity(CropImage.class, start).setup().get();
		crop.findViewById(R.id.save).performClick();
		// The crop screen's result code and intent go back to the photos screen as the answer to
		// the intent that started the crop.
		shadowOf(photos).receiveResult(start, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
	}

	/** "key=value" of each detail field the stand-in server now gives for the vehicle. */
	static List<String> serverFields(WDetallVehicle d) {
		List<String> r = new ArrayList<>();
		// Detail fields as key=value, then each extra by its name alone, so equipment such as ABS
		// appears with no key.
		for (DetallVehicleCaracteristicas c : d.message.lstdetailvalues) r.add(c.key + "=" + c.value);
		for (Extras e : d.message.lstextras) r.add(e.name);
		return r;
	}

	/** The bottom bar's "Vendre" while logged out: the login screen, then the form. */
	static DinamicVehicles openForm() throws Exception {
		UltimosCoches home = start(UltimosCoches.class);
		press(home, "Vendre");
		Logueo login = follow(Logueo.class);
		// The toast is read after the login screen has been followed and before logIn.
		assertEquals(home.getString(R.string.login_vendervehiculos), ShadowToast.getTextOfLatestToast());
		logIn(login, "venedor@example.com", "12345");
		return follow(DinamicVehicles.class);
	}

	@Test
	public void publishAVehicleWithTwoPhotosShowsThePaymentTextAndMyVehicles() throws Exception {
		DinamicVehicles form = openForm();
		ListView list = form.findViewById(R.id.list);
		TabHost tabs = form.findViewById(android.R.id.tabhost);
		// The motorbike tab has its own list: choosing Província after País 2 and again after País
		// 3 checks that the province wheel follows the latest country.
		tabs.setCurrentTab(1);
		ListView motorbike = tabs.getCurrentView().findViewById(R.id.list);
		choose(motorbike, "País", 2);
		choose(motorbike, "Província", 2);
		choose(motorbike, "País", 3);
		choose(motorbike, "Província", 1);
		assertEquals("Província Pirineus Orientals", texts(row(motorbike, "Província")).trim());
		tabs.setCurrentTab(0);
		fillAllButPrice(list);
		// País is chosen again after fillAllButPrice set index 1, so Província offers this
		// country's provinces, which come out on the server as Espanya and Barcelona.
		choose(list, "País", 2);
		choose(list, "Província", 2);
		type(list, "Preu", "15000");
		form.findViewById(R.id.buttonConfirmParamas).performClick();

		DinamicEquipamentsVehicles equip = follow(DinamicEquipamentsVehicles.class);
		ListView equipment = equip.findViewById(R.id.list);
		row(equipment, "Seguretat").performClick();
		// Seguretat opens a checklist dialog; its first option, ABS by the assertions below, is
		// ticked and accepted.
		Dialog checks = ShadowDialog.getLatestDialog();
		ListView options = checks.findViewById(R.id.list_check_values);
		options.performItemClick(row(options, 0), 0, 0);
		checks.findViewById(R.id.aceptar).performClick();
		// Pintura metal·litzada is tapped on its own, with no dialog.
		row(equipment, "Pintura metal·litzada").findViewById(R.id.textselected).performClick();
		equip.findViewById(R.id.btnSubircoche_equipament).performClick();

		DinamicCropImages photos = follow(DinamicCropImages.class);
		addFromGallery(photos);
		addFromCamera(photos);
		// Two photos plus the add cell.
		assertEquals(3, grid(photos).getAdapter().getCount());
		photos.findViewById(R.id.btnSubircoche_cropimage).performClick();
		// The upload answers later; waitFor polls until the latest dialog has its text_popup.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.text_popup) != null);
		assertEquals("El vostre vehicle s'ha publicat. Accepta", alert());
		ShadowDialog.getLatestDialog().findViewById(R.id.aceptar).performClick();

		Micuenta mine = follow(Micuenta.class);
		ListView vehicles = mine.findViewById(R.id.example_swipe_lv_list);
		waitFor(() -> vehicles.getAdapter().getCount() > 0);
		// The row shows price and kilometres without thousands separators, unlike the server's
		// 15.000 € and 42.000 km.
		assertTrue(rows(vehicles.getAdapter(), vehicles).contains("Seat Ibiza 15000 Gasolina 42000 2001"));
		List<MisVehiculos> stored = Constantes.getSession().getMisVehiculosData().mis_vehiculos;
		// The newest vehicle is the last in mis_vehiculos; its id fetches the detail from the
		// server.
		WDetallVehicle onServer = Json.ObtenerDetalleVehiculo(null, app(), stored.get(stored.size() - 1).vehicle_id);
		assertTrue(serverFields(onServer).containsAll(Arrays.asList("Marca=Seat", "Model=Ibiza", "Estat=Ocasió", "Any=2001",
				"Preu=15.000 €", "Quilòmetres=42.000 km", "Combustible=Gasolina", "País=Espanya", "Província=Barcelona", "ABS", "Pintura metal·litzada")));
		assertEquals(2, onServer.message.lstimages.size());
		// Only ABS is a child selection; Pintura metal·litzada is checked only among the server's
		// extras.
		assertEquals(List.of("ABS"), stored.get(stored.size() - 1).lstequipments.stream()
				.flatMap(c -> c.child_selected.stream()).map(c -> c.text_selected).collect(Collectors.toList()));
	}

	@Test
	public void aRequiredFieldLeftEmptyOrNoPhotoIsRefused() throws Exception {
		DinamicVehicles form = openForm();
		ListView list = form.findViewById(R.id.list);
		fillAllButPrice(list);
		form.findViewById(R.id.buttonConfirmParamas).performClick();
		// With no price the validation alert shows and no screen starts: getNextStartedActivity on
		// the application is null.
		assertTrue(alert().contains(form.getString(R.string.DC_contenido_popup_validation)));
		assertNull(shadowOf(app()).getNextStartedActivity());

		type(list, "Preu", "15000");
		form.findViewById(R.id.buttonConfirmParamas).performClick();
		follow(DinamicEquipamentsVehicles.class).findViewById(R.id.btnSubircoche_equipament).performClick();
		DinamicCropImages photos = follow(DinamicCropImages.class);
		photos.findViewById(R.id.btnSubircoche_cropimage).performClick();
		// Uploading with no photo shows DC_contenido_popup, and the user keeps the five vehicles
		// the my-vehicles test lists.
		assertTrue(alert().contains(form.getString(R.string.DC_contenido_popup)));
		assertEquals(5, Constantes.getSession().getMisVehiculosData().mis_vehiculos.size());
	}

	/** The slide menu's "Els meus vehicles" while logged out: the login screen, then my vehicles. */
	static Micuenta openMyVehicles() throws Exception {
		UltimosCoches home = start(UltimosCoches.class);
		home.findViewById(R.id.main_tmp_button).performClick();
		// Idling the main looper for one second lets the slide menu finish opening before press
		// looks for its entry.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		press(home, "Els meus vehicles");
		Logueo login = follow(Logueo.class);
		assertEquals(home.getString(R.string.login_misvehiculos), ShadowToast.getTextOfLatestToast());
		logIn(login, "venedor@example.com", "12345");
		return follow(Micuenta.class);
	}

	@Test
	public void myVehiclesListsTheUsersVehicles() throws Exception {
		Micuenta mine = openMyVehicles();
		// My vehicles opens on the second tab, index 1.
		assertEquals(1, ((TabHost) mine.findViewById(android.R.id.tabhost)).getCurrentTab());
		ListView vehicles = mine.findViewById(R.id.example_swipe_lv_list);
		waitFor(() -> vehicles.getAdapter().getCount() > 0);
		// Five vehicles, each followed by an empty row, ten rows in all, with price and kilometres
		// unformatted.
		assertEquals(Arrays.asList("Seat Ibiza 9500 Dièsel 85000 2015", "", "Renault Clio 2800 Gasolina 160000 2009", "",
				"Seat Leon 18900 Gasolina 41000 2020", "", "Yamaha Tracer 9 11900 Gasolina 22000 2021", "",
				"Yamaha MT-07 5400 Gasolina 18000 2019", ""), rows(vehicles.getAdapter(), vehicles));
	}
}
