/*
 * Holder pairing a type number with an image and a name.
 */
package com.galbenex.chaobaida.bean;

public class NailType {
	public int type;
	public String img, name;
}
