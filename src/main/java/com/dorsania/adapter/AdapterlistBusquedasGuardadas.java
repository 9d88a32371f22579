/*
 * Builds rows for an endless-scroll list of saved searches mixed with ad banners. Ad placement and
 * rotation work as in AdapterlistBusqueda. inicizializa fixes the ad positions and stores the
 * saved-search store and scroll adapter. setbusquedaFiltros must supply the rows before any non-ad
 * row is drawn, because lista_filtros starts null. Each saved-search row shows a filter summary,
 * an optional badge and a delete button.
 */
package com.dorsania.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsatra.swipeListView.endlees.BusquedaScrollAdapter;
import com.dorsania.activity.R;
import com.dorsania.async.AsyncBusquedasGuardadasDelete;
import com.dorsania.constants.Constantes;
import com.dorsania.controller.Datos;
import com.dorsania.controller.Imagenes;
import com.dorsania.objects.FiltrosBusquedas;
import com.dorsania.objects.SharedPrefBusquedasGuardadas;
import com.dorsania.objects.WPublicidad;
import com.androidquery.AQuery;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class AdapterlistBusquedasGuardadas {

	private Activity act;
	private List<FiltrosBusquedas> lista_filtros;
	/**
	 * Saved-search store. A delete click removes entries from its filtros before the async delete
	 * runs.
	 */
	private SharedPrefBusquedasGuardadas lista_busquedas;
	/**
	 * Passed on to AsyncBusquedasGuardadasDelete when a search is deleted.
	 */
	private BusquedaScrollAdapter demoListAdapter;
	private static LayoutInflater inflater = null;
	private ImageLoadingListener animateFirstListener = new Imagenes.AnimateFirstDisplayListener();
	private AQuery listAq;
	private List<Integer> PositionPublicidad;
	private WPublicidad publicidad;
	private int IndexPublicidad=-1;
	/**
	 * Maps an ad row position to its banner index, so a position keeps its banner across
	 * scrolling.
	 */
	private HashMap<Integer,Integer> PubliCargado=new HashMap<Integer,Integer>();
	private ImageLoader imageLoader;


	public void inicizializa(int numTotal, Activity a,WPublicidad publicidad,AQuery list_aq,SharedPrefBusquedasGuardadas lista_busquedas,BusquedaScrollAdapter demoListAdapter,ImageLoader imageLoader) {
		act = a;
		inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		this.publicidad=publicidad;
		setPositionPublicity(numTotal);
		this.listAq = list_aq;	
		this.lista_busquedas=lista_busquedas;
		this.demoListAdapter=demoListAdapter;
		this.imageLoader=imageLoader;
	}

	public int getViewTypeCount_parent() {
		return 2;
	}

	public int getItemViewType_parent(int position) {
		return isPublicidad(position) ? 0 : 1;
	}

	
	public View getInfiniteScrollListView(final int position, View convertView, ViewGroup parent,boolean MBusy) {
		
		View row = convertView;
		if(getItemViewType_parent(position) == 0){
			
			// Each newly seen ad position takes the next banner, wrapping to 0 after the last, and
			// keeps it.
			if(!PubliCargado.containsKey(position)){
			if(IndexPublicidad==publicidad.message.size()-1) IndexPublicidad=0; else IndexPublicidad++;			
				PubliCargado.put(position,IndexPublicidad);
				
			}
			
		if (convertView == null)
			row = inflater.inflate(R.layout.item_publicidad_busqueda, parent,false);
		
			AQuery aq = listAq.recycle(row);
			imageLoader.displayImage(publicidad.message.get(PubliCargado.get(position)).url_image,
					aq.id(R.id.banner).getImageView(), Constantes.options_publi,animateFirstListener);
			
   		 aq.id(R.id.banner).clicked(new View.OnClickListener() {
 		        public void onClick(View v) {  	 		        		
 		            Datos.openUrlBrowser(publicidad.message.get(PubliCargado.get(position)).url_web,act);
 		        }
 		    });
   		// Disables the banner row itself. Clicks are handled by the banner listener above.
   		row.setEnabled(false);
			
		}else{		
			
			if (convertView == null)
				row = inflater.inflate(R.layout.busquedas_guardadas_item, parent,false);
			AQuery aq = listAq.recycle(row);
			

			
			// Rows index lista_filtros by the list position itself, so an entry must exist at
			// every non-ad position.
			aq.id(R.id.busqueda_descripcion).text(lista_filtros.get(position).description);
			// A price filter becomes "Entre <value> €" and a kilometre filter "Entre <value> km".
			// Empty fields show "-".
			aq.id(R.id.busqueda_precio).text(lista_filtros.get(position).precio.length()>0 ? "Entre " +lista_filtros.get(position).precio +" €": "-");
			aq.id(R.id.busqueda_kilometros).text(lista_filtros.get(position).kilometros.length()>0 ? "Entre " +lista_filtros.get(position).kilometros+ " km": "-");
			aq.id(R.id.busqueda_combustible).text(lista_filtros.get(position).combustible.length()>0 ?lista_filtros.get(position).combustible: "-");
			// Only anystrart is tested. A start of 2010 and end of 2015 gives " Entre 2010 -
			// 2015", leading space included.
			aq.id(R.id.busqueda_any).text(lista_filtros.get(position).anystrart.length()>0 ? " Entre " +lista_filtros.get(position).anystrart +" - " + lista_filtros.get(position).anyend : "-");
			
			// Visibility is set both ways because a recycled row may carry the other state.
			if(lista_filtros.get(position).isbadgeicon){		
				aq.id(R.id.busqueda_imagen_badge_icon).visibility(View.VISIBLE);
			}else{
				 aq.id(R.id.busqueda_imagen_badge_icon).visibility(View.GONE);
			}
			
			// Deleting first removes entries with this row's id from lista_busquedas.filtros in
			// memory. It then starts AsyncBusquedasGuardadasDelete with the id, the store and the
			// scroll adapter.
			aq.id(R.id.swipe_button1).backgroundColor(act.getResources().getColor(R.color.item_button_fav_borrar)).image(R.drawable.papelera).clicked(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {	
						for(int i=0;i<lista_busquedas.filtros.size();i++){				
							if(lista_busquedas.filtros.get(i).id==lista_filtros.get(position).id){		
								lista_busquedas.filtros.remove(i);
							}
						}
					
					
					AsyncBusquedasGuardadasDelete fav = new AsyncBusquedasGuardadasDelete(act,lista_filtros.get(position).id,lista_busquedas,demoListAdapter);
					fav.execute();
				}
			});
			
			// Saved-search rows get no second swipe action.
			aq.id(R.id.swipe_button2).visibility(View.GONE);

			row.setTag("item");
		}
		
		return row;
	}
	
	/**
	 * Linear scan over the ad positions. Returns true when position is one of them.
	 */
	public boolean isPublicidad(int position){	
		boolean encontrado=false;
		for(int i=0;i<PositionPublicidad.size();i++){					
			if(this.PositionPublicidad.get(i).intValue()==position) encontrado=true;			
		}
		return encontrado;
	}
	
	/**
	 * Number of ad positions strictly below position. With ads at 3 and 7, position 10 gives 2.
	 */
	public int getIntervalPublicidad(int position){
		int count = 0;
		for(int i=0;i<PositionPublicidad.size();i++){					
			if(this.PositionPublicidad.get(i).intValue()<position) count++;			
		}
		return count;
	}
	
	public List<Integer> getListPositionPublicidad(){		
		return PositionPublicidad;
	}

	public void setbusquedaFiltros(List<FiltrosBusquedas> lista_filtros) {
		this.lista_filtros = lista_filtros;
	}

	public FiltrosBusquedas getItem(int position) {
		return lista_filtros.get(position);
	}
	
	/**
	 * For a constant N, ads land at N, 2N+1, 3N+2 and so on below numrows. With N at 3 and 10
	 * rows, ads fall at 3 and 7.
	 */
	private List<Integer> setPositionPublicity(int numrows){
		PositionPublicidad=new ArrayList<Integer>();
		int count = 0;
		for(int i=0;i<numrows;i++){					
			if(count==Constantes.BANNER_LOCATION_SIZE_ROWS_LISTAS) {count=0;PositionPublicidad.add(i);}else{count++;}
		}
		return PositionPublicidad;
	}



}
