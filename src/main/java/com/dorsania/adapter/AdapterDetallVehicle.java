/*
 * Shows a vehicle's details as one row per entry of web.message.lstdetailvalues. When lstextras is
 * non-empty, one trailing row lays out every extra. getItemViewType picks one of three layouts,
 * and getView inflates it, loads the row icon through the shared ImageLoader and fills the key and
 * value text. The gallery passed in is only held and returned by getImagesFromGallery.
 */
package com.dorsania.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsania.activity.R;
import com.dorsania.constants.Constantes;
import com.dorsania.controller.Imagenes;
import com.dorsania.controller.LayoutExtras;
import com.dorsania.objects.ItemGallery;
import com.dorsania.objects.WDetallVehicle;
import com.androidquery.AQuery;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class AdapterDetallVehicle extends BaseAdapter {

	private Activity activity;
	private static LayoutInflater inflater = null;
	private WDetallVehicle web;
	private ItemGallery imagenes;
	private ImageLoader imageLoader;
	private AQuery listAq;
	private int ITEM_NORMAL = 0;
	private int ITEM_DESCRIPTION = 1;
	private int ITEM_EXTRAS = 2;

	private ImageLoadingListener animateFirstListener = new Imagenes.AnimateFirstDisplayListener();

	public AdapterDetallVehicle(Activity a, WDetallVehicle web,ItemGallery imagenes,ImageLoader imageLoader) {
		activity = a;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.web = web;	
		this.imageLoader=imageLoader;
		this.imagenes=imagenes;		
		listAq = new AQuery(activity);
	}

	/**
	 * With 5 detail values and at least one extra the count is 6. With no extras it stays 5.
	 */
	public int getCount() {
		int count = web.message.lstdetailvalues.size();
		if (web.message.lstextras.size() > 0)
			count++;
		return count;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Must stay 3 to cover ITEM_NORMAL, ITEM_DESCRIPTION and ITEM_EXTRAS, since the list recycles
	 * views only between rows of the same type.
	 */
	@Override
	   public int getViewTypeCount() {
	       return 3; 
	   }

	   @Override
	   public int getItemViewType(int position) {	
		   // The extras test comes first because the last position has no entry in lstdetailvalues
		   // when extras exist. For 5 values plus extras, position 5 is ITEM_EXTRAS and never
		   // indexes the list. Rows whose key equals "Descripció" get the description layout.
		   return  position == getCount()-1 && web.message.lstextras.size() > 0 ? ITEM_EXTRAS : web.message.lstdetailvalues.get(position).key.equals("Descripci\u00f3") ? ITEM_DESCRIPTION : ITEM_NORMAL;
	   }
	   
	   public ItemGallery getImagesFromGallery() {
			return imagenes;
		}
	   
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View vi = convertView;
 
		// A non-null convertView is kept as is, relying on the list to pass a view of the same
		// type.
		if (getItemViewType(position) == ITEM_DESCRIPTION) {
			if (convertView == null)
				vi = inflater.inflate(R.layout.vehicle_detall_row_list_desc,parent, false);
		}else if(getItemViewType(position) ==  ITEM_EXTRAS){
			if (convertView == null)
				vi = inflater.inflate(R.layout.vehicle_detall_extras,parent, false);
		}else {
			if (convertView == null)
				vi = inflater.inflate(R.layout.vehicle_detall_row_list, parent,false);
		}

		// recycle points the shared AQuery at this row so later aq.id lookups search inside it.
		AQuery aq = listAq.recycle(vi);
		
			if(getItemViewType(position) ==  ITEM_EXTRAS){
				LinearLayout content_extras=(LinearLayout) vi.findViewById(R.id.content_extras);
				// LayoutExtras receives the whole extras list and the row's container to fill.
				LayoutExtras.getLinearLayoutExtras(activity,web.message.lstextras,content_extras);
			}else{
			imageLoader.displayImage(web.message.lstdetailvalues.get(position).urlicon,
					aq.id(R.id.urlicon).getImageView(), Constantes.options_item,animateFirstListener);	
			
			TextView key = (TextView) vi.findViewById(R.id.key);
			key.setText(web.message.lstdetailvalues.get(position).key);
			TextView value = (TextView) vi.findViewById(R.id.value);
			value.setText(web.message.lstdetailvalues.get(position).value);
			
			}

		return vi;
	}

}
