/*
 * Runs one stage of the game. onCreate builds a single Status, Player, MapObject and Bgm that
 * every later step shares, then calls createStage, which shows a SensorSurfaceView and starts a
 * StageThread; run() then either ends the screen or switches the view to GAME. While the screen is
 * resumed, frameRunnable calls frame() every 100 ms to move the player by the latest tilt angles.
 * Touches and the back key move the view's change_status between GAME, RETRY_ANIME and CHANGE, and
 * a clear writes progress or the stage ranking to the database.
 */
package talvobex.blue_sky.co.jp;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

/**
 * ゲーム画面. 傾きセンサーで100ms毎にプレイヤーを動かし、StageThreadでステージを読み込む.
 * start_Stage(0から)とgame_Mode(1:ストーリー, 2:タイムアタック)を受け取る.
 */
public class TalvoBexActivity extends Activity implements Runnable, SensorEventListener {

	public static int displayWidth; //画面の幅
	public static int displayHeight; //画面の高さ
	public static float scale; //スケール
	public static ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
	// 時間・ステージ・スコアの画像を作るステータス
	public static Status DisplayInformationObject;

	// フレームの間隔(Status.timeは0.1秒単位)
	private final int REPEAT_INTERVAL = 100;

	public Status statusObject;
	public Player playerObject;
	public MapObject mapObject;
	public Bgm bgmObject;
	public SensorSurfaceView sensorSurfaceView;
	public StageThread stageThread;
	private SensorManager sensorManager;
	// 傾き(度) X:ピッチ Z:ロール
	protected float angle_X, angle_Z;
	private Handler handler = new Handler();

