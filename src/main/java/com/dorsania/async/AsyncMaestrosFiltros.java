/*
 * Refreshes the locally stored master data sets that the flags in a ping response mark as changed.
 * doInBackground downloads each flagged set into its own field and stops with false at the first
 * null, unsuccessful or throwing call. onPostExecute writes the sets only when every flagged
 * download succeeded. It replaces each stored set by Delete then Insert, hands the config set to
 * the session, and then chains the next task. On failure, a toast is shown and
 * AsynLoadDinamicControlsAndConfirmPing still runs, with false for the update flag.
 */
package com.dorsania.async;

import android.app.Activity;
import android.os.AsyncTask;

import com.dorsania.activity.R;
import com.dorsania.constants.Constantes;
import com.dorsania.controller.MensajesGenerales;
import com.dorsania.objects.WColores;
import com.dorsania.objects.WCombustible;
import com.dorsania.objects.WDinamicUpload;
import com.dorsania.objects.WFilterorder;
import com.dorsania.objects.WImageMaster;
import com.dorsania.objects.WKilometros;
import com.dorsania.objects.WMarcasModelos;
import com.dorsania.objects.WPais;
import com.dorsania.objects.WPing;
import com.dorsania.objects.WRangoPrecios;
import com.dorsania.objects.WRangoPuertas;
import com.dorsania.objects.WReasonDelete;
import com.dorsania.objects.WText;
import com.dorsania.objects.WTiposCambio;
import com.dorsania.objects.WTiposVenedores;
import com.dorsania.objects.WURLs;
import com.dorsania.webservice.Json;

public class AsyncMaestrosFiltros extends AsyncTask<Void, Integer, Boolean> {


    private Activity act;
    /**
     * Its message flags choose both which downloads run and which stores are rewritten. Because
     * the same flag guards both places, a field is only dereferenced after writing if it was
     * downloaded.
     */
    private WPing web_ping;
    private WMarcasModelos MarcasModelos;
    private WRangoPrecios Precios;
    private WKilometros kilometros;
    private WCombustible Combustible;
    private WTiposCambio Cambios;
    private WRangoPuertas Puertas;
    private WColores Colores;
    private WPais Pais;
    private WURLs Config;
    private WDinamicUpload uploadControls;
    private WImageMaster imageMaster;
    private WReasonDelete reasonMaster;
    private WFilterorder orderFilter;
    private WText textPolicity;
    private WTiposVenedores tiposvenedor;

    public AsyncMaestrosFiltros(Activity activity, WPing web_ping) {   act = activity;
        this.web_ping = web_ping;
    }


    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onProgressUpdate(Integer... values) {

    }


