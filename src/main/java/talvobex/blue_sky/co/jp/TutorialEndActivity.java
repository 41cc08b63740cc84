/*
 * End screen of the tutorial: it starts background music on creation, pauses it in onPause and
 * reports start and stop to EasyTracker. Either image button plays a sound effect first. replay
 * then reopens the tutorial, and go starts TalvoBexActivity at stage 0 in mode 1. Both call
 * finish, so Back does not return here.
 */
package talvobex.blue_sky.co.jp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.google.analytics.tracking.android.EasyTracker;

@SuppressWarnings("deprecation")
/**
 * チュートリアルの終了画面
 *
 */
public class TutorialEndActivity extends Activity implements View.OnClickListener
{
	private ImageButton replay;
	private ImageButton go;
	private Bgm bgmObject;// BGM

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 画面のタイトルを消す
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// レイアウトの表示
		setContentView(R.layout.tutorialend);
		bgmObject = new Bgm(this);
		// BGMの選択
		bgmObject.selectBgm(3, true);
		// BGMの再生
		bgmObject.start(bgmObject.bgm);
		// ボタンを取得
		replay = (ImageButton) findViewById(R.id.replay);
		// コントローラのクリック時処理のイベントリスナを設定
		replay.setOnClickListener(this);
		go = (ImageButton) findViewById(R.id.go);
		go.setOnClickListener(this);
	}

	/**
	 * スタート時処理
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	/**
	 * ストップ時処理
	 */
	@Override
	public void onStop()
	{
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onClick(View btn)
	{
		// SEをセット
		bgmObject.selectSe(1);
		// SEを再生
		bgmObject.start(bgmObject.se);
		// Buttons are matched by identity with the fields set in onCreate; any other view only
		// plays the sound.
		if (btn == replay)
		{
			// Activity を遷移したいときに利用する、インテント
			Intent intent = new Intent(getApplication(), TutorialActivity.class);
			// Activity の起動
			startActivity(intent);
			finish();
		}
		else if (btn == go)
		{
			// Intentオブジェクトを生成
			Intent intent = new Intent(getApplication(), TalvoBexActivity.class);
			intent.putExtra("start_Stage", 0);
			intent.putExtra("game_Mode", 1);
			// Activity の起動
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// 一時停止
		bgmObject.pause(bgmObject.bgm);
	}
}
