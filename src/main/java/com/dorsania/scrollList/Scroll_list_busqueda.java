/*
 * Acts as the page listener for a search results list. The constructor registers it on the
 * BusquedaScrollAdapter, which then asks it for row views and for the next page. Row rendering and
 * view types are delegated to AdapterlistBusqueda. Each onScrollNext starts an AsynScrollList task
 * carrying the current paging state, the shared car list and the loading dialog. Callers steer
 * later pages through the setters, reloadBusqueda and startProgressDialog, which change what the
 * next task receives.
 */
package com.dorsania.scrollList;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jalsatra.swipeListView.endlees.BusquedaScrollAdapter;
import com.jalsatra.swipeListView.endlees.SwipeListView;
import com.dorsania.activity.R;
import com.dorsania.adapter.AdapterlistBusqueda;
import com.dorsania.async.AsynScrollList;
import com.dorsania.controller.ProcessDialog_custom;
import com.dorsania.objects.Coche;
import com.dorsania.objects.FiltrosBusquedas;
import com.dorsania.objects.WPublicidad;
import com.androidquery.AQuery;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Scroll_list_busqueda extends BusquedaScrollAdapter.NewPageListener {

    private BusquedaScrollAdapter demoListAdapter;
    private SwipeListView swipelistview;
    private AdapterlistBusqueda adapterBusqueda;

    //VARIABLES PARA LA CARGA DE NUEVAS LISTAS.
    private List<Coche> lista_coches;
    private Activity act;
    private AQuery aq;
    private WPublicidad publicidad;
    private FiltrosBusquedas filtros_busqueda;
    private ProcessDialog_custom progressDialog;
    //VARIABLE PARA TENER ENCUENTA EN EL MODO BUSQUEDA.
    private int pageNum = 0;
    private int positionItemData = 0;
    private boolean FirstBucle = true;
    private int idFilter;
    private String order;
    private ImageLoader imageLoader;

	public Scroll_list_busqueda(BusquedaScrollAdapter demoListAdapter, Activity act, SwipeListView swipelistview, AQuery aq, WPublicidad publicidad,
                                FiltrosBusquedas filtros_busqueda, AdapterlistBusqueda adapterBusqueda, int idFilter, String order, ImageLoader imageLoader) {

		this.demoListAdapter = demoListAdapter;
		// Hooks this object into the adapter so that its overrides below serve the list.
		this.demoListAdapter.setNewPageListener(this);
		this.swipelistview = swipelistview;
        this.adapterBusqueda = adapterBusqueda;
        this.lista_coches = new ArrayList<Coche>();
        this.act = act;
        this.aq = aq;
        this.publicidad = publicidad;
        this.filtros_busqueda = filtros_busqueda;
        // The dialog is shown as soon as the object is built, and the user cannot dismiss it.
        this.progressDialog = ProcessDialog_custom.show(act, "", act.getResources().getString(R.string.T_cargando));
        this.progressDialog.setCancelable(false);
        this.idFilter = idFilter;
        this.order = order;
        this.imageLoader = imageLoader;

	}
    //INICIALIZAMOS LA LISTA DE VEHICULOS
    public void setEmptylistVehicles(){
        // Swaps in a new list rather than clearing the old one, so a task already holding the
        // previous list keeps it.
        lista_coches = new ArrayList<Coche>();
    }

    //TOMAMOS LOS VALORES NESCESARIOS PARA CONTROLAR EL MODO BUSQUEDA EN LA CARGA DEL SIGUIENTE SCROLL.
    public void setValuesToScrollNext(int pageNum, int positionItemData, boolean FirstBucle, int idfilter, String order){
        this.pageNum = pageNum;
        this.positionItemData = positionItemData;
        this.FirstBucle = FirstBucle;
        this.idFilter = idfilter;
        this.order = order;
    }
    //MOSTRAMOS EL DIALOGO DE CARGA
    public void startProgressDialog(){
        // Replaces the stored dialog, so call this before onScrollNext if the next task is to get
        // the new one.
        progressDialog = ProcessDialog_custom.show(act, "", act.getResources().getString(R.string.T_cargando));
    }

	@Override
	public void onScrollNext() {

		// The ints, flag, filter and order are copied at this moment; passing this lets the task
		// reach the setters above.
		new AsynScrollList(demoListAdapter, act, swipelistview, aq, publicidad, filtros_busqueda, adapterBusqueda,
                pageNum, positionItemData, this, FirstBucle, progressDialog, lista_coches, idFilter, order, imageLoader).execute();

	}

	@Override
	public int getItemViewType_parent(int position) {
		return adapterBusqueda.getItemViewType_parent(position);
	}

	@Override
	public View getInfiniteScrollListView(int position, View convertView, ViewGroup parent, boolean MBusy) {
		// Any swiped-open row is closed before a row is drawn; an error there is printed and the
		// row is still returned.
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

    public void reloadBusqueda(){

        // Example: at page 3, item 40, this goes back to 0 and 0, while FirstBucle, filter, order
        // and the car list stay as they are.
        pageNum = 0;
        positionItemData = 0;

    }
}
