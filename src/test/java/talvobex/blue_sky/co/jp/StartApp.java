/*
 * Runs as a JUnit test under Robolectric with native graphics on a 640 by 360 dp landscape screen.
 * It starts whatever the launcher intent names, lets 3000 ms of main-looper time pass, presses the
 * next button and starts the screen that button asked for. It saves each screen as a PNG and
 * prints how many notices were stored.
 */
package talvobex.blue_sky.co.jp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import message_app.co.jp.DBHelper;
import message_app.co.jp.InfomationDataDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README), not a test: starts the app in its host, Robolectric, as Android
 * starts it from its launcher, past the 3 s splash to the main menu, and writes a PNG of each screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class StartApp {

	@Test
	public void start() throws Exception {
		Host.setUp();
		Intent launcher = Host.context().getPackageManager().getLaunchIntentForPackage(Host.context().getPackageName());
		Activity splash = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
		// 3000 ms is when the splash shows its next button, which the click below needs.
		Host.wait(3000);
		save(splash, "target/start.png");

		splash.findViewById(R.id.nextimageButton).performClick();
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity menu = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		save(menu, "target/mainmenu.png");
		System.out.println("notices stored: " + new InfomationDataDao(new DBHelper(menu).getReadableDatabase()).selectAll().size());
	}

	private static void save(Activity activity, String file) throws Exception {
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target directory must already exist; try-with-resources closes the file even if
		// compress fails.
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The quality value is ignored for lossless PNG.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(activity.getClass().getSimpleName() + " -> " + file);
	}
}
