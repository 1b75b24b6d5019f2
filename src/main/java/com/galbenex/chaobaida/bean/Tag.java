/*
 * Category tag; GridAdapter shows its name and picUrl and passes the whole Tag as a Serializable
 * intent extra.
 */
package com.galbenex.chaobaida.bean;

import java.io.Serializable;

/**
 * 分类标签
 * 
 */
public class Tag implements Serializable {
	public String name;
	public String picUrl;
	public int tid;
	public String appCid;
}
