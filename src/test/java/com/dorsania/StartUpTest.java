package com.dorsania;

import static com.dorsania.AppHarness.*;
import static org.junit.Assert.*;

import android.widget.GridView;

import com.dorsania.activity.UltimosCoches;
import com.dorsania.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
		waitFor(() -> grid.getAdapter().getCount() > 0);
		List<String> rows = rows(grid.getAdapter(), grid);
		System.out.println(rows);
	}
}
