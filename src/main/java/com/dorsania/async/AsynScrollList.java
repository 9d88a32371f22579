/*
 * Fetches one page of search results and inserts banner placeholder rows into it, so an
 * endless-scroll list can grow page by page. doInBackground queries the service, sizes the page
 * with extra slots for banners and appends rows to the shared lista_coches. It then hands the new
 * page number and row offset back to Scroll_list_busqueda, so the next task continues where this
 * one stopped. onPostExecute appends the rows to the swipe adapter, signals whether more may
 * follow and dismisses the progress dialog. It then either reports an empty search or marks the
 * banner rows as not touchable.
 */
package com.dorsania.async;

import android.app.Activity;
import android.os.AsyncTask;

import com.jalsatra.swipeListView.endlees.BusquedaScrollAdapter;
import com.jalsatra.swipeListView.endlees.SwipeListView;
import com.dorsania.activity.R;
import com.dorsania.adapter.AdapterlistBusqueda;
import com.dorsania.constants.Constantes;
import com.dorsania.controller.MensajesGenerales;
import com.dorsania.controller.ProcessDialog_custom;
import com.dorsania.objects.Coche;
import com.dorsania.objects.FiltrosBusquedas;
import com.dorsania.objects.WBusqueda;
import com.dorsania.objects.WPublicidad;
import com.dorsania.scrollList.Scroll_list_busqueda;
import com.dorsania.webservice.Json;
import com.androidquery.AQuery;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AsynScrollList extends AsyncTask<Void, Void, List<Object>> {

    private BusquedaScrollAdapter demoListAdapter;
    private SwipeListView swipelistview;
    private Activity act;
    private int pageNum, idFilter;
    private int positionItemData;
    private String order;
    private AQuery aq;
    private WPublicidad publicidad;
    private AdapterlistBusqueda adapterBusqueda;
    private FiltrosBusquedas filtros_busqueda;
    private SwipeListView.LoadingMode loadingMode;
    private SwipeListView.StopPosition stopPosition;
    private ProcessDialog_custom progressDialog;
    private Scroll_list_busqueda scroll_list;
    /**
     * True only for the first page. That run sizes the whole adapter and fixes the batch size,
     * then clears the flag, which is passed on through setValuesToScrollNext.
     */
    private boolean firstBucle;

    /**
     * numRowsPage is this page's row count including banner slots. SEVER_SIDE_BATCH_SIZE is set
     * from it on the first page only, and onPostExecute compares the result size against it to
     * detect the last page.
     */
    private int numRowsPage, SEVER_SIDE_BATCH_SIZE, numrows;
    private List<Coche> lista_coches;
    private ImageLoader imageLoader;

    public AsynScrollList(BusquedaScrollAdapter demoListAdapter,
                          Activity act,
                          SwipeListView swipelistview,
                          AQuery aq,
                          WPublicidad publicidad,
                          FiltrosBusquedas filtros_busqueda,
                          AdapterlistBusqueda adapterBusqueda,
                          int pageNum,
                          int positionItemData,
                          Scroll_list_busqueda scroll_list,
                          boolean firstBucle,
                          ProcessDialog_custom progressDialog,
                          List<Coche> lista_coches, int idFilter, String order, ImageLoader imageLoader) {
        this.demoListAdapter = demoListAdapter;
        this.act = act;
        this.swipelistview = swipelistview;
        this.firstBucle = firstBucle;
        this.aq = aq;
        this.publicidad = publicidad;
        this.adapterBusqueda = adapterBusqueda;
        this.filtros_busqueda = filtros_busqueda;
        // Both modes are fixed here, so onPostExecute always appends to the bottom and never moves
        // the selection.
        this.loadingMode = SwipeListView.LoadingMode.SCROLL_TO_BOTTOM;
        this.stopPosition = SwipeListView.StopPosition.REMAIN_UNCHANGED;
        this.progressDialog = progressDialog;
        this.pageNum = pageNum;
        this.positionItemData = positionItemData;
        this.scroll_list = scroll_list;
        this.lista_coches = lista_coches;
        this.idFilter = idFilter;
        this.order = order;
        this.imageLoader = imageLoader;
    }

    @Override
    protected void onPreExecute() {
        demoListAdapter.lock();
    }

    @Override
    protected List<Object> doInBackground(Void... params) {
        List<Object> result = new ArrayList<Object>();
        WBusqueda busqueda = Json.ObtenerBusqueda(act.getContentResolver(), act, filtros_busqueda,
                pageNum, idFilter, order);
        // A null reply adds no rows; the unchanged paging values are still sent to scroll_list,
        // and the empty result ends the list.
        if (busqueda != null) {
            if (firstBucle) {

                // Total rows gain one banner slot per full interval of results. With an interval
                // of 10 and 25 results, 25/10 = 2, so the adapter gets 27 rows; below one full
                // interval no slot is added.
                if (busqueda.message.numtotal
                        >= Constantes.BANNER_LOCATION_SIZE_ROWS_LISTAS)
                    numrows = busqueda.message.numtotal
                            / Constantes.BANNER_LOCATION_SIZE_ROWS_LISTAS
                            + busqueda.message.numtotal;
                else
                    numrows = busqueda.message.numtotal;


                adapterBusqueda.inicizializa(numrows, act, publicidad, aq, imageLoader);

                // The page is widened the same way but from its own result count, so 12 results
                // with an interval of 10 give 12 + 1 = 13 rows.
                if (busqueda.message.numresultpage
                        >= Constantes.BANNER_LOCATION_SIZE_ROWS_LISTAS)
                    numRowsPage = busqueda.message.numresultpage
                            + busqueda.message.numresultpage
                            / Constantes.BANNER_LOCATION_SIZE_ROWS_LISTAS;
                else
                    numRowsPage = busqueda.message.numresultpage;

                SEVER_SIDE_BATCH_SIZE = numRowsPage;
                firstBucle = false;
            } else {

                if (busqueda.message.numresultpage
                        >= Constantes.BANNER_LOCATION_SIZE_ROWS_LISTAS)
                    numRowsPage = busqueda.message.numresultpage
                            + busqueda.message.numresultpage
                            / Constantes.BANNER_LOCATION_SIZE_ROWS_LISTAS;
                else
                    numRowsPage = busqueda.message.numresultpage;
            }


            int CountPublicidad = 0;
            // Walks the page's absolute positions. Banner positions get an empty Coche
            // placeholder, and each earlier banner shifts the data index back by one. In a page
            // starting at offset 0 with a banner at position 3, position 4 reads vehicle 3 of the
            // reply.
            for (int i = positionItemData; i < numRowsPage + positionItemData; i++) {
                int position = i - positionItemData;
                Coche coche;
                if (!adapterBusqueda.isPublicidad(i)) {
                    position = position - CountPublicidad;
                    coche = busqueda.message.lstvehiclesbase
                            .get(position);
                } else {
                    coche = new Coche();
                    CountPublicidad++;
                }
                lista_coches.add(coche);
                result.add(coche);
            }
            // Advances the offset past every row just added, banners included, so the next page's
            // isPublicidad checks line up with absolute positions.
            positionItemData = positionItemData + numRowsPage;
            // The page number grows only while it is below numtotal, the total result count from
            // the reply.
            if (pageNum < busqueda.message.numtotal)
                pageNum = pageNum + 1;
        }
        scroll_list.setValuesToScrollNext(pageNum, positionItemData, firstBucle, idFilter, order);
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
            // A page shorter than the first page's batch size is taken as the last one.
            if (result.size() < SEVER_SIDE_BATCH_SIZE) {
                demoListAdapter.notifyEndOfList();
            } else {
                demoListAdapter.notifyHasMore();
            }

            if (loadingMode == SwipeListView.LoadingMode.SCROLL_TO_TOP) {
                switch (stopPosition) {
                    case START_OF_LIST:
                        swipelistview.setSelection(result.size() < SEVER_SIDE_BATCH_SIZE ? 0 : 1);
                        break;
                    case END_OF_LIST:
                        swipelistview.setSelection(1);
                        swipelistview.smoothScrollToPosition(demoListAdapter.getCount());
                        break;
                    case REMAIN_UNCHANGED:
                        swipelistview.setSelection(result.size());
                        break;
                    default:
                        break;
                }
            } else if (stopPosition != SwipeListView.StopPosition.REMAIN_UNCHANGED) {
                swipelistview.smoothScrollToPosition(
                        stopPosition == SwipeListView.StopPosition.START_OF_LIST ? 0
                                : result.size() < SEVER_SIDE_BATCH_SIZE ? demoListAdapter.getCount()
                                : demoListAdapter.getCount() - 2);
            }
        }


        // The dialog is closed whichever way the loading ended.
        if (progressDialog.isShowing())
            progressDialog.dismiss();

        // lista_coches accumulates across pages, so the error alert appears only when no page has
        // produced any row, banner placeholders included.
        if (lista_coches.size() == 0) {
            MensajesGenerales.showAlertDialog(act,
                    act.getResources().getString(R.string.titulo_cerques_error),
                    act.getResources().getString(R.string.content_cerques_error), false, true);
        } else {
            // Banner positions are passed to the list as not touchable, and the adapter receives
            // the full accumulated list.
            swipelistview.setnotTouchableItems(adapterBusqueda.getListPositionPublicidad());
            adapterBusqueda.setbusquedaCoches(lista_coches);
        }

    }

    @Override
    protected void onCancelled() {
        // Cancelling marks the end of the list, the same as an empty result does.
        demoListAdapter.notifyEndOfList();
    }

}