	/**
	 * Reposts itself after each frame, so frames are 100 ms apart plus the time frame() takes;
	 * onResume starts the chain and onPause removes the pending post.
	 */
	private final Runnable frameRunnable = new Runnable() {
		public void run() {
			frame();
			// 画面を閉じる時は次のフレームを出さない
			if (!isFinishing()) {
				handler.postDelayed(this, REPEAT_INTERVAL);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		displayWidth = metrics.widthPixels;
		displayHeight = metrics.heightPixels;
		scale = metrics.scaledDensity;
		((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryInfo(mi);

		statusObject = new Status(this);
		statusObject.stage = getIntent().getIntExtra("start_Stage", 0);
		statusObject.game_Mode = getIntent().getIntExtra("game_Mode", 1);
		DisplayInformationObject = statusObject;
		playerObject = new Player(this, statusObject);
		mapObject = new MapObject(this);
		bgmObject = new Bgm(this);
		bgmObject.selectStageBgm(0);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		createStage();
	}

	// 画面を作ってステージを読み込む
	protected void createStage() {
		sensorSurfaceView = new SensorSurfaceView(this, playerObject, mapObject, bgmObject, statusObject);
		setContentView(sensorSurfaceView);
		loadStage();
	}

	// ステージ開始画面を出してstatusObject.stageを読み込む
	private void loadStage() {
		// RETRY is set before the thread starts, so the view shows the stage start screen while
		// the stage loads; retries and the next story stage also come through here, each with a
		// new StageThread.
		sensorSurfaceView.change_status = sensorSurfaceView.RETRY;
		stageThread = new StageThread(handler, this, this, playerObject, statusObject, mapObject);
		stageThread.start();
	}

	// StageThreadの終了
	@Override
	public void run() {
		// err == -1 means the stage could not be loaded; the toast shows the one-based number, so
		// stage index 9 reads "Stage 10".
		if (stageThread.err == -1) {
			Toast.makeText(this, "Stage " + (statusObject.stage + 1) + " could not be loaded.", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		sensorSurfaceView.change_status = sensorSurfaceView.GAME;
	}

	// 1フレームの処理
	protected void frame() {
		// Outside GAME there is no movement, time count or clear check, but drawFlg is still set
		// so the view keeps redrawing.
		if (sensorSurfaceView.change_status == sensorSurfaceView.GAME) {
			playerObject.move(angle_X, angle_Z);
			mapObject.createDisplayMap();
			statusObject.time++;
			// 取ったアイテムの点数表示を消す
			for (int[] point : playerObject.item_point) {
				// Each entry holds a map index pair and a countdown. A positive count drops by one
				// per frame; on the frame it reaches 0 the cell becomes SPACE and the count
				// becomes -1, so the entry is never handled again. For example, a count of 3
				// clears the cell on the third frame.
				if (point[2] > 0 && --point[2] == 0) {
					mapObject.map[point[0]][point[1]] = MapObject.SPACE;
					point[2] = -1;
				}
			}
			// stageClear switches the view to CHANGE, so later frames skip this block and each
			// clear is handled once.
			if (mapObject.clearFlg) {
				stageClear();
			}
		}
		sensorSurfaceView.drawFlg = true;
	}

	// ステージクリア: ストーリーは続きのステージ、タイムアタックはステージ別ランキングを保存
	private void stageClear() {
		statusObject.stage_clear_calc();
		sensorSurfaceView.tweet = sensorSurfaceView.selectMiddleTweet();
		sensorSurfaceView.change_status = sensorSurfaceView.CHANGE;

		SQLiteDatabase db = new DatabaseHelper(this).getWritableDatabase();
		// Time attack keeps one ranking row per stage. The row is inserted on the first clear and
		// replaced only by a strictly faster time, so equalling the record changes nothing.
		if (statusObject.game_Mode == 2) {
			StageRankingDao stageRankingDao = new StageRankingDao(db, getApplicationContext());
			StageRanking stageRanking = stageRankingDao.selectByStage(statusObject.stage);
			if (stageRanking == null) {
				stageRankingDao.insert(new StageRanking(statusObject));
			} else if (statusObject.time < stageRanking.jikan) {
				stageRankingDao.update(new StageRanking(statusObject));
			}
		} else {
			// When there is a next stage, the status moves to mapObject.next_stage before saving,
			// so the saved game resumes there.
			if (statusObject.next_stage > 0) {
				statusObject.changeStage(mapObject.next_stage);
			}
			GameStatusDao gameStatusDao = new GameStatusDao(db, getApplicationContext());
			GameStatus gameStatus = new GameStatus(statusObject);
			// The saved game always uses row 1; selectById(1) chooses between insert and update,
			// so this code never writes a second row.
			gameStatus.setRowid(1);
			if (gameStatusDao.selectById(1) == null) {
				gameStatusDao.insert(gameStatus);
			} else {
				gameStatusDao.update(gameStatus);
			}
		}
		db.close();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return true;
		}
		if (sensorSurfaceView.change_status == sensorSurfaceView.GAME) {
			touchIcon(event.getX(), event.getY());
		} else if (sensorSurfaceView.change_status == sensorSurfaceView.RETRY_ANIME) {
			// statusObject.stage is unchanged, so the same stage is reloaded and the retry count
			// rises by one.
			statusObject.retry++;
			loadStage();
		} else if (sensorSurfaceView.change_status == sensorSurfaceView.CHANGE) {
			// After a clear, time attack closes the screen and story mode loads the next stage if
			// there is one. Otherwise the run is over: a TotalRanking is stored and the
			// all-stage-clear screen replaces this one.
			if (statusObject.game_Mode == 2) {
				finish();
			} else if (statusObject.next_stage > 0) {
				loadStage();
			} else {
				SQLiteDatabase db = new DatabaseHelper(this).getWritableDatabase();
				new TotalRankingDao(db, getApplicationContext()).insert(new TotalRanking(statusObject));
				db.close();
				startActivity(new Intent(getApplication(), AllStageClearActivity.class));
				finish();
			}
		}
		return true;
	}

	// 画面に出ているアイコン(左上:壊す 右上:持ち上げる・置く)に触れた時
	protected void touchIcon(float x, float y) {
		// The icons sit along the top edge, and the break icon's height bounds all of them; lower
		// touches are ignored.
		if (y > mapObject.icon_Break[0].getHeight()) {
			return;
		}
		// The left column serves only break. In the right column, pickup wins over place when both
		// icons are drawn. Any accepted touch also stops movement until the box animation ends.
		if (x < mapObject.iconWidth && playerObject.icon_Break_drawFlg) {
			playerObject.icon_touch = Player.ICON_BREAK;
		} else if (x >= displayWidth - mapObject.iconWidth && playerObject.icon_Pickup_drawFlg) {
			playerObject.icon_touch = Player.ICON_PICKUP;
		} else if (x >= displayWidth - mapObject.iconWidth && playerObject.icon_Place_drawFlg) {
			playerObject.icon_touch = Player.ICON_PLACE;
		} else {
			return;
		}
		// 箱のアニメーションが終わるまで移動しない
		playerObject.moveStopFlg = true;
	}

	// ゲーム中の戻るボタンはリトライ画面
	@Override
	public void onBackPressed() {
		if (sensorSurfaceView.change_status == sensorSurfaceView.GAME) {
			sensorSurfaceView.tweet = sensorSurfaceView.retryTweet();
			sensorSurfaceView.selectMiddleAnimation(sensorSurfaceView.RETRY_ANIME);
			sensorSurfaceView.change_status = sensorSurfaceView.RETRY_ANIME;
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		angle_X = event.values[1];
		angle_Z = event.values[2];
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so the sensor, frame loop and music run
		// only while the screen is in front; the first frame comes 100 ms after resume.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
		handler.postDelayed(frameRunnable, REPEAT_INTERVAL);
		bgmObject.start(bgmObject.bgm);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
		handler.removeCallbacks(frameRunnable);
		bgmObject.pause(bgmObject.bgm);
	}
}
