/*
 * Builds, on creation, a scrollable column of 100 stage rows, each a Stage button beside a text
 * line showing that stage's saved time and score from the stage ranking table. First it fetches
 * the server's current time over HTTP and compares it with the first-install time in the upfirst
 * table. That comparison decides which stages without a saved ranking are disabled. The database
 * is opened for this build and closed once the rows exist. A click on a stage button starts
 * TalvoBexActivity at that stage, while a tag of 10000 or more deletes a map through MapDao
 * instead.
 */
package talvobex.blue_sky.co.jp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.UnsupportedEncodingException;

public class TimeAttackActivity extends Activity implements View.OnClickListener
{
	// データベースヘルパーオブジェクト
	DatabaseHelper dbHelper;
	// SQLite操作オブジェクト
	SQLiteDatabase db;
	// ステージ別ランキング
	StageRankingDao stagerankingDao;
	// ステージランキング
	StageRanking stagerankingObject;
	// ステージのボタン
	private Button[] stage_Button;
	/**
	 * Companion buttons tagged with the stage index plus 10000, which send onClick to the
	 * map-deletion branch.
	 */
	private Button[] stage_del_Button;
	// ステージのテキスト
	private TextView[] stage_TextView;
	// ステージのレイアウト
	private LinearLayout[] stage_LinearLayout;
	// ステージ数
	private int max_stage;
	Context context;

