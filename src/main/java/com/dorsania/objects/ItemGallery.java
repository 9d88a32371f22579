/*
 * Serializable wrapper over a list of ImagenCoche that exposes only the URL at a position and the
 * entry count.
 */
package com.dorsania.objects;

import java.io.Serializable;
import java.util.List;

public class ItemGallery implements Serializable{
    private static final long serialVersionUID = 1L;
    private List<ImagenCoche> urlImage;

    /**
     * Keeps the given list reference, so later changes to that list show through here.
     */
    public ItemGallery(List<ImagenCoche> urlImage){
        this.urlImage = urlImage;
    }

    /**
     * Throws IndexOutOfBoundsException for positions outside 0 to size() - 1.
     */
    public String geturlImage(int iPosition){
        return urlImage.get(iPosition).url;
    }

    public int size(){
        return urlImage.size();
    }

}
