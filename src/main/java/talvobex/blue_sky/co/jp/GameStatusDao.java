/*
 * Reads and writes GameStatus rows in the gamestatus table of the SQLiteDatabase it is given,
 * mapping getters to columns on write and column positions to setters on read. Each write (insert,
 * update, delete) calls BackupManager.dataChanged so the system schedules a backup; reads do not.
 * Rows are found by rowid, which update and delete splice into the where text as a number.
 */
package talvobex.blue_sky.co.jp;

import android.app.backup.BackupManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class GameStatusDao {

	/** テーブル名 */
	private static final String TABLE_NAME = "gamestatus";

	/** カラム名 */
	private static final String COLUMN_ID     = "rowid";
	private static final String COLUMN_STAGE     = "stage";
	private static final String COLUMN_RETRY      = "retry";
	private static final String COLUMN_TIME      = "time";
	private static final String COLUMN_SCORE      = "score";

	/**
	 * Order matters: the read methods fetch values by position, 0 for rowid through 4 for score.
	 */
	private static final String[] COLUMNS = {
		COLUMN_ID,COLUMN_STAGE,COLUMN_RETRY,COLUMN_TIME,COLUMN_SCORE
	};

	private SQLiteDatabase db;

	private Context context;

	private BackupManager backupManager;

	public GameStatusDao(SQLiteDatabase db, Context context) {
		this.db = db;
		this.context = context;
		backupManager = new BackupManager(context);
	}

	/**
	 * レコードの挿入
	 * @param gamestatus ゲームステータス
	 */
	public long insert(GameStatus gamestatus) {
		//Insert文の組み立て
		ContentValues values = new ContentValues();
		// rowid is not put, so SQLite assigns it; the returned id is the new row's rowid, or -1 if
		// the insert fails.
		values.put(COLUMN_STAGE, gamestatus.getStage());
		values.put(COLUMN_RETRY, gamestatus.getRetry());
		values.put(COLUMN_TIME, gamestatus.getTime());
		values.put(COLUMN_SCORE, gamestatus.getScore());

		//Insertの実行
		long id = db.insert(TABLE_NAME, null, values);

		//バックアップ対象の変更を通知
		backupManager.dataChanged();

		return id;
	}

	/**
	 * rowidから単一データの更新
	 * @param gamestatus 更新するゲームステータス
	 */
	public int update(GameStatus gamestatus) {
		//Update文の組み立て
		ContentValues values = new ContentValues();
		// All four value columns are rewritten; the row is picked by the object's rowid, and the
		// result is the number of rows changed, 0 if none matched.
		values.put(COLUMN_STAGE, gamestatus.getStage());
		values.put(COLUMN_RETRY, gamestatus.getRetry());
		values.put(COLUMN_TIME, gamestatus.getTime());
		values.put(COLUMN_SCORE, gamestatus.getScore());

		//where文
		String where = COLUMN_ID + " = " + gamestatus.getRowid();

		//Updateの実行
		int count = db.update(TABLE_NAME, values, where, null);

		//バックアップ対象の変更を通知
		backupManager.dataChanged();

		return count;
	}

	/**
	 * 全件取得
	 * @return retry順の全データ
	 */
	public List<GameStatus> selectAll() {
		// Rows come back sorted by retry ascending, the default with no direction given; an empty
		// table gives an empty list, never null.
		List<GameStatus> gameStatusList = new ArrayList<GameStatus>();

		//SQL文の組み立て
		String orderBy = COLUMN_RETRY;
		//SQLの実行（テーブル名、検索対象カラム、Where句(条件)、Where句（値）、groupBy句、having句、orderBy句を指定）
		Cursor cursor = db.query(TABLE_NAME, COLUMNS, null, null, null, null , orderBy);

		//SQLの実行結果から、一行ずつループ
		while(cursor.moveToNext()) {
			GameStatus gameStatus = new GameStatus();
			//SQLの実行結果カーソルから、列番号を指定して値を取得
			gameStatus.setRowid(cursor.getInt(0));
			gameStatus.setStage(cursor.getInt(1));
			gameStatus.setRetry(cursor.getInt(2));
			gameStatus.setTime(cursor.getInt(3));
			gameStatus.setScore(cursor.getInt(4));

			gameStatusList.add(gameStatus);
		}

		cursor.close();

		//GameStatusのlistを返す。
		return gameStatusList;
	}

	/**
	 * rowidから単一データの取得
	 * @param id 取得するデータのrowid
	 * @return 該当データがなければnull
	 */
	public GameStatus selectById(int id) {
		/** where文 */
		String where = COLUMN_ID + " = " + id;

		//取得
		Cursor cursor = db.query(TABLE_NAME, COLUMNS, where, null, null, null, null);

		// Stays null when no row has that rowid; the cursor is closed on both branches.
		GameStatus gameStatus = null;
		//取得出来てる
		if(cursor.moveToNext()) {
			gameStatus = new GameStatus();
			gameStatus.setRowid(cursor.getInt(0));
			gameStatus.setStage(cursor.getInt(1));
			gameStatus.setRetry(cursor.getInt(2));
			gameStatus.setTime(cursor.getInt(3));
			gameStatus.setScore(cursor.getInt(4));

			cursor.close();
		} else {
			cursor.close();
		}

		return gameStatus;
	}

	/**
	 * 単一データの削除
	 */
	public int delete(int id) {
		//削除
		String where = COLUMN_ID + " = " + id;
		// Returns the number of rows removed; dataChanged is still called when that is 0.
		int count = db.delete(TABLE_NAME, where , null);

		//データ変更を記憶
		backupManager.dataChanged();

		return count;
	}
}
