/*
 * Robolectric tests of the main menu. setUp prepares Host and a fresh activity for each test, and
 * click and clickLabelled press a view by id or by content description and return the intent it
 * started. The tests cover the plain buttons, continuing a saved game, the sign-in gate on
 * achievements, and the review and share buttons.
 */
package talvobex.blue_sky.co.jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.common.SignInButton;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

	private MainMenuActivity activity;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
	}

	private Intent click(int id) {
		activity.findViewById(id).performClick();
		// getNextStartedActivity takes the intent off the queue, so each click sees only its own.
		return shadowOf(activity).getNextStartedActivity();
	}

	private Intent clickLabelled(String label) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		// Takes the first view whose content description matches the label.
		found.get(0).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void buttonsOpenTheirScreens() {
		assertEquals(PrologueActivity.class.getName(), click(R.id.ImageButton01).getComponent().getClassName());
		assertEquals(TimeAttackActivity.class.getName(), click(R.id.ImageButton03).getComponent().getClassName());
		assertEquals(ExtraActivity.class.getName(), click(R.id.ImageButton05).getComponent().getClassName());
		Intent demo = click(R.id.ImageButton06);
		assertEquals(DemoActivity.class.getName(), demo.getComponent().getClassName());
		assertEquals(2, demo.getIntExtra("mode", 0));
		Intent moreApps = click(R.id.ImageButton07);
		assertEquals(Intent.ACTION_VIEW, moreApps.getAction());
		assertEquals("play.google.com", moreApps.getData().getHost());
	}

	@Test
	public void continueStartsTheSavedStageOrTheFirst() {
		// With no saved game, continue starts stage index 0 in story mode.
		Intent first = click(R.id.ImageButton02);
		assertEquals(TalvoBexActivity.class.getName(), first.getComponent().getClassName());
		assertEquals(0, first.getIntExtra("start_Stage", -1));
		assertEquals(1, first.getIntExtra("game_Mode", 0));

		Status status = new Status(activity);
		status.stage = 2;
		GameStatusDao saved = new GameStatusDao(TalvoBexActivityTest.db(), activity);
		// The inserted status has stage 2, so continue must now pass 2.
		saved.insert(new GameStatus(status));
		// a row read back can be written again
		saved.update(saved.selectById(1));
		assertEquals(2, click(R.id.ImageButton02).getIntExtra("start_Stage", -1));
	}

	@Test
	public void achievementsNeedTheSignIn() {
		SignInButton signIn = (SignInButton) activity.findViewById(R.id.sign_in_button);
		assertEquals(View.VISIBLE, signIn.getVisibility());
		// Before sign-in, the achievements button only shows the ranking_error message.
		activity.findViewById(R.id.ImageButton04).performClick();
		assertEquals(activity.getString(R.string.ranking_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		signIn.performClick();
		assertEquals(View.GONE, signIn.getVisibility());
		activity.findViewById(R.id.ImageButton04).performClick();
		// After sign-in the button is hidden, and achievements are opened for a result with
		// request code 5001.
		ShadowActivity.IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(5001, achievements.requestCode);
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", achievements.intent.getAction());
	}

	@Test
	public void reviewAndSnsButtonsOpenTheirPages() {
		assertEquals("market://details?id=talvobex.blue_sky.co.jp", clickLabelled("Review").getDataString());
		Intent facebook = clickLabelled("Facebook");
		assertEquals("www.facebook.com", facebook.getData().getHost());
		// getQueryParameter decodes the value, so matching the raw string shows that Uri.encode
		// round-trips it.
		assertEquals(activity.getString(R.string.introduce_facebook), facebook.getData().getQueryParameter("u"));
		Intent twitter = clickLabelled("Twitter");
		assertEquals("twitter.com", twitter.getData().getHost());
		// Twitter is given the introduce_line text, not a separate string.
		assertEquals(activity.getString(R.string.introduce_line), twitter.getData().getQueryParameter("text"));
		Intent line = clickLabelled("LINE");
		assertEquals("line.me", line.getData().getHost());
		// LINE's text follows the ? without a key, so it is checked as the encoded suffix.
		assertTrue(line.getDataString().endsWith(android.net.Uri.encode(activity.getString(R.string.introduce_line))));
	}
}
