/*
 * Hooks the app's game database file into Android backup. onCreate registers a FileBackupHelper
 * for FILENAME under FILES_BACKUP_KEY, getFilesDir is redirected to the database folder so the
 * helper finds that file, and backup and restore runs are serialised on the shared LOCK.
 */
package talvobex.blue_sky.co.jp;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * データファイルバックアップ用クラス
 *
 */
public class FileBackupAgent extends BackupAgentHelper {

	/* 保存ファイル名とタグ */
	static final String FILENAME = "sg201002";
	static final String TAG = "FileBakupAgent";
	static final String FILES_BACKUP_KEY = "db_files";

	/* 同期対象のオブジェクト */
	static final Object LOCK = new Object();

	public Context context;

	@Override
	public void onCreate() {
		this.getApplicationContext().getDatabasePath(FILENAME);

		Log.d("バックアップファイル",FILENAME);

		FileBackupHelper helper = new FileBackupHelper(this,FILENAME);

		addHelper(FILES_BACKUP_KEY, helper);
	}

	@Override
	public File getFilesDir() {
		// FileBackupHelper resolves file names against getFilesDir, so returning the parent of the
		// database path makes FILENAME name the database file.
		File path = getDatabasePath(FILENAME);
		return path.getParentFile();
	}

	@Override
	public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data,
			ParcelFileDescriptor newState) throws IOException {
		Log.d(TAG, "Backup files...");
		synchronized (LOCK) {
			super.onBackup(oldState, data, newState);
		}
	}

	@Override
	public void onRestore(BackupDataInput data, int appVersionCode,
			ParcelFileDescriptor newState) throws IOException {
		Log.d(TAG, "Restore files...");
		synchronized (LOCK) {
			super.onRestore(data, appVersionCode, newState);
		}
	}

}
