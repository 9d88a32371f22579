/*
 * Builds the sign-up form and sends a new account request. onCreate inflates the layout into v,
 * fills the form, attaches the submit handler and finally hands v to
 * UsuarioValidation.presedFieldsAlta, so both of those calls need v already set. On submit the
 * handler checks, in turn, the connection, the field validation and the conditions toggle. If all
 * three pass, it registers with GCM (this registers the broadcast receiver and sets
 * receiverRegistered), builds a User from the form and session, and starts AsyncAltaModifUser.
 * onDestroy unregisters the receiver only when that flag is set.
 */
package com.dorsania.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dorsania.async.AsyncAltaModifUser;
import com.dorsania.constants.Constantes;
import com.dorsania.controller.CountriesList;
import com.dorsania.controller.Datos;
import com.dorsania.controller.DetectorConexion;
import com.dorsania.controller.MensajesGenerales;
import com.dorsania.controller.RedireccionActivities;
import com.dorsania.controller.UsuarioValidation;
import com.dorsania.controller.WakeLocker;
import com.dorsania.menu.BaseSlideMenuActivity;
import com.dorsania.objects.Country;
import com.dorsania.objects.User;
import com.dorsania.objects.WText;
import com.google.android.gcm.GCMRegistrar;

public class RegistroUsuario extends BaseSlideMenuActivity {
	
	/**
	 * Root view returned by setrootLayout; every form lookup except the country spinner goes
	 * through it.
	 */
	private View v;
	/**
	 * Lets the anonymous listeners below reach the activity, since inside them this is the
	 * listener.
	 */
	private Activity act = this;
	private Spinner citizenship;
	private EditText txtFecha;
		
	private CountriesList paises;
	private ArrayAdapter<Country> adapterSpinner;
	private ToggleButton contactar_xtelefon;
	private ToggleButton contactar_xemail;
	private ToggleButton contactar_xwhatsapp;
	
