/*
 * Shows a web page in a WebView, taking the title and the URL from intent extras, with JavaScript,
 * database and DOM storage enabled. Phone and mail links are handed to ITKit; every other link is
 * loaded in the same view.
 */
package be.cyvarix.app2bizz.activities.common;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import be.cyvarix.app2bizz.ITKit;
import be.cyvarix.app2bizz.SIIN.R;
import be.cyvarix.app2bizz.activities.common.base.App2BizzSherlockActivity;

public class WebActivity extends App2BizzSherlockActivity
{
	private WebView mWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The title goes to both the action bar and the activity title.
		String title = getIntent().getStringExtra(getString(R.string._intent_title));
		getSupportActionBar().setTitle(title);
		setTitle(title);
		String url = getIntent().getStringExtra("url");
		
		// mWebView is already set here because the base onCreate calls recupComponents before this
		// code runs.
		mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);

        mWebView.setWebChromeClient(new WebChromeClient());

        /**
         * Hand phone and mail links to the system, load everything else in the web view
         */
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The check is a plain prefix, so any URL starting with these letters counts as a
                // phone link.
                if (url.startsWith("tel")) {
                    ITKit.showCall(WebActivity.this, url);
                } else if (url.startsWith("mailto:")) {
                	String email = url.substring("mailto:".length());
                    ITKit.sendEmail(WebActivity.this,
                        new String[]{email},
                        "", "", "");
                } else {
                    mWebView.loadUrl(url);
                }
            // Returning true stops the WebView from loading the URL itself, which is why the last
            // branch loads it explicitly.
            return true;
            }
        });
        
        mWebView.loadUrl(url);
	}
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_web;
	}

	@Override
	protected void recupComponents()
	{
		mWebView = (WebView) findViewById(R.id.webview);
	}

	@Override
	protected void initializeComponents()
	{
		
	}

}
