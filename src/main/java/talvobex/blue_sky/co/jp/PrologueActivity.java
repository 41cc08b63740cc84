/*
 * Shows the prologue screen with background music playing. The image button plays a sound effect,
 * opens BeforeTutorialActivity with start_Stage 0 and game_Mode 1, and closes this screen. onStart
 * and onStop report the screen to EasyTracker, and onPause pauses the music.
 */
package talvobex.blue_sky.co.jp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.google.analytics.tracking.android.EasyTracker;

public class PrologueActivity extends Activity {
	private Bgm bgmObject;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE); // タイトルバーを非表示に
	setContentView(R.layout.prologue);

	bgmObject = new Bgm(this);
	bgmObject.selectBgm(3, true);
	bgmObject.start(bgmObject.bgm);
 //-----------次のアクティビティに遷移-----------
	final ImageButton button1 = (ImageButton)findViewById(R.id.ImageButton01);
	button1.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View v) {
		bgmObject.selectSe(1);
		bgmObject.start(bgmObject.se);
	Intent i = new Intent(getApplication(), BeforeTutorialActivity.class);
	i.putExtra("start_Stage", 0);
	i.putExtra("game_Mode",1);
	startActivity(i);
	// Finishing removes the prologue from the back stack, so going back from the next screen does
	// not return here.
	PrologueActivity.this.finish();
		}
	});

	}
	@Override
	public void  onStart() {
	     super.onStart();
	     EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void  onStop() {
	     super.onStop();
	     EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onPause(){
		super.onPause();
		// The music is paused but not released.
		bgmObject.pause(bgmObject.bgm);
	}
}
