package com.sellenia.model;

import com.sellenia.document.DataID;

import java.net.URL;

/**
 * A map image with its pixel size, image source, image and postcard data ids, and a scale in
 * pixels per meter. At a scale of 20, a span of 5 meters covers 100 pixels.
 */
public interface Map
	extends com.sellenia.model.ModelElement
{
	/**
	 * Gets the width of this map in pixels.
	 * @return the width of this map in pixels
	 */
	public int getWidth();

	/**
	 * Gets the height of this map in pixels.
	 * @return the height of this map in pixels
	 */
	public int getHeight();

	/**
	 * Sets the (pixel)width of this map.
	 * @param width the width of this map
	 */
	public void setWidth(int width);

	/**
	 * Sets the (pixel)height of this map.
	 * @param height the height of this map
	 */
	public void setHeight(int height);

	/**
	 * Gets the image source of this map.
	 * @return the image source
	 */
	public URL getImageSource();

	/**
	 * Sets the image source for this map.
	 * @param imageURL the image source URL
	 */
	public void setImageSource(URL imageURL);
	
	/**
	 * Gets the Image data.
	 */
	public DataID getMapImageDataID();
	
	/**
	 * Gets the PostCard data.
	 */
	public DataID getMapImagePostCardDataID();
	
	/**
	 * Sets the Image data
	 * @param imageDataID image data ID
	 */
	public void setMapImageDataID(DataID imageDataID);
	
	/**
	 * Sets the PostCard data
	 */
	public void setMapImagePostCardDataID(DataID cardDataID);
	
	/**
	 * Sets the scale of this map in pixels per meter.
	 * @param pixelsPerMeter scale of this map in pixels per meter
	 */
	public void setScale(double pixelsPerMeter);

	/**
	 * Gets the scale of this map in pixels per meter.
	 */
	public double getScale();
	
}
