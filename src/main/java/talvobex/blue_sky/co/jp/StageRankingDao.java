/*
 * Reads and writes per-stage ranking rows, each a stage number, a time and a score, in one SQLite
 * table through a database handle the caller supplies. Each write method (insert, update by stage,
 * delete by rowid) tells the Android backup service that the data changed once the change is made.
 * Reads turn cursor rows into StageRanking objects by column position. The caller owns the
 * database and must keep it open while this object is in use, since nothing here closes it.
 */
package talvobex.blue_sky.co.jp;

import android.app.backup.BackupManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class StageRankingDao {

	private static final String TABLE_NAME = "stageranking";
	private static final String COLUMN_ID = "rowid";
	private static final String COLUMN_STAGE = "stage";
	private static final String COLUMN_TIME = "time";
	private static final String COLUMN_SCORE = "score";

	/**
	 * The order of this array fixes the cursor indexes read in selectAll and selectByStage: 0 is
	 * rowid, 1 stage, 2 time, 3 score. Reordering it means changing those getInt calls too.
	 */
	private static final String[] COLUMNS = { COLUMN_ID, COLUMN_STAGE,
			COLUMN_TIME, COLUMN_SCORE };

	private Context context;
	private SQLiteDatabase db;
	private BackupManager backupManager;

	public StageRankingDao(SQLiteDatabase db, Context cx) {
		this.db = db;
		this.context = cx;
		backupManager = new BackupManager(cx);
	}

	public long insert(StageRanking stageranking) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_STAGE, stageranking.getStage());
		values.put(COLUMN_TIME, stageranking.getTime());
		values.put(COLUMN_SCORE, stageranking.getScore());
		// SQLiteDatabase.insert returns the new row id, or -1 on failure, and dataChanged is
		// called in both cases.
		long result = db.insert(TABLE_NAME, null, values);
		backupManager.dataChanged();
		return result;
	}

	public int update(StageRanking stageranking) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_STAGE, stageranking.getStage());
		values.put(COLUMN_TIME, stageranking.getTime());
		values.put(COLUMN_SCORE, stageranking.getScore());

		// Rows are matched by stage, not by rowid, so every row with this stage number gets the
		// new values. The result is the number of rows changed, which is 0 when the stage has no
		// row yet.
		String whereClause = COLUMN_STAGE + " = " + stageranking.getStage();
		int result = db.update(TABLE_NAME, values, whereClause, null);
		backupManager.dataChanged();
		return result;
	}

	// 全塔ランキング
	public List<StageRanking> selectAll() {
		List<StageRanking> stagerankingList = new ArrayList<StageRanking>();
		Cursor cursor = db.query(TABLE_NAME, COLUMNS, null, null, null, null,
				COLUMN_STAGE);
		while (cursor.moveToNext()) {
			StageRanking stageranking = new StageRanking();
			stageranking.setRowid(cursor.getInt(0));
			stageranking.setStage(cursor.getInt(1));
			stageranking.setTime(cursor.getInt(2));
			stageranking.setScore(cursor.getInt(3));
			stagerankingList.add(stageranking);
		}
		cursor.close();
		return stagerankingList;
	}

	public StageRanking selectByStage(int stage) {
		String selection = COLUMN_STAGE + " = " + stage;
		Cursor cursor = db.query(TABLE_NAME, COLUMNS, selection, null, null,
				null, null);
		StageRanking stageranking = null;
		// Only the first matching row is read, and null means the stage has no row.
		if (cursor.moveToNext()) {
			stageranking = new StageRanking();
			stageranking.setRowid(cursor.getInt(0));
			stageranking.setStage(cursor.getInt(1));
			stageranking.setTime(cursor.getInt(2));
			stageranking.setScore(cursor.getInt(3));
			cursor.close();
			return stageranking;
		} else {
			cursor.close();
			return null;
		}
	}

	public int delete(int rowid) {
		// Deletes by SQLite's implicit rowid and returns how many rows were removed, which is 0 if
		// none match.
		int result = db.delete(TABLE_NAME, COLUMN_ID + " = " + rowid, null);
		backupManager.dataChanged();
		return result;
	}
}
