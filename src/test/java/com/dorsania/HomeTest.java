package com.dorsania;

import static com.dorsania.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dorsania.activity.DetalleVehiculos;
import com.dorsania.activity.R;
import com.dorsania.activity.UltimosCoches;
import com.jalsatra.wheel.WheelViewSimpleWhite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** Job 3: the latest vehicles of the country chosen on the wheel; a tile opens its detail, a banner its advertiser. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void theCountryWheelReloadsTheGridWhoseTilesAndBannersOpenTheirTargets() throws Exception {
		reset();
		UltimosCoches home = start(UltimosCoches.class);
		GridView grid = home.findViewById(R.id.gridView1);
		waitFor(() -> grid.getAdapter().getCount() > 0);
		home.findViewById(R.id.ultimos_coches_filtro).performClick();
		((WheelViewSimpleWhite) home.findViewById(R.id.wheel)).setCurrentItem(2);
		home.findViewById(R.id.button_selected).performClick();
		assertEquals("França", ((TextView) home.findViewById(R.id.textfilter)).getText().toString());
		assertEquals(View.GONE, home.findViewById(R.id.slider_filtro).getVisibility());
		waitFor(() -> grid.getAdapter().getCount() > 0);
		// Three vehicles: two rows, the odd last one beside the spacer, then a banner row and the menu spacer.
		assertEquals(Arrays.asList("BMW R 1250 GS 24.800 € 0 km Yamaha Tracer 9 11.900 € 22.000 km", "Seat Leon 18.900 € 41.000 km", "", ""),
				rows(grid.getAdapter(), grid));

		grid.getAdapter().getView(1, null, grid).findViewById(R.id.liniar_vineta1).performClick();
		assertTrue(follow(DetalleVehiculos.class).getIntent().getStringExtra("data").contains("\"id\":105"));
		grid.getAdapter().getView(2, null, grid).findViewById(R.id.banner).performClick();
		Intent browser = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://127.0.0.1/", browser.getDataString());
	}

	/** A jump down a longer grid shows each row's own vehicles, whatever order the rows are first shown in. */
	@Test
	public void aJumpDownTheGridShowsEachRowsOwnVehicles() throws Exception {
		reset();
		UltimosCoches home = start(UltimosCoches.class);
		GridView grid = home.findViewById(R.id.gridView1);
		waitFor(() -> grid.getAdapter().getCount() > 0);
		// a seller moves five more vehicles to Andorra, the country on the wheel: eight there, the latest first
		for (String id : new String[] {"103", "104", "106", "202", "203"})
			post("URL_UPLOAD_VEHICLE", "user_id", "2", "vehicle_id", id, "addOrUpdate", "true", "category_id", "1", "brand_id", "4", "model_id", "41",
					"price", id, "country_id", "1");
		home.findViewById(R.id.ultimos_coches_filtro).performClick();
		home.findViewById(R.id.button_selected).performClick();
		waitFor(() -> grid.getAdapter().getCount() > 0);
		grid.setSelection(4);
		ShadowLooper.idleMainLooper();
		// rows 0 and 1, a banner, rows 3 and 4 (vehicles 4 to 7), a banner and the menu spacer
		assertEquals(Arrays.asList("Renault Clio 104 €  km Renault Clio 103 €  km", "Renault Clio 2.800 € 160.000 km Seat Ibiza 9.500 € 85.000 km"),
				rows(grid.getAdapter(), grid).subList(3, 5));
	}
}
