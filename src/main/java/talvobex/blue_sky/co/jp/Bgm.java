/*
 * Wraps Android MediaPlayer for one current music track (bgm) and one current sound effect (se).
 * Each is chosen by number as an offset from a base raw resource id, so the numbered resources
 * must have consecutive ids. Callers select a track first, then pass the field to start or pause.
 */
package talvobex.blue_sky.co.jp;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class Bgm {

	public final int bgm_MAX = 5;

	private Context context;

	public Bgm(Context svContext) {
		context = svContext;
	}

	private MediaPlayer.OnCompletionListener listener;

	MediaPlayer bgm = null;
	MediaPlayer se = null;

	public Bgm(Context svContext, MediaPlayer.OnCompletionListener listener) {
		context = svContext;
		this.listener = listener;
	}

	public void selectStageBgm(int bgm_No) {
		bgm = MediaPlayer.create(context, R.raw.demo01 + bgm_No);
		// Stage tracks loop and get no completion listener.
		bgm.setLooping(true);
	}

	public void selectBgm(int stage_No, boolean repeat) {
		bgm = MediaPlayer.create(context, R.raw.bgm00 + stage_No);
		// listener stays null when the one-argument constructor was used.
		bgm.setOnCompletionListener(listener);

		if (repeat) {
			bgm.setLooping(true);
		}

	}

	public void selectSe(int se_No) {
		se = MediaPlayer.create(context, R.raw.se00 + se_No);
		// Each sound gets a player of its own, let go of once it has played.
		se.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
	}

	// 再生メソッド
	public void start(MediaPlayer mp) {

		if (mp.isPlaying()) {
			pause(mp);
		}

		AudioManager mng = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);

		// Outside normal ringer mode, the music stream volume is set to 0 before playing, so the
		// player still runs but is muted.
		if (mng.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			// 再生
			mp.start();
		} else {
			mng.setStreamVolume(AudioManager.STREAM_MUSIC, // 音量調整対象
					0, // 音量
					0);
			mp.start();
		}
	}

	// 停止メソッド
	public void pause(MediaPlayer mp) {
		if (mp != null) {
			mp.pause();
		}
	}

	// 	再生が終了する時のイベント
	public void onCompletion(MediaPlayer mp) {
	}
}
