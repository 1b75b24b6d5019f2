/*
 * Holder for an image, a link URL and a title.
 */
package com.galbenex.chaobaida.bean;

public class TopTheme {
	public String img;
	public String url;
	public String title;
}
