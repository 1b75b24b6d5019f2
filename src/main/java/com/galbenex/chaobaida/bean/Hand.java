/*
 * Public-field holder for a named entry, its image URLs and the large image's width and height.
 */
package com.galbenex.chaobaida.bean;

import java.util.ArrayList;
import java.util.List;

public class Hand {
	public String name;
	public List<String> imgs = new ArrayList<String>();
	public int width, height;// 大图wh
}
