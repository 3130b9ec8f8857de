// Stand-in for the vendor's QQ SDK (a sign-in/share service that can't be had here): only what the app calls.
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
