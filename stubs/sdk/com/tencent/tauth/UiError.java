// Stand-in for the vendor's QQ SDK (a sign-in/share service that can't be had here): only what the app calls.
package com.tencent.tauth;

public class UiError {
	public int errorCode;
	public String errorMessage;
	public String errorDetail;
}
