/*
 * Robolectric tests that drive the account screens through their real views and dialogs. Each test
 * starts after reset with the home screen, and helpers open screens, type into fields and read
 * dialog texts. follow returns the activity the previous step opened. post sends a request to a
 * named endpoint and returns the JSON reply, which lets tests check what the server side stored.
 * The tests rely on accounts that already exist with known passwords and data.
 */
package com.dorsania;

import static com.dorsania.AppHarness.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dorsania.activity.Logueo;
import com.dorsania.activity.Micuenta;
import com.dorsania.activity.ModificarUsuario;
import com.dorsania.activity.R;
import com.dorsania.activity.RegistroUsuario;
import com.dorsania.activity.UltimosCoches;
import com.dorsania.constants.Constantes;
import com.jalsatra.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Jobs 15-20: register, log in, password reminder, account data, modify, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private UltimosCoches home;

	@Before
	public void setUp() throws Exception {
		// reset runs before start so each test begins from the harness's initial state, not from
		// the previous test's session.
		reset();
		home = start(UltimosCoches.class);
	}

	/** The slide menu's "El meu compte" while logged out: the login screen. */
	private Logueo openLogin() throws Exception {
		// The click handler is called directly, hence the null view; while logged out it leads to
		// the login screen.
		home.onClickCompteSlide(null);
		return follow(Logueo.class);
	}

	private Micuenta logInAs(String email, String password) throws Exception {
		logIn(openLogin(), email, password);
		return follow(Micuenta.class);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String shown(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static CharSequence error(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getError();
	}

	/** Waits for the dialog that holds the view id (an alert's text, the full-screen text) and returns that text. */
	private static String dialogText(int id) throws Exception {
		// Checks both that a dialog is showing and that it holds the view, since the latest dialog
		// may be an earlier one until the expected one appears.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	private static void ok() {
		// Presses aceptar on the newest dialog, so it must be called only after the intended
		// dialog is showing.
		ShadowDialog.getLatestDialog().findViewById(R.id.aceptar).performClick();
	}

	private RegistroUsuario openRegister() throws Exception {
		openLogin().findViewById(R.id.TC_BtnCrearRegistre).performClick();
		return follow(RegistroUsuario.class);
	}

	@Test
	public void registerCreatesTheUserLogsInAndOpensTheAccount() throws Exception {
		RegistroUsuario r = openRegister();
		type(r, R.id.regitro_useremail, "marta@example.com");
		type(r, R.id.regitro_password, "secret1");
		type(r, R.id.regitro_confirm_password, "secret1");
		type(r, R.id.regitro_nombre, "Marta");
		type(r, R.id.regitro_apellido, "Soler");
		type(r, R.id.regitro_telefono, "699000111");
		r.findViewById(R.id.regitro_fecha).performClick();
		Dialog date = ShadowDialog.getLatestDialog();
		((WheelView) date.findViewById(R.id.MD_year)).setCurrentItem(2000 - (Calendar.getInstance().get(Calendar.YEAR) - 100));
		((WheelView) date.findViewById(R.id.MD_month)).setCurrentItem(1);
		((WheelView) date.findViewById(R.id.MD_day)).setCurrentItem(28);
		// Confirming the date dialog writes the chosen date into the field.
		ok();
		assertEquals("29/02/2000", shown(r, R.id.regitro_fecha));
		((ToggleButton) r.findViewById(R.id.accept_conditions)).setChecked(true);
		r.findViewById(R.id.registre_buttonContatct).performClick();
		assertEquals("Dades desades correctament.", dialogText(R.id.text_popup));
		// The session is already logged in before the success popup is dismissed.
		assertTrue(Constantes.getSession().isLoggedIn());
		ok();
		Micuenta compte = follow(Micuenta.class);
		assertEquals("Marta Soler", shown(compte, R.id.user_name));
		assertEquals(3, Constantes.getSession().getUserData().userid);
		// No stored preference value may contain the typed password.
		assertFalse(app().getSharedPreferences("DorsaNia", 0).getAll().toString().contains("secret1"));
		// Logging in directly checks that the server kept the birthday in the same format the
		// field shows.
		assertEquals("29/02/2000", post("URL_LOGIN", "email", "marta@example.com", "password", "secret1", "recordar", "0")
				.getAsJsonObject("message").getAsJsonObject("user").get("birthday").getAsString());
	}

	@Test
	public void registrationMarksWrongFieldsAndNeedsTheConditions() throws Exception {
		RegistroUsuario r = openRegister();
		r.findViewById(R.id.registre_buttonContatct).performClick();
		// A single submit of the empty form shows the general toast and sets an error on each
		// required field at once.
		assertEquals(r.getString(R.string.error_general), ShadowToast.getTextOfLatestToast());
		assertEquals(r.getString(R.string.email_error_empty), error(r, R.id.regitro_useremail));
		assertEquals(r.getString(R.string.passwor_error), error(r, R.id.regitro_password));
		assertEquals(r.getString(R.string.nom_error), error(r, R.id.regitro_nombre));
		assertEquals(r.getString(R.string.Telefon_error), error(r, R.id.regitro_telefono));
		// An incomplete address and two different passwords give the format and mismatch errors in
		// place of the empty-field ones.
		type(r, R.id.regitro_useremail, "marta@");
		type(r, R.id.regitro_password, "secret1");
		type(r, R.id.regitro_confirm_password, "secret2");
		r.findViewById(R.id.registre_buttonContatct).performClick();
		assertEquals(r.getString(R.string.email_error), error(r, R.id.regitro_useremail));
		assertEquals(r.getString(R.string.passwor_error_validation), error(r, R.id.regitro_confirm_password));
		type(r, R.id.regitro_useremail, "marta@example.com");
		type(r, R.id.regitro_confirm_password, "secret1");
		type(r, R.id.regitro_nombre, "Marta");
		type(r, R.id.regitro_telefono, "699000111");
		// Opening the date dialog and confirming it unchanged fills the date, so only the
		// conditions are still unmet.
		r.findViewById(R.id.regitro_fecha).performClick();
		ok();
		r.findViewById(R.id.registre_buttonContatct).performClick();
		assertEquals(r.getString(R.string.condition_error), dialogText(R.id.dialog_content_information));
		ok();
		// An address that already has an account: with the conditions accepted, local checks pass
		// and the server refuses it, so the user stays logged out.
		type(r, R.id.regitro_useremail, "jordi@example.com");
		((ToggleButton) r.findViewById(R.id.accept_conditions)).setChecked(true);
		r.findViewById(R.id.registre_buttonContatct).performClick();
		assertEquals(r.getString(R.string.user_exists), dialogText(R.id.dialog_content_information));
		assertFalse(Constantes.getSession().isLoggedIn());
	}

	@Test
	public void logInStoresTheUsersDataAndGoesOnToTheScreenAsked() throws Exception {
		// Seeds a favourite and a saved search for user 2 so the test can see that login loads
		// both into the session.
		post("URL_FAVORITES", "userid", "2", "vehicleid", "101");
		post("URL_SAVED_SEARCHES", "user_id", "2", "id", "-1", "addOrUpdate", "true", "brand", "1", "description", "Seat");
		Micuenta compte = logInAs("jordi@example.com", "54321");
		assertTrue(Constantes.getSession().isLoggedIn());
		assertEquals("Jordi Vila", shown(compte, R.id.user_name));
		assertEquals(101, Constantes.getSession().getFavData().favorits.get(0).id);
		assertEquals("Seat", Constantes.getSession().getBusquedasGuardadasData().filtros.get(0).description);
		// Expects the vehicles already listed for this account to be loaded at login as well.
		assertEquals(5, Constantes.getSession().getMisVehiculosData().mis_vehiculos.size());
		assertFalse(app().getSharedPreferences("DorsaNia", 0).getAll().toString().contains("54321"));
	}

	@Test
	public void wrongPasswordShowsTheAlertAndStaysLoggedOut() throws Exception {
		Logueo login = openLogin();
		// A wrong password shows the alert and does not start a session.
		logIn(login, "jordi@example.com", "00000");
		assertEquals(login.getString(R.string.login_error_message), dialogText(R.id.dialog_content_information));
		assertFalse(Constantes.getSession().isLoggedIn());
	}

	@Test
	public void passwordReminderShowsTheServersAnswer() throws Exception {
		openLogin().findViewById(R.id.TC_BtnRecordarCon).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.regitro_useremail)).setText("jordi@example.com");
		ok();
		assertEquals("S'ha enviat la contrasenya a jordi@example.com", dialogText(R.id.dialog_content_information));
	}

	@Test
	public void accountShowsTheLoggedInUsersData() throws Exception {
		logInAs("venedor@example.com", "12345");
		// Opening the account entry again while logged in goes straight to the account screen.
		home.onClickCompteSlide(null);
		Micuenta compte = follow(Micuenta.class);
		assertEquals("Anna Puig", shown(compte, R.id.user_name));
		assertEquals("venedor@example.com", shown(compte, R.id.user_email));
		assertEquals("+376 600 000", shown(compte, R.id.user_telefon));
		assertEquals("Andorra la Vella", shown(compte, R.id.user_poblacion));
		assertEquals("05/03/1980", shown(compte, R.id.user_data));
		assertEquals("Si", shown(compte, R.id.user_contact_whatsapp));
	}

	@Test
	public void modifyChangesTheDataAndThePassword() throws Exception {
		logInAs("jordi@example.com", "54321").findViewById(R.id.link_modificar).performClick();
		ModificarUsuario m = follow(ModificarUsuario.class);
		type(m, R.id.regitro_telefono, "600999888");
		type(m, R.id.regitro_current_password, "54321");
		type(m, R.id.regitro_password, "nova5");
		type(m, R.id.regitro_confirm_password, "nova5");
		m.findViewById(R.id.registre_buttonContatct).performClick();
		// Waits for the success popup before dismissing it.
		dialogText(R.id.text_popup);
		ok();
		assertEquals("600999888", shown(follow(Micuenta.class), R.id.user_telefon));
		assertEquals("600999888", Constantes.getSession().getUserData().phone);
		// The new password must now be accepted by the server.
		assertTrue(post("URL_LOGIN", "email", "jordi@example.com", "password", "nova5", "recordar", "0").get("success").getAsBoolean());
	}

	@Test
	public void passwordChangeNeedsTheCurrentPasswordAndAMatchingConfirmation() throws Exception {
		logInAs("jordi@example.com", "54321").findViewById(R.id.link_modificar).performClick();
		ModificarUsuario m = follow(ModificarUsuario.class);
		// Only a new password is entered, so the missing current password is reported first.
		type(m, R.id.regitro_password, "nova5");
		m.findViewById(R.id.registre_buttonContatct).performClick();
		assertEquals(m.getString(R.string.passworcurrent_error), error(m, R.id.regitro_current_password));
		type(m, R.id.regitro_current_password, "54321");
		type(m, R.id.regitro_confirm_password, "nova6");
		m.findViewById(R.id.registre_buttonContatct).performClick();
		assertEquals(m.getString(R.string.passwor_error_validation), error(m, R.id.regitro_confirm_password));
		// A wrong current password with a matching confirmation passes local checks and is refused
		// by the server, after which the old password must still log in.
		type(m, R.id.regitro_current_password, "99999");
		type(m, R.id.regitro_confirm_password, "nova5");
		m.findViewById(R.id.registre_buttonContatct).performClick();
		assertEquals(m.getString(R.string.password_incorrect), dialogText(R.id.dialog_content_information));
		assertTrue(post("URL_LOGIN", "email", "jordi@example.com", "password", "54321", "recordar", "0").get("success").getAsBoolean());
	}

	@Test
	public void logOutClearsTheSessionAndGoesHome() throws Exception {
		logInAs("jordi@example.com", "54321").findViewById(R.id.link_logout).performClick();
		follow(UltimosCoches.class);
		assertFalse(Constantes.getSession().isLoggedIn());
		assertNull(Constantes.getSession().getUserData());
		// A sync with the session's terminal id must now report that no user is linked, so logout
		// is recorded on the server side too.
		assertEquals("terminal without user", post("URL_SYNC", "terminalid", String.valueOf(Constantes.getSession().getImei())).get("error").getAsString());
	}
}
