/*
 * Shows an extras menu whose image buttons open the manual or website view (ManualActivity with
 * web_mode 1 or 2), the ending video (EndingActivity with mode 2) or the information screen. A Bgm
 * object plays background track 2, pauses it in onPause and restarts it in onResume. Every click
 * first plays sound effect 1 and then launches the activity that matches the clicked button.
 */
package talvobex.blue_sky.co.jp;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.google.analytics.tracking.android.EasyTracker;

public class ExtraActivity extends Activity implements View.OnClickListener{

	// ボタン
	private ImageButton button_ending, button_manual, button_infomation, button_website, button_download;
	// Bgmクラス
	private Bgm bgmObject;
	
	DatabaseHelper dbHelper = null;
	SQLiteDatabase db;
	StageRanking stagerankingObject;
	StageRankingDao stagerankingDao;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//無音モードのときに音量のアクセス先をメディアボリュームに設定。なにも設定されていないと無音になってしまう。
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// SetContentViewの決定
		this.setContentView(R.layout.extra);

		// エンディング画面用ボタン
		// ID取得
		button_ending = (ImageButton)findViewById(R.id.ImageButton02);
		// リスナー登録
		button_ending.setOnClickListener(this);

		/*---◆◆ BGM再生 ◆◆---*/
		bgmObject = new Bgm(this);
		// onResume also calls start, since it runs right after onCreate on first display and again
		// after every onPause.
		bgmObject.selectBgm(2, true);
		bgmObject.start(bgmObject.bgm);
		
		// 公式サイトへ飛ぶボタン
		// ID取得
		button_website = (ImageButton)findViewById(R.id.ImageButton01);
		// リスナー登録
		button_website.setOnClickListener(this);

		// ゲームの遊び方表示
		// ID取得
		button_manual = (ImageButton)findViewById(R.id.ImageButton03);
		// リスナー登録
		button_manual.setOnClickListener(this);

		// インフォメーション表示
		// ID取得
		button_infomation = (ImageButton)findViewById(R.id.ImageButton04);
		// リスナー登録
		button_infomation.setOnClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		bgmObject.start(bgmObject.bgm);
	}

	@Override
	public void onStop() {
		super.onStop();

		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onClick(View view) {
		// 再生開始
		bgmObject.selectSe(1);
		// The sound plays before the view is matched, so a click on any registered button is
		// heard.
		bgmObject.start(bgmObject.se);

		// 公式サイトへ飛ぶボタンがクリックされた場合
		if(view == button_website) {
			Intent i = new Intent(getApplication(), ManualActivity.class);
			i.putExtra("web_mode", 2);
			startActivity(i);
		}

		// エンディング画面用ボタンがクリックされた場合
		if(view == button_ending) {
			Intent i = new Intent(getApplication(), EndingActivity.class);
			// EndingActivity's onCreate reads extras directly, so this extra must be present.
			i.putExtra("mode", 2);
			startActivity(i);
		}

		// ゲームの遊び方ボタンがクリックされた場合
		if(view == button_manual) {
			Intent i = new Intent(getApplication(), ManualActivity.class);
			i.putExtra("web_mode", 1);
			startActivity(i);
		}

		// インフォメーション表示ボタンがクリックされた場合
		if(view == button_infomation) {
			Intent i = new Intent(getApplication(), InfomationActivity.class);
			startActivity(i);
		}
	}
	// 画面を離れたらBGMを一時停止する
	@Override
	protected void onPause() {
		super.onPause();
		// 再生停止
		bgmObject.pause(bgmObject.bgm);
	}
}
