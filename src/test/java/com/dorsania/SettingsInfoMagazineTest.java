/*
 * Drives the app under Robolectric from the home screen into three menu destinations and checks
 * what each one shows. Every test begins with reset() and a home activity from start(), held in a
 * shared field, so no test relies on what another left behind. The settings test also reads the
 * session in Constantes to confirm that the toggle change was stored and not only drawn.
 */
package com.dorsania;

import static com.dorsania.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dorsania.activity.Configuracion;
import com.dorsania.activity.Informacion;
import com.dorsania.activity.Logueo;
import com.dorsania.activity.R;
import com.dorsania.activity.Revista;
import com.dorsania.activity.UltimosCoches;
import com.dorsania.constants.Constantes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Jobs 25-27: the push setting, the information screen and the magazine. */
@RunWith(RobolectricTestRunner.class)
public class SettingsInfoMagazineTest {

	private UltimosCoches home;

	/**
	 * Runs before each test, so the home field always refers to the activity created for the
	 * current test.
	 */
	@Before
	public void setUp() throws Exception {
		reset();
		home = start(UltimosCoches.class);
	}

	@Test
	public void settingsShowAndSaveThePushToggle() throws Exception {
		home.findViewById(R.id.opcio_configuracio).performClick();
		// The test expects settings to sit behind a login: the click leads to the login screen,
		// and only after logging in does the settings screen follow.
		logIn(follow(Logueo.class), "jordi@example.com", "54321");
		Configuracion settings = follow(Configuracion.class);
		ToggleButton push = settings.findViewById(R.id.config_push);
		// The account starts with push enabled, so the single click below turns it off.
		assertTrue(push.isChecked());
		push.performClick();
		settings.findViewById(R.id.config_buttonContatct).performClick();
		// The session is checked only after the button is pressed, so this covers the saved value
		// rather than the toggle's on-screen state.
		assertFalse(Constantes.getSession().getPushActive());
		follow(UltimosCoches.class).findViewById(R.id.opcio_configuracio).performClick();
		// Reopening settings gives a new Configuracion instance, so an unchecked toggle here shows
		// the off state was read back, not kept in the old view.
		assertFalse(((ToggleButton) follow(Configuracion.class).findViewById(R.id.config_push)).isChecked());
	}

	@Test
	public void informationShowsThePolicyTextAndTheVersion() throws Exception {
		home.findViewById(R.id.opcio_informacio).performClick();
		Informacion info = follow(Informacion.class);
		assertEquals("Política de privacitat: les vostres dades només es fan servir per publicar i cercar vehicles.",
				((TextView) info.findViewById(R.id.text_informacion)).getText().toString());
		assertEquals("V.1.0.1", ((TextView) info.findViewById(R.id.version_app)).getText().toString());
	}

	@Test
	public void magazineOpensTheNewsPageTheStandInServes() throws Exception {
		home.findViewById(R.id.menu_revista).performClick();
		Revista magazine = follow(Revista.class);
		// The WebView is taken as the first child of the FrameLayout with that id, so the layout
		// must keep it at index 0.
		WebView web = (WebView) ((FrameLayout) magazine.findViewById(R.id.webView_revista)).getChildAt(0);
		// The expected URL is built from the harness server's port, so the page must come from
		// that local server and not from the network.
		assertEquals("http://127.0.0.1:" + server.getPort() + "/news/index.html", shadowOf(web).getLastLoadedUrl());
	}
}
