// Stand-in for the Taobao TAE SDK's affiliate parameters (outside code no registry serves).
package com.taobao.tae.sdk.model;

public class TaokeParams {
	public String pid;
	public String unionId;
}
