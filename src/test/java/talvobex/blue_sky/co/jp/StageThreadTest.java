/*
 * Robolectric tests of stage loading through TalvoBexActivityTest.start(stage index, mode): a good
 * file is cached and built into the map, a changed file fails its check, and a stage the server
 * lacks ends the screen.
 */
package talvobex.blue_sky.co.jp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StageThreadTest {

	@Before
	public void setUp() throws Exception {
		Host.setUp();
	}

	private static MapDao maps() {
		return new MapDao(TalvoBexActivityTest.db(), Host.context());
	}

	@Test
	public void downloadsChecksCachesAndBuildsTheStage() throws Exception {
		Path file = Host.data.resolve("maps/1.txt");
		byte[] stage = Files.readAllBytes(file);
		// Stage index 0 loads the server file maps/1.txt and is cached as stage 1.
		TalvoBexActivity activity = TalvoBexActivityTest.start(0, 1);
		assertEquals(0, activity.stageThread.err);
		assertArrayEquals(stage, maps().selectByStage(1).data);
		// a brick border around the file's 16 x 8 cells; the player one row below the entrance
		assertEquals(9, activity.mapObject.map.length);
		assertEquals(18, activity.mapObject.map[0].length);
		assertEquals(2.0f, activity.playerObject.location_X, 0);
		assertEquals(8.0f, activity.playerObject.location_Y, 0);
		assertEquals(1, activity.mapObject.next_stage);

		// the cached stage is used even when the server no longer has it
		Files.delete(file);
		try {
			// With the server file deleted, a second start still gives err 0, so that load came
			// from the cache; the file is put back in finally.
			assertEquals(0, TalvoBexActivityTest.start(0, 1).stageThread.err);
		} finally {
			Files.write(file, stage);
		}
	}

	@Test
	public void aChangedStageFailsItsChecksum() throws Exception {
		Path file = Host.data.resolve("maps/2.txt");
		byte[] stage = Files.readAllBytes(file);
		// One value in the file changes, so its check fails: err is -1, the screen closes and
		// nothing is cached.
		Files.write(file, new String(stage).replace("3,2,2", "3,0,2").getBytes());
		try {
			TalvoBexActivity activity = TalvoBexActivityTest.start(1, 1);
			assertEquals(-1, activity.stageThread.err);
			assertTrue(activity.isFinishing());
			assertNull(maps().selectByStage(2));
		} finally {
			Files.write(file, stage);
		}
	}

	@Test
	public void aStageTheServerLacksEndsTheGame() throws Exception {
		TalvoBexActivity activity = TalvoBexActivityTest.start(9, 1);
		assertEquals(-1, activity.stageThread.err);
		// Index 9 is shown one-based in the toast.
		assertEquals("Stage 10 could not be loaded.", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
