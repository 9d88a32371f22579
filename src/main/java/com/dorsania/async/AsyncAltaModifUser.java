/*
 * Creates or updates a user account on the server and, on success, updates the session. The
 * constructor shows a non-cancelable progress dialog at once. doInBackground loads the
 * NEW_USER_MESSAGE text, then calls Json.setAltaUsuario with the user and current password. It
 * returns true only when the response reports success. On success, onPostExecute either replaces
 * the stored user data or stores the server's user id and creates login and user sessions, then
 * shows the loaded text. On failure it picks an alert from the response flags.
 */
package com.dorsania.async;

import android.app.Activity;
import android.os.AsyncTask;

import com.dorsania.activity.R;
import com.dorsania.constants.Constantes;
import com.dorsania.controller.MensajesGenerales;
import com.dorsania.controller.ProcessDialog_custom;
import com.dorsania.objects.User;
import com.dorsania.objects.WAltaUsuario;
import com.dorsania.objects.WText;
import com.dorsania.webservice.Json;

public class AsyncAltaModifUser extends AsyncTask<Void, Integer, Boolean> {
	private ProcessDialog_custom progressDialog;
	private Activity act;
	private User user;
	private WAltaUsuario web;
	private boolean isAlta;
	private String currentpassword;
	private WText text_user_new;
	
	public AsyncAltaModifUser(Activity act,User user, boolean isAlta, String currentpassword) {
		this.act = act;
		this.user = user;
		// Created in the constructor, so the dialog appears as soon as the task is built, before
		// execute is called.
		this.progressDialog = ProcessDialog_custom.show(act, "",
				act.getResources().getString(R.string.T_login));
		this.progressDialog.setCancelable(false);
		this.isAlta = isAlta;
		this.currentpassword =currentpassword; 
		this.text_user_new = new WText();
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			// Loaded before the server call so the text is ready when onPostExecute shows its
			// first message on success.
			text_user_new.CargaTextFilter(act, "NEW_USER_MESSAGE"); 
			web = Json.setAltaUsuario(act.getContentResolver(), act, user,currentpassword);
			if (web != null) {
				if (!web.success) return false;				
			} else
				return false;
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {

	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (result) {			
			
			if (!isAlta) {
				Constantes.getSession().delteAndInsertDataUserSession(user);
			}else{
				// The new id from the response is set on user before createDataUserSession stores
				// it.
				user.userid = web.message.user_id;
				Constantes.getSession().createLoginSession(user.getPassword(), user.email);
				Constantes.getSession().createDataUserSession(user);
				
			}
			progressDialog.dismiss();
			
			MensajesGenerales.showTextPolicity(act, text_user_new.message.get(0).value, true,true);
		}else{
			// The flags are checked in order: an existing user, then a wrong password, then a
			// generic sync error. A null response also gives the generic sync error.
			if (web != null) {
				if (web.message.exists) {
					MensajesGenerales.showAlertDialog(
							act,
							act.getResources().getString(
									R.string.DC_titulo_popup), act
									.getResources().getString(
											R.string.user_exists), false, false);					
				}else if (!web.message.iscorrectpassword) {
					MensajesGenerales.showAlertDialog(
							act,
							act.getResources().getString(
									R.string.DC_titulo_popup), act
									.getResources().getString(
											R.string.password_incorrect), false, false);
				}
				else{
					MensajesGenerales.showAlertDialog(
							act,
							act.getResources().getString(
									R.string.DC_titulo_popup), act
									.getResources().getString(
											R.string.error_sincronitzation), false, false);
				}
			} else {
				MensajesGenerales.showAlertDialog(
						act,
						act.getResources().getString(
								R.string.DC_titulo_popup), act.getResources()
								.getString(R.string.error_sincronitzation),
						false, false);
			}

		}

		progressDialog.dismiss();
	}

	@Override
	protected void onCancelled() {

	}

}
