/*
 * Small platform helpers: opening the dialer, opening a mail chooser, and converting dp to pixels
 * with the device's display density.
 */
package be.cyvarix.app2bizz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;

public class ITKit
{
	/**
	 * Opens the dialer on a tel: URL.
	 */
	public static void showCall(Activity activity, String telUrl)
	{
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(telUrl)));
	}

	public static void sendEmail(Context ctx, String[] to, String subject, String body, String chooserTitle)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type limits the chooser to apps that handle mail.
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, to);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		ctx.startActivity(Intent.createChooser(intent, chooserTitle));
	}

	/**
	 * dp to pixels.
	 */
	public static int toDP(Context ctx, int dp)
	{
		// The cast truncates toward zero; at density 1.5, 1 dp gives 1 pixel and 10 dp give 15.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources().getDisplayMetrics());
	}
}
