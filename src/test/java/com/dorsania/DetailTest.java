/*
 * Drives the vehicle detail screen end to end. Each test restarts the StubServer and app in setUp,
 * opens the first home tile with openFirstTile and waits in loaded for the progress bar to go. It
 * then checks what the screen shows, what dialog or Intent a button produces and what the server
 * holds. The helpers are static so FavouritesTest can reuse them, and shared photos are compared
 * byte for byte with the copy fetched by bytes. Each later screen is reached through follow, which
 * asserts the class of the next started activity.
 */
package com.dorsania;

import static com.dorsania.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dorsania.activity.DetalleVehiculos;
import com.dorsania.activity.GalleryVehicle;
import com.dorsania.activity.R;
import com.dorsania.activity.UltimosCoches;
import com.dorsania.objects.Coche;
import com.dorsania.objects.ItemGallery;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Jobs 7-10: the detail of a vehicle, its gallery, contacting the seller and sharing. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

	/**
	 * The home screen brought up fresh for each test in setUp.
	 */
	private UltimosCoches home;

	@Before
	public void setUp() throws Exception {
		// reset comes first so the start-up chain runs against a new server, an empty session and
		// an empty URL map.
		reset();
		home = start(UltimosCoches.class);
	}

	/** Taps the first tile of the home grid and brings up the detail it opens (the Yamaha MT-07 of venedor). */
	static DetalleVehiculos openFirstTile(UltimosCoches home) throws Exception {
		GridView grid = home.findViewById(R.id.gridView1);
		// The grid fills in the background, so there is no tile to click until the adapter count
		// is above zero.
		waitFor(() -> grid.getAdapter().getCount() > 0);
		// Row 0 is built straight from the adapter, not taken from the laid-out grid, and the
		// click goes to its liniar_vineta1 view.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.liniar_vineta1).performClick();
		return follow(DetalleVehiculos.class);
	}

	static DetalleVehiculos loaded(DetalleVehiculos detail) throws Exception {
		// This waits out both outcomes of the detail fetch: whenTheDetailCannotBeHad also goes
		// through it before checking image_not_found.
		waitFor(() -> detail.findViewById(R.id.progressbar_detall).getVisibility() == View.GONE);
		return detail;
	}

	/** The intent inside the chooser the app started last. */
	static Intent chosen(Activity act) {
		// Uses the given Activity's own shadow. The chooser carries the real Intent in
		// EXTRA_INTENT, so the inner Intent is returned, not the chooser.
		return shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/** A finger sliding across the view, then the frames that let the pager settle (Robolectric draws none itself). */
	static void swipe(View v, float from, float to) {
		// All events share down time t. The five moves are 10 ms apart in equal steps at y = 100,
		// so going from 280 to 40 gives x = 232, 184, 136, 88, 40.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
		for (int i = 1; i <= 5; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, to, 100, 0));
		// Runs the main-looper tasks posted within one second of virtual time, which covers the
		// callbacks the pager schedules.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Canvas c = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
		// The bitmap is the size of v and is thrown away; only the draw passes over the whole root
		// view matter.
		v.getRootView().draw(c);
		v.getRootView().draw(c);
	}

	static byte[] bytes(String url) throws Exception {
		// Reads the file straight from its URL, giving the reference bytes that shared files are
		// compared with.
		return new URL(url).openStream().readAllBytes();
	}

	@Test
	public void aTileOpensTheVehicleWithItsDetailFromTheServer() throws Exception {
		DetalleVehiculos detail = loaded(openFirstTile(home));
		// The price comes formatted with a dot for thousands and a euro sign, so 5400 shows as
		// "5.400 €".
		assertEquals("5.400 €", ((TextView) detail.findViewById(R.id.precio_vehiculo)).getText().toString());
		assertEquals("Yamaha MT-07", ((TextView) detail.findViewById(R.id.marcamodelo_vehiculo)).getText().toString());
		ListView list = detail.findViewById(R.id.list_detalle_vehicle);
		List<String> rows = rows(list.getAdapter(), list);
		assertEquals("Marca Yamaha", rows.get(0));
		assertTrue(rows.contains("Descripció Moto àgil, pneumàtics nous."));
		assertEquals("ABS", rows.get(rows.size() - 1));
		assertEquals(View.GONE, detail.findViewById(R.id.image_not_found).getVisibility());
	}

	@Test
	public void whenTheDetailCannotBeHadNotFoundShowsAndNothingElseOpens() throws Exception {
		GridView grid = home.findViewById(R.id.gridView1);
		waitFor(() -> grid.getAdapter().getCount() > 0);
		// The server is stopped only after the grid has loaded, so the home data is there but the
		// detail request fails.
		server.stop();
		DetalleVehiculos detail = loaded(openFirstTile(home));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.image_not_found).getVisibility());
		detail.findViewById(R.id.buttonContatct).performClick();
		detail.findViewById(R.id.imagen_vehiculo).performClick();
		// With the detail failed, neither the contact button nor the photo may open anything: no
		// dialog and no started activity.
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void theMainPhotoOpensTheGalleryWhichMovesAndSharesTheCurrentPhoto() throws Exception {
		loaded(openFirstTile(home)).findViewById(R.id.imagen_vehiculo).performClick();
		GalleryVehicle gallery = follow(GalleryVehicle.class);
		ViewPager pager = gallery.findViewById(R.id.viewer);
		TextView counter = gallery.findViewById(R.id.number_actual);
		assertEquals("Yamaha MT-07 ABS - 5.400 €", ((TextView) gallery.findViewById(R.id.description_vehicle)).getText().toString());
		// The counter is 1-based: photo 1 of 2.
		assertEquals("1 2", counter.getText() + " " + ((TextView) gallery.findViewById(R.id.number_total)).getText());
		// Sliding from x 280 to 40, right to left, moves to the next page.
		swipe(pager, 280, 40);
		assertEquals("2", counter.getText().toString());
		// Prev from page 2 gives 1. Next twice from 1 stays at 2, so the buttons do not go past
		// the last photo.
		gallery.findViewById(R.id.getprev_item).performClick();
		assertEquals("1", counter.getText().toString());
		gallery.findViewById(R.id.getnext_item).performClick();
		gallery.findViewById(R.id.getnext_item).performClick();
		assertEquals("2", counter.getText().toString());

		// The second photo's URL, index 1, comes from the ItemGallery the gallery was started
		// with.
		String second = ((ItemGallery) gallery.getIntent().getSerializableExtra("data")).geturlImage(1);
		// Waits until AQuery has that photo in its file cache before pressing share.
		waitFor(() -> new AQuery(gallery).getCachedFile(second) != null);
		gallery.findViewById(R.id.shared_image).performClick();
		Intent send = chosen(gallery);
		// The EXTRA_STREAM Uri is a file path, and its content must equal the server's bytes
		// exactly.
		assertArrayEquals(bytes(second), Files.readAllBytes(Paths.get(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath())));
	}

	@Test
	public void contactOffersACallAndAnEmailToTheSeller() throws Exception {
		loaded(openFirstTile(home)).findViewById(R.id.buttonContatct).performClick();
		// Contact opens a dialog, not an activity, so it is read through ShadowDialog.
		Dialog contact = ShadowDialog.getLatestDialog();
		assertEquals("+376 600 000", ((TextView) contact.findViewById(R.id.popup_trans_text_telefono)).getText().toString());
		assertEquals(View.VISIBLE, contact.findViewById(R.id.popup_trans_content_whatsapp).getVisibility());

		contact.findViewById(R.id.popup_trans_content_telefono).performClick();
		Intent call = shadowOf(app()).getNextStartedActivity();
		// ACTION_DIAL with a tel: URI keeps the number as shown, spaces included.
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:+376 600 000", call.getData().toString());

		contact.findViewById(R.id.popup_trans_content_email).performClick();
		// The e-mail goes through a chooser too. The subject must contain the vehicle reference
		// 201 followed by a space.
		Intent mail = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] {"venedor@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("referència 201 "));
	}

	@Test
	public void shareSendsTheVehicleFromTheDetailAndFromAResultRow() throws Exception {
		DetalleVehiculos detail = loaded(openFirstTile(home));
		// The first photo's URL is read from the Coche JSON passed to the detail in the "data"
		// extra.
		String photo = new Gson().fromJson(detail.getIntent().getStringExtra("data"), Coche.class).lstvehicleimages.get(0).url;
		// Sharing is pressed only after Universal Image Loader's disc cache holds the file, so the
		// stream can be compared with the server copy.
		waitFor(() -> ImageLoader.getInstance().getDiscCache().get(photo).exists());
		detail.findViewById(R.id.swipe_button2_detall).performClick();
		Intent send = chosen(detail);
		// The share text is brand and model, then price, with one space between them.
		assertEquals("Yamaha MT-07 5.400 €", send.getStringExtra(Intent.EXTRA_TEXT));
		assertArrayEquals(bytes(photo), Files.readAllBytes(Paths.get(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath())));

		// The same share from the first row of the results list, which is reached through
		// FavouritesTest.results.
		ListView results = FavouritesTest.results(home);
		View row = results.getChildAt(0);
		row.findViewById(R.id.swipe_button2).performClick();
		// texts leaves a space after each TextView, so "model " plus the trimmed price gives
		// "model price". The chooser is read from the results activity, the list's context, not
		// from home.
		assertEquals(texts(row.findViewById(R.id.busqueda_marcamodelo)) + texts(row.findViewById(R.id.busqueda_precio)).trim(),
				chosen((Activity) results.getContext()).getStringExtra(Intent.EXTRA_TEXT));
	}
}
