/*
 * Shows one of two fixed web pages in a WebView, picked by the web_mode extra: 1 loads the manual
 * page and any other value loads the site's top page. A bare titled dialog appears while a
 * background thread sleeps 1.5 seconds and then dismisses it, whether or not the page has loaded.
 * The activity finishes itself when restarted, so coming back to it returns to the previous
 * screen.
 */
package talvobex.blue_sky.co.jp;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.google.analytics.tracking.android.EasyTracker;

public class ManualActivity extends Activity implements Runnable{

	final String manual="http://www.app-site.example/modules/hm_escape/index.php?content_id=3";
	final String web="http://www.app-site.example/modules/hm_escape/";
	
	private Dialog dialog_;
	private Thread thread;
	private int web_mode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC); //Audio機能と同期
		setContentView(R.layout.manual);
		final WebView webView = (WebView) findViewById(R.id.web);
        dialog_ = new Dialog(this);
        dialog_.setTitle("PCサイトに接続します。");
        dialog_.show();
        thread = new Thread(this);
        thread.start();
        // getExtras() must not be null, so the caller has to send an extras bundle; if web_mode is
        // absent it reads as 0 and the site page loads.
        web_mode=getIntent().getExtras().getInt("web_mode");
        if (web_mode==1){
	        webView.loadUrl(manual);	
        } else{
	        webView.loadUrl(web);	
        }
		webView.requestFocus();
	}
	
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
	
	
	/**
	 * Finishing here means a user who leaves for another app and returns does not see the manual
	 * again.
	 */
	@Override
	public void onRestart() {
		super.onRestart();
		finish();
	}
	
	@Override
	public void run() {
		try {
			// A fixed 1500 ms wait; an interrupt only shortens it, and the dialog is dismissed
			// either way.
			Thread.sleep(1500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		dialog_.dismiss();
	}
private void controlOrientationFix(boolean fixOrient){
    if(fixOrient){ 
      //現在「横固定」ならば， 
      if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){ 
        //横固定にする。 
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
      } 
      else{ //縦固定ならば 
        //縦固定にする。
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
      } 
    } 
    else{ 
      //画面を動かせる。 （複雑なこと考えず，センサに任せている） 
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED); 
    } 
  } 
}