	private WText text_politity;
	/**
	 * Key passed to WText.CargaTextFilter to load the policy text that the conditions link shows.
	 */
	private String TEXT_LINK="POLICY";
	/**
	 * Becomes true only after RegistroGCM has registered mHandleMessageReceiver; Android throws if
	 * an unregistered receiver is unregistered, so onDestroy checks it.
	 */
	private boolean receiverRegistered;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard closed when the screen opens, so the form shows before any field is
		// tapped.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		inicializaPantalla();
		inicializaFormulario();
		escuchaRegitro();
		UsuarioValidation.presedFieldsAlta(v,this);
	}
	
	private void inicializaPantalla(){
		// Must run before inicializaFormulario, because every findViewById there uses v.
		v= setrootLayout(R.layout.registre);
	}
	
	private void inicializaFormulario(){
		text_politity = new WText();
		// The text is loaded at setup; the link click later reads only its first entry.
		text_politity.CargaTextFilter(act,TEXT_LINK);
		contactar_xtelefon = (ToggleButton) v.findViewById(R.id.registro_xtelefono);
		contactar_xemail = (ToggleButton) v.findViewById(R.id.registro_xemail);
		contactar_xwhatsapp = (ToggleButton) v.findViewById(R.id.registro_xwhatsapp);
		TextView link_condition = (TextView)v.findViewById(R.id.link_condition);
		
		link_condition.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MensajesGenerales.showTextPolicity(act,text_politity.message.get(0).value, false, true);
			}
		}); 
		
		
		// All three contact channels start on, so the user opts out rather than in; their states
		// are read only at submit.
		contactar_xtelefon.setChecked(true);
		contactar_xemail.setChecked(true);
		contactar_xwhatsapp.setChecked(true);
		
		RelativeLayout registro_fecha = (RelativeLayout)v.findViewById(R.id.registro_fecha_open_wheel);
		
		txtFecha = (EditText) v.findViewById(R.id.regitro_fecha);
		// Not focusable, so a tap opens the date wheel instead of the keyboard; the dialog writes
		// the chosen date back into txtFecha.
		txtFecha.setFocusable(false); 
		txtFecha.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MensajesGenerales sms = new MensajesGenerales();
				sms.showWeelDate(act, getResources(), act.getContentResolver(),txtFecha, getString(R.string.MD_Fecha_wheel), Datos.RellenaMeses(act), getString(R.string.MD_Guardar), getString(R.string.MD_Cancelar));	
			}
		});
		
		// The surrounding row opens the same dialog, so tapping anywhere on it behaves like
		// tapping the field.
		registro_fecha.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MensajesGenerales sms = new MensajesGenerales();
				sms.showWeelDate(act, getResources(), act.getContentResolver(),txtFecha, getString(R.string.MD_Fecha_wheel), Datos.RellenaMeses(act), getString(R.string.MD_Guardar), getString(R.string.MD_Cancelar));
			}
		});
		
		// Looked up on the activity rather than on v.
		citizenship= (Spinner) findViewById(R.id.regitro_pais);
		paises = new CountriesList();
		adapterSpinner = new ArrayAdapter<Country>(this,android.R.layout.simple_spinner_item,paises);
		citizenship.setAdapter(adapterSpinner);
		// Starts on the index CountriesList marks as default.
		citizenship.setSelection(paises.default_item());
	}
	
	private void escuchaRegitro(){
		Button btn = (Button)v.findViewById(R.id.registre_buttonContatct);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				DetectorConexion cd = new DetectorConexion(act);
				// Each failed check shows its own message and stops: no connection gives an alert,
				// failed validation gives a toast, and unchecked conditions give an alert.
				if(cd.isConnectingToInternet()){
					
					if(UsuarioValidation.validationFieldsAlta(act,v)){
						
						ToggleButton accept_conditions =(ToggleButton)v.findViewById(R.id.accept_conditions);
						
						if(accept_conditions.isChecked()){
							boolean xtelefono = contactar_xtelefon.isChecked();
							boolean xemail = contactar_xemail.isChecked();
							boolean xwhatsapp = contactar_xwhatsapp.isChecked();
							
							EditText user = (EditText)v.findViewById(R.id.regitro_useremail);
							EditText password = (EditText)v.findViewById(R.id.regitro_password);
							EditText nombre = (EditText)v.findViewById(R.id.regitro_nombre);
							EditText apellidos = (EditText)v.findViewById(R.id.regitro_apellido);
							EditText telefono = (EditText)v.findViewById(R.id.regitro_telefono);
							EditText direccion = (EditText)v.findViewById(R.id.regitro_direccion);
							EditText codigopostal = (EditText)v.findViewById(R.id.regitro_codigopostal);
							EditText poblacion = (EditText)v.findViewById(R.id.regitro_poblacion);
										
							// Runs before the User is built, so the push id read below is whatever
							// GCMRegistrar holds right after this call.
							RegistroGCM();	
							
							User userPropertis = new User();
							// A new User with id -1; every other field comes from the form, the
							// session or GCM.
							userPropertis.userid = -1;
							userPropertis.name=nombre.getText().toString();
							userPropertis.email=user.getText().toString();
							userPropertis.setPassword(password.getText().toString());
							userPropertis.phone=telefono.getText().toString();
							userPropertis.surname=apellidos.getText().toString();
							userPropertis.postalcode=codigopostal.getText().toString();
							userPropertis.address=direccion.getText().toString();
							userPropertis.city=poblacion.getText().toString();
							// ArrayAdapter returns the position as the item id, so this indexes
							// paises directly; both lines read the same entry.
							userPropertis.country_iso= paises.get((int)citizenship.getSelectedItemId()).getISOCode();
							userPropertis.country= paises.get((int)citizenship.getSelectedItemId()).getDisplayName();
							userPropertis.contactbyphone=xtelefono;
							userPropertis.contactbyemail=xemail;
							userPropertis.contactbywhatsapp=xwhatsapp;
							userPropertis.birthday =txtFecha.getText().toString();
							// The terminal id is the IMEI stored in the current session.
							userPropertis.terminalid=Constantes.getSession().getImei();
							userPropertis.pushid=GCMRegistrar.getRegistrationId(act);
							
							// execute() runs the request off the UI thread, so this handler
							// returns at once.
							AsyncAltaModifUser modif = new AsyncAltaModifUser(act, userPropertis, true, "");
							modif.execute();
							
						}else{
							MensajesGenerales.showAlertDialog(act,act.getResources().getString(R.string.DC_titulo_popup), act.getResources().getString(R.string.condition_error), false, false);
						}
					}else{
						MensajesGenerales.toast(act.getResources().getString(R.string.error_general), act);
					}
				}else{
					MensajesGenerales.showAlertDialog(act,act.getResources().getString(R.string.DC_titulo_popup), act.getResources().getString(R.string.msg_error), false,false);
				}
			}
		});
	}
	

	
	
///google cloud messaging
	private void RegistroGCM() {
		// Both calls throw if the device lacks GCM support or the manifest is not set up for it,
		// which stops the submit.
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		// The receiver listens only for this action string.
		registerReceiver(mHandleMessageReceiver,
				new IntentFilter("com.dorsania.activity.DISPLAY_MESSAGE"));
		receiverRegistered = true;
		final String regId = GCMRegistrar.getRegistrationId(this);
		// Registration starts only when GCM reports no registration and no id is stored; otherwise
		// the existing id stays.
		if (!GCMRegistrar.isRegistered(getApplicationContext())) {
			if (regId.equals("")) {
				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			}
		}
	}
	
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Waking up mobile if it is sleeping
			WakeLocker.acquire(getApplicationContext());
			// The lock is released right after it is taken, so the device is only woken briefly.
			WakeLocker.release();
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to the login screen instead of closing this one. Every other key goes on
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Sends the user to the login screen; the true return below marks the key as handled.
			RedireccionActivities.goLogin(act);
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The current instance closes and the intent starts a fresh one, so the form is rebuilt
		// empty from that intent.
		finish();
		startActivity(intent);
	}
	
	
	
	@Override
	protected void onDestroy() {
		// A submit's receiver goes with the screen.
		if (receiverRegistered)
			unregisterReceiver(mHandleMessageReceiver);
		// The receiver is unregistered before the base class is torn down.
		super.onDestroy();
	}

	
	
}
