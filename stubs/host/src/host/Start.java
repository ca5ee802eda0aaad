/*
 * The start: starts the stand-in server and launches the app under Robolectric, its host, from the
 * manifest's launcher activity. It does the host's part only: it creates each activity that the app
 * starts, as Android would, idles the loopers, and for each screen prints the activity, its title and
 * the texts it shows and saves a PNG of it under target/screens, until a screen waits for the user.
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
	/** How long a screen may work before it counts as waiting for the user. */
	private static final long WAIT_MS = 5000;

	@Test
	public void start() throws Exception
	{
		StubServer.startOnce();
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		for (int screen = 1; intent != null; screen++)
		{
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// Each new activity is created and resumed while the one that started it stays
			// resumed: nothing is paused, stopped or sent a result here. Android, by contrast,
			// pauses the launching activity before the next one resumes and returns results to
			// activities that asked for them.
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			intent = null;
			long end = System.currentTimeMillis() + WAIT_MS;
			while (intent == null && System.currentTimeMillis() < end)
			{
				shadowOf(Looper.getMainLooper()).idle();
				intent = shadowOf(activity).getNextStartedActivity();
				Thread.sleep(100);
			}
			show(screen, activity);
		}
	}

	private static void show(int screen, Activity activity) throws IOException
	{
		CharSequence title = activity.getActionBar() != null ? activity.getActionBar().getTitle() : activity.getTitle();
		System.out.println("== " + activity.getClass().getName() + " : " + title);
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   " + file.getAbsolutePath());
	}

	private static void printTexts(View view)
	{
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView)
		{
			TextView text = (TextView) view;
			if (text.getText().length() > 0)
				System.out.println("   " + text.getText());
			else if (text.getHint() != null)
				System.out.println("   [" + text.getHint() + "]");
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
