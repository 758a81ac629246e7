/*
 * Shows a Dialog whose whole content is a WebView, which starts loading the given URL while the
 * dialog is built.
 */
package jp.quatenex.SJLGBZLFR;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

// 이벤트 페이지를 띄우는 웹뷰 다이얼로그
public class WebviewDialog extends Dialog
{
	public WebviewDialog(Activity activity, String strURL)
	{
		super(activity);
		WebView webView = new WebView(activity);
		webView.loadUrl(strURL);
		setContentView(webView);
	}
}
