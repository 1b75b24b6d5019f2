/*
 * Product card data; ItemAdapter uses width and height for the picture's aspect ratio, and
 * Serializable lets it be put in an Intent extra.
 */
package com.galbenex.chaobaida.bean;

import java.io.Serializable;

public class Item implements Serializable{
	public String img;
	public String itemId;
	public int type;
	public String price;
	public int width, height;
	public String sName;
}
