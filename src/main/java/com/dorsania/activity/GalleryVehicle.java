/*
 * Shows a vehicle's images in a swipeable pager with previous, next and share buttons, a position
 * counter and a description. getVariables reads the gallery, description and car flag from the
 * intent extras before the screen is built, since the counter, pager and back key all depend on
 * them.
 */
package com.dorsania.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsania.controller.RedireccionActivities;
import com.dorsania.gallery.FilePagerAdapter;
import com.dorsania.gallery.GalleryViewPager;
import com.dorsania.objects.ItemGallery;

public class GalleryVehicle extends Activity {
	private Activity act;
	private ItemGallery imagenes;
	private GalleryViewPager mViewPager;
	private FilePagerAdapter pagerAdapter;
	private String description;
	private boolean isCoche;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.galleryvehicles);
	    
	    getVariables();
	    inicializaPantalla();
	}
	
	
	private void inicializaPantalla(){
		act = this;
		ImageView getnext_item = (ImageView) findViewById(R.id.getnext_item);
		ImageView getprev_item = (ImageView) findViewById(R.id.getprev_item);
		ImageView shared_image = (ImageView) findViewById(R.id.shared_image);
		
		// pagerAdapter is created further down this method, and clicks can only arrive after
		// onCreate returns, so it is set by then.
		shared_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pagerAdapter.SharedImageGallery();
			}
		});
		
		getnext_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves only while not on the last image: with 4 images, position 3 stays put.
				if(pagerAdapter.getCurrentPosition()<imagenes.size()-1){
					mViewPager.setCurrentItem(pagerAdapter.getCurrentPosition()+1);
				}
			}
		});
		
		getprev_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same bound at the start: position 0 stays put.
				if(pagerAdapter.getCurrentPosition()>0){
					mViewPager.setCurrentItem(pagerAdapter.getCurrentPosition()-1);
				}
			}
		});
		
		
		TextView number_actual = (TextView) findViewById(R.id.number_actual);
		TextView description_vehicle = (TextView) findViewById(R.id.description_vehicle);
		
		description_vehicle.setText(description);
		
		TextView number_total = (TextView) findViewById(R.id.number_total);
		
		number_total.setText(String.valueOf(imagenes.size()));
                 
		pagerAdapter = new FilePagerAdapter(act,imagenes, number_actual, act);
        mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
        // Keeping as many off-screen pages as there are images keeps every page alive once it is
        // loaded.
        mViewPager.setOffscreenPageLimit(imagenes.size());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(0);
       
	}
	
	
	private void getVariables(){	
		Bundle bundle = getIntent().getExtras();
		imagenes = (ItemGallery)bundle.getSerializable("data");
		isCoche = bundle.getBoolean("isCoche");
		description = bundle.getString("DESCRIPTION");
	}	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// Back reopens the vehicle detail with the saved car flag and is consumed; other keys
        	// go to default handling.
        	RedireccionActivities.goDetalleVehiculo(act, 0, null, false, false, true, isCoche);
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
