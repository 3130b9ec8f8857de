// Stand-in for the vendor's WeChat SDK (a share service that can't be had here): only what the app calls.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
	public String webpageUrl;
}
