/*
 * Robolectric tests for the screens reached from the extra menu: each button's started intent and
 * extras, the two manual pages, the notice dialog fed from the notice database, and the registered
 * backup agent.
 */
package talvobex.blue_sky.co.jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import message_app.co.jp.DBHelper;
import message_app.co.jp.InfomationData;
import message_app.co.jp.InfomationDataDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ExtraScreensTest {

	@Before
	public void setUp() throws Exception {
		Host.setUp();
	}

	@Test
	public void extraButtonsOpenTheirScreens() {
		ExtraActivity activity = Robolectric.setupActivity(ExtraActivity.class);
		// Pairs of button id and the web_mode the manual screen should receive.
		int[][] buttons = {{R.id.ImageButton01, 2}, {R.id.ImageButton03, 1}};
		for (int[] button : buttons) {
			activity.findViewById(button[0]).performClick();
			Intent manual = shadowOf(activity).getNextStartedActivity();
			assertEquals(ManualActivity.class.getName(), manual.getComponent().getClassName());
			// The default of 0 makes a missing extra fail instead of matching.
			assertEquals(button[1], manual.getIntExtra("web_mode", 0));
		}
		activity.findViewById(R.id.ImageButton02).performClick();
		Intent ending = shadowOf(activity).getNextStartedActivity();
		assertEquals(EndingActivity.class.getName(), ending.getComponent().getClassName());
		assertEquals(2, ending.getIntExtra("mode", 0));
		activity.findViewById(R.id.ImageButton04).performClick();
		assertEquals(InfomationActivity.class.getName(), Host.started(activity));
	}

	@Test
	public void manualShowsTheManualOrTheSite() {
		String[] pages = {"http://www.app-site.example/modules/hm_escape/index.php?content_id=3", "http://www.app-site.example/modules/hm_escape/"};
		for (int mode = 1; mode <= 2; mode++) {
			// Mode 1 loads the first address in pages and mode 2 the second, found by mode - 1.
			ManualActivity activity = Robolectric.buildActivity(ManualActivity.class, new Intent().putExtra("web_mode", mode)).setup().get();
			assertEquals(pages[mode - 1], shadowOf((WebView) activity.findViewById(R.id.web)).getLastLoadedUrl());
		}
	}

	@Test
	public void informationShowsAStoredNoticeAndClosesWithIt() {
		InfomationData notice = new InfomationData();
		notice.setId(1);
		notice.setPercent(100);
		notice.setHtml("<p>Stored notice</p>");
		// The notice is stored before the activity starts because the dialog is built in onCreate.
		new InfomationDataDao(new DBHelper(Host.context()).getWritableDatabase()).insert(notice);

		InfomationActivity activity = Robolectric.setupActivity(InfomationActivity.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.info), shadowOf(dialog).getTitle());
		// The dialog's custom view holds the WebView as its first child.
		WebView web = (WebView) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
		assertEquals("<p>Stored notice</p>", shadowOf(web).getLastLoadData().data);
		dialog.dismiss();
		// Dismissal runs through posted messages, so the looper must run before the activity shows
		// as finishing.
		Host.wait(0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theBackupAgentIsRegisteredAndBacksUpTheGameDatabase() throws Exception {
		assertEquals(FileBackupAgent.class.getName(), Host.context().getPackageManager().getApplicationInfo(Host.context().getPackageName(), 0).backupAgentName);
		FileBackupAgent agent = Robolectric.buildBackupAgent(FileBackupAgent.class).create().get();
		// The agent's files directory is the database directory, so the files it backs up sit
		// beside the game database.
		assertEquals(Host.context().getDatabasePath(DatabaseHelper.DATABASE_NAME).getParentFile(), agent.getFilesDir());
	}
}
