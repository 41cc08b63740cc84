/*
 * Plays real stages of TalvoBexActivity by feeding tilts and touches through Host, then checks the
 * view's status, the player, the map and what the DAOs saved. start builds the activity for a
 * stage and mode and calls loaded, which waits for stageThread and then idles the main looper. A
 * retry reloads the stage, so loaded must be called again after one. playToExit and walkTo are
 * capped loops of rightward tilts, so a stuck player fails an assert instead of hanging. The
 * draw-thread and frame helpers are shared with TutorialActivityTest.
 */
package talvobex.blue_sky.co.jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class TalvoBexActivityTest {

	@Before
	public void setUp() throws Exception {
		Host.setUp();
	}

	static TalvoBexActivity start(int stage, int mode) throws InterruptedException {
		// The tests pass mode 1 for the story and mode 2 for time attack.
		Intent intent = new Intent(Host.context(), TalvoBexActivity.class).putExtra("start_Stage", stage).putExtra("game_Mode", mode);
		TalvoBexActivity activity = Robolectric.buildActivity(TalvoBexActivity.class, intent).setup().get();
		loaded(activity);
		return activity;
	}

	static void loaded(TalvoBexActivity activity) throws InterruptedException {
		// The stage is loaded on its own thread, so it is joined first; only then is the looper
		// idled and the state read.
		activity.stageThread.join();
		Host.wait(0);
	}

	// Tilted to the right until the clear screen (stages 1 and 3 need nothing else).
	static void playToExit(TalvoBexActivity activity) {
		// At most 200 tilts; the loop stops as soon as the status leaves GAME, and the assert
		// below fails both when the cap is hit and when the status left GAME for a state other
		// than CHANGE.
		for (int i = 0; i < 200 && activity.sensorSurfaceView.change_status == activity.sensorSurfaceView.GAME; i++) {
			Host.tilt(-16, 0, 1);
		}
		assertEquals(activity.sensorSurfaceView.CHANGE, activity.sensorSurfaceView.change_status);
	}

	static void walkTo(TalvoBexActivity activity, int mapX) {
		// Keeps tilting while the player is not on column mapX or moveStopFlg is still set, up to
		// 100 times.
		for (int i = 0; i < 100 && (activity.playerObject.map_X != mapX || activity.playerObject.moveStopFlg); i++) {
			Host.tilt(-16, 0, 1);
		}
		// A level reading ends the walk on that column.
		Host.tilt(0, 0, 1);
	}

	static SQLiteDatabase db() {
		// Opens the game's database through DatabaseHelper, so the test reads what the activity
		// itself wrote.
		return new DatabaseHelper(Host.context()).getWritableDatabase();
	}

	@Test
	public void storyStageIsPlayedToItsExitSavedAndFollowedByTheNext() throws Exception {
		TalvoBexActivity activity = start(0, 1);
		assertEquals(activity.sensorSurfaceView.GAME, activity.sensorSurfaceView.change_status);

		playToExit(activity);
		assertTrue(activity.playerObject.keyFlg);
		assertEquals(20, activity.statusObject.total_score);
		// the item's score mark is gone again
		assertEquals(0, activity.mapObject.map[7][5]);
		// Row 1 holds the saved progress; after clearing stage 0 it points at stage 1.
		assertEquals(1, new GameStatusDao(db(), Host.context()).selectById(1).stage);

		// On the clear screen a touch in story mode leads to RETRY, which loads the next stage, so
		// loaded is awaited again.
		Host.touch(activity, 100, 100);
		assertEquals(activity.sensorSurfaceView.RETRY, activity.sensorSurfaceView.change_status);
		loaded(activity);
		assertEquals(activity.sensorSurfaceView.GAME, activity.sensorSurfaceView.change_status);
		assertEquals(1, activity.statusObject.stage);
		// map is indexed [row][column]; a LADDERTOP at row 5, column 10 shows that the new stage's
		// map replaced the old one.
		assertEquals(MapObject.LADDERTOP, activity.mapObject.map[5][10]);
		// The time starts again from 0 for the new stage.
		assertEquals(0, activity.statusObject.time);
	}

	@Test
	public void stageTwoIsClimbedByItsLadder() throws Exception {
		TalvoBexActivity activity = start(1, 1);
		walkTo(activity, 10);
		// a quick roll towards the player climbs the ladder
		Host.tilt(0, -20, 12);
		// Row 5 is the row of the ladder top at map[5][10], reached after walking to column 10.
		assertEquals(5, activity.playerObject.map_Y);
		// walks off the ladder's top before the roll goes back
		Host.tilt(-16, -20, 2);
		playToExit(activity);
	}

	@Test
	public void iconsBreakLiftAndPlaceTheBoxInFront() throws Exception {
		TalvoBexActivity activity = start(1, 1);
		// On column 5 the box at row 7, column 6 is right in front, and both the break and lift
		// icons show.
		walkTo(activity, 5);
		Player player = activity.playerObject;
		assertTrue(player.icon_Break_drawFlg && player.icon_Pickup_drawFlg);

		// the lift icon at the top right
		Host.touch(activity, TalvoBexActivity.displayWidth - 1, 1);
		// The level readings give the lift frames to finish before the map is checked; placing
		// below needs six.
		Host.tilt(0, 0, 8);
		assertEquals(0, activity.mapObject.map[7][6]);
		assertEquals(1, player.box);
		assertTrue(player.icon_Place_drawFlg);

		Host.touch(activity, TalvoBexActivity.displayWidth - 1, 1);
		Host.tilt(0, 0, 6);
		assertEquals(MapObject.BOX, activity.mapObject.map[7][6]);
		assertEquals(0, player.box);
		assertTrue(player.icon_Break_drawFlg);

		// the break icon at the top left
		Host.touch(activity, 1, 1);
		Host.tilt(0, 0, 8);
		assertEquals(0, activity.mapObject.map[7][6]);
		assertFalse(player.moveStopFlg);
		// the break's sound lets go of its player when it has played
		shadowOf(player.bgmObject.se).invokeCompletionListener();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.bgmObject.se).getState());

		// a box dropped into a column open down to the map's last row rests on that row
		MapObject map = activity.mapObject;
		// Empties column 1 from row 0 to row cols - 1, so nothing stops the drop before the last
		// row.
		for (int y = 0; y < map.cols; y++) {
			map.map[y][1] = 0;
		}
		map.placeBox(0, 1, MapObject.BOX);
		assertEquals(-MapObject.BOX, map.map[map.cols - 1][1]);
	}

	@Test
	public void aReversedRollKeepsItsDirectionWhileItHolds() throws Exception {
		TalvoBexActivity activity = start(0, 1);
		Host.tilt(0, 0, 10);
		// The flag is set by hand, with no item, to put the player under the reversed roll.
		activity.playerObject.effectTimeFlg = true;
		Host.tilt(0, -20, 1);
		assertEquals(-1, activity.playerObject.angle_Z);
		// A stronger roll in the same direction must keep angle_Z at -1, not flip it back.
		Host.tilt(0, -21, 1);
		assertEquals(-1, activity.playerObject.angle_Z);
	}

	@Test
	public void timeAttackKeepsEachStagesBestTime() throws Exception {
		Status slow = new Status(Host.context());
		slow.time = 9999;
		// A slow record of 9999 for the stage Status starts on, which a real run must beat.
		new StageRankingDao(db(), Host.context()).insert(new StageRanking(slow));

		TalvoBexActivity activity = start(0, 2);
		playToExit(activity);
		int best = activity.statusObject.time;
		// The first run is faster than 9999, so it replaces the slow record.
		assertEquals(best, new StageRankingDao(db(), Host.context()).selectByStage(0).jikan);
		Host.touch(activity, 100, 100);
		// In time attack, a touch on the clear screen finishes the activity instead of loading
		// another stage.
		assertTrue(activity.isFinishing());

		activity = start(0, 2);
		// Twenty idle readings before walking make the second run slower, so its time must not
		// replace the best.
		Host.tilt(0, 0, 20);
		playToExit(activity);
		assertTrue(activity.statusObject.time > best);
		assertEquals(best, new StageRankingDao(db(), Host.context()).selectByStage(0).getTime());
	}

	@Test
	public void lastStageLeadsToTheAllStageClearScreen() throws Exception {
		TalvoBexActivity activity = start(2, 1);
		playToExit(activity);
		Host.touch(activity, 100, 100);
		assertEquals(AllStageClearActivity.class.getName(), Host.started(activity));
		assertTrue(activity.isFinishing());
		// Clearing the last story stage saves exactly one total ranking.
		assertEquals(1, new TotalRankingDao(db(), Host.context()).selectAll("time").size());
	}

	@Test
	public void backOffersARetryThatReloadsTheStage() throws Exception {
		TalvoBexActivity activity = start(0, 1);
		// The player is moved off its start first, so the reload can be seen putting location_X
		// back at 2.0.
		Host.tilt(-16, 0, 12);
		activity.onBackPressed();
		assertEquals(activity.sensorSurfaceView.RETRY_ANIME, activity.sensorSurfaceView.change_status);

		Host.touch(activity, 100, 100);
		loaded(activity);
		assertEquals(1, activity.statusObject.retry);
		assertEquals(activity.sensorSurfaceView.GAME, activity.sensorSurfaceView.change_status);
		assertEquals(2.0f, activity.playerObject.location_X, 0);

		activity.onBackPressed();
		// The first back offers the retry again; the second while it shows finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void everyViewStateDrawsAFrame() throws Exception {
		TalvoBexActivity activity = start(0, 1);
		Host.tilt(0, 0, 1);
		SensorSurfaceView view = activity.sensorSurfaceView;
		assertDrawn(view, view::drawGame);
		assertDrawn(view, view::drawWait);
		// tweet is set before drawChange, and the RETRY_ANIME animation selected before
		// drawRetryAnime, so those frames have content to draw.
		view.tweet = view.selectMiddleTweet();
		assertDrawn(view, view::drawChange);
		view.tweet = view.retryTweet();
		view.selectMiddleAnimation(view.RETRY_ANIME);
		assertDrawn(view, view::drawRetryAnime);

		// the stage number's picture is wide enough for "stage 1/100"
		Bitmap[] number = activity.statusObject.numberImage;
		// Four times number[0]'s width plus the widths of number[13], number[10] and number[11] is
		// the expected width for stage index 0.
		assertEquals(number[13].getWidth() + number[10].getWidth() + number[11].getWidth() + 4 * number[0].getWidth(), activity.statusObject.stageNoView(0).getWidth());
	}

	@Test
	public void theDrawThreadWaitsForACanvasAndEndsWithTheSurface() throws Exception {
		TalvoBexActivity activity = start(0, 1);
		assertDrawThreadEndsWithTheSurface(activity.sensorSurfaceView, () -> activity.sensorSurfaceView.drawFlg = true);
	}

	// The host's surface gives no canvas, as a surface that is not ready yet.
	static void assertDrawThreadEndsWithTheSurface(SurfaceView view, Runnable askForAFrame) throws InterruptedException {
		// A draw thread's exception never reaches the JUnit thread, so any uncaught one is caught
		// here and asserted null.
		AtomicReference<Throwable> died = new AtomicReference<Throwable>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> died.set(e));
		try {
			SurfaceHolder.Callback callback = (SurfaceHolder.Callback) view;
			callback.surfaceCreated(view.getHolder());
			askForAFrame.run();
			// 200 ms gives the draw thread time to ask for a canvas and get none before the
			// surface is destroyed.
			Thread.sleep(200);
			callback.surfaceDestroyed(view.getHolder());
			assertNull(died.get());
			// No live thread may still have a frame of the view's class on its stack, so the draw
			// thread must have ended with surfaceDestroyed.
			assertFalse(Thread.getAllStackTraces().keySet().stream().anyMatch(thread -> Arrays.stream(thread.getStackTrace()).anyMatch(frame -> frame.getClassName().equals(view.getClass().getName()))));
		} finally {
			// Restored in finally so that later tests keep the usual handler even when an assert
			// fails.
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
	}

	static void assertDrawn(SensorSurfaceView view, Runnable draw) {
		// A display-sized ARGB bitmap stands behind the canvas so the drawn pixels can be counted.
		Bitmap bitmap = Bitmap.createBitmap(TalvoBexActivity.displayWidth, TalvoBexActivity.displayHeight, Bitmap.Config.ARGB_8888);
		view.canvas = new Canvas(bitmap);
		draw.run();
		// Two or fewer colours besides black count as a blank frame.
		assertTrue(colours(bitmap) > 2);
	}

	// Different colours in the frame other than its black background.
	static long colours(Bitmap bitmap) {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		// Both opaque black and 0, a fully transparent pixel, are left out.
		return Arrays.stream(pixels).filter(p -> p != Color.BLACK && p != 0).distinct().count();
	}
}
