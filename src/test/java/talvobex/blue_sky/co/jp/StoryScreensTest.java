/*
 * Drives each story screen under Robolectric and checks which screen it opens next, with which
 * extras, and whether it finishes itself. Timed screens are checked on both sides of their
 * deadline: the Host clock runs just short of it, then the rest. The two video screens get their
 * completion fired by hand. They are then taken through pause, stop and destroy to show that
 * nothing is left scheduled on the main looper.
 */
package talvobex.blue_sky.co.jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.VideoView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StoryScreensTest {

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each screen is built only after the shared setup in Host.
		Host.setUp();
	}

	@Test
	public void prologueLeadsToTheWaitBeforeTheTutorial() {
		PrologueActivity activity = Robolectric.setupActivity(PrologueActivity.class);
		activity.findViewById(R.id.ImageButton01).performClick();
		assertEquals(BeforeTutorialActivity.class.getName(), Host.started(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theTutorialOpensAfterSixSeconds() {
		BeforeTutorialActivity activity = Robolectric.setupActivity(BeforeTutorialActivity.class);
		// 5900 ms leaves the screen open and the next 100 ms reaches 6000 ms, so a delay that is
		// off by 100 ms in either direction fails one of the two asserts.
		Host.wait(5900);
		assertFalse(activity.isFinishing());
		Host.wait(100);
		assertEquals(TutorialActivity.class.getName(), Host.started(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tutorialEndReplaysOrGoesToTheFirstStage() {
		TutorialEndActivity activity = Robolectric.setupActivity(TutorialEndActivity.class);
		activity.findViewById(R.id.replay).performClick();
		assertEquals(TutorialActivity.class.getName(), Host.started(activity));

		// A new activity is set up for the second button, so the intent read next comes from the
		// go click alone.
		activity = Robolectric.setupActivity(TutorialEndActivity.class);
		activity.findViewById(R.id.go).performClick();
		Intent game = shadowOf(activity).getNextStartedActivity();
		assertEquals(TalvoBexActivity.class.getName(), game.getComponent().getClassName());
		// The defaults -1 and 0 differ from the expected 0 and 1, so a missing extra fails instead
		// of passing by chance.
		assertEquals(0, game.getIntExtra("start_Stage", -1));
		assertEquals(1, game.getIntExtra("game_Mode", 0));
	}

	@Test
	public void allStagesClearLeadsToTheEnding() {
		AllStageClearActivity activity = Robolectric.setupActivity(AllStageClearActivity.class);
		activity.findViewById(R.id.ImageButton01).performClick();
		Intent ending = shadowOf(activity).getNextStartedActivity();
		assertEquals(EndingActivity.class.getName(), ending.getComponent().getClassName());
		assertEquals(1, ending.getIntExtra("mode", 0));
	}

	@Test
	public void endingPlaysItsVideoThenShowsTheAfterScreenForEightSeconds() {
		ActivityController<EndingActivity> screen = Robolectric.buildActivity(EndingActivity.class, new Intent().putExtra("mode", 2)).setup();
		EndingActivity activity = screen.get();
		VideoView video = (VideoView) activity.findViewById(R.id.VideoView01);
		assertEquals("http://movies.example/he/master/movies/ending.mp4", shadowOf(video).getVideoURIString());
		// The width is 480 * displayHeight / 320 cut to an int; with a displayHeight of 480, for
		// example, that is 720.
		assertEquals((int) (480 * EndingActivity.displayHeight / 320.0f), video.getLayoutParams().width);
		// Robolectric plays no video, so completion is fired through the shadow; afterwards the
		// VideoView must be gone from the layout.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertEquals(null, activity.findViewById(R.id.VideoView01));
		// As with the tutorial wait, 7900 ms then 100 ms pins the close to exactly 8000 ms after
		// the video ends.
		Host.wait(7900);
		assertFalse(activity.isFinishing());
		Host.wait(100);
		assertTrue(activity.isFinishing());
		assertPollEndsWith(screen);
	}

	@Test
	public void demoPlaysItsVideoAndClosesAtTheEnd() {
		ActivityController<DemoActivity> screen = Robolectric.buildActivity(DemoActivity.class, new Intent().putExtra("mode", 2)).setup();
		DemoActivity activity = screen.get();
		VideoView video = (VideoView) activity.findViewById(R.id.VideoView01);
		assertEquals("http://movies.example/he/master/movies/demo.mp4", shadowOf(video).getVideoURIString());
		// 320 * displayHeight / 320 is just displayHeight, so the demo video fills the display's
		// height.
		assertEquals((int) (320 * DemoActivity.displayHeight / 320.0f), video.getLayoutParams().height);
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		// Waiting zero time still runs what is already due on the main looper, so the finish that
		// follows completion takes effect.
		Host.wait(0);
		assertTrue(activity.isFinishing());
		assertPollEndsWith(screen);
	}

	// Once closed, the screen's buffer poll stops.
	private static void assertPollEndsWith(ActivityController<?> screen) {
		// The full lifecycle order is needed, since the poll is expected to stop only once the
		// screen is destroyed.
		screen.pause().stop().destroy();
		Host.wait(2000);
		// A next scheduled time of Duration.ZERO means no task is left waiting on the main looper
		// after the 2000 ms have run.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}
}
