/*
 * Opens the SQLite database named "infomation" and, when it is first created, makes the one table
 * InfomationDataDao works with, taking the table and column names from that DAO's constants.
 */
package message_app.co.jp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * インフォメーションメッセージ用DB
 */
public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context) {
		// Schema version 1 with the default cursor factory; SQLiteOpenHelper calls onCreate only
		// when no database file exists yet.
		super(context, "infomation", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// InfomationDataDao.selectAllが読む順(id, percent, html)
		db.execSQL("create table " + InfomationDataDao.TABLE_NAME + " (" + InfomationDataDao.COLUMN_ID + " integer primary key, "
				+ InfomationDataDao.COLUMN_PERCENT + " integer not null, " + InfomationDataDao.COLUMN_HTML + " text not null)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