    @Override
    protected Boolean doInBackground(Void... params) {
        // Any exception from a download ends the whole refresh with false, and nothing is written.
        try {

                // Each block follows the same pattern: fetch only if flagged, and return false on
                // a null or unsuccessful reply. For example, with bra and pri set and the price
                // call failing, the brand data is downloaded but never stored, and later sets are
                // not fetched.
                if(web_ping.message.bra) {
                    MarcasModelos = Json.ObtenerMarcasModelos(act.getContentResolver(),act);
                    if (MarcasModelos == null) return false;
                    if (!MarcasModelos.success) return false;
                }




                if(web_ping.message.pri) {
                    Precios = Json.ObtenerRangoPrecios(act.getContentResolver(),act);
                    if (Precios == null) return false;
                    if (!Precios.success) return false;
                }


                if(web_ping.message.kil) {
                    kilometros = Json.ObtenerRangoKilometros(act.getContentResolver(),act);
                    if (kilometros == null) return false;
                    if (!kilometros.success) return false;
                }




               if(web_ping.message.fue) {
                   Combustible = Json.ObtenerRangoFuel(act.getContentResolver(),act);
                   if (Combustible == null) return false;
                   if (!Combustible.success) return false;
               }


               if(web_ping.message.shi) {
                   Cambios = Json.ObtenerTiposdeCambios(act.getContentResolver(),act);
                   if (Cambios == null) return false;
                   if (!Cambios.success) return false;
               }


               if(web_ping.message.doo) {
                   Puertas = Json.ObtenerRangosPuertas(act.getContentResolver(),act);
                   if (Puertas == null) return false;
                   if (!Puertas.success) return false;
               }


               if(web_ping.message.col) {
                   Colores = Json.ObtenerRangosColores(act.getContentResolver(),act);
                   if (Colores == null) return false;
                   if (!Colores.success) return false;
               }


               if(web_ping.message.cou) {
                   Pais = Json.ObtenerPaisesyProvincias(act.getContentResolver(),act);
                   if (Pais == null) return false;
                   if (!Pais.success) return false;
               }


            // The config set is not stored through Delete and Insert; on success it is handed to
            // the session instead.
            if(web_ping.message.con) {
                Config = Json.GetConfig(act.getContentResolver(), act);
                if (Config == null) return false;
                if (!Config.success) return false;
            }

                if(web_ping.message.sal) {
                    uploadControls = Json.getControlsUploads(act.getContentResolver(), act);
                    if (uploadControls == null) return false;
                    if (!uploadControls.success) return false;
                }


                if(web_ping.message.ima) {
                    imageMaster = Json.getImageMaster(act.getContentResolver(), act);
                    if (imageMaster == null) return false;
                    if (!imageMaster.success) return false;
                }


                if(web_ping.message.rea) {
                    reasonMaster = Json.ObtenerReasonDelete(act.getContentResolver(), act);
                    if (reasonMaster == null) return false;
                    if (!reasonMaster.success) return false;
                }


                // The flag and the field names differ here: use fills tiposvenedor.
                if(web_ping.message.use) {
                    this.tiposvenedor = Json.getTiposVenedores(act.getContentResolver(), act);
                    if (tiposvenedor == null) return false;
                    if (!tiposvenedor.success) return false;
                }

                if(web_ping.message.ord) {
                    this.orderFilter = Json.getFilterOrderSearch(act.getContentResolver(), act);
                    if (orderFilter == null) return false;
                    if (!orderFilter.success) return false;
                }


                if(web_ping.message.tex) {
                    this.textPolicity = Json.getTextPolicity(act.getContentResolver(), act);
                    if (textPolicity == null) return false;
                    if (!textPolicity.success) return false;
                }


        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    protected void onCancelled() {
    }

    @Override
    protected void onPostExecute(final Boolean result) {

        if (result) {
            // Becomes true when at least one flagged set is written, and is passed to the next
            // task. For example, only col set gives true, while no flags gives false.
            boolean actualizado = false;

            if(web_ping.message.bra) {
                // Delete comes before Insert, so the stored set is replaced rather than appended
                // to.
                this.MarcasModelos.Delete(act);
                this.MarcasModelos.Insert(act);
                actualizado = true;
            }


             if(web_ping.message.pri) {
                 this.Precios.Delete(act);
                 this.Precios.Insert(act);
                 actualizado = true;
             }


             if(web_ping.message.kil) {
                 this.kilometros.Delete(act);
                 this.kilometros.Insert(act);
                 actualizado = true;
             }


             if(web_ping.message.fue) {
                 this.Combustible.Delete(act);
                 this.Combustible.Insert(act);
                 actualizado = true;
             }


             if(web_ping.message.shi) {
                 this.Cambios.Delete(act);
                 this.Cambios.Insert(act);
                 actualizado = true;
             }


             if(web_ping.message.doo) {
                 this.Puertas.Delete(act);
                 this.Puertas.Insert(act);
                 actualizado = true;
             }


             if(web_ping.message.col) {
                 this.Colores.Delete(act);
                 this.Colores.Insert(act);
                 actualizado = true;
             }


             if(web_ping.message.cou) {
                 this.Pais.Delete(act);
                 this.Pais.Insert(act);
                 actualizado = true;
             }


            if(web_ping.message.con) {
                // Must run before the two lines below, because the banner row counts copied into
                // the static Constantes fields are read back from the session's new config.
                Constantes.getSession().createConfigApp(this.Config.message);
                Constantes.BANNER_LOCATION_SIZE_ROWS_LISTAS = Constantes.getSession().getnumPageBanner_listas();
                Constantes.BANNER_LOCATION_SIZE_ROWS_ULTIMOS_COCHES = Constantes.getSession().getnumPageBanner_Ultimos();
                actualizado = true;
            }


            if(web_ping.message.sal) {
                this.uploadControls.Delete(act);
                this.uploadControls.Insert(act);
                actualizado = true;
            }


            if(web_ping.message.ima) {
                this.imageMaster.Delete(act);
                this.imageMaster.Insert(act);
                actualizado= true;
            }

            if(web_ping.message.rea) {
                this.reasonMaster.Delete(act);
                this.reasonMaster.Insert(act);
                actualizado= true;
            }

            if(web_ping.message.use) {
                this.tiposvenedor.Delete(act);
                this.tiposvenedor.Insert(act);
                actualizado= true;
            }

            if(web_ping.message.ord) {
                this.orderFilter.Delete(act);
                this.orderFilter.Insert(act);
                actualizado= true;
            }

            if(web_ping.message.tex) {
                this.textPolicity.Delete(act);
                this.textPolicity.Insert(act);
                actualizado= true;
            }

            // Called with false only on the success path, after every flagged set has been
            // written.
            Constantes.getSession().deleteandcreateConfigFirtsLaunch(false);

           // The synchronize flag picks the next task. If set, AsyncMaestrosSync runs with
           // actualizado. Otherwise, the dynamic controls task runs with actualizado and false.
           if(web_ping.message.synchronize) {
               AsyncMaestrosSync syncmaestro = new AsyncMaestrosSync(act, actualizado);
               syncmaestro.execute();
           }else{
               AsynLoadDinamicControlsAndConfirmPing dinamic = new AsynLoadDinamicControlsAndConfirmPing(act, actualizado, false);
               dinamic.execute();
           }
        } else {
            // Even after a failure, the chain continues to the dynamic controls task, passing
            // false because nothing was written.
            MensajesGenerales.toast(act.getResources().getString(R.string.sinc_mestres), act);

            AsynLoadDinamicControlsAndConfirmPing dinamic = new AsynLoadDinamicControlsAndConfirmPing(act, false, false);
            dinamic.execute();
        }
    }
}
