/*
 * Shows one fixed remote web page in a WebView. The day or night theme comes from the shared
 * session, and the WebView is configured in initData before the page loads.
 */
package com.norrono.dwx;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.norrono.base.baseSession;
import com.norrono.base.basebarActivity;

public class HtmlActivity extends basebarActivity {
	// 引用网页控件
	private WebView myWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is chosen before setContentView so the inflated layout picks up the night or
		// day style.
		if (baseSession.getInstance().isNightMode()) {
			setTheme(R.style.LoginNight);
		}else {
			setTheme(R.style.LoginDay);
		}
		setContentView(R.layout.activity_html);
		
		initView();
		initData();
	}

	private void initView() {
		myWebView = (WebView) findViewById(R.id.myWebView);
	}

	private void initData() {

		// Mixed-content mode exists only from API 21 on; allowing it lets an https page also load
		// http resources.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			//WebView加载的时候即支持https也支持http
			myWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		myWebView.setVerticalScrollBarEnabled(false);
		// Page scripts can call this activity's methods through the JavaScript object named
		// nativeJs; JavaScript itself is switched on by the next line.
		myWebView.addJavascriptInterface(this, "nativeJs");
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.getSettings().setBlockNetworkImage(false);
		myWebView.loadUrl("https://m.appsite.example/templets/about/services_app.html");
	}


}
