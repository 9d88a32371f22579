/*
 * Shows the favourite vehicles stored in the session as one swipe list, with banner placeholder
 * rows mixed in. doInBackground reads the favourites once, sizes the adapter with banner slots and
 * builds lista_result with empty Coche placeholders at banner positions. onPostExecute appends
 * those rows, gives the list to the adapter, marks banner rows not touchable and closes any open
 * swipe item. It then ends the list, because all favourites arrive in one task.
 */
package com.dorsania.async;

import android.app.Activity;
import android.os.AsyncTask;

import com.jalsatra.swipeListView.endlees.BusquedaScrollAdapter;
import com.jalsatra.swipeListView.endlees.SwipeListView;
import com.dorsania.adapter.AdapterlistFavorits;
import com.dorsania.constants.Constantes;
import com.dorsania.objects.Coche;
import com.dorsania.objects.SharedPrefCoche;
import com.dorsania.objects.WPublicidad;
import com.androidquery.AQuery;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AsynScrollListFavoritos extends AsyncTask<Void, Void, List<Object>> {

    private BusquedaScrollAdapter demoListAdapter;
    private SwipeListView swipelistview;
    private Activity act;
    private AQuery aq;
    private WPublicidad publicidad;
    private AdapterlistFavorits adapterBusqueda;
    private SwipeListView.LoadingMode loadingMode;
    private List<Coche> lista_result;
    private ImageLoader imageLoader;

    public AsynScrollListFavoritos(BusquedaScrollAdapter demoListAdapter,
                                   Activity act,
                                   SwipeListView swipelistview,
                                   AQuery aq,
                                   WPublicidad publicidad,
                                   AdapterlistFavorits adapterBusqueda, ImageLoader imageLoader) {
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
        // Registers the scroll adapter with the list through AQuery before the rows are built.
        aq.id(swipelistview).scrolled(demoListAdapter);
    }

    @Override
    protected List<Object> doInBackground(Void... params) {
        // Favourites come from the shared session, which must already be set; the list is read
        // once per task.
        SharedPrefCoche lista_fabs = Constantes.getSession().getFavData();
        List<Object> result = new ArrayList<Object>();

        int numrows;

        // The row count adds one banner slot per full interval, so 4 favourites with an interval
        // of 4 give 4/4 + 4 = 5 rows, while 3 favourites give 3.
        if (lista_fabs.favorits.size()
                >= Constantes.BANNER_LOCATION_SIZE_ROWS_LISTAS)
            numrows = lista_fabs.favorits.size()
                    / Constantes.BANNER_LOCATION_SIZE_ROWS_LISTAS
                    + lista_fabs.favorits.size();
        else
            numrows = lista_fabs.favorits.size();


        adapterBusqueda.inicizializa(numrows, act, publicidad, aq, lista_fabs, demoListAdapter, imageLoader);


        int CountPublicidad = 0;
        // Placeholder Coche objects fill the banner rows, and each one pulls later data indexes
        // back by one, keeping every favourite in its stored order.
        for (int i = 0; i < numrows; i++) {
            int position = i;
            Coche coche;

            if (!adapterBusqueda.isPublicidad(i)) {
                position = position - CountPublicidad;
                coche = lista_fabs.favorits.get(position);
            } else {
                coche = new Coche();
                CountPublicidad++;
            }
            lista_result.add(coche);
            result.add(coche);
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
        // These steps run for empty results too, so the adapter and the touch settings are
        // refreshed even when no favourites exist.
        adapterBusqueda.setbusquedaCoches(lista_result);
        swipelistview.setnotTouchableItems(adapterBusqueda.getListPositionPublicidad());
        swipelistview.closeOpenedItems();
        // One task loads all favourites, so the list is always marked as ended.
        demoListAdapter.notifyEndOfList();


    }

    @Override
    protected void onCancelled() {
        demoListAdapter.notifyEndOfList();
    }

}
