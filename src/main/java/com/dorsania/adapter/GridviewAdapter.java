/*
 * Feeds a two-column grid of recent vehicles, with ad banners between the rows and a spacer cell
 * at the end. Each grid row shows a pair of vehicles from the WCoches list. The vehicle indices
 * for a row come from its position minus the ad rows above it, and the indices and each ad row's
 * banner are cached per position. reloadgrid swaps in new data, recomputes the ad positions and
 * tells the grid to redraw.
 */
package com.dorsania.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.dorsania.activity.R;
import com.dorsania.constants.Constantes;
import com.dorsania.controller.Datos;
import com.dorsania.controller.Imagenes;
import com.dorsania.controller.RedireccionActivities;
import com.dorsania.objects.Coche;
import com.dorsania.objects.WCoches;
import com.dorsania.objects.WPublicidad;
import com.androidquery.AQuery;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GridviewAdapter extends BaseAdapter{
	private LayoutInflater inflater=null;
	private WCoches ultimos;
	private int numRows;
	private int IndexPublicidad = -1;
	private Activity act;
	private List<Integer> PositionPublicidad;
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Integer> PubliCargado = new HashMap<Integer, Integer>();
	private ImageLoadingListener animateFirstListener = new Imagenes.AnimateFirstDisplayListener();
	private WPublicidad publicidad;
	private AQuery listAq;
	/**
	 * View type codes: ITEM_NORMAL is a vehicle pair, ESPACIO_MENU is the trailing spacer and
	 * PUBLICITY is a banner.
	 */
	private int ITEM_NORMAL=0;  
	private int ESPACIO_MENU=1;
	private int PUBLICITY=2;
	private Context c;
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, int[]> PositionItems = new HashMap<Integer, int[]>();
	private ImageLoader imageLoader;
	
	public GridviewAdapter (Context c, Activity act, WCoches ultimos, WPublicidad publicidadBanners, int numRows, ImageLoader imageLoader){
		this.numRows=numRows;
		this.act=act;
		this.ultimos=ultimos;
		inflater = (LayoutInflater)act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		publicidad = publicidadBanners;
		this.c = c;
		setPositionPublicity(numRows);
		listAq = new AQuery(act);
		this.imageLoader = imageLoader;
	}
	
	@Override
	public int getCount() {
		// One cell is added after the numRows rows for the spacer, unless there are no rows at
		// all. For example, 5 rows give a count of 6.
		return numRows!=0 ? (numRows+1) : numRows;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public int getViewTypeCount(){
		return 4;
	}
	
	/**
	 * The ad check comes first. The spacer is always the last cell, at numRows, and ad positions
	 * only cover 0 to numRows-1, so the two never collide.
	 */
	public int getItemViewType(int position) {
		return isPublicidad(position) ? PUBLICITY :
			position==getCount()-1 ? ESPACIO_MENU :
				ITEM_NORMAL;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		
		if(getItemViewType(position)==PUBLICITY){
			if(!PubliCargado.containsKey(position)){
				// Gives each new ad position the next banner in rotation, wrapping after the last
				// one. With no banners, size()-1 equals the starting -1, so the index becomes 0,
				// but the early return below keeps it from being used.
				if(IndexPublicidad==publicidad.message.size()-1)
					IndexPublicidad=0;
				else
					IndexPublicidad++;
				
				PubliCargado.put(position, IndexPublicidad);
			}
			
			if(convertView==null){ vi = inflater.inflate(R.layout.item_publicidad, parent, false);}
			// With no banners from the server the ad row stays empty.
			if(publicidad.message.isEmpty()) return vi;
			
			AQuery aq = listAq.recycle(vi);	
			
			imageLoader.displayImage(publicidad.message.get(PubliCargado.get(position)).url_image,
					aq.id(R.id.banner).getImageView(),
					Constantes.options_publi,
					animateFirstListener);
			aq.id(R.id.banner).clicked(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The browser is opened with the Context passed to the constructor rather than
					// the activity.
					Datos.openUrlBrowser(publicidad.message.get(PubliCargado.get(position)).url_web,
							c);
				}
			});	
			
		}else if(getItemViewType(position)==ESPACIO_MENU){
			if(convertView==null){ vi = inflater.inflate(R.layout.spacio_menu, parent, false);}
			
			LinearLayout l = (LinearLayout)vi.findViewById(R.id.layout_spacing);
			// The background is set to transparent on every bind, including when the view is
			// reused.
			l.setBackgroundColor(act.getResources().getColor(R.color.transparent));
		
		}else{
			if(convertView==null){ vi = inflater.inflate(R.layout.ultimos_coches_item, parent, false);}
			
			AQuery aq = listAq.recycle(vi);	
			
			// each grid row shows two vehicles; compute their indices once per row
			if(!PositionItems.containsKey(position)){
				// Two vehicles for each vehicle row above, whatever order rows are bound in. With
				// an ad at 3, positions 0, 1 and 2 give 0/1, 2/3 and 4/5. Position 4 gives
				// 2*(4-1) = 6, so it shows 6/7.
				int positionItem = 2*(position-getIntervalPublicidad(position));
				PositionItems.put(position, new int []{positionItem, positionItem+1});
			}
			
			// Both indices are final so the click listeners below can capture them.
			final int position1 = PositionItems.get(position)[0];
			final int position2 = PositionItems.get(position)[1];
			
			aq.id(R.id.textoMarcaModelo1).text(ultimos.message.get(position1).brand.name+" "+ultimos.message.get(position1).brand_model.name);
			aq.id(R.id.textoprecio1).text(ultimos.message.get(position1).price);
			// A null kilometer value shows "-" instead of a number with the unit.
			aq.id(R.id.textokilometros1).text(ultimos.message.get(position1).kilometers!=null ? (ultimos.message.get(position1).kilometers+" km") : "-");
			
			imageLoader.displayImage(ultimos.message.get(position1).lstvehicleimages.get(0).url,
					aq.id(R.id.imageUltimos1).getImageView(),
					Constantes.options_item,
					animateFirstListener);
			
			aq.id(R.id.liniar_vineta1).clicked(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Coche coche = ultimos.message.get(position1);
					// The index into ultimos and the vehicle are both passed to the detail screen.
					RedireccionActivities.goDetalleVehiculo(act, position1, coche, true, false, false, false);
				}
			});
			
			// The right slot is filled only when a second vehicle exists. With 5 vehicles, row 2
			// gets indices 4 and 5; there is no index 5, so the spacer view shows in its place.
			if(ultimos.message.size()>position2){
				aq.id(R.id.liniar_vineta2).visibility(View.VISIBLE);
				aq.id(R.id.liniar_vineta_espacio).visibility(View.GONE);
				aq.id(R.id.textoMarcaModelo2).text(ultimos.message.get(position2).brand.name+" "+ultimos.message.get(position2).brand_model.name);
				aq.id(R.id.textoprecio2).text(ultimos.message.get(position2).price);
				aq.id(R.id.textokilometros2).text(ultimos.message.get(position2).kilometers!=null ? (ultimos.message.get(position2).kilometers+" km") : "-");
				
				imageLoader.displayImage(ultimos.message.get(position2).lstvehicleimages.get(0).url,
						aq.id(R.id.imageUltimos2).getImageView(), 
						Constantes.options_item,
						animateFirstListener);

				aq.id(R.id.liniar_vineta2).clicked(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Coche coche = ultimos.message.get(position2);
						RedireccionActivities.goDetalleVehiculo(act, position2, coche, true, false, false, false);
					}
				});
			}else{
				aq.id(R.id.liniar_vineta2).visibility(View.GONE);
				aq.id(R.id.liniar_vineta_espacio).visibility(View.VISIBLE);
			}
		}
		return vi;
	}
	
	private boolean isPublicidad(int position) {
    	boolean encontrado = false;
    	for(int i=0; i<PositionPublicidad.size(); i++){
			if(PositionPublicidad.get(i)==position)
				encontrado=true;
		}
		
		return encontrado;
    }
	
	/**
	 * Counts ad positions strictly below the given one. The subtraction in getView turns this into
	 * a vehicle-row number.
	 */
	private int getIntervalPublicidad(int position){
    	int count=0;
    	for(int i=0; i<PositionPublicidad.size(); i++){
    		if(PositionPublicidad.get(i)<position)
				count++;
    	}
    	
    	return count;
    }
	
	/**
	 * count climbs once for each non-ad row and resets when an ad is placed. For a constant of 3
	 * and 9 rows, ads land at 3 and 7.
	 */
	private List<Integer> setPositionPublicity(int numrows){
    	PositionPublicidad = new ArrayList<Integer>();
    	int count = 0;
      	
      	for(int i=0; i<numrows; i++){
            if(count==Constantes.BANNER_LOCATION_SIZE_ROWS_ULTIMOS_COCHES){
            	count=0;
            	PositionPublicidad.add(i);
            }else
            	count++;
      	}
      	
      	return PositionPublicidad;
      	
    }

	/**
	 * PubliCargado and PositionItems are kept. Ad positions depend only on the index, so any
	 * cached entry still matches what would be computed again.
	 */
	public void reloadgrid (WCoches tmp_ultimos, int numRows){
		ultimos=tmp_ultimos;
		this.numRows=numRows;
		setPositionPublicity(numRows);
		notifyDataSetChanged();
	}
}
