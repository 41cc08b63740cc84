/*
 * Holds the two message-server base URLs and the two supported language codes, and builds URLs
 * that carry a language query parameter. Any locale whose language is not Japanese maps to
 * English.
 */
package app_config.blue_sky.co;

import java.util.Locale;

public class Url {

	private static final String JAPAN = "ja";
	private static final String ENGLISH = "en";
	
	/**
	 * HOMEサーバー
	 */
	private static final String TEST_MESSAGE_URL =
			"http://api-test.studio.example/messages/text?language=";
	private static final String MESSAGE_URL =
			"http://www.studio.example/api/messages/text?language=";

	public static final String[] MESSAGE = new String[]{ 
		TEST_MESSAGE_URL,
		MESSAGE_URL
		};
	
	/**
	 * つかう言語の格納
	 */
	public static final String[] LOCALE = new String[] {
		// 日本(かならず0にする）
		JAPAN,
	    ENGLISH
	};
	
	/**
	 * テストする際はこのメソッドの数値を変更(0:テスト登録 , 1:本番登録）
	 */
	public static final int getUrlIndex() {
		return 1;
	}
	
	/**
	 * 現在の言語を取得するメソッド
	 */
	public static final  int getLocaleIndex(final Locale l) {
		int result = 0;
		// Only an exact match with LOCALE[0] gives index 0, so Japanese must stay first in LOCALE;
		// every other language falls to index 1.
		if (l.getLanguage().equals(LOCALE[0])) {
			result = 0;
		} else {
			result = 1;
		}
		return result;
	}
	
	public static final String MY_LANG	 = "/?ml_lang=";
	
	public static final String setMlLangURL(final Locale l, String url) {
		url += MY_LANG;
		// For example, a Japanese locale and url "x" give "x/?ml_lang=ja".
		url += LOCALE[getLocaleIndex(l)];
		return url;
	}

}
