/*
 * Plays a track once and, after about six seconds, opens the tutorial screen. A Handler message
 * re-posts itself every 100 ms and counts ticks; the 60th tick moves on. Pausing clears isRepeat,
 * releases the music and finishes the activity, so a tick still queued does nothing.
 */
package talvobex.blue_sky.co.jp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.google.analytics.tracking.android.EasyTracker;

/**
 *  一定時間後にチュートリアル画面へ遷移する画面.
 */
public class BeforeTutorialActivity extends Activity {

	private Bgm bgmObject;

	// ハンドラーの呼び出し間隔
	private final int REPEAT_INTERVAL = 100;
	// 現在の定期的な処理を継続するかどうか
	private boolean isRepeat = true;
	// ハンドラー用メッセージコード
	private final int MESSAGE_WHAT = 100;
	/**
	 * Ticks so far: 60 ticks of 100 ms is about 6 seconds.
	 */
	int count;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.beforetutorial);

		bgmObject = new Bgm(this);
		bgmObject.selectBgm(4, false);
		bgmObject.start(bgmObject.bgm);

		Message message = new Message();
		message.what = MESSAGE_WHAT;
		// Only the first tick is sent here; each later one is re-posted by the handler.
		handler.sendMessageDelayed(message, REPEAT_INTERVAL);
	}

	/**
	 * ハンドラプロセス.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Ticks keep being re-posted after count 60, until onPause clears isRepeat.
			if (isRepeat) {
				count++;
				if (count == 60) {
					bgmObject.pause(bgmObject.bgm);
					Intent intent1 = new Intent(getApplication(),
							TutorialActivity.class);
					startActivity(intent1);
					finish();
				}

				// ハンドラー登録
				handler.sendMessageDelayed(obtainMessage(), REPEAT_INTERVAL);
			}
		}
	};

	// 定期処理とBGMを止めて画面を閉じる
	@Override
	protected void onPause() {
		super.onPause();
		isRepeat = false;
		bgmObject.pause(bgmObject.bgm); // BGMを一時停止
		bgmObject.bgm.release();
		finish();
	}

	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
