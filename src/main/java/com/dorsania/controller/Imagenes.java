/*
 * Static helpers for bitmaps and image views: scaling and rotating bitmaps with a Matrix, sizing
 * ImageViews and ImageButtons from a screen dimension divided by a divisor, converting between
 * Drawable, Bitmap, PNG bytes and file bytes, drawing text into bitmaps, and fetching images over
 * HTTP or a URLConnection. The methods share no state except the static list of shown URIs inside
 * the nested listener, and they need no call order. The sizing methods replace the view's layout
 * params with new LinearLayout.LayoutParams, so the gravity and weight they set take effect only
 * inside a LinearLayout parent. The download methods block the calling thread until the transfer
 * ends.
 */
package com.dorsania.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorsania.constants.Constantes;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class Imagenes {

	/**
	 * Scales by separate x and y factors, so the aspect ratio is not kept: a 400x300 bitmap asked
	 * for height 150 and width 100 gets factors 0.25 and 0.5 and comes out 100x150. The weak
	 * reference must still hold the bitmap at each of the three get() calls. metrics is not read.
	 */
	public static Bitmap getResizedBitmap(WeakReference<Bitmap> bm, double newHeight, double newWidth, DisplayMetrics metrics) {
	
	    float width = bm.get().getWidth();
	    float height = bm.get().getHeight();
	    float scaleWidth = ((float) newWidth) / width;
	    float scaleHeight = ((float) newHeight) / height;
	    // CREAR UNA MATRIZ PARA UTILIZAR EN LA MANIPULACIÓN
	    Matrix matrix = new Matrix();
	    // REDIMENSIONA EL MAP
	    matrix.postScale(scaleWidth, scaleHeight);
	    // RECREAR EL NUEVO MAPA
	    return Bitmap.createBitmap(bm.get(), 0, 0, (int) width, (int) height, matrix,false);
	}

	/**
	 * Turns the bitmap 90 degrees clockwise with filtering, so width and height swap: a 400x300
	 * input yields 300x400. The reference must still be live at each get().
	 */
	public static Bitmap RotateImg(WeakReference<Bitmap> original) {

		Matrix matrix = new Matrix();
		matrix.postRotate(90);

		return Bitmap.createBitmap(original.get(), 0, 0, original.get().getWidth(), original.get().getHeight(), matrix, true);

	}
	
	/**
	 * Returns null for null input and also for text that fails to parse, after logging. A new
	 * formatter on each call means no SimpleDateFormat is shared between threads.
	 */
	@SuppressLint("SimpleDateFormat")
	public static Date stringToDate(String aDate) {

		if (aDate == null) {
			return null;

		} else {
			SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			Date date = null;

			try {
				date = simpledateformat.parse(aDate);
			} catch (ParseException e) {
				Log.e("com.dorsania.controller.Imagenes","Error en stringToDate", e);
					
			}
			return date;
		}
	}
	
	/**
	 * Width is the dimension divided by the divisor, rounded: 720 / 3 = 240 px. Height wraps
	 * content, and FIT_XY with adjustViewBounds lets the height follow the image while the view is
	 * centered in its LinearLayout.
	 */
	public static synchronized void ResizeToScreenImageViewtoWidth (ImageView img, float WidthToScreen, int sizeScreen) {
		
		float w = WidthToScreen / sizeScreen;
		int width = Math.round(w);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				width, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = android.view.Gravity.CENTER;
		img.setLayoutParams(layoutParams);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		img.setAdjustViewBounds(true);
	}
	
	/**
	 * Height is the dimension over the divisor, and width is that height over 2.38, giving a tall,
	 * narrow view: 1280 / 2 = 640 high gives about 268.9, rounded to 269 wide. A gravity of 0
	 * leaves the params' default gravity.
	 */
	public static synchronized void ResizeToScreenImageViewtoHeightSwipe (ImageView img, float HeightToScreen, float sizeScreen, int gravity) {

		float h = HeightToScreen / sizeScreen;
		
		float w = (float) (h /  2.38);

		int width = Math.round(w);
		int height = Math.round(h);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				width,height);
		if (gravity != 0){
			layoutParams.gravity =gravity;
		}
		img.setLayoutParams(layoutParams);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
	}
	/**
	 * Same sizing with a 4:3 width-to-height ratio: h = 600 / 2 = 300 gives w = 300 / 3 * 4 = 400.
	 */
	public static synchronized void ResizeToScreenImageViewtoHeight (ImageView img, float HeightToScreen, float sizeScreen, int gravity) {

		float h = HeightToScreen / sizeScreen;
		
		float w = h /3 *4;
		
		int width = Math.round(w);
		int height = Math.round(h);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				width,height);
		if (gravity != 0){
			layoutParams.gravity =gravity;
		}
		img.setLayoutParams(layoutParams);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		img.setAdjustViewBounds(true);
	}
	/**
	 * Banner width is the static Constantes.WidhtScreen less 20 dp, and the height is a quarter of
	 * that width. At density 2 with a value of 720, this gives 720 - 40 = 680 by 170 px.
	 */
	public static synchronized void ResizeToScreenImageViewtoHeightPublici (ImageView img, Activity act) {

		int dpSeparation = 20;
		float pixelsSeparation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpSeparation, act.getResources().getDisplayMetrics());
		
		float w = Constantes.WidhtScreen - pixelsSeparation;
		
		float h = w / 4;
		
		int width = Math.round(w);
		int height = Math.round(h);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				width,height);
		
		img.setLayoutParams(layoutParams);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		img.setAdjustViewBounds(true);
		
	}
	
	/**
	 * Sets a fixed rounded width, height 0 and weight 1. In a vertical LinearLayout, the button's
	 * height then comes from sharing the leftover space with the other weighted children.
	 */
	public static synchronized void ResizeToScreenImageButton (ImageButton img, float WidthToScreen, int sizeScreen) {
		
		float w = WidthToScreen / sizeScreen;
		int width = Math.round(w);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				width,0,1.0f);

		img.setLayoutParams(layoutParams);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		img.setAdjustViewBounds(true);

}
	
	/**
	 * Makes a square view whose side is the dimension over the divisor minus discountMargin
	 * converted from dp to px: 720 / 3 - 10 dp at density 2 = 240 - 20 = 220. A discountMargin of
	 * 0 skips the conversion, and act is then not touched. Returns the unrounded side in px.
	 */
	public static synchronized float ResizeToScreenImageViewQuadrada (ImageView img, float WidthToScreen, int sizeScreen,int discountMargin, Activity act) {

		float px = 0;
		if(discountMargin !=0){
	        px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, discountMargin, act.getResources().getDisplayMetrics());
		}

		float w = WidthToScreen / sizeScreen - px;
		
		float h = w ;
		
		int width = Math.round(w);
		int height = Math.round(h);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				width,height);
		layoutParams.gravity = android.view.Gravity.CENTER;
		img.setLayoutParams(layoutParams);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		img.setAdjustViewBounds(true);
		
		return h;
	}
	
	/**
	 * Fetches the URL with a new DefaultHttpClient and buffers the whole entity in memory before
	 * decoding. Returns null on protocol or I/O failure, and also when BitmapFactory cannot decode
	 * the bytes.
	 */
	public static Bitmap descargarImagenes(String urlImage) {

		Bitmap bm = null;
		  try {

		          HttpGet httpRequest = new HttpGet(urlImage);
		          HttpClient httpClient = new DefaultHttpClient();
		          HttpResponse response = httpClient.execute(httpRequest);
		          HttpEntity entity = response.getEntity();
		          BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
		          InputStream is = bufHttpEntity.getContent();
		          bm =  BitmapFactory.decodeStream(is);
		  }
		  catch (ClientProtocolException e) {
			  Log.e("com.dorsania.controller.Imagenes","Error en descargarImagenes", e);
		  }
		  catch (IOException e) {
			  Log.e("com.dorsania.controller.Imagenes","Error en descargarImagenes", e);
		  }
		  return bm;
	}	
	
	/**
	 * Fades an image in over 500 ms the first time its URI finishes loading. Later loads of the
	 * same URI show it without the animation.
	 */
	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so one list of seen URIs is shared by every listener instance
		 * and thread for the life of the process. Nothing here removes entries, and contains()
		 * scans the list linearly.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A failed load records nothing, so a later successful load of that URI still
			// animates.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	/**
	 * Decodes the bytes and puts them in a 120x120 px center-cropped ImageView inside a 130x130 px
	 * centered container, leaving a 5 px border on each side. These sizes are raw pixels, not dp.
	 * The container is made clickable so that a click listener set on it responds.
	 */
	public static View insertPhoto(byte[] bitmapdata,  Context context, int index) {

		Bitmap bmp = convertBytetoBitmap(bitmapdata);

		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(130, 130));
		layout.setGravity(Gravity.CENTER);

		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(120, 120));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageBitmap(bmp);
		layout.addView(imageView);
		
		layout.setClickable(true);

		return layout;
	}
	
	/**
	 * PNG is lossless, so the quality argument has no effect and alpha is kept.
	 */
	public static byte[] convertBitmaptoByte(Bitmap img) {
		ByteArrayOutputStream blob = new ByteArrayOutputStream();
		img.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, blob);
		return blob.toByteArray();
	}
	
	/**
	 * A BitmapDrawable returns its own bitmap, not a copy. Any other drawable is drawn onto a new
	 * ARGB_8888 bitmap at its intrinsic size.
	 */
	public static Bitmap drawableToBitmap (Drawable drawable) {
	    Bitmap bitmap;

	    if (drawable instanceof BitmapDrawable) {
	        bitmap = ((BitmapDrawable) drawable).getBitmap();
	    } else {
	        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
	        Canvas canvas = new Canvas(bitmap);
	        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
	        drawable.draw(canvas);
	    }
	    return bitmap;
	}
	
	/**
	 * Returns null when the bytes are not a decodable image.
	 */
	public static Bitmap convertBytetoBitmap(byte[] bitmapdata) {
		return BitmapFactory.decodeByteArray(bitmapdata, 0, bitmapdata.length);
	}

	/**
	 * Swaps the bitmaps of the two views. Both views must hold a BitmapDrawable, or the cast
	 * throws ClassCastException.
	 */
	public static void IntercambiaImagenes(ImageView imgP, ImageView imgS){

		BitmapDrawable bMapDrawable1 = (BitmapDrawable) imgP.getDrawable();
		Bitmap bMap1  = bMapDrawable1.getBitmap();
		
		BitmapDrawable bMapDrawable2 = (BitmapDrawable) imgS.getDrawable();
		Bitmap bMap2 = bMapDrawable2.getBitmap();
						
		imgP.setImageBitmap(bMap2);
		imgS.setImageBitmap(bMap1);
	}

	/**
	 * Reads the whole file into memory with one readFully call. The finally block closes the file
	 * on both success and failure.
	 */
	public static byte[] convertFiletoByte(String filepath) throws IOException {
		
		File file = new File(filepath);
		RandomAccessFile f = new RandomAccessFile(file, "r");
		try {
		    // Get and check length
		    long longlength = f.length();
		    byte[] data;
			// Arrays are indexed by int, so a length that changes on the narrowing cast (2^31
			// bytes or more) is rejected instead of wrapping to a negative size.
			int length = (int) longlength;
			if (length != longlength)
			    throw new IOException("File size >= 2 GB");
			data = new byte[length];
			f.readFully(data);
			return data;
		} finally {
		    f.close();
		}

	}
	
	/**
	 * Draws white 16 px text on a transparent bitmap sized to fit it. Returns null and logs if
	 * anything fails; for example, empty text measures 0 wide, and createBitmap rejects a width of
	 * 0.
	 */
	public static Bitmap textAsBitmap(String text) {
		Bitmap image = null;
		try {
			Paint paint = new Paint();
			paint.setTextSize(16);
			paint.setColor(Color.WHITE);
			paint.setTextAlign(Paint.Align.CENTER);
			// Adding 0.5 before the int cast rounds to nearest: a measured 57.6 becomes 58.
			int width = (int) (paint.measureText(text) + 0.5f);
			// ascent is negative, so the baseline sits below the top of the bitmap
			float baseline = (int) (-paint.ascent() + 0.5f);
			// The height spans ascent plus descent: an ascent of -14.8 and a descent of 3.9 give
			// baseline 15 and height 19.
			int height = (int) (baseline + paint.descent() + 0.5f);
			image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(image);
			// With CENTER alignment the x coordinate is the middle of the text, so width / 2
			// centers it.
			canvas.drawText(text, width / 2f, baseline, paint);
		} catch (Exception ex) {
			 Log.e("com.dorsania.controller.Imagenes","Error en textAsBitmap", ex);
		}
		return image;
	}
	
	 /**
	  * Draws text in the given color, style and optional typeface onto a bitmap 10 px wider than
	  * the text bounds, with extra height chosen by screen-size bucket and the barcode flag.
	  * Returns null and logs if drawing fails.
	  */
	 public static Bitmap getTextAsBitmap(Context gContext, String gText, int mColor,boolean boldenabled, boolean italicenabled, Typeface mytypefacefont,boolean iscodebar) {
         Resources resources = gContext.getResources();
         final float scale = resources.getDisplayMetrics().density;
         Bitmap bitmap = null;
         int bitmapheight =0;
         // Extra height by screen size: barcode text gets 45, 35 or 40 px for large, normal or
         // small screens, and other text gets 25, 15 or 20. Any other bucket, such as xlarge, adds
         // 0.
         if(iscodebar){
        	 if ((resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
        		 bitmapheight = 45;
             } else if ((resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            	 bitmapheight = 35;                	
             }
        	 else if ((resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL){
            	 bitmapheight = 40;                	
             }
         }else{
         if ((resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
             bitmapheight = 25;
         } else if ((resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
        	 bitmapheight = 15;                	
         }
         else if ((resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL){
        	 bitmapheight = 20;                	
         }
         }
         Paint paint = new Paint();
         // Italic also gets a -0.25 skew on top of the italic typeface style.
         if(boldenabled && italicenabled){
        	 paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
        	 paint.setTextSkewX(-0.25f);
         }else if(boldenabled){
        	 paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        	 paint.setTextSkewX(0);
         }else if(italicenabled){
        	 paint.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        	 paint.setTextSkewX(-0.25f);
         }else{
        	 paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        	 paint.setTextSkewX(0);
         }
         
         // Text size is 45 dp on large screens and 33 dp otherwise, truncated to int, so 90 or 66
         // px at density 2. A supplied typeface replaces the styled default but keeps the skew set
         // above.
         if ((resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
             paint.setTextSize((int) (45 * scale));
             if(mytypefacefont!=null){
            	 paint.setTypeface(mytypefacefont);
             	}
         } else {
             paint.setTextSize((int) (33 * scale));
             if(mytypefacefont!=null){
            	 paint.setTypeface(mytypefacefont);
             }
         }
         paint.setColor(mColor);
         Rect bounds = new Rect();
        try{
        	 paint.getTextBounds(gText, 0, gText.length(), bounds);
        	 bitmap = Bitmap.createBitmap(bounds.width()+10, bounds.height()+bitmapheight, Bitmap.Config.ARGB_8888);
             Canvas canvas = new Canvas(bitmap);
             // With the default LEFT alignment, xPos always works out to 5, because the width is
             // bounds.width() + 10.
             int xPos = (bitmap.getWidth()-bounds.width())/2;
             
             // The baseline, not the middle of the text, is placed at half the bitmap height:
             // bounds 50 high plus 15 gives 65, so the baseline is at 32.
             int yPos = bitmap.getHeight()/2;
             canvas.drawText(gText , xPos, yPos, paint);
        }catch (Exception ex) {
			 Log.e("com.dorsania.controller.Imagenes","Error en getTextAsBitmap", ex);
		}
         return bitmap;
        
	 }
	 
	 /**
	  * Decodes the whole file to test it. decodeFile returns null for unreadable or non-image
	  * files, the getWidth call on null throws, and the catch returns false.
	  */
	 public static boolean checkFileimage(File file){
		try
		{
			Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			int width = myBitmap.getWidth();
			int height = myBitmap.getHeight();
			return true;
		}catch(Exception e){
			return false;
		}
	 }
	 
	 /**
	  * Saves the image into the UpImages folder under Constantes.PATH_ON_DONWLOAD, creating the
	  * folder if needed. The image is decoded at half width and half height (a quarter of the
	  * pixels) in RGB_565, which drops alpha, then written as JPEG at quality 100. Any failure is
	  * thrown to the caller, including a null bitmap from undecodable data.
	  */
	 public static void downloadFile(Activity act,String uRl, String filename) throws Exception {
		    
		 File direct = new File(Constantes.PATH_ON_DONWLOAD + "UpImages/");

		    if (!direct.exists()) {
		        direct.mkdirs();
		    }
		    HttpGet httpRequest = new HttpGet(uRl);
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse Response = httpClient.execute(httpRequest);
			HttpEntity entity = Response.getEntity();
			BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity); // buffer is reusable
			InputStream input = bufHttpEntity.getContent();
			BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inPreferredConfig = Bitmap.Config.RGB_565;
	        options.inSampleSize =2;
	        Bitmap myBitmap = BitmapFactory.decodeStream(input,null,options);
		    // The whole path is used as a format string with the current time as its argument, so
		    // a format specifier in filename receives the timestamp.
		    String data1 = String.valueOf(String.format(Constantes.PATH_ON_DONWLOAD + "UpImages/"+ filename, System.currentTimeMillis()));
		    // try-with-resources closes the file even if compress or write throws.
		    try (FileOutputStream stream = new FileOutputStream(data1)) {
		    ByteArrayOutputStream outstream = new ByteArrayOutputStream();
	        myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
	        byte[] byteArray = outstream.toByteArray(); 
	        stream.write(byteArray);
		    }
	        // Frees the decoded pixels once the file is written; the bitmap must not be used after
	        // this.
	        myBitmap.recycle();
	 }
	 
	 /**
	  * Copies the URL's bytes straight to UpImages/fileName through a 23 KB buffer, without
	  * decoding them. Unlike downloadFile, this does not create the folder, so createNewFile
	  * throws if the folder is missing. I/O errors are logged and rethrown.
	  */
	 public static void DownloadFromUrl(String fileURL, String fileName) throws IOException {  
		    try {
		        URL url = new URL(fileURL);

			    File file = new File(Constantes.PATH_ON_DONWLOAD + "UpImages/"+ fileName);

			    file.createNewFile();
		        long startTime = System.currentTimeMillis();

		        /*
		         * Open a connection to that URL.  
		         */
		        URLConnection ucon = url.openConnection();

		        InputStream is = ucon.getInputStream();

		        /*
		         * Read bytes to the Buffer until there is nothing more to read(-1).  
		         */
		        try (FileOutputStream fos = new FileOutputStream(file);
		        		BufferedInputStream bis = new BufferedInputStream(is, 1024 * 23)) {
		        byte[] baf = new byte[1024 * 23];
		        int actual = 0;
		        // The first pass writes zero bytes because actual starts at 0. Each read's count
		        // is written on the next pass, and -1 at end of stream ends the loop before any
		        // write.
		        while (actual != -1) {
		            fos.write(baf, 0, actual);
		            actual = bis.read(baf, 0, baf.length);
		        } 
		        }
		        Log.d("DownloadManager", "download ready in"
		                                + ((System.currentTimeMillis() - startTime) / 1000) + " sec");    
		    } 
		    catch (IOException e) {
		        // Errors are logged and passed on to the caller.
		        Log.d("DownloadManager", "Error: " + e);
		        throw e;
		    } 
		}
	 
}
