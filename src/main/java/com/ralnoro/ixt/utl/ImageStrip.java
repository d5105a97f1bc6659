/*
 * Cuts cells out of a single image laid out as a grid and hands them out by row and column. Each
 * constructor registers the strip in a static table under its name, so other code can find it
 * through stripExists and getImageStrip; a later strip with the same name replaces the earlier
 * entry. Cropped cells are created through the applet on first request and then cached per strip.
 */
package com.ralnoro.ixt.utl;

import com.ralnoro.ixt.applet.GetParam;

import java.applet.Applet;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

public class ImageStrip {
//===========================================================

// Construction
//-----------------------------------------------------------
public ImageStrip(Applet applet, String stripName, URL context) throws MalformedURLException {

    this.applet = applet;

    // the strip name carries the image size after the "ImageStrip" prefix
    String root = "ImageStrip";
    // The first ten characters are dropped without being compared to the prefix, and the rest must
    // parse as an int: "ImageStrip16" gives 16x16 cells, while a non-numeric rest throws
    // NumberFormatException.
    String size = stripName.substring(root.length());
    int temp = Integer.parseInt(size);
    imageDim = new Dimension( temp, temp);

    image = GetParam.toImage(applet, stripName, context);
    // Registration comes after the image is fetched, so if the fetch throws, no entry is added.
    imageStrips.put(stripName, this);

    } // end ImageStrip()
//-----------------------------------------------------------


// Protected data members
//-----------------------------------------------------------
protected Image     image;
protected Applet    applet;
/**
 * Shared by every strip in the JVM and keyed by strip name.
 */
protected static Hashtable imageStrips = new Hashtable();
/**
 * Each strip keeps its own cropped images, keyed by cell size, row and column.
 */
protected Hashtable images = new Hashtable();
protected Dimension imageDim;
//-----------------------------------------------------------


//===========================================================
public ImageStrip(Applet applet, String name, Image image, int size) {

	this.applet = applet;

    imageDim = new Dimension(size, size);
    this.image = image;
    imageStrips.put(name, this);

} // end ImageStrip()

public ImageStrip(Applet applet, String name, Image image, Dimension dim) {

    this.applet = applet;

    imageDim = dim;
    this.image = image;
    imageStrips.put(name, this);

	} // end ImageStrip()
	
public static boolean stripExists (String strip) {

    // A Hashtable cannot store null values, so a null result from get means no strip is registered
    // under that name.
    if (imageStrips.get(strip) == null) return false;
    return true;

    } // end stripExists()


public static ImageStrip getImageStrip(String strip) {

    return (ImageStrip)imageStrips.get(strip);

    } // end getImageStrip()


// getImage takes a 1-relative row and column
public Image getImage(int row, int col) {

    // The key includes the cell size as well as the row and column.
    String name = imageDim.toString()+"["+row+","+col+"]";
    Image i = (Image) images.get(name);
    if (i == null) {
        // Cells are separated by one-pixel gaps, so column c starts at (c-1)*(width+1); with 16x16
        // cells, row 2 column 3 is cropped from x = 34, y = 17.
        ImageFilter cropper = new CropImageFilter((col-1)*imageDim.width+(col-1), 
                                               (row-1)*imageDim.height+(row-1), 
                                               imageDim.width, 
                                               imageDim.height);
        try {
            ImageProducer prod = new FilteredImageSource(image.getSource(), cropper);
            i = applet.createImage(prod);
            images.put(name, i);
            } 
        catch(Exception e) {
            // Failures are printed and not cached, so this call returns null and the next call
            // tries again.
            System.out.println("*** Unable to crop image strip cell ["+row+","+col+"]: "+e);
            }
        }

    return i;

    } // end getImage()


//===========================================================
} // end class ImageStrip
