// Stand-in for the Taobao TAE SDK's web page settings (outside code no registry serves).
package com.taobao.tae.sdk.webview;

public class TaeWebViewUiSettings {
}
