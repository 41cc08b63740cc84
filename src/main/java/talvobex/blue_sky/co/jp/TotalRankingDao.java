/*
 * Reads and writes the totalranking table through an SQLiteDatabase owned by the caller, which
 * must keep it open across calls. Each write is followed by BackupManager.dataChanged, so the
 * platform backup service is asked to back up the app's data. Reads fill TotalRanking objects
 * through their setters, in the column order rowid, time, score that COLUMNS fixes.
 */
package talvobex.blue_sky.co.jp;

import android.app.backup.BackupManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * TotalRankingデータを読み書きするクラス
 *
 */
public class TotalRankingDao
{
	// 自バックアップ
	private BackupManager backupManager;
	private static final String TABLE_NAME = "totalranking";
	private static final String COLUMN_ID = "rowid";
	private static final String COLUMN_TIME = "time";
	private static final String COLUMN_SCORE = "score";
	private static final String[] COLUMNS =
	{
		COLUMN_ID, COLUMN_TIME, COLUMN_SCORE
	};

	// SQlite 操作用オブジェクト
	private SQLiteDatabase db;
	private Context context;

	public TotalRankingDao(SQLiteDatabase db, Context context)
	{
		this.db = db;
		this.context = context;
		this.backupManager = new BackupManager(context);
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
		// The id is an int appended straight into the WHERE clause, e.g. "rowid = 7".
		builder.append(COLUMN_ID).append(" = ").append(rowId);

		int result = db.delete(TABLE_NAME, builder.toString(), null);
		// 自バックアップ
		backupManager.dataChanged();
		return result;
	}

	/**
	 * 与えられたTotalRankingエンティティをtotalrankingテーブルに登録する。
	 *
	 * @param totalranking
	 *            TotalRankingエンティティ
	 *
	 * @return 登録したレコードのID
	 */
	public long insert(TotalRanking totalranking)
	{
		// 登録値を格納するオブジェクト
		ContentValues values = new ContentValues();
		// Values come from the entity's Status through getTime and getScore, not from its own
		// fields. rowid is left out so SQLite assigns it, and insert returns -1 if the row cannot
		// be written.
		values.put(COLUMN_TIME, totalranking.getTime());
		values.put(COLUMN_SCORE, totalranking.getScore());

		// 挿入されたレコードのIDを返す
		long result = db.insert(TABLE_NAME, null, values);

		// 自バックアップ
		backupManager.dataChanged();

		return result;

	}

	/**
	 * TotalRanking テーブルに登録されているレコードの内容を上位3件まで取得し、 TotalRanking エンティティのリストとして返す。
	 *
	 * @param order
	 *            並び順
	 *
	 * @return TotalRanking エンティティのリスト
	 */
	public List<TotalRanking> selectAll(String order)
	{
		// 検索結果を保持するリスト
		List<TotalRanking> totalrankingList = new ArrayList<TotalRanking>();

		// テーブルを検索
		Cursor cursor = db.query(TABLE_NAME, COLUMNS, null, null, null, null, order, "3");

		// 検索結果をリストに格納
		while (cursor.moveToNext())
		{
			// エンティティを作成して値を格納
			TotalRanking totalranking = new TotalRanking();

			// order goes in unchanged as the ORDER BY clause, with null keeping SQLite's own
			// order. The query is limited to three rows, so the list holds zero to three entries,
			// and indexes 0–2 follow COLUMNS.
			totalranking.setRowid(cursor.getInt(0));
			totalranking.setTime(cursor.getInt(1));
			totalranking.setScore(cursor.getInt(2));

			// リストに追加
			totalrankingList.add(totalranking);
		}
		// カーソルを閉じて、リソース解放
		cursor.close();

		return totalrankingList;
	}

	/**
	 * 与えられたIDに対応する TotalRanking エンティティを検索して返す。
	 *
	 * @param id
	 *            レコードのID
	 *
	 * @return TotalRanking エンティティ
	 */
	public TotalRanking selectById(int id)
	{
		// idから検索SQLを構築
		StringBuilder builder = new StringBuilder();
		builder.append(COLUMN_ID).append(" = ").append(id);

		// SQL実行
		Cursor cursor = db.query(TABLE_NAME, COLUMNS, builder.toString(), null, null, null, null);

		// 1件しかないはず
		TotalRanking totalranking = null;
		// Only the first matching row is read; with none the method returns null, which callers
		// must check.
		if (cursor.moveToNext())
		{
			totalranking = new TotalRanking();

			totalranking.setRowid(cursor.getInt(0));
			totalranking.setTime(cursor.getInt(1));
			totalranking.setScore(cursor.getInt(2));

			// カーソルを閉じる
			cursor.close();
		}
		else
		{
			// カーソルを閉じて、nullを返す
			cursor.close();

			totalranking = null;
		}

		return totalranking;
	}
}
