/*
 * Holder of share data: type, URL, content, title and picture.
 */
package com.galbenex.chaobaida.bean;

public class ShareInfo {
	public int type;
	public String url;
	public String content;
	public String title;
	public String pic;
}
