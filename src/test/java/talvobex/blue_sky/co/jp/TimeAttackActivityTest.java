/*
 * Checks the time-attack list of 100 stage rows. It checks which rows are open, judged by the days
 * since the first start, and how a saved record reads. A button must start TalvoBexActivity in
 * mode 2 at its own stage. It also checks that the first start time is read from the server's
 * reply, both on a new database and when a version 1 database is upgraded.
 */
package talvobex.blue_sky.co.jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeAttackActivityTest {

	@Before
	public void setUp() throws Exception {
		Host.setUp();
	}

	@Test
	public void stagesOpenByDaysSinceTheFirstStartAndRunInTimeAttack() {
		// first start (by the server's clock) two days and an hour ago; a record on locked stage 46
		TalvoBexActivityTest.db().execSQL("update upfirst set time = time - ? where rowid = 1", new Object[] {2 * 24 * 3600 + 3600});
		// 2 * 24 * 3600 + 3600 = 176400 seconds are taken off, and with that rows up to 29 are
		// open while row 30 is not.
		Status record = new Status(Host.context());
		record.stage = 45;
		record.time = 650;
		record.this_stage_score = 120;
		new StageRankingDao(TalvoBexActivityTest.db(), Host.context()).insert(new StageRanking(record));

		TimeAttackActivity activity = Robolectric.setupActivity(TimeAttackActivity.class);
		// The stage list sits three ViewGroup levels below the content view, with one row per
		// stage in stage order.
		ViewGroup list = (ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(0);
		assertEquals(100, list.getChildCount());
		assertTrue(button(list, 29).isEnabled());
		assertFalse(button(list, 30).isEnabled());
		// Row 45 is open despite being past the unlocked rows, because a record exists for it.
		assertTrue(button(list, 45).isEnabled());
		// The stored 650 reads as 00:01:05, that is 65 seconds, so the shown time is the stored
		// time divided by ten.
		assertEquals("Time 00:01:05 Score 120", ((TextView) ((ViewGroup) list.getChildAt(45)).getChildAt(1)).getText().toString());

		button(list, 2).performClick();
		Intent game = shadowOf(activity).getNextStartedActivity();
		assertEquals(TalvoBexActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(2, game.getIntExtra("start_Stage", -1));
		assertEquals(2, game.getIntExtra("game_Mode", 0));
	}

	@Test
	public void theFirstStartTakesTheServersTimeFollowedByANewline() throws Exception {
		Path firsts = Host.data.resolve("firsts.txt");
		// The trailing newline must be dropped so that the reply still parses as 1000.
		Files.write(firsts, "1000\n".getBytes());
		try {
			SQLiteDatabase db = TalvoBexActivityTest.db();
			assertEquals(1000L, (long) new UpFirstDao(db).selectById(1).getTime());
			// a database of version 1 gets it on its upgrade
			db.execSQL("drop table upfirst");
			// Without its upfirst table and at version 1, the next open runs the upgrade, which
			// must fetch the time again.
			db.setVersion(1);
			db.close();
			assertEquals(1000L, (long) new UpFirstDao(TalvoBexActivityTest.db()).selectById(1).getTime());
		} finally {
			// Deleted even on failure, so that other tests get the current time from the server
			// instead of 1000.
			Files.delete(firsts);
		}
	}

	private static Button button(ViewGroup list, int stage) {
		return (Button) ((ViewGroup) list.getChildAt(stage)).getChildAt(0);
	}
}
