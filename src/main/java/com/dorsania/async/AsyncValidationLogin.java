/*
 * Validates a login against the web service in the background. On success it stores the
 * credentials in the session, then the user record stamped with the device identifier, favourites,
 * saved searches, their push settings and the user's vehicles. It then navigates to the screen
 * code held in the session. On failure it shows a login error dialog. A non-cancellable progress
 * dialog opens in the constructor and is dismissed after either outcome.
 */
package com.dorsania.async;

import android.app.Activity;
import android.os.AsyncTask;

import com.dorsania.activity.R;
import com.dorsania.constants.Constantes;
import com.dorsania.controller.MensajesGenerales;
import com.dorsania.controller.ProcessDialog_custom;
import com.dorsania.controller.RedireccionActivities;
import com.dorsania.objects.SharedPrefBusquedasGuardadas;
import com.dorsania.objects.SharedPrefCoche;
import com.dorsania.objects.SharedPrefMisVehiculos;
import com.dorsania.objects.WValidation;
import com.dorsania.webservice.Json;
import com.google.android.gcm.GCMRegistrar;

public class AsyncValidationLogin extends AsyncTask<Void,Integer,Boolean>
{
    private Activity act;
    private WValidation web;
    private ProcessDialog_custom progressDialog;
    /**
     * recordar is forwarded unchanged to ValidacionLogin; this task never reads it.
     */
    private String user, password,recordar;

    public AsyncValidationLogin(Activity act, String user, String password, String recordar){
        this.act = act;
        // Because the dialog is created here and dismissed only in onPostExecute, a task that is
        // constructed but never executed leaves it on screen.
        progressDialog = ProcessDialog_custom.show(act, "", act.getResources().getString(R.string.T_login));
        progressDialog.setCancelable(false);
        this.user=user;
        this.password = password;
        this.recordar = recordar;
    }

    @Override
    protected Boolean doInBackground(Void... arg0)
    {
        try
        {
            // The GCM registration id is read at request time and sent with the credentials.
            web = Json.ValidacionLogin(act.getContentResolver(), act, user, password, GCMRegistrar.getRegistrationId(act), recordar);
            if (web == null) return false;
            if (web.success == false) return false;
        }
        catch (Exception e)
        {
            return false;
        }
        return true;
    }

    protected void onProgressUpdate(Integer... progress)
    {}

    @Override
    protected void onPreExecute()
    { }

    @Override
    protected void onPostExecute(Boolean result)
    {
        if(result)
        {
            // The server's user object is stamped with the session's getImei value before
            // createDataUserSession saves it, so the stored user carries this device's identifier.
            Constantes.getSession().createLoginSession(password, user);

            //Añadir el identificador del terminal al usuario
            web.message.user.terminalid = Constantes.getSession().getImei();

            //Insertar datos del usuario en la session -- User
            Constantes.getSession().createDataUserSession(web.message.user);

            //Insertar favoritos
            SharedPrefCoche cochesFaboritos = new SharedPrefCoche();
            cochesFaboritos.favorits = web.message.lstfavoritesuser;
            Constantes.getSession().createFavUserSession(cochesFaboritos);

            //Insertar push de favoritos
            if(web.message.pushfav != null)
            {
                // Unlike the sync tasks, the login response is checked for pushfav before use.
                // When it is absent the stored push-favourite settings are left as they were; when
                // present they are merged into the server copy, which then replaces them.
                web.message.pushfav.mergeObject(Constantes.getSession().getpushFav());
                Constantes.getSession().delteAndInsert_pushFav(web.message.pushfav);
            }

            //Insertar busquedas guardadas
            SharedPrefBusquedasGuardadas busquedasguardadas = new SharedPrefBusquedasGuardadas();
            busquedasguardadas.filtros = web.message.lstsearchsaves;
            Constantes.getSession().createBusquedasGuardadasSession(busquedasguardadas);

            //Insertar push de busquedas
            if(web.message.pushbusq != null)
            {
                // Same rule as for pushfav: the stored search push settings are replaced only when
                // the response carries pushbusq.
                web.message.pushbusq.mergeObject(Constantes.getSession().getpushBusquedas());
                Constantes.getSession().delteAndInsert_pushBusquedas(web.message.pushbusq);
            }

            //Insertar Mis Vehiculos
            SharedPrefMisVehiculos misvehiculos = new SharedPrefMisVehiculos();
            misvehiculos.mis_vehiculos = web.message.lstvehiclesuser;
            Constantes.getSession().createSharedMisVehiculosSession(misvehiculos);

            // Navigation happens only after every session write above has been made.
            RedirectActivity();
        }
        else MensajesGenerales.showAlertDialog(act, act.getResources().getString(R.string.login_error_title), act.getResources().getString(R.string.login_error_message), false, false);
        // Runs on both paths, after the redirect call or the error dialog.
        progressDialog.dismiss();
    }

    @Override
    protected void onCancelled()
    { }

    /**
     * Maps the session's stored target code to a screen. 0 opens favourites, 1 dynamic vehicles, 3
     * saved searches and 4 configuration. Codes 2 and 5 both open the account screen, with false
     * and true respectively. Any other value matches no case, so no navigation happens and the
     * current activity stays in front.
     */
    private void RedirectActivity()
    {
        int ActivityRedirect = Constantes.getSession().getActivityExecuteToSucces();
        switch (ActivityRedirect) {
            case 0:
                RedireccionActivities.goFavoritos(act);
                break;
            case 1:
                RedireccionActivities.goDinamicVehicles(act);
                break;
            case 2:
                RedireccionActivities.goMicuenta(act, false);
                break;
            case 3:
                RedireccionActivities.goBusquedasGuardadas(act);
                break;
            case 4:
                RedireccionActivities.goConfiguracion(act);
                break;
            case 5:
                RedireccionActivities.goMicuenta(act, true);
                break;
        }
    }
}
