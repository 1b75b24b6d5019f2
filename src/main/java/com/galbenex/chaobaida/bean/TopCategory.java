/*
 * Holder for an image, a link URL, a title and its color string.
 */
package com.galbenex.chaobaida.bean;

public class TopCategory {
	public String img;
	public String url;
	public String title;
	public String titleColor;
}
