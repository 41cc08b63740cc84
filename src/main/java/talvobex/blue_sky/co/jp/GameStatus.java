/*
 * Plain holder for one saved progress row: stage, retry count, total time, total score and the
 * table rowid. The one-argument constructor copies the four values from a Status and leaves rowid
 * at 0, and getTime and getScore map to total_time and total_score.
 */
package talvobex.blue_sky.co.jp;

/**
 * ゲームステータスの状態保存間のやり取りを行うクラス
 *
 */
public class GameStatus {

	/* rowid */
	public int rowid;
	/* ステージ */
	public int stage;
	/* ステージでのリトライ回数 */
	public int retry;
	/* クリアタイム */
	public int total_time;
	/* スコア */
	public int total_score;

	/* コンストラクタ */
	public GameStatus(Status status){
		stage = status.stage;
		retry = status.retry;
		total_time = status.total_time;
		total_score = status.total_score;
	}

	/**
	 * Used by the DAO for rows read back.
	 */
	public GameStatus(){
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

	public int getRetry() {
		return retry;
	}

	public void setRetry(int retry) {
		this.retry = retry;
	}

	public int getTime() {
		return total_time;
	}

	public void setTime(int time) {
		this.total_time = time;
	}

	public int getScore() {
		return total_score;
	}

	public void setScore(int score) {
		this.total_score = score;
	}

}
