/*
 * Robolectric tests of the launch screen against the server data under Host.data. Each test starts
 * the activity from the manifest's launcher intent and reads what it stored through notices().
 * Tests that rewrite a server file restore it in finally, so the next test sees the original.
 */
package talvobex.blue_sky.co.jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import message_app.co.jp.DBHelper;
import message_app.co.jp.GetInfomationThread;
import message_app.co.jp.InfomationData;
import message_app.co.jp.InfomationDataDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BootSplashActivityTest {

	@Before
	public void setUp() throws Exception {
		Host.setUp();
	}

	// Started as Android starts the app: the manifest's launcher.
	private BootSplashActivity launch() {
		Intent launcher = Host.context().getPackageManager().getLaunchIntentForPackage(Host.context().getPackageName());
		// Fails if the manifest's launcher is no longer BootSplashActivity.
		assertEquals(BootSplashActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(BootSplashActivity.class, launcher).setup().get();
	}

	static List<InfomationData> notices() {
		return new InfomationDataDao(new DBHelper(Host.context()).getReadableDatabase()).selectAll();
	}

	@Test
	public void fetchesTheNoticesAndOpensTheMainMenuAfterThreeSeconds() {
		BootSplashActivity activity = launch();
		// No dialog appears because the server's version is not newer than the app's.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		List<InfomationData> notices = notices();
		assertEquals(2, notices.size());
		assertEquals(70, notices.get(0).getPercent());
		assertTrue(notices.get(1).getHtml().contains("Time attack"));

		// 2900 + 100 ms: the next button must still be hidden just before 3000 ms and shown at
		// 3000 ms.
		Host.wait(2900);
		assertEquals(View.INVISIBLE, activity.nextImageButton.getVisibility());
		Host.wait(100);
		assertEquals(View.VISIBLE, activity.nextImageButton.getVisibility());
		activity.nextImageButton.performClick();
		assertEquals(MainMenuActivity.class.getName(), Host.started(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aNewerVersionOnTheServerAsksForTheUpdate() throws Exception {
		Path version = Host.data.resolve("version.txt");
		// A server version of 2 is newer than the app's, which brings up the update dialog.
		Files.write(version, "2\n".getBytes());
		try {
			BootSplashActivity activity = launch();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertEquals(activity.getString(R.string.hope), shadowOf(dialog).getTitle());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Runs the messages the click posted, so the market intent is recorded and finish has
			// happened.
			Host.wait(0);
			Intent market = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, market.getAction());
			assertEquals("pname:talvobex.blue_sky.co.jp", market.getData().getQueryParameter("q"));
			assertTrue(activity.isFinishing());
		} finally {
			Files.write(version, "1\n".getBytes());
		}
	}

	@Test
	public void noticesThatFailTheirCheckAreNotStored() throws Exception {
		Path english = Host.data.resolve("notices_en.txt");
		byte[] good = Files.readAllBytes(english);
		// The second notice's percent is not a number, so neither notice is stored, not even the
		// valid first one.
		Files.write(english, "<p>one</p>|50|<p>two</p>|x".getBytes());
		try {
			launch();
			assertEquals(0, notices().size());

			// an empty percent still ends the splash screen's wait (here on a thread of its own)
			Files.write(english, "<p>one</p>||x".getBytes());
			// The fetch and threadWait run on two threads. The daemon flag and the 10 s join keep
			// a wait that never ends from hanging the test run, and isAlive then shows whether the
			// wait ended.
			GetInfomationThread fetch = new GetInfomationThread(Host.context());
			new Thread(fetch).start();
			Thread splash = new Thread(fetch::threadWait);
			splash.setDaemon(true);
			splash.start();
			splash.join(10000);
			assertFalse(splash.isAlive());
			assertEquals(0, notices().size());
		} finally {
			Files.write(english, good);
		}
	}
}
