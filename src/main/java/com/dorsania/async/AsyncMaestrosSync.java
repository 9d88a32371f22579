/*
 * Fetches a synchronization payload from the web service on a background thread and, on the UI
 * thread, copies its favourites, saved searches, their push settings and the user's vehicles into
 * the session singleton. doInBackground stores the response in the sync field, and onPostExecute
 * reads it afterwards. Whether or not the fetch succeeds, the task then starts
 * AsynLoadDinamicControlsAndConfirmPing, passing actualizado through unchanged together with a
 * flag saying whether the sync data was stored.
 */
package com.dorsania.async;

import android.app.Activity;
import android.os.AsyncTask;

import com.dorsania.constants.Constantes;
import com.dorsania.objects.SharedPrefBusquedasGuardadas;
import com.dorsania.objects.SharedPrefCoche;
import com.dorsania.objects.SharedPrefMisVehiculos;
import com.dorsania.objects.WSincronice;
import com.dorsania.webservice.Json;

public class AsyncMaestrosSync extends AsyncTask<Void,Integer,Boolean>
{
    private Activity act;
    private WSincronice sync;
    /**
     * Not read by this task itself; it is only forwarded to the follow-up task in onPostExecute.
     */
    private boolean actualizado;

    public AsyncMaestrosSync(Activity act, boolean actualizado)
    {
        this.act = act;
        this.actualizado = actualizado;
    }

    @Override
    protected Boolean doInBackground(Void... arg0)
    {
        // An exception, a null response or success false all give false, so onPostExecute only
        // dereferences sync after a non-null, successful response.
        try
        {
            sync = Json.getSincronitzation(act.getContentResolver(), act);

            if (sync == null) return false;
            if (sync.success == false) return false;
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
        if (result)
        {
            //Insertar favoritos
            SharedPrefCoche cochesFaboritos = new SharedPrefCoche();
            cochesFaboritos.favorits = sync.message.lstfavorites;
            Constantes.getSession().createFavUserSession(cochesFaboritos);

            //Insertar push de favoritos
            sync.message.pushfav.mergeObject(Constantes.getSession().getpushFav());
            // The stored push-favourite settings are read by getpushFav for the merge above before
            // this call replaces them, so the merge has to come first.
            Constantes.getSession().delteAndInsert_pushFav(sync.message.pushfav);

            //Insertar busquedas guardadas
            SharedPrefBusquedasGuardadas busquedasguardadas = new SharedPrefBusquedasGuardadas();
            busquedasguardadas.filtros = sync.message.lstsavedsearches;
            Constantes.getSession().createBusquedasGuardadasSession(busquedasguardadas);

            //Insertar push de busquedas
            sync.message.pushbusq.mergeObject(Constantes.getSession().getpushBusquedas());
            Constantes.getSession().delteAndInsert_pushBusquedas(sync.message.pushbusq);

            //Insertar Mis Vehiculos
            SharedPrefMisVehiculos misvehiculos = new SharedPrefMisVehiculos();
            misvehiculos.mis_vehiculos = sync.message.lstvehiclesuser;
            Constantes.getSession().createSharedMisVehiculosSession(misvehiculos);

            AsynLoadDinamicControlsAndConfirmPing dinamic = new AsynLoadDinamicControlsAndConfirmPing(act, actualizado, true);
            dinamic.execute();
        }
        else
        {
            // A failed sync does not stop the chain: the follow-up task still runs, with false as
            // its third argument.
            AsynLoadDinamicControlsAndConfirmPing dinamic = new AsynLoadDinamicControlsAndConfirmPing(act,actualizado, false);
            dinamic.execute();
        }
    }

    @Override
    protected void onCancelled()
    { }

}