	/**
	 * onCreate
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;

		// 画面のタイトルを消す
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 音量キーでメディア用の音量を変更する
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// DBヘルパーオブジェクトを生成
		dbHelper = new DatabaseHelper(this);
		// SQLiteを書き込み用に取得
		db = dbHelper.getWritableDatabase();
		// 初インストールを取得
		UpFirstDao upFirstDao = new UpFirstDao(db);
		UpFirst upFirstObject = new UpFirst();
		upFirstObject = upFirstDao.selectById(1);
		// The stored time is treated as seconds by the day arithmetic below; row 1 must exist,
		// since selectById returns null when it does not.
		long start_First_Time = upFirstObject.getTime();
		// Stays 0 when the request times out, fails or returns something that is not a number. For
		// any positive install time that makes the elapsed day count negative, so every later
		// stage without a ranking stays locked.
		long server_t = (long) 0;
		// サーバー最新時刻
		final http httpObject = new http();
		// One-slot array so the anonymous thread can hand its reply back through a final
		// reference.
		final byte[][] reply = new byte[1][];
		// Android refuses network access on the main thread, so the request runs on a thread of its
		// own, which is waited for here for at most five seconds (the splash's connect timeout).
		Thread request = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				reply[0] = httpObject.getByteArrayFromURL("http://talvobex-webapp.example/firsts/");
			}
		});
		request.start();
		try
		{
			request.join(5000);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		byte[] result = reply[0];
		String bb = null;
		if (result != null)
		{
			// result と文字コードを指定してStringに
			try
			{
				bb = new String(result, "UTF-8");
			}
			catch (UnsupportedEncodingException e)
			{
				// UTF-8: サポートされている文字コードじゃない
				e.printStackTrace();
			}
		}
		if (bb != null)
		{
			try
			{
				// The body is trimmed so a trailing newline does not make parsing fail, e.g.
				// "86400\n" becomes 86400.
				server_t = Long.valueOf(bb.trim());
			}
			catch (NumberFormatException e)
			{
				// 数値として解釈できない応答
				e.printStackTrace();
			}
		}
		// 初インストールからの経過日数
		long start_Elapsed_Time = ((server_t - start_First_Time) / 3600) / 24;
		// ステージ別ランキング
		stagerankingDao = new StageRankingDao(db, getApplicationContext());
		stagerankingObject = new StageRanking();

		// ステージの初期化
		max_stage = 100;
		stage_Button = new Button[max_stage];
		stage_TextView = new TextView[max_stage];
		stage_LinearLayout = new LinearLayout[max_stage];
		stage_del_Button = new Button[max_stage];
		// レイアウトを作成＆セット
		LinearLayout layout = new LinearLayout(this);
		LinearLayout scroll_layout = new LinearLayout(this);
		scroll_layout.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < stage_Button.length; i++)
		{
			int[] time = new int[3];
			int[] time_keta = new int[6];
			int score;
			// ステージボタンの設定
			stage_Button[i] = new Button(this);
			stage_del_Button[i] = new Button(this);
			// ステージテキストの設定
			stage_TextView[i] = new TextView(this);
			stage_TextView[i].setTextSize(18);
			// ステージレイアウトの設定
			stage_LinearLayout[i] = new LinearLayout(this);
			// ランキングを表示する
			stagerankingObject = stagerankingDao.selectByStage(i);
			if (stagerankingObject != null)
			{
				// jikan is divided by ten and split into hours, minutes and seconds: e.g. 37250
				// gives 3725, then 1 hour with 125 left, then 2 minutes and 5 seconds.
				int now_time = stagerankingObject.jikan / 10;
				time[2] = now_time / 3600;
				now_time -= time[2] * 3600;
				time[1] = now_time / 60;
				now_time -= time[1] * 60;
				time[0] = now_time;
				int k = 0;
				for (int j = 0; j < time_keta.length - 1; j++)
				{
					time_keta[j] = 0;
				}
				// Each of seconds, minutes and hours becomes two decimal digits, ones first, so
				// seconds fill slots 0–1, minutes 2–3 and hours 4–5. The example above gives
				// 5,0,2,0,1,0 and prints as 01:02:05, and hours above 99 lose their hundreds
				// digit.
				for (int j = 0; j < time.length; j++)
				{
					int tmp = time[j];
					int keta = 2;
					int ii = 0;
					do
					{
						time_keta[k] = tmp % 10;
						ii++;
						k++;
						tmp /= 10;
					} while (ii < keta);
				}
				score = stagerankingObject.score;
			}
			else
			{
				// A stage with no saved ranking shows 00:00:00 and score 0, while a stage that has
				// one is never disabled here.
				score = 0;
				if (i > 9)
				{
					// Stages unlock in blocks of ten by whole days since first install: indices
					// 10–19 need at least one day, 20–29 need two, and so on. A difference of
					// 172800 gives 172800 / 3600 / 24 = 2.
					if ((i) / 10 <= start_Elapsed_Time)
					{

					}
					else
					{
						stage_Button[i].setEnabled(false);
					}
				}
			}
			// ステージテキストとボタンの文字を設定
			stage_Button[i].setText("Stage " + Integer.toString(i + 1));
			stage_del_Button[i].setText("Stage " + Integer.toString(i + 1));
			stage_TextView[i].setText("Time " + time_keta[5] + time_keta[4] + ":" + time_keta[3] + time_keta[2] + ":" + time_keta[1] + time_keta[0] + " Score " + score);
			// クリック時のコールバックを設定
			stage_Button[i].setOnClickListener(this);
			stage_del_Button[i].setOnClickListener(this);
			// ボタンにステージ番号をタグとして設定
			stage_Button[i].setTag(i);
			// The offset puts every delete tag above the largest stage index, 99, so onClick can
			// tell the two kinds apart.
			stage_del_Button[i].setTag(i + 10000);
			// ステージボタンのレイアウトパラメータを作成
			// （横幅指定、縦幅指定）
			LinearLayout.LayoutParams stageparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			stageparams.setMargins(10, 20, 10, 0);
			// レイアウトに対するパラメータをセット
			stage_Button[i].setLayoutParams(stageparams);
			stage_TextView[i].setLayoutParams(stageparams);
			stage_del_Button[i].setLayoutParams(stageparams);
			// Each row holds only the stage button and its text, side by side in the row's default
			// horizontal orientation.
			stage_LinearLayout[i].addView(stage_Button[i]);
			stage_LinearLayout[i].addView(stage_TextView[i]);
			// ステージレイアウトをボタン分追加
			scroll_layout.addView(stage_LinearLayout[i]);
		}
		// データベースを閉じる
		db.close();
		// メモリ解放
		stagerankingObject = null;
		stagerankingDao = null;
		db = null;
		dbHelper = null;
		System.gc();

		// 画面に表示される view を設定
		setContentView(layout);

		// スクロールビューを作成してレイアウトに追加
		ScrollView scrollView = new ScrollView(this);
		LinearLayout.LayoutParams scrollparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		scrollView.setLayoutParams(scrollparams);
		scrollView.addView(scroll_layout);
		layout.addView(scrollView);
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

	/**
	 * ボタン押下処理
	 */
	@Override
	public void onClick(View view)
	{
		// ボタンのタグを取得
		// Tags are the Integer set above; values below 10000 are stage starts.
		int stage_No = Integer.parseInt(view.getTag().toString());
		if (stage_No < 10000)
		{
			// Intentオブジェクトを生成
			Intent intent = new Intent(getApplication(), TalvoBexActivity.class);
			// start_Stage is the zero-based index taken from the tag.
			intent.putExtra("start_Stage", stage_No);
			intent.putExtra("game_Mode", 2);
			// Activity の起動
			startActivity(intent);
		}
		else
		{
			// Turns the tag back into a one-based stage number: tag 10004, for index 4, becomes 5.
			stage_No -= 9999;
			// DBヘルパーオブジェクトを生成
			dbHelper = new DatabaseHelper(context);
			// SQLiteを書き込み用に取得
			db = dbHelper.getWritableDatabase();
			MapDao mapDao = new MapDao(db, getApplicationContext());
			mapDao.delete(stage_No);
		}
	}
}
