/*
 * Backs the photo grid of a vehicle being uploaded. Each cell shows an image file from the upload
 * directory with a delete icon. While fewer files exist than master image slots, one extra cell
 * with an add icon follows them. The helper getters turn the file list, master slots and existing
 * vehicle images into parallel arrays. reloadGrid re-reads the directory after files change.
 */
package com.dorsania.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalsatra.blockingImageView.BlockingImageView;
import com.dorsania.activity.R;
import com.dorsania.controller.BitmapLoader;
import com.dorsania.controller.Datos;
import com.dorsania.objects.ImagenCoche;
import com.dorsania.objects.WImageMaster;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class GridviewAdapterCropImages extends BaseAdapter{
	/**
	 * Static, so every instance shares it and each constructor call replaces it.
	 */
	private static LayoutInflater inflater=null;
	private File [] files;
	private BitmapFactory.Options options;
	private WImageMaster imageMaster = new WImageMaster();
	/**
	 * 1 while there are fewer files than master slots, which adds the trailing add-photo cell; 0
	 * once the counts match.
	 */
	private int EmptyItem;
	private List<ImagenCoche> imagesVehicle;
	
	public GridviewAdapterCropImages (Activity act, List<ImagenCoche> imagesVehicle){
		imageMaster.Carga(act);
		options = new BitmapFactory.Options();
		options.inSampleSize=8;
		this.imagesVehicle=imagesVehicle;
		inflater = (LayoutInflater)act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		files = Datos.getAllFilesOfDir();
		// an extra "add photo" cell is shown until every master image slot is filled
		if(files.length==imageMaster.message.size())
			EmptyItem=0;
		else
			EmptyItem=1;
	}
	
	@Override
	public int getCount() {
		// A null file array counts as no files, so only the add cell can appear.
		int i = (files == null) ? 0 : files.length;
		return i+EmptyItem;
	}

	public String[] getNameFiles(){
		String [] values = new String [files.length]; 
		
		for(int i = 0; i<files.length; i++){;
			// Keeps only the part of the path after "UpImages/". For example, ".../UpImages/a.jpg"
			// gives "a.jpg". Every path must contain that segment, because indexOf returns -1
			// otherwise.
			values[i]=files[i].getAbsolutePath().substring(files[i].getAbsolutePath().indexOf("UpImages/")).replace("UpImages/", "");
		}
		
		return values;
	}

	public Integer[] getImageMasterId(){
		Integer [] ids = new Integer [imageMaster.message.size()]; 
		
		for(int i = 0; i<imageMaster.message.size(); i++){;
			ids[i]=imageMaster.message.get(i).order_image;
		}
		
		return ids;
	}
	
	public Integer[] getidsImages(){
		Integer [] ids = new Integer [files.length]; 
		
		for(int i = 0; i<files.length; i++){
			// A file with no vehicle image at the same index gets -1. For example, 3 files and 2
			// images give [id0, id1, -1].
			if(imagesVehicle!=null && imagesVehicle.size()-1 >= i)
				ids[i]=imagesVehicle.get(i).id;
			else
				ids[i]=-1;
		}
		
		return ids;
	}
	
	public String[] getImageMaster(){
		String [] values = new String [imageMaster.message.size()]; 
		
		for(int i = 0; i<imageMaster.message.size(); i++){;
			values[i]=imageMaster.message.get(i).image_name;
		}
		
		return values;
	}
	
	@Override
	public String getItem(int position) {
		// Positions past the last file, including the add cell, return null.
		return files==null || files.length<=position ? null : (files[position].getAbsolutePath().substring(files[position].getAbsolutePath().indexOf("UpImages/"))).replace("UpImages/", "");
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	class ViewHolder {
		BlockingImageView imageUpload;
		ImageView imageAddDelete;
		/**
		 * Position this holder was last bound to.
		 */
		int ref;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if(convertView==null){
			holder=new ViewHolder();
			convertView = inflater.inflate(R.layout.take_photo_item, parent, false);
			holder.imageUpload = (BlockingImageView) convertView.findViewById(R.id.imagetakeGrid);
			holder.imageAddDelete=(ImageView)convertView.findViewById(R.id.take_photo_image);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.ref=position;
		
	    if(files!=null){
	        // The cell just after the last file is the add cell, but only while EmptyItem is set.
	        if(files.length==holder.ref && EmptyItem!=0){
	        	holder.imageUpload.setImageResource(android.R.color.transparent);
	        	holder.imageAddDelete.setImageResource(R.drawable.photoadd);
	        }else{
    			File imgFile = files[holder.ref].getAbsoluteFile();
	    		// A file missing on disk leaves the image view unchanged and still shows the
	    		// delete icon.
	    		if(imgFile.exists()){
	    			WeakReference<Bitmap> bmpBase;
	    			bmpBase = new WeakReference<Bitmap>(BitmapLoader.decodeFile(imgFile));
	    			holder.imageUpload.setImageBitmap(bmpBase.get());
	    		}
	        	holder.imageAddDelete.setImageResource(R.drawable.photodelete);
	    	}
    	}else{
    		holder.imageUpload.setImageResource(android.R.color.transparent);
    		holder.imageAddDelete.setImageResource(R.drawable.photoadd);
    	}
		
		return convertView;
	}
	
	public void reloadGrid(){
		// Re-reads the directory and recomputes EmptyItem in the same way as the constructor
		// before redrawing.
		files = Datos.getAllFilesOfDir();
		if(files.length==imageMaster.message.size())
			EmptyItem=0;
		else
			EmptyItem=1;
		notifyDataSetChanged();
	}
}
