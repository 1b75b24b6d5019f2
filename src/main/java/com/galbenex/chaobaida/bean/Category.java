/*
 * One top-level category from the server, with its id and the tags under it.
 */
package com.galbenex.chaobaida.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级分类及其二级标签
 * 
 */
public class Category {
	public String category;
	public String appCid;
	public List<Tag> tags = new ArrayList<Tag>();
}
