/*
 * Fetches one vehicle's detail from the web service on a background thread, then on the UI thread
 * fills the list with it and wires up the contact button and the gallery image. The constructor
 * only stores views and data. doInBackground keeps the response in web, and onPostExecute and both
 * click handlers read it afterwards. A null response, a response with success false, or any thrown
 * exception all end as false, which hides the progress bar and shows the not-found view instead of
 * the list.
 */
package com.dorsania.async;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.jalsatra.blockingImageView.BlockingImageView;
import com.dorsania.adapter.AdapterDetallVehicle;
import com.dorsania.controller.MensajesGenerales;
import com.dorsania.controller.RedireccionActivities;
import com.dorsania.objects.Coche;
import com.dorsania.objects.ItemGallery;
import com.dorsania.objects.WDetallVehicle;
import com.dorsania.webservice.Json;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AsyncDetalleVehiculo extends AsyncTask<Void, Integer, Boolean> {


    private Activity act;
    private WDetallVehicle web;
    private Coche vehicle;
    /**
     * Replaced on success by a gallery built from the response's image list, so the value passed
     * to the constructor is only kept when the request fails.
     */
    private ItemGallery imagenes;
    private Button btnContact;
    private ListView list;
    private ProgressBar relload;
    private BlockingImageView img;
    /**
     * Not used here except to pass on to the gallery screen.
     */
    private boolean isCoche;
    private ImageLoader imageLoader;
    private BlockingImageView not_found;


    public AsyncDetalleVehiculo(Activity activity, Coche coche, ItemGallery imagenes, Button btn, ListView list, ProgressBar relload, BlockingImageView img, boolean isCoche, ImageLoader imageLoader, BlockingImageView not_found) {   act = activity;
        this.vehicle = coche;
        this.imagenes = imagenes;
        this.btnContact = btn;
        this.list = list;
        this.relload = relload;
        this.img = img;
        this.isCoche = isCoche;
        this.imageLoader = imageLoader;
        this.not_found = not_found;

    }


    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onProgressUpdate(Integer... values) {

    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // The request is keyed only by the vehicle's id; every other detail shown comes from
            // the response.
            this.web = Json.ObtenerDetalleVehiculo(act.getContentResolver(), act, vehicle.id);
            if (web == null) return false;
            if (!web.success) return false;
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    protected void onCancelled() {
    }

    @Override
    protected void onPostExecute(final Boolean result) {

        if (result) {
            imagenes = new ItemGallery(web.message.lstimages);
            final AdapterDetallVehicle adapter = new AdapterDetallVehicle(act, web, imagenes, imageLoader);
            // The progress bar is hidden before the adapter is set, so the list and the loader are
            // never shown together on success.
            relload.setVisibility(View.GONE);
            list.setAdapter(adapter);

            btnContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads web.message when the button is clicked, not when it is wired, using
                    // the response stored by doInBackground.
                    MensajesGenerales.showContact(act, web.message, vehicle.id);
                }
            });

            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Open the gallery titled "brand model version - price"
                    if(((AdapterDetallVehicle) list.getAdapter()).getImagesFromGallery().size()>0) {
                        // Each non-empty part is added with a trailing space and the price gets a
                        // dash before it. For example, brand "Seat", model "Ibiza", no version and
                        // price "9000" give "Seat " then "Seat Ibiza ", skip the version, then
                        // "Seat Ibiza - 9000".
                        String name = "";
                        if (vehicle.brand.name.length() > 0) {
                            name = vehicle.brand.name + " ";
                        }

                        if (vehicle.brand_model.name != null && vehicle.brand_model.name.length() > 0) {
                            name = name + vehicle.brand_model.name + " ";
                        }


                        if (vehicle.version != null && vehicle.version.length() > 0) {
                            name = name + vehicle.version + " ";
                        }

                        if (vehicle.price != null && vehicle.price.length() > 0)
                            name = name + "- " + vehicle.price;

                        RedireccionActivities.goGalleryVehiculo(act, ((AdapterDetallVehicle) list.getAdapter()).getImagesFromGallery(), isCoche, name);
                    }
                }
            });
        } else {

            // Failure path: the not-found view replaces the loader, and no click listeners are
            // set.
            not_found.setVisibility(View.VISIBLE);
            relload.setVisibility(View.GONE);
        }
    }
}
