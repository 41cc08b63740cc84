/*
 * Shows the all-stage-clear screen with music. Its button plays a sound effect, opens the ending
 * screen with mode 1, and then closes this screen. Analytics tracking starts and stops with the
 * screen's visibility.
 */
package talvobex.blue_sky.co.jp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.google.analytics.tracking.android.EasyTracker;

public class AllStageClearActivity extends Activity {
	
	private Bgm bgmObject;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.allstageclear);
		
		//bgm
		bgmObject = new Bgm(this);
		// Looping BGM; onPause pauses it and onDestroy releases it.
		bgmObject.selectBgm(3,true);
		bgmObject.start(bgmObject.bgm);

		
		//エンディングへ進むボタン
		ImageButton btnThanks = (ImageButton) findViewById(R.id.ImageButton01);
		btnThanks.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bgmObject.selectSe(1);
				// The effect gets its own player, freed by Bgm's completion listener, so it plays
				// on top of the music.
				bgmObject.start(bgmObject.se);
				
				Intent i = new Intent(getApplication(), EndingActivity.class);
				i.putExtra("mode", 1);
				startActivity(i);
				finish();
			}
		});
	}
	
	@Override
	public void onStart(){
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	public void onStop(){
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	
	// BGMを一時停止
	@Override
	protected void onPause() {
		super.onPause();
		bgmObject.pause(bgmObject.bgm);

	}

	// BGMを解放
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onDestroy runs after onPause, so the paused player is released here; bgm must not be
		// used after this point.
		bgmObject.bgm.release();
	}
}
