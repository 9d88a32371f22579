/*
 * Page listener for the saved-searches list. It registers itself on the BusquedaScrollAdapter,
 * delegates row views and view types to AdapterlistBusquedasGuardadas, and on each onScrollNext
 * starts an AsynScrollListBusquedasGuardadas task. It keeps no paging state of its own, so every
 * task gets the same references passed in at construction.
 */
package com.dorsania.scrollList;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jalsatra.swipeListView.endlees.BusquedaScrollAdapter;
import com.jalsatra.swipeListView.endlees.SwipeListView;
import com.dorsania.adapter.AdapterlistBusquedasGuardadas;
import com.dorsania.async.AsynScrollListBusquedasGuardadas;
import com.dorsania.objects.WPublicidad;
import com.androidquery.AQuery;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Scroll_list_busquedasGuardadas extends BusquedaScrollAdapter.NewPageListener {

    private BusquedaScrollAdapter demoListAdapter;
    private SwipeListView swipelistview;
    private AdapterlistBusquedasGuardadas adapterBusqueda;

    //VARIABLES PARA LA CARGA DE NUEVAS LISTAS.
    private Activity act;
    private AQuery aq;
    private WPublicidad publicidad;
    private ImageLoader imageLoader;

	public Scroll_list_busquedasGuardadas(BusquedaScrollAdapter demoListAdapter, Activity act, SwipeListView swipelistview, AQuery aq, WPublicidad publicidad,
                                          AdapterlistBusquedasGuardadas adapterBusqueda, ImageLoader imageLoader) {

		this.demoListAdapter = demoListAdapter;
		// Setting itself as listener is what routes the adapter's row and paging calls to this
		// object.
		this.demoListAdapter.setNewPageListener(this);
		this.swipelistview = swipelistview;
         this.adapterBusqueda = adapterBusqueda;
        this.act = act;
        this.aq = aq;
        this.publicidad = publicidad;
        this.imageLoader = imageLoader;

	}

	@Override
	public void onScrollNext() {

		// Each call builds a new task from the stored references; no page number is passed.
		new AsynScrollListBusquedasGuardadas(demoListAdapter, act, swipelistview, aq, publicidad, adapterBusqueda, imageLoader).execute();

	}

	@Override
	public int getItemViewType_parent(int position) {
		return adapterBusqueda.getItemViewType_parent(position);
	}

	@Override
	public View getInfiniteScrollListView(int position, View convertView, ViewGroup parent, boolean MBusy) {
		// Closes an open swiped row before drawing; failures are only logged, so rendering goes
		// on.
		try {
			swipelistview.closeOpenedItems();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return adapterBusqueda.getInfiniteScrollListView(position, convertView, parent, MBusy);
	}

	@Override
	public int getViewTypeCount_parent() {
		return adapterBusqueda.getViewTypeCount_parent();
	}

}
