/*
 * Loads the session user into an edit form and sends the changes to be saved. onCreate keeps the
 * soft keyboard hidden, fills every field, toggle and the country spinner from the session user,
 * and wires the submit button. On submit, a missing connection shows an alert, a failed
 * UsuarioValidation check shows a toast, and otherwise the form values are copied back into that
 * same user object and passed to AsyncAltaModifUser together with the current password. Back goes
 * to Micuenta, and a new intent restarts the activity.
 */
package com.dorsania.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.dorsania.async.AsyncAltaModifUser;
import com.dorsania.constants.Constantes;
import com.dorsania.controller.CountriesList;
import com.dorsania.controller.Datos;
import com.dorsania.controller.DetectorConexion;
import com.dorsania.controller.MensajesGenerales;
import com.dorsania.controller.RedireccionActivities;
import com.dorsania.controller.UsuarioValidation;
import com.dorsania.menu.BaseSlideMenuActivity;
import com.dorsania.objects.Country;
import com.dorsania.objects.User;
import com.google.android.gcm.GCMRegistrar;

public class ModificarUsuario extends BaseSlideMenuActivity {

	private EditText txtFecha;
	private User user;
	private View v;
	/**
	 * A field initializer runs in the constructor, where this already refers to the activity, so
	 * act is set before onCreate.
	 */
	private Activity act = this;
	private Spinner citizenship;
	private ArrayAdapter<Country> adapterSpinner;
	/**
	 * Both the spinner's adapter and the submit handler use this list, so a spinner position is
	 * also an index into paises.
	 */
	private CountriesList paises;

