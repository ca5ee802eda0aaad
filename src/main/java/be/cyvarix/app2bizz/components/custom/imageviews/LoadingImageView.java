/*
 * Image view that loads a URL through Universal Image Loader and crossfades between the image and
 * a progress bar. loadUrl only stores the address. At each attach the layout is inflated if needed
 * and, when a URL is set, the image is cleared and loaded. The image fades out and the progress
 * bar fades in when loading starts, and the reverse happens when loading completes.
 */
package be.cyvarix.app2bizz.components.custom.imageviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import be.cyvarix.app2bizz.SIIN.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class LoadingImageView extends FrameLayout
{
	private String url;
	private ImageView image;
	/**
	 * Found by inflateLayout; stays null until the layout has been inflated.
	 */
	public ProgressBar progress;
	
	private ImageLoader loader;
	
	public LoadingImageView(Context context)
	{
		super(context, null);
	}
	
	public LoadingImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs, 0);
	}
	
	public LoadingImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		// Inflated before the load so the image and progress views exist for displayImage and for
		// the listener's animations.
		inflateLayout();
		
		if (url != null && image != null)
		{
			loader = ImageLoader.getInstance();
			
			if (loader != null)
			{
				image.setImageDrawable(null);
				// The loader is initialised with the default configuration for this context before
				// every display request.
				loader.init(ImageLoaderConfiguration.createDefault(getContext()));
				loader.displayImage(url, image, new SimpleImageLoadingListener()
				{
					@Override
					public void onLoadingStarted(final String imageUri, final View view)
					{
						super.onLoadingStarted(imageUri, view);
						image.startAnimation(getFadeOutAnimation());
						progress.startAnimation(getFadeInAnimation());
					}
					
					@Override
					public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage)
					{
						super.onLoadingComplete(imageUri, view, loadedImage);
						progress.startAnimation(getFadeOutAnimation());
						image.startAnimation(getFadeInAnimation());
					}
				});
			}
		}
		
		super.onAttachedToWindow();
	}
	
	public void loadUrl(final String url)
	{
		this.url = url;
	}
	
	/**
	 * Animates alpha from 0 to 1 over 500 ms; fill-after keeps the view at the end alpha once the
	 * animation stops.
	 */
	private AlphaAnimation getFadeInAnimation()
	{
		final AlphaAnimation anim = new AlphaAnimation(0, 1);
		anim.setDuration(500);
		anim.setFillAfter(true);
		
		return anim;
	}
	
	private AlphaAnimation getFadeOutAnimation()
	{
		final AlphaAnimation anim = new AlphaAnimation(1, 0);
		anim.setDuration(500);
		anim.setFillAfter(true);
		
		return anim;
	}
	
	/**
	 * Inflates first, so an image resource can be set before the view is attached.
	 */
	public void setImageResource(final int resId)
	{
		inflateLayout();
		image.setImageResource(resId);
	}

	/**
	 * Public so callers can get the child views ready before attach; the two lookups run on every
	 * call.
	 */
	public void inflateLayout() {
		// The layout is inflated once, whatever the number of calls and attaches.
		if (image == null)
			((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.loading_imageview_layout, this);
		
		image = (ImageView) findViewById(R.id.loading_imageview_image);
		progress = (ProgressBar) findViewById(R.id.loading_imageview_progress);
	}
}
