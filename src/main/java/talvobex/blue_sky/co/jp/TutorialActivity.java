/*
 * Plays the bundled tutorial map with the game's controls, reusing TalvoBexActivity's lifecycle,
 * sensor and frame loop. createStage builds the map from a raw resource instead of starting
 * StageThread, and frame skips the time and item handling but shows a marker's message. Clearing
 * the map or touching the skip button opens TutorialEndActivity and closes this screen.
 */
package talvobex.blue_sky.co.jp;

import android.content.Intent;
import android.view.MotionEvent;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * チュートリアル画面. アプリ内のチュートリアルマップ(res/raw/tutorial)をゲームと同じ操作で遊ぶ.
 * マップの100以上のマスはメッセージの目印で、そのマスに入るとメッセージ(マス-100)を表示する.
 */
public class TutorialActivity extends TalvoBexActivity {

	private TutorialSurfaceView tutorialSurfaceView;

	@Override
	protected void createStage() {
		tutorialSurfaceView = new TutorialSurfaceView(this, playerObject, mapObject, bgmObject, statusObject);
		setContentView(tutorialSurfaceView);

		byte[] result;
		try {
			InputStream in = getResources().openRawResource(R.raw.tutorial);
			result = new byte[in.available()];
			in.read(result);
			in.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		int[][] map1 = new http().henkan(result);
		// Row 0 is a header whose fourth value is the number of map rows, so copyOfRange keeps
		// rows 1 through that count; a count of 8 keeps rows 1 to 8.
		MapStageInfo stage = new MapStageInfo(Arrays.copyOfRange(map1, 1, map1[0][3] + 1), 0, 0.0f, 0.0f);
		// Each object is linked to the other before either is initialized.
		playerObject.mapObject = mapObject;
		mapObject.playerObject = playerObject;
		mapObject.initialize(stage.getMap(), stage.getNextStage());
		playerObject.initialize(stage.getLocationX(), stage.getLocationY());
	}

	@Override
	protected void frame() {
		playerObject.move(angle_X, angle_Z);
		mapObject.createDisplayMap();
		// プレイヤーの足もとのマスの目印
		int mark = mapObject.map[playerObject.map_Y - 1][playerObject.map_X];
		// A marker of 103 shows message 3; cells below 100 leave the current message as it was.
		if (mark >= 100) {
			tutorialSurfaceView.info = mark - 100;
			tutorialSurfaceView.infoFlg = true;
		}
		if (mapObject.clearFlg) {
			tutorialEnd();
		}
		tutorialSurfaceView.drawFlg = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The touch is moved into the skip button's own coordinates and tested against the
			// size of its first image; any other touch goes to the icons.
			float x = event.getX() - tutorialSurfaceView.skip_x;
			float y = event.getY() - tutorialSurfaceView.skip_y;
			if (x >= 0 && x < tutorialSurfaceView.skip[0].getWidth() && y >= 0 && y < tutorialSurfaceView.skip[0].getHeight()) {
				tutorialSurfaceView.skip_color = 1;
				tutorialEnd();
			} else {
				touchIcon(event.getX(), event.getY());
			}
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	// チュートリアル終了画面へ
	private void tutorialEnd() {
		startActivity(new Intent(getApplication(), TutorialEndActivity.class));
		finish();
	}
}