	private ToggleButton contactar_xtelefon, contactar_xemail,
			contactar_xwhatsapp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard closed when the screen opens, even though the form starts with
		// editable fields.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		inicializaPantalla();
		inicializaFormulario();
		escuchaRegitro();
		// Called last, after the form holds the user's data.
		UsuarioValidation.presedFieldsModify(v, this);
	}

	private void inicializaPantalla() {
		user = Constantes.getSession().getUserData();
		v = setrootLayout(R.layout.registre_modificacio);
	}

	/**
	 * Funcion que carga los datos del usuario en el formulario de
	 * modificacion de datos
	 */
	private void inicializaFormulario() {
		contactar_xtelefon = (ToggleButton) v.findViewById(R.id.registro_xtelefono);
		contactar_xemail = (ToggleButton) v.findViewById(R.id.registro_xemail);
		contactar_xwhatsapp = (ToggleButton) v.findViewById(R.id.registro_xwhatsapp);
		contactar_xtelefon.setChecked(user.contactbyphone);
		contactar_xemail.setChecked(user.contactbyemail);
		contactar_xwhatsapp.setChecked(user.contactbywhatsapp);

		RelativeLayout registro_fecha = (RelativeLayout) v.findViewById(R.id.registro_fecha_open_wheel);

		txtFecha = (EditText) v.findViewById(R.id.regitro_fecha);
		txtFecha.setText(user.birthday);
		// Not focusable, so a tap runs the click listener and opens the date wheel instead of the
		// keyboard.
		txtFecha.setFocusable(false);
		txtFecha.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MensajesGenerales sms = new MensajesGenerales();
				sms.showWeelDate(act,getResources(), act.getContentResolver(), txtFecha,
						getString(R.string.MD_Fecha_wheel), Datos.RellenaMeses(act),
						getString(R.string.MD_Guardar),
						getString(R.string.MD_Cancelar));
			}
		});
		// The surrounding layout opens the same date wheel, which writes the chosen date into
		// txtFecha.
		registro_fecha.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				MensajesGenerales sms = new MensajesGenerales();
				sms.showWeelDate(act,getResources(), act.getContentResolver(), txtFecha,
						getString(R.string.MD_Fecha_wheel), Datos.RellenaMeses(act),
						getString(R.string.MD_Guardar),
						getString(R.string.MD_Cancelar));
			}
		});

		EditText usertxt = (EditText) v.findViewById(R.id.regitro_useremail);
		usertxt.setText(user.email);

		EditText nombre = (EditText) v.findViewById(R.id.regitro_nombre);
		nombre.setText(user.name);

		EditText apellidos = (EditText) v.findViewById(R.id.regitro_apellido);
		apellidos.setText(user.surname);

		EditText telefono = (EditText) v.findViewById(R.id.regitro_telefono);
		telefono.setText(user.phone);

		EditText direccion = (EditText) v.findViewById(R.id.regitro_direccion);
		direccion.setText(user.address);

		EditText codigopostal = (EditText) v
				.findViewById(R.id.regitro_codigopostal);
		codigopostal.setText(user.postalcode);

		EditText poblacion = (EditText) v.findViewById(R.id.regitro_poblacion);
		poblacion.setText(user.city);

		// Cargamos el spinner de paises
		citizenship = (Spinner) findViewById(R.id.regitro_pais);
		paises = new CountriesList();
		adapterSpinner = new ArrayAdapter<Country>(this,
				android.R.layout.simple_spinner_item, paises);
		citizenship.setAdapter(adapterSpinner);
		// Posicionamos el spinner en el pais actual del usuario
		int currentitem = 0;
		// Keeps the last index whose ISO code matches the user's; with no match, the first country
		// (index 0) stays selected.
		for (int i = 0; i < paises.size(); i++) {
			if (paises.get(i).getISOCode().equals(user.country_iso))
				currentitem = i;
		}
		citizenship.setSelection(currentitem);
	}

	private void escuchaRegitro() {
		Button btn = (Button) v.findViewById(R.id.registre_buttonContatct);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				DetectorConexion cd = new DetectorConexion(act);
				// Checks the connection first, then validation; only when both pass are the form
				// values written into user.
				if (cd.isConnectingToInternet()) {
					if (UsuarioValidation.validationFieldsModifi(act, v)) {
						EditText usertxt = (EditText) v
								.findViewById(R.id.regitro_useremail);
						EditText password = (EditText) v
								.findViewById(R.id.regitro_password);
						EditText nombre = (EditText) v
								.findViewById(R.id.regitro_nombre);
						EditText apellidos = (EditText) v
								.findViewById(R.id.regitro_apellido);
						EditText telefono = (EditText) v
								.findViewById(R.id.regitro_telefono);
						EditText direccion = (EditText) v
								.findViewById(R.id.regitro_direccion);
						EditText codigopostal = (EditText) v
								.findViewById(R.id.regitro_codigopostal);
						EditText poblacion = (EditText) v
								.findViewById(R.id.regitro_poblacion);
						// The current password is read here but not stored on user; it goes to
						// AsyncAltaModifUser as a separate argument.
						EditText current = (EditText) v.findViewById(R.id.regitro_current_password);
						
						boolean xtelefono = contactar_xtelefon.isChecked();
						boolean xemail = contactar_xemail.isChecked();
						boolean xwhatsapp = contactar_xwhatsapp.isChecked();
						
						user.name = nombre.getText().toString();
						user.email = usertxt.getText().toString();
						// Set through setPassword, unlike the other fields, which are assigned
						// directly.
						user.setPassword(password.getText().toString());
						user.phone = telefono.getText().toString();
						user.surname = apellidos.getText().toString();
						user.postalcode = codigopostal.getText().toString();
						user.address = direccion.getText().toString();
						user.city = poblacion.getText().toString();
						// ArrayAdapter returns the position as the item id, so the cast gives the
						// index of the selected country in paises.
						user.country_iso = paises.get((int) citizenship.getSelectedItemId()).getISOCode();
						user.country = paises.get((int) citizenship.getSelectedItemId()).getDisplayName();
						user.contactbyphone = xtelefono;
						user.contactbyemail = xemail;
						user.contactbywhatsapp = xwhatsapp;
						user.birthday = txtFecha.getText().toString();
						// The terminal id and push id are refreshed on every save, from the
						// session IMEI and the GCM registration.
						user.terminalid = Constantes.getSession().getImei();
						user.pushid = GCMRegistrar.getRegistrationId(act);
						// async modificacion usuario
						AsyncAltaModifUser modif = new AsyncAltaModifUser(act,user, false,current.getText().toString());
						modif.execute();
					} else {
						MensajesGenerales.toast(act.getResources().getString(R.string.error_general),act);
					}
				} else {
					// Shown when there is no connection; nothing on the form or the user object is
					// changed.
					MensajesGenerales.showAlertDialog(act, act.getResources()
									.getString(R.string.DC_titulo_popup),
									act.getResources().getString(
											R.string.msg_error), false, false);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back returns to Micuenta; every other key goes on to the default handling.
			RedireccionActivities.goMicuenta(act,true);
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Ends this instance and starts a new one with the incoming intent, so the form is rebuilt
		// from the session user.
		finish();
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
