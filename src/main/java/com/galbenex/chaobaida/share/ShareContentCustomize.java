/*
 * Empty ShareSDK content hook: onShare leaves every platform's share parameters unchanged.
 */
package com.galbenex.chaobaida.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

public class ShareContentCustomize implements ShareContentCustomizeCallback {

    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
    }

}
