/*
 * Streams the ending video from a fixed URL into a VideoView that setLLParams scales to the screen
 * height and centres horizontally. A progress dialog shows until the player is prepared, and then
 * playback starts. A self-reposting Handler copies the buffer percentage into the dialog every
 * REPEAT_INTERVAL ms until onPause clears isRepeat. When playback completes, the screen switches
 * to a post-ending layout and closes itself eight seconds later. Pausing at any point finishes the
 * activity, and onCreate reads a "mode" extra, so the Intent must carry extras.
 */
package talvobex.blue_sky.co.jp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.google.analytics.tracking.android.EasyTracker;

public class EndingActivity extends Activity implements MediaPlayer.OnCompletionListener {

	// VODEO再生関連
	VideoView videoView;
	ViewGroup.LayoutParams viewLayoutParams;
	private static final String URL="http://movies.example/he/master/movies/ending.mp4";
	/**
	 * These fields are static because the static setLLParams reads them, so they must be assigned
	 * before it is called.
	 */
	public static int displayWidth; //画面の幅
	public static int displayHeight; //画面の高さ
	public static float scale; //スケール
	/* 履歴 */
	private int mode = 0;
	
	//プログレスダイアログ
    ProgressDialog dialog;
    private int bufferPercent;
    /**
     * Polling interval in milliseconds.
     */
    private final int REPEAT_INTERVAL = 1000;		//繰り返しの間隔
    private boolean isRepeat = true;				//繰り返すかどうか
    
    
/*
 *  ▽其々の画面移動時にの処理▽
 */
	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//無音モードのときに音量のアクセス先をメディアボリュームに設定。なにも設定されていないと無音になってしまう。
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		//ディスプレイサイズ取得機能
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		displayWidth = displayMetrics.widthPixels;
		displayHeight = displayMetrics.heightPixels;
		scale = displayMetrics.scaledDensity;
		
		/* モード取得 */
		mode = getIntent().getExtras().getInt("mode");
		
		//ダイアログ
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);//回るくるくる
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//スピナー表示
        dialog.setCancelable(true);//キャンセル可能にする
        dialog.setIndeterminate(false);//進捗表示を見えるようにする
        dialog.setMessage("Please Wait...");//進捗ダイアログのメッセージ
        dialog.setTitle("DownLoading");//進捗ダイアログのタイトル
		
		setContentView(R.layout.ending);
		videoView = (VideoView) findViewById(R.id.VideoView01);
		videoView.setOnCompletionListener(this);
		videoView.requestFocus();
		// The display size fields were filled just above, and the layout calculation depends on
		// them.
		setLLParams(videoView);
		viewLayoutParams = videoView.getLayoutParams();
		try {

		// 再生（サーバ上から）
		videoView.setVideoURI(Uri.parse(URL));
		}catch (Exception ex) {
		// 再生エラー
		}
		
		
    	 dialog.show();

	        Message message = new Message();
	        // The first buffer poll happens one second after the dialog appears, and each later
	        // poll is scheduled by handleMessage.
	        handler.sendMessageDelayed(message, REPEAT_INTERVAL);
	        
	      //再生する準備ができたらダイアログ終了＆再生開始とするコード
	        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
	        	@Override
				public void onPrepared(MediaPlayer arg0) {
	        		// The spinner is removed at the moment the prepared player starts playing.
	        		dialog.dismiss();
					videoView.start();
					
				}
	        });
	}
	
	
	
	/**
	 * Polls until onPause clears isRepeat.
	 */
	private Handler handler = new Handler(){

        // The message is reposted only while isRepeat holds, so onPause stops the loop.
        @Override
        public void handleMessage(Message msg) {
            /*********
             * 繰り返す処理
             **********/
            if(isRepeat){
            	//この処理がループのように繰り返される処理
                timers();

                //REPEAT_INTERVALミリ秒後に再度ループ処理をする
                handler.sendMessageDelayed(obtainMessage(), REPEAT_INTERVAL);
            }
        }

    };
    
	@Override
	public void onStart() {
		super.onStart();

		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		EasyTracker.getInstance(this).activityStop(this);
	}
    
    // 画面を離れたら終了する
	@Override
	public void onPause() {
		super.onPause();
		// Pausing halts polling, closes the dialog and finishes the activity, so a paused ending
		// is not resumed and the delayed finish is never needed.
		isRepeat = false;
		dialog.dismiss();
		this.finish();
	}
	

	//動画サイズをセットするメソッド
	private static void setLLParams(View v) {
		//動画の拡大率（動画のサイズ×ratio）
		float ratio = displayHeight / 320.0f;
		// For example, a 720-pixel-high display gives a ratio of 2.25 and a view of 1080x720. A
		// 1280-wide display then gives a left margin of 100, and a display narrower than layWidth
		// gives a negative one.
		float layWidth = 480.0f * ratio;
		float layHeight = 320.0f * ratio;
		
		v.setLayoutParams(new LinearLayout.LayoutParams((int)layWidth, (int)layHeight));
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
							(int)layWidth, (int)layHeight);
		
		//中央寄せのための左余白
			double lloffset = (displayWidth - layWidth) / 2f;
			param.setMargins((int)lloffset, 0, 0, 0);
			// The same size, now with the centring margin.
			v.setLayoutParams(param);

	}

	// 再生が終了したら終了後画面を表示し、一定時間後に画面を閉じる
	@Override
	public void onCompletion(MediaPlayer mp) {
				// Replacing the content view removes the VideoView and shows the after-ending
				// layout for the 8000 ms before finish runs.
				setContentView(R.layout.ending_after);
				Handler hdl = new Handler();
				hdl.postDelayed(new splashHandler(), 8000);
	}  
	class splashHandler implements Runnable {
				@Override
				public void run() {
					/* このActivityを終了させる */
					EndingActivity.this.finish();
				}
	}
	
    
    //進捗ダイアログを更新する処理
    public void timers(){
    	// The buffer value is 0 to 100 and drives the dialog's progress.
    	bufferPercent = videoView.getBufferPercentage();
    	dialog.setProgress(bufferPercent);
    }
    
}
