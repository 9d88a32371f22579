/*
 * Uploads a vehicle's images one at a time, updates the local image list, deletes surplus server
 * images and saves the vehicle to the session store. doInBackground walks the UPIMAGES array from
 * values and calls Json.setImageUploadVehicle per entry until one fails. When isAlta is true, each
 * upload becomes a new ImagenCoche in lstvehicleimagesAlta. When it is false, an upload is
 * appended to lstvehicleimages for id -1, or rewrites the entry with the same id. It then tries to
 * delete each lstvehicleimages entry at index imagesid.length or above. onPostExecute dismisses
 * the dialog, stores the list on miVehiculo through saveMiVehiculo and shows a result dialog.
 */
package com.dorsania.async;

import android.app.Activity;
import android.os.AsyncTask;

import com.dorsania.activity.R;
import com.dorsania.constants.Constantes;
import com.dorsania.controller.MensajesGenerales;
import com.dorsania.controller.ProcessDialog_custom;
import com.dorsania.objects.ImagenCoche;
import com.dorsania.objects.MisVehiculos;
import com.dorsania.objects.SharedPrefMisVehiculos;
import com.dorsania.objects.WSubirCocheImage;
import com.dorsania.objects.WText;
import com.dorsania.webservice.Json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AsyncAltaImagesVehicle extends AsyncTask<Void, Integer, Boolean> {
	private Activity act;
	private String vehicle_id;
	private HashMap<String, String[]> values;
	private String[] mapping_image;
	/**
	 * imagesid and mapping_image_id are read at the same index as the UPIMAGES entry, so each
	 * needs at least as many elements as there are images; an imagesid of -1 marks a new image.
	 */
	private Integer[] imagesid;
	private Integer[] mapping_image_id;
	private ProcessDialog_custom progressDialog;
	private List<ImagenCoche> lstvehicleimages;
	private WSubirCocheImage web;
	private boolean isAlta;
	/**
	 * Filled only when isAlta is true and becomes miVehiculo's image list on success.
	 */
	private List<ImagenCoche> lstvehicleimagesAlta;
	private MisVehiculos miVehiculo;

	public AsyncAltaImagesVehicle(Activity act,
			HashMap<String, String[]> values,
			String vehicle_id, ProcessDialog_custom progressDialog,
			String[] mapping_image, Integer[] mapping_image_id,
			Integer[] imagesid, List<ImagenCoche> lstvehicleimages,
			boolean isAlta,MisVehiculos miVehiculo) {
		super();
		this.progressDialog = progressDialog;
		this.act = act;
		this.vehicle_id = vehicle_id;
		this.values = values;
		this.mapping_image = mapping_image;
		this.mapping_image_id = mapping_image_id;
		this.imagesid = imagesid;
		this.lstvehicleimages = lstvehicleimages;
		this.isAlta = isAlta;
		this.miVehiculo = miVehiculo;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			// Starts true, so with no UPIMAGES key the task goes straight to the delete step and
			// can still succeed.
			boolean realizadoUpload = true;
			int i;			
			if (values.containsKey("UPIMAGES")) {
				String[] images = values.get("UPIMAGES");
				lstvehicleimagesAlta = new ArrayList<ImagenCoche>();
				for (i = 0; i < images.length; i++) {

					// After the first failed upload, the remaining entries are skipped while the
					// loop runs on, and the delete step is not reached.
					if (realizadoUpload) {
						web = Json.setImageUploadVehicle(
								act.getContentResolver(), act, images[i],
								vehicle_id, String.valueOf(i), mapping_image,
								mapping_image_id, imagesid[i]);
						if (web != null) {
							realizadoUpload = web.success;
							if (isAlta && realizadoUpload) {
								ImagenCoche image = new ImagenCoche();
								image.id = web.idimage;
								image.image_type_id = mapping_image_id[i];
								image.url = web.url;
								// The order recorded is the image's position in the UPIMAGES
								// array.
								image.order =  i;
								lstvehicleimagesAlta.add(image);								
							} else if (!isAlta && realizadoUpload) {
								if (imagesid[i] == -1) {
									ImagenCoche image = new ImagenCoche();
									image.id = web.idimage;
									image.image_type_id = mapping_image_id[i];
									image.url = web.url;
									image.order =  i;
									lstvehicleimages.add(image);
								} else {
									for (int x = 0; x < lstvehicleimages.size(); x++) {
										// Matches the existing entry by its old id and overwrites
										// id, type, url and order with the server's reply.
										if (lstvehicleimages.get(x).id == imagesid[i]) {
											lstvehicleimages.get(x).id = web.idimage;
											lstvehicleimages.get(x).image_type_id = mapping_image_id[i];
											lstvehicleimages.get(x).url = web.url;
											lstvehicleimages.get(x).order =  i;
										}
									}
								}
							}
							
						} else
							realizadoUpload = false;
					}
				}
			}
			if (realizadoUpload) {
				if (lstvehicleimages != null) {
					// delete
					for (i = imagesid.length; i < lstvehicleimages.size(); i++) {
						web = Json.getDeleteImage(act.getContentResolver(),
								act, vehicle_id, lstvehicleimages.get(i).id);
						if (web != null) {
							realizadoUpload = web.success;
							if (realizadoUpload) {
								lstvehicleimages.remove(i);
								i--;
							}
						} else
							realizadoUpload = false;
					}
				}
			}
			return realizadoUpload;
		}  catch (Exception e) {
			return false;
		}
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {

	}

	@Override
	protected void onPostExecute(Boolean result) {
		// The dialog was supplied by the caller and is dismissed before any result dialog is
		// shown.
		progressDialog.dismiss();
		if (result) {
			if (isAlta) {
				WText text = new WText();
				// Loads the PAYMENT text; its first message is the body of the success popup.
				text.CargaTextFilter(act, "PAYMENT"); 
				miVehiculo.lstvehicleimages =  lstvehicleimagesAlta;
				saveMiVehiculo(isAlta);
				MensajesGenerales.showTextPolicity(act,
						text.message.get(0).value, true,false);				
			} else {				
				miVehiculo.lstvehicleimages =  lstvehicleimages;
				saveMiVehiculo(isAlta);
				MensajesGenerales
				.showAlertPayment(
						act,
						act.getResources().getString(
								R.string.DC_titulo_popup_mod_vehicle),
						act.getResources().getString(
								R.string.modificacio_correcte), true);
			}
		} else {
			if (isAlta) {
				MensajesGenerales.showAlertDialog(
						act,
						act.getResources().getString(
								R.string.DC_titulo_popup_vehicle),
								act.getResources().getString(
										R.string.DC_contenido_popup_vehicle), false, false);
			} else {
				MensajesGenerales.showAlertDialog(
						act,
						act.getResources().getString(
								R.string.DC_titulo_popup_mod_vehicle),
						act.getResources().getString(R.string.modifi_v_error),
						false, false);				
			}
		}

	}

	@Override
	protected void onCancelled() {

	}
	
	/**
	 * With isAlta false, the stored vehicle with the same vehicle_id is removed and miVehiculo is
	 * appended at the end. The list is saved even when no match is found. With isAlta true,
	 * miVehiculo is simply appended. A null session store is replaced by a new empty one before
	 * use.
	 */
	public void saveMiVehiculo(boolean isAlta) {
		
		SharedPrefMisVehiculos mis_vehiculos = Constantes.getSession().getMisVehiculosData() ;
		if (mis_vehiculos == null) mis_vehiculos = new SharedPrefMisVehiculos();
		
		if (!isAlta) {
			for (int i = 0; i < mis_vehiculos.mis_vehiculos.size(); i++) {
				if (mis_vehiculos.mis_vehiculos.get(i).vehicle_id == miVehiculo.vehicle_id) {
					mis_vehiculos.mis_vehiculos.remove(i);
					mis_vehiculos.mis_vehiculos.add(miVehiculo);
					break;
				}
			}
			mis_vehiculos.Save();
			return;
		}
		
		
		mis_vehiculos.mis_vehiculos.add(miVehiculo);
		mis_vehiculos.Save();
		
	}
}
