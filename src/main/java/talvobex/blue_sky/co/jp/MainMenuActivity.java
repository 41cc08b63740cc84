/*
 * Main menu screen that sends each button tap to another screen, the achievements view, an
 * external store page or the games sign-in flow, playing a sound effect first. Menu music chosen
 * in onCreate starts in onResume and pauses in onPause, while analytics tracking starts in onStart
 * and stops in onStop. Continue reads the saved stage from game status record 1 and passes it to
 * the play screen. Sign-in callbacks show the sign-in button on failure and hide it on success.
 */
package talvobex.blue_sky.co.jp;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.example.commonlib.Sns;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;

/**
 * The activity is the click listener for all eight buttons, and onClick tells them apart by
 * comparing view references.
 */
public class MainMenuActivity  extends BaseGameActivity implements
		View.OnClickListener {

	/**
	 * Sound helper for this screen: its bgm field is the menu music and its se field is the effect
	 * picked on each tap.
	 */
	public Bgm bgmObject;
	private ImageButton button_start;
	private ImageButton button_continue;
	private ImageButton button_timeattack;
	private ImageButton button_achievement;
	private ImageButton button_extra;
	private ImageButton button_demo;
	private ImageButton button_moreApps;
	private SignInButton mSignInButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Volume keys adjust the music stream while this screen is in front, rather than the
		// ringer.
		setVolumeControlStream(AudioManager.STREAM_MUSIC); //Audio機能と同期
		setContentView(R.layout.mainmenu);
		button_start = (ImageButton) findViewById(R.id.ImageButton01);
		button_start.setOnClickListener(this);
		button_continue = (ImageButton) findViewById(R.id.ImageButton02);
		button_continue.setOnClickListener(this);
		button_timeattack = (ImageButton) findViewById(R.id.ImageButton03);
		button_timeattack.setOnClickListener(this);
		button_achievement = (ImageButton) findViewById(R.id.ImageButton04);
		button_achievement.setOnClickListener(this);
		button_extra = (ImageButton) findViewById(R.id.ImageButton05);
		button_extra.setOnClickListener(this);
		button_demo = (ImageButton) findViewById(R.id.ImageButton06);
		button_demo.setOnClickListener(this);
		button_moreApps = (ImageButton) findViewById(R.id.ImageButton07);
		button_moreApps.setOnClickListener(this);
		mSignInButton = (SignInButton) findViewById(R.id.sign_in_button);
		mSignInButton.setOnClickListener(this);
		bgmObject = new Bgm(this);
		// Background music is chosen once here; onResume plays it and onPause pauses it, so it
		// resumes each time the menu returns to the foreground.
		bgmObject.selectBgm(2,true);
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
	protected void onPause() {
		super.onPause();
		bgmObject.pause(bgmObject.bgm);
	}

	@Override
	public void onClick(View view) {
		// Every tap plays effect 1 before the branch runs, including taps on the sign-in button.
		bgmObject.selectSe(1);
		bgmObject.start(bgmObject.se);
		if (view == button_start) {
			Intent i = new Intent(getApplication(), PrologueActivity.class);
			startActivity(i);
		} else if (view == button_continue) {
			// The database is opened for one read of row 1 and closed at once; after that only the
			// returned object is used.
			DatabaseHelper dbHelper = new DatabaseHelper(this);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			GameStatusDao gameStatusDao = new GameStatusDao(db,
					getApplicationContext());
			// Defaults to stage 0 when there is no saved status, and a negative saved stage is
			// raised to 0: a stored -1 starts at 0, a stored 3 starts at 3.
			int start_Stage = 0;
			GameStatus gameStatusObject = gameStatusDao.selectById(1);
			db.close();
			if (gameStatusObject != null) {
				start_Stage = gameStatusObject.stage;
				if (start_Stage < 0) {
					start_Stage = 0;
				}
			}
			Intent i = new Intent(getApplication(), TalvoBexActivity.class);
			i.putExtra("start_Stage", start_Stage);
			// Continue always sends mode 1 along with the stage, so the play screen gets both
			// extras.
			i.putExtra("game_Mode", 1);
			startActivity(i);
		} else if (view == button_timeattack){
			Intent i = new Intent(getApplication(), TimeAttackActivity.class);
			startActivity(i);
		} else if (view == button_achievement) {
			// Achievements open only for a signed-in player, with request code 5001; otherwise an
			// alert shows the ranking_error string.
			if (isSignedIn()) {
				startActivityForResult(
						Games.Achievements.getAchievementsIntent(getApiClient()),
						5001);
			}else{
				showAlert(getString(R.string.ranking_error));
			}
		} else if (view == button_extra) {
			Intent i = new Intent(getApplication(), ExtraActivity.class);
			startActivity(i);
		} else if (view == button_demo) {
			Intent i = new Intent(getApplication(), DemoActivity.class);
			// The demo screen receives mode 2 as its only extra.
			i.putExtra("mode", 2);
			startActivity(i);
		} else if (view == button_moreApps){
			Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio");
			// ACTION_VIEW with a web address hands the page to whatever app handles it, usually
			// the browser.
			Intent i = new Intent(Intent.ACTION_VIEW, uri); //ブラウザ起動
			startActivity(i);
		} else if (view == mSignInButton){
			// Start the sign-in flow
			beginUserInitiatedSignIn();
		}

	}

	@Override
	public void onSignInFailed() {
		// A failed sign-in leaves the button visible so the player can try again.
		mSignInButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSignInSucceeded() {
		mSignInButton.setVisibility(View.GONE);
	}
	
	/**
	 * Each Sns handler passes this activity, and the sharing ones also pass a string resource as
	 * the message text.
	 */
	public void reviewImageButtonOnClick(View v){
		Sns.review(this);
		return;
	}
	
	public void logoFaceBookImageButtonOnClick(View v) {
		Sns.button_facebook(this, getString(R.string.introduce_facebook));
		return;
	}

	public void logoTwitterImageButtonOnClick(View v) {
		Sns.button_twitter(this, getString(R.string.introduce_line));
		return;
	}

	public void logoLineImageButtonOnClick(View v) {
		Sns.button_line(this, getString(R.string.introduce_line));
		return;

}
}
