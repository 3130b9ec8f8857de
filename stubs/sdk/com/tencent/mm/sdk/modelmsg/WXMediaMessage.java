// Stand-in for the vendor's WeChat SDK (a share service that can't be had here): only what the app calls.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {
	public String title;
	public String description;
	public WXWebpageObject mediaObject;
	public Bitmap thumb;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	public final void setThumbImage(Bitmap bitmap) {
		thumb = bitmap;
	}
}
