/*
 * Each public method builds one store or share address and hands it to open, which starts an
 * ACTION_VIEW intent so that whichever app handles that address opens it. The share methods pass
 * the caller's text through Uri.encode, so characters such as spaces, & or ? stay inside the one
 * query value.
 */
package com.example.commonlib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * レビュー・SNS紹介ボタンの共通処理（各サービスのページをブラウザで開く）
 */
public class Sns {

	// このアプリのストアページ
	public static void review(Activity activity) {
		open(activity, "market://details?id=" + activity.getPackageName());
	}

	// Facebookのシェア画面（紹介するURLを渡す）
	public static void button_facebook(Activity activity, String text) {
		open(activity, "https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(text));
	}

	// Twitterの投稿画面
	public static void button_twitter(Activity activity, String text) {
		open(activity, "https://twitter.com/intent/tweet?text=" + Uri.encode(text));
	}

	// LINEの送信画面
	public static void button_line(Activity activity, String text) {
		open(activity, "http://line.me/R/msg/text/?" + Uri.encode(text));
	}

	private static void open(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
