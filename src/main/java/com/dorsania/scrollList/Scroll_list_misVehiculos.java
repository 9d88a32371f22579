/*
 * Serves as the page listener behind a vehicle list backed by AdapterlistMisVehiculos. Once
 * registered on the BusquedaScrollAdapter, it forwards row views and view types to that adapter
 * and launches an AsynScrollMisVehiculos task whenever the next page is requested. No paging
 * counters live here; each task receives the same references stored by the constructor.
 */
package com.dorsania.scrollList;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jalsatra.swipeListView.endlees.BusquedaScrollAdapter;
import com.jalsatra.swipeListView.endlees.SwipeListView;
import com.dorsania.adapter.AdapterlistMisVehiculos;
import com.dorsania.async.AsynScrollMisVehiculos;
import com.dorsania.objects.WPublicidad;
import com.androidquery.AQuery;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Scroll_list_misVehiculos extends BusquedaScrollAdapter.NewPageListener {

    private BusquedaScrollAdapter demoListAdapter;
    private SwipeListView swipelistview;
    private AdapterlistMisVehiculos adapterMisVehiculos;

    //VARIABLES PARA LA CARGA DE NUEVAS LISTAS.
    private Activity act;
    private AQuery aq;
    private WPublicidad publicidad;
    private ImageLoader imageLoader;

    public Scroll_list_misVehiculos(BusquedaScrollAdapter demoListAdapter, Activity act, SwipeListView swipelistview, AQuery aq, WPublicidad publicidad,
                                   AdapterlistMisVehiculos adapterMisVehiculos, ImageLoader imageLoader) {

        this.demoListAdapter = demoListAdapter;
        // This registration is what routes the adapter's row and paging calls here.
        this.demoListAdapter.setNewPageListener(this);
        this.swipelistview = swipelistview;
        this.adapterMisVehiculos = adapterMisVehiculos;
        this.act = act;
        this.aq = aq;
        this.publicidad = publicidad;
        this.imageLoader = imageLoader;

    }

    @Override
    public void onScrollNext() {

        // A new task is created and executed on every call, with nothing here that tracks the page
        // reached.
        new AsynScrollMisVehiculos(demoListAdapter, act, swipelistview, aq, publicidad, adapterMisVehiculos, imageLoader).execute();

    }

    @Override
    public int getItemViewType_parent(int position) {
        return adapterMisVehiculos.getItemViewType_parent(position);
    }

    @Override
    public View getInfiniteScrollListView(int position, View convertView, ViewGroup parent, boolean MBusy) {
        // Closes any row left swiped open before drawing another; an exception is printed and
        // ignored.
        try {
            swipelistview.closeOpenedItems();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return adapterMisVehiculos.getInfiniteScrollListView(position, convertView, parent, MBusy);
    }

    @Override
    public int getViewTypeCount_parent() {
        return adapterMisVehiculos.getViewTypeCount_parent();
    }

}
