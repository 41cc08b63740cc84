/*
 * Shows the boot splash screen in landscape. It starts two background threads, one for the
 * version-code check and one for fetching notices, and waits for the notice thread before deciding
 * whether to show the notice. A next button appears 3 seconds after each resume and, while the
 * screen is active, opens the main menu and closes the splash. It also asks the backup service to
 * restore app data and logs the progress of the restore.
 */
package talvobex.blue_sky.co.jp;

import android.app.Activity;
import android.app.backup.BackupManager;
import android.app.backup.RestoreObserver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.google.analytics.tracking.android.EasyTracker;

import message_app.co.jp.GetInfomationThread;

/**
 * 起動画面.
 */
public class BootSplashActivity extends Activity implements View.OnClickListener {

	// 次へボタン
	ImageButton nextImageButton;
	// 画面がアクティブか非アクティブかの判定
	boolean activityAlive;
	private BackupManager backupManager;

	private GetVersionCode getVersionCode;
	private GetInfomationThread getInfomationThread;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both threads must start before versionCodeCheck and getInfomationDialogCreate below use
		// their objects.
		backupManager = new BackupManager(this);

		// 実行を開始する場所
		// バージョンコードチェック
		getVersionCodeStart();
		// お知らせ取得
		getInfomationMessage();

		/**
		 * 画面の向きを指定する（横固定)
		 */
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		/**
		 * ボリューム調節ボタンでメディアの音量調節ができるようにする
		 */
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		/** タイトルを表示 */
		this.setContentView(R.layout.bootsplash);
		
		/** 次へボタン */
		nextImageButton = (ImageButton) findViewById(R.id.nextimageButton);
		nextImageButton.setOnClickListener(this);
		
		// 初期値を画面非表示に
		nextImageButton.setVisibility(View.INVISIBLE);
		// アップデート確認チェック
		boolean versionUpDialog = getVersionCode.versionCodeCheck(this);
		// バージョンアップチェックの結果をもとにお知らせ取得処理を行う。

		getInfomationDialogCreate(versionUpDialog);
		
		//バックアップマネージャー
		backupManager.requestRestore(new RestoreObserver() {

			/**
			 * リストアが開始される直前にコールされます。
			 * 
			 * @param numPackages リストアされるパッケージ数
			 */
			@Override
			public void restoreStarting(int numPackages) {
				Log.d("restoreStarting", ""+numPackages);
			}

			/**
			 * リストアが完了した時にコールされます。
			 * 
			 * @param error リストア中に発生したエラーコード。
			 */
			@Override
			public void restoreFinished(int error) {
				Log.d("restoreFinished", ""+error);
			}

			/**
			 * リストア中の復元中のパッケージが変更された時にコールされます。
			 * 
			 * @param nowBeingRestored 現在復元中のパッケージの番号
			 * @param currentPackage 現在復元中のパッケージの名前。
			 */
			@Override
			public void onUpdate(int nowBeingRestored, String currentPackage) {
				Log.d("onUpdate", nowBeingRestored + " " +currentPackage);
			}
		});
	}

	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 3秒表示の為
		Handler hdl = new Handler();
		// A new Handler posts on every resume, so each pause and resume queues another reveal; the
		// runnable only shows the button and never hides it.
		hdl.postDelayed(new splashHandler(), 3000);
		// 画面がアクティブ状態
		activityAlive = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 画面が非アクティブ状態
		activityAlive = false;
	}

	@Override
	public void onClick(View v) {
		// アクティブな場合のみ遷移
		if (activityAlive) {
			// Intentを実行する
			Intent i = new Intent(getApplication(), MainMenuActivity.class);
			// Clicks that arrive while the screen is paused are ignored because of the
			// activityAlive check.
			startActivity(i);
			finish();
		}
	}

	/**
	 * ハンドラー(3秒後に次への画面を表示）
	 */
	class splashHandler implements Runnable {
		public void run() {
			nextImageButton.setVisibility(View.VISIBLE);
		}
	}

	// アップデートスレッド開始
	private void getVersionCodeStart() {
		// Message受信してそれをもとにダイアログ表示
		getVersionCode = new GetVersionCode();
		Thread thread = new Thread(getVersionCode);
		thread.start();
	}

	// お知らせ取得スレッド開始
	private void getInfomationMessage() {
		// Message受信してそれをもとにダイアログ表示
		getInfomationThread = new GetInfomationThread(getApplicationContext());
		Thread thread = new Thread(getInfomationThread);
		thread.start();
	}

	/**
	 * Called from onCreate on the main thread, so the layout is not shown until the wait inside
	 * returns.
	 */
	private void getInfomationDialogCreate(boolean versionUpDialog) {
		// お知らせ取得スレッドの終了を待つ
		getInfomationThread.threadWait();
		// バージョンアップダイアログを表示しない場合のみ実行する
		if (!versionUpDialog) {
			// When the version check returned true, isGetFlg is not called at all.
			getInfomationThread.isGetFlg();
		}
	}
}
