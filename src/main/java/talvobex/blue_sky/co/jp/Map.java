/*
 * Value holder for one map table row: a downloaded stage file's bytes with its stage number and
 * target time, as public fields or through accessors.
 */
package talvobex.blue_sky.co.jp;

/**
 * mapテーブルの1行（ダウンロードしたステージファイルのキャッシュ）
 *
 */
public class Map {

	/* rowid */
	public int rowid;
	/* ステージ（ダウンロードしたファイルの番号） */
	public int stage;
	/* 目標タイム */
	public int target;
	/* ステージファイルの中身 */
	public byte[] data;

	/* DAOが読み出した行用 */
	public Map() {
	}

	/* StageThreadがダウンロードした行用 */
	public Map(Status statusObject) {
		// Only the target time is copied; rowid and stage stay 0 and data stays null until they
		// are set.
		target = statusObject.target_time;
	}

	public int getRowid() {
		return rowid;
	}

	public void setRowid(int rowid) {
		this.rowid = rowid;
	}

	public int getStage() {
		return stage;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public int getTarget() {
		return target;
	}

	public void setTarget(int target) {
		this.target = target;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
