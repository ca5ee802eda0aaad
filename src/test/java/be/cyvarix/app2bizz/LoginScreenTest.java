/*
 * Builds LoginActivity under Robolectric and checks its first layout: the username, password and
 * button are visible, the progress view is hidden, and the logo holds a loaded bitmap.
 */
package be.cyvarix.app2bizz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import be.cyvarix.app2bizz.SIIN.R;
import be.cyvarix.app2bizz.activities.common.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest
{
	@Test
	public void loginScreenShowsItsFieldsAndTheLogo()
	{
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

		EditText username = (EditText) activity.findViewById(R.id.login_username);
		EditText password = (EditText) activity.findViewById(R.id.login_password);
		assertEquals(View.VISIBLE, username.getVisibility());
		assertEquals(View.VISIBLE, password.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.login_button).getVisibility());
		// The progress view starts GONE; LoginTest expects it to be VISIBLE right after a click.
		assertEquals(View.GONE, activity.findViewById(R.id.login_progress).getVisibility());
		ImageView logo = (ImageView) activity.findViewById(R.id.logo_login_imageview);
		// The cast throws if the logo drawable is not a BitmapDrawable, so a different drawable
		// type would fail this test.
		assertNotNull(((BitmapDrawable) logo.getDrawable()).getBitmap());
	}
}
