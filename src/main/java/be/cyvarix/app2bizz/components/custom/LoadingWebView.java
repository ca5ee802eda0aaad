package be.cyvarix.app2bizz.components.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import be.cyvarix.app2bizz.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@SuppressLint("NewApi")
public class LoadingWebView extends FrameLayout{

	public WebView web;
	private ProgressBar progress;
	/**
	 * Only init reads this flag, during construction, while it still holds its default false.
	 */
	public boolean showLoader;
	
	public LoadingWebView(Context context) {
		super(context);
		init(context);
	}
	
	public LoadingWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public LoadingWebView(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never intercepts, so every touch reaches the WebView and its touch listener.
		return false;
	}
	
	private void init(Context context){
		web = new WebView(context);
		progress = new ProgressBar(context);
		web.setBackgroundColor(Color.TRANSPARENT);
		// The spinner is a fixed 80 by 80 pixels, centered both ways.
		LayoutParams lp = new LayoutParams(80, 80,  Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		progress.setLayoutParams(lp);
		addView(web);
		// Added after the WebView, so the spinner is drawn on top of it.
		addView(progress);

                web.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A finger lift fires the container's own click listener. Returning false
                    // still lets the WebView handle the touch.
                    performClick();
                }
                return false;
            }
        });

		// Kept hidden until onPageFinished starts its fade-in.
		web.setVisibility(View.INVISIBLE);

		if (showLoader) {
			progress.setVisibility(View.VISIBLE);
		} else {
			progress.setVisibility(View.INVISIBLE);
		}

		web.setFocusable(false);
		progress.setFocusable(false);
		web.setHorizontalScrollBarEnabled(false);
		web.setVerticalScrollBarEnabled(false);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			web.setOverScrollMode(OVER_SCROLL_NEVER);
        web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	}
	
	/**
	 * javadoc disponible sur {@link WebView#loadData}
	 * @param data
	 * @param mimeType exemple : "text/html;charset=UTF-8"
	 * @param encoding encoding
	 */
	public void loadData(String data,String mimeType,String encoding){
		try {
			// URLEncoder turns spaces into '+', which loadData would show literally, so they are
			// turned back into spaces. For example, "a b#" becomes "a+b%23" and then "a b%23".
			web.loadData(URLEncoder.encode(data,"UTF-8").replaceAll("\\+"," "), mimeType, encoding);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

        // The same client instance is set after every load call.
        web.setWebViewClient(client);
	}
	
	/**
	 * javadoc disponible sur {@link WebView#loadDataWithBaseURL}
	 * La base Url est toujours <code>null</code>.
	 * @param data
	 * @param mimeType exemple : "text/html;charset=UTF-8"
	 * @param encoding non utilisé, l'encodage est toujours "UTF-8"
	 */
	public void loadDataWithBaseURL(String data,String mimeType,String encoding){
		// Passes null as the base URL and null as the history URL.
		web.loadDataWithBaseURL(null, data, mimeType, "UTF-8", null);
		web.setWebViewClient(client);
	}
	
	private WebViewClient client = new WebViewClient() {
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Intent intent;
			// Returning true in every case keeps the WebView from navigating itself. When no
			// intent is found, nothing happens.
			if(url.startsWith("app://")){
				intent = AppUtils.getIntentForUrl(getContext(), url);
			}else{
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			}
			if(intent != null)view.getContext().startActivity(intent);
	    	return true;
	    }
	    
	    @Override
	    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
	    	// Returning true stops the WebView from handling any key event itself.
	    	return true;
	    }
	    
	    @Override
	    public void onPageFinished(WebView view, String url) {
	    	// Both fades last 700 ms. The spinner is also made INVISIBLE at once.
	    	web.startAnimation(getFadeInAnim());
	    	progress.startAnimation(getFadeOutAnim());
	    	progress.setVisibility(View.INVISIBLE);
	    };
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancels the load on any SSL error, so such pages never appear.
			handler.cancel();
		}
	};
	
    /**
     * javadoc disponible sur {@link WebSettings#setDefaultTextEncodingName}
     * @param encodingName
     */
    @SuppressLint("NewApi")
	public void setDefaultTextEncodingName(String encodingName){
    	web.getSettings().setDefaultTextEncodingName(encodingName);
    }
    

    public void hideProgress(boolean boul){
    	// true keeps the spinner's space (INVISIBLE), and false removes it from layout (GONE).
    	progress.setVisibility(boul ? View.INVISIBLE : View.GONE);
    }
    
    /**
     * javadoc disponible sur {@link WebView#clearView}
     */
    public void clearView(){
    	web.clearView();
    }
    
    /**
     * javadoc disponible sur {@link WebView#getSettings}
     * @return
     */
    public WebSettings getSettings(){
    	return web.getSettings();
    }

    private AlphaAnimation getFadeOutAnim(){
    	AlphaAnimation anim = new AlphaAnimation(1, 0);
    	anim.setDuration(700);
    	// fillAfter keeps the final alpha once the animation ends.
    	anim.setFillAfter(true);
    	return anim;
    }
    private AlphaAnimation getFadeInAnim(){
    	AlphaAnimation anim = new AlphaAnimation(0, 1);
    	anim.setDuration(700);
    	anim.setFillAfter(true);
    	return anim;
    }
}
