// Stand-in for ShareSDK's WeChat Moments platform (outside code no registry serves): its name.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
