/*
 * Shows the saved searches stored in the session as one swipe list, with banner placeholder rows
 * mixed in. Everything is built in a single pass. doInBackground reads the saved filters, sizes
 * the adapter including banner slots and fills lista_result. onPostExecute adds the rows, hands
 * the list to the adapter, marks banner rows not touchable, closes any open swipe item and ends
 * the list, since there is never a second page.
 */
package com.dorsania.async;

import android.app.Activity;
import android.os.AsyncTask;

import com.jalsatra.swipeListView.endlees.BusquedaScrollAdapter;
import com.jalsatra.swipeListView.endlees.SwipeListView;
import com.dorsania.adapter.AdapterlistBusquedasGuardadas;
import com.dorsania.constants.Constantes;
import com.dorsania.objects.FiltrosBusquedas;
import com.dorsania.objects.SharedPrefBusquedasGuardadas;
import com.dorsania.objects.WPublicidad;
import com.androidquery.AQuery;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AsynScrollListBusquedasGuardadas extends AsyncTask<Void, Void, List<Object>> {

    private BusquedaScrollAdapter demoListAdapter;
    private SwipeListView swipelistview;
    private Activity act;
    private AQuery aq;
    private WPublicidad publicidad;
    private AdapterlistBusquedasGuardadas adapterBusqueda;
    private SwipeListView.LoadingMode loadingMode;
    private List<FiltrosBusquedas> lista_result;
    private ImageLoader imageLoader;

    public AsynScrollListBusquedasGuardadas(BusquedaScrollAdapter demoListAdapter,
                                            Activity act,
                                            SwipeListView swipelistview,
                                            AQuery aq,
                                            WPublicidad publicidad,
                                            AdapterlistBusquedasGuardadas adapterBusqueda, ImageLoader imageLoader) {
        this.demoListAdapter = demoListAdapter;
        this.act = act;
        this.swipelistview = swipelistview;
        this.aq = aq;
        this.publicidad = publicidad;
        this.adapterBusqueda = adapterBusqueda;
        this.loadingMode = SwipeListView.LoadingMode.SCROLL_TO_BOTTOM;
        this.lista_result = new ArrayList<>();
        this.imageLoader = imageLoader;

    }

    @Override
    protected void onPreExecute() {
        demoListAdapter.lock();
        // AQuery attaches the scroll adapter as the list's scroll listener before loading starts.
        aq.id(swipelistview).scrolled(demoListAdapter);
    }

    @Override
    protected List<Object> doInBackground(Void... params) {
        List<Object> result = new ArrayList<Object>();

        // The shared session must already exist; a null session makes this call throw.
        SharedPrefBusquedasGuardadas lista_busquedas = Constantes.getSession().getBusquedasGuardadasData();

        int numrows;

        // One banner slot is added per full interval of saved searches, so 7 searches with an
        // interval of 3 give 7/3 + 7 = 9 rows.
        if (lista_busquedas.filtros.size()
                >= Constantes.BANNER_LOCATION_SIZE_ROWS_LISTAS)
            numrows = lista_busquedas.filtros.size()
                    / Constantes.BANNER_LOCATION_SIZE_ROWS_LISTAS
                    + lista_busquedas.filtros.size();
        else
            numrows = lista_busquedas.filtros.size();


        adapterBusqueda.inicizializa(numrows, act, publicidad, aq, lista_busquedas, demoListAdapter, imageLoader);


        int CountPublicidad = 0;
        // Banner positions get an empty FiltrosBusquedas and shift later data indexes back, so
        // with a banner at row 2, row 3 reads saved search 2.
        for (int i = 0; i < numrows; i++) {
            int position = i;
            FiltrosBusquedas filtro;

            if (!adapterBusqueda.isPublicidad(i)) {
                position = position - CountPublicidad;
                filtro = lista_busquedas.filtros.get(position);
            } else {
                filtro = new FiltrosBusquedas();
                CountPublicidad++;
            }
            lista_result.add(filtro);
            result.add(filtro);
        }

        return result;
    }

    @Override
    protected void onPostExecute(List<Object> result) {


        if (isCancelled() || result == null || result.isEmpty()) {
            demoListAdapter.notifyEndOfList();
        } else {
            if (loadingMode == SwipeListView.LoadingMode.SCROLL_TO_TOP) {
                demoListAdapter.addEntriesToTop(result);
            } else {
                demoListAdapter.addEntriesToBottom(result);
            }
        }
        // These steps run even when the result is empty, so the adapter always receives
        // lista_result, which may be empty.
        adapterBusqueda.setbusquedaFiltros(lista_result);
        swipelistview.setnotTouchableItems(adapterBusqueda.getListPositionPublicidad());
        swipelistview.closeOpenedItems();

        // The list is ended in every case because this single task loads all saved searches.
        demoListAdapter.notifyEndOfList();


    }

    @Override
    protected void onCancelled() {
        demoListAdapter.notifyEndOfList();
    }

}
