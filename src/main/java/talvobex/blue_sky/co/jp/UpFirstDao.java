/*
 * Reads and deletes rows of the upfirst table by rowid through an SQLiteDatabase the caller owns
 * and keeps open. Unlike TotalRankingDao it makes no backup request after a delete.
 */
package talvobex.blue_sky.co.jp;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class UpFirstDao
{
	private static final String TABLE_NAME = "upfirst";
	private static final String COLUMN_ID = "rowid";
	private static final String COLUMN_TIME = "time";
	private static final String[] COLUMNS =
	{
		COLUMN_ID, COLUMN_TIME
	};

	// SQlite 操作用オブジェクト
	private SQLiteDatabase db;

	public UpFirstDao(SQLiteDatabase db)
	{
		this.db = db;
	}

	/**
	 * 与えられたIDに対応する UpFirstエンティティを検索して返す。
	 *
	 * @param id
	 *            レコードのID
	 *
	 * @return UpFirstエンティティ
	 */
	public UpFirst selectById(int id)
	{
		// idから検索SQLを構築
		StringBuilder builder = new StringBuilder();
		builder.append(COLUMN_ID).append(" = ").append(id);
		// SQL実行
		Cursor cursor = db.query(TABLE_NAME, COLUMNS, builder.toString(), null, null, null, null);
		// 1件しかないはず
		UpFirst upfirst = null;
		// Only the first matching row is read; with none, null is returned.
		if (cursor.moveToNext())
		{
			upfirst = new UpFirst();

			upfirst.setRowid(cursor.getInt(0));
			upfirst.setTime(cursor.getLong(1));
			// カーソルを閉じる
			cursor.close();
		}
		else
		{// カーソルを閉じて、nullを返す
			cursor.close();

			upfirst = null;
		}

		return upfirst;
	}

	/**
	 * 与えられたIDの持つレコードを削除する。
	 *
	 * @param rowId
	 *            削除するレコードのID
	 *
	 * @return 削除件数
	 */
	public int delete(int rowId)
	{
		StringBuilder builder = new StringBuilder();
		builder.append(COLUMN_ID).append(" = ").append(rowId);

		// Returns the number of rows removed, 0 when no row has that id.
		int result = db.delete(TABLE_NAME, builder.toString(), null);

		return result;
	}
}
