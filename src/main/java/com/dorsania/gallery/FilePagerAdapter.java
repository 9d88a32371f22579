/*
 * Supplies zoomable image pages to the gallery pager, one for each item in the gallery resources.
 * Each page's view is kept in an array indexed by position. instantiateItem creates a view and
 * fills it at once when a usable cached file exists. setPrimaryItem, when a page becomes the
 * visible one, hands its image view to the pager and loads any image that is still empty, from the
 * cache or over the network. Sharing builds a file from the current item's URL.
 */
package com.dorsania.gallery;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsania.controller.Datos;
import com.dorsania.controller.Imagenes;
import com.dorsania.objects.ItemGallery;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

import java.io.File;
import java.lang.ref.WeakReference;

public class FilePagerAdapter extends BasePagerAdapter
{
    private FileTouchImageView[] views;
    private AQuery aq;
    private Activity act;

    public FilePagerAdapter(Context context, ItemGallery resources,
            TextView number_actual,Activity act)
    {
        super(context, resources, number_actual);
        // Sized once from the item count at construction, so every position the pager asks for
        // must stay below resources.size().
        views = new FileTouchImageView[resources.size()];
        aq = new AQuery(mContext);
        this.act=act;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object)
    {
        super.setPrimaryItem(container, position, object);
        // The view of the primary (visible) item is stored in the pager
        // so that touch events can be routed according to its state
        ((GalleryViewPager) container).mCurrentView = views[position].getImageView();

        // Only views with no drawable yet are loaded, so a page already filled in instantiateItem
        // or on an earlier visit is not decoded again.
        if (views[position].getImageView().getDrawable() == null)
        {
            File file = aq.getCachedFile(mResources.geturlImage(position));
            // A missing or unusable cached file falls through to the network fetch below.
            if (file != null && Imagenes.checkFileimage(file))
            {
                WeakReference<Bitmap> myBitmap = new WeakReference<Bitmap>(BitmapFactory.decodeFile(file.getAbsolutePath()));
                views[position].setUrl(myBitmap.get());
            }
            else
            {
		// Fetches with the memory cache off and the file cache on, so a later getCachedFile lookup
		// for this URL can find the file; the bitmap reaches the view through the callback.
		aq.id(views[position].getImageView()).image(mResources.geturlImage(position), false, true, 0, 0, new BitmapAjaxCallback()
                {
                    @Override
                    public void callback(String url, ImageView iv, Bitmap bm,AjaxStatus status)
                    {
                        views[position].setUrl(bm);
                    }
                });
            }
        }
    }
    
    public void SharedImageGallery(){
    	// Shares the image at the pager's current position, using the page counter's text as the
    	// accompanying text.
    	Datos.ShareditemGallery("Compartir",number_actual.getText().toString(), aq.makeSharedFile(mResources.geturlImage(mCurrentPosition), "shared.jpg"), act);
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position)
    {
	FileTouchImageView img = new FileTouchImageView(mContext);
	// A separate AQuery from the field is used only for this cache lookup.
	AQuery aq = new AQuery(mContext);
	File file = aq.getCachedFile(mResources.geturlImage(position));
	views[position] = img;
	if (file != null && Imagenes.checkFileimage(file))
	{
	    WeakReference<Bitmap> myBitmap = new WeakReference<Bitmap>(BitmapFactory.decodeFile(file.getAbsolutePath()));
	    views[position].setUrl(myBitmap.get());
	}
	img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
	// Index 0 puts the page first among the container's children; the pager places pages by their
	// own layout, not by child order.
	collection.addView(img, 0);
	// The view itself is the key object the pager later passes back to setPrimaryItem.
	return img;
    }
}
