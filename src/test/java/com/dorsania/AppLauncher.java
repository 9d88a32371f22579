/*
 * Restarts the StubServer and app state, runs the start-up chain to UltimosCoches and waits for
 * the home grid to hold rows. It then prints the app name and one line per adapter row: "[banner]"
 * when the row contains R.id.banner, otherwise the row's visible texts.
 */
package com.dorsania;

import static com.dorsania.AppHarness.*;

import android.view.View;
import android.widget.GridView;

import com.dorsania.activity.R;
import com.dorsania.activity.UltimosCoches;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: the app under Robolectric against the stand-in, printing its home screen. */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		reset();
		UltimosCoches home = AppHarness.start(UltimosCoches.class);
		GridView grid = home.findViewById(R.id.gridView1);
		// The grid fills in the background, so the rows are read only once the adapter reports
		// some.
		waitFor(() -> grid.getAdapter().getCount() > 0);
		System.out.println("== " + home.getString(R.string.app_name) + " (home screen: the latest vehicles)");
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View row = grid.getAdapter().getView(i, null, grid);
			System.out.println(row.findViewById(R.id.banner) != null ? "  [banner]" : "  " + texts(row).trim());
		}
	}
}
