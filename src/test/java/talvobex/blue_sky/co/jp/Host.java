package talvobex.blue_sky.co.jp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import gameserver.GameServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/**
 * What the app's host gives it here: the stand-in game server (once per JVM, on a copy of
 * stubs/data that tests may change), media that the host can play and an orientation sensor.
 */
public class Host {

	public static Path data;

	public static void setUp() throws IOException {
		if (System.getProperty("gameserver.data") == null) {
			Path stubs = Paths.get("stubs/data");
			Path data = Files.createTempDirectory("stub-data");
			try (Stream<Path> files = Files.walk(stubs)) {
				for (Path file : (Iterable<Path>) files::iterator) {
					Files.copy(file, data.resolve(stubs.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
				}
			}
			GameServer.start(data);
		}
		data = Paths.get(System.getProperty("gameserver.data"));
		// Ten minutes a track: the host schedules a looping track's next events twice each time it
		// wraps, so no track may wrap within a test.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		shadowOf(sensorManager()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Lets the main looper run for the given time, as the device's clock would. */
	public static void wait(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
	}

	/** Holds the device tilted by pitch and roll (degrees) for the given number of 100 ms frames. */
	public static void tilt(float pitch, float roll, int frames) {
		SensorManager sensorManager = sensorManager();
		for (int i = 0; i < frames; i++) {
			shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION))
					.setTimestamp(SystemClock.elapsedRealtimeNanos())
					.setValues(new float[] {0, pitch, roll}).build());
			wait(100);
		}
	}

	/** A finger put down on the screen at (x, y). */
	public static void touch(Activity activity, float x, float y) {
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/** The class of the screen that the activity asked Android to start last. */
	public static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static SensorManager sensorManager() {
		return (SensorManager) context().getSystemService(Context.SENSOR_SERVICE);
	}
}
