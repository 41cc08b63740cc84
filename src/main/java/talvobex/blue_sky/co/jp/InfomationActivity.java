/*
 * Has no layout of its own: onCreate hands the activity to CreateDialog.InfomationDialog, which
 * shows the stored notice in a dialog.
 */
package talvobex.blue_sky.co.jp;

import android.app.Activity;
import android.os.Bundle;

import message_app.co.jp.CreateDialog;

/**
 * お知らせ画面（お知らせDBの内容をダイアログで表示し、閉じたら終了）
 */
public class InfomationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new CreateDialog().InfomationDialog(this);
	}
}
