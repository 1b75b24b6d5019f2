/*
 * Holder for a named, typed entry with lock and image string lists plus the large image's size.
 */
package com.galbenex.chaobaida.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 美甲大图
 * 
 */
public class Nail {
	public String name;
	public int type;
	public List<String> lock = new ArrayList<String>();
	public List<String> imgs = new ArrayList<String>();
	public int width, height;// 大图wh
}
