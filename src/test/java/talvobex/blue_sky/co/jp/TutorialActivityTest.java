/*
 * Exercises the view of TutorialActivity. Rightward tilts walk past the marks, whose messages must
 * appear one at a time up to 5 before the end screen opens. The skip button opens that screen at
 * once, a frame draws, and the draw thread ends with each surface. setUp builds the activity and
 * takes the first child of the content view as the TutorialSurfaceView each test works on.
 */
package talvobex.blue_sky.co.jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

	private TutorialActivity activity;
	private TutorialSurfaceView view;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
		view = (TutorialSurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void marksShowTheirMessagesInOrderAndTheExitEndsTheTutorial() {
		assertEquals(0, view.info);
		int shown = 0;
		for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
			Host.tilt(-16, 0, 1);
			// info may only step up by one at a time, so a skipped or repeated message fails the
			// assert.
			if (view.info != shown) {
				assertEquals(shown + 1, view.info);
				shown = view.info;
			}
		}
		// The walk ends once the activity finishes, by which point all five messages must have
		// shown.
		assertEquals(5, shown);
		assertTrue(view.infoFlg);
		assertEquals(TutorialEndActivity.class.getName(), Host.started(activity));
	}

	@Test
	public void skipOpensTheEndScreen() {
		// A touch one pixel inside the skip area's corner is enough to hit it.
		Host.touch(activity, view.skip_x + 1, view.skip_y + 1);
		// The skip button changes colour on the touch as well as opening the end screen.
		assertEquals(1, view.skip_color);
		assertEquals(TutorialEndActivity.class.getName(), Host.started(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void drawsTheTutorialFrame() {
		// One reading before drawing sets the frame up the way a running tutorial has it.
		Host.tilt(0, 0, 1);
		Bitmap bitmap = Bitmap.createBitmap(TalvoBexActivity.displayWidth, TalvoBexActivity.displayHeight, Bitmap.Config.ARGB_8888);
		view.canvas = new Canvas(bitmap);
		view.drawGame();
		assertTrue(TalvoBexActivityTest.colours(bitmap) > 2);
	}

	@Test
	public void theDrawThreadWaitsForACanvasAndEndsWithEachSurface() throws Exception {
		TalvoBexActivityTest.assertDrawThreadEndsWithTheSurface(view, () -> view.drawFlg = true);
		// Run twice on the same view: a second surface must again get a draw thread that ends with
		// it.
		TalvoBexActivityTest.assertDrawThreadEndsWithTheSurface(view, () -> view.drawFlg = true);
	}
}
