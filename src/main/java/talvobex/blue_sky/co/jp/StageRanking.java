package talvobex.blue_sky.co.jp;

/**
 * Getters read live values from Status, while setters write to local fields that no getter here
 * reads back. A Status is needed for the getters.
 */
public class StageRanking {
	
	public int     rowid;       // レコードid
	private Status statusObject;
	public int     stage;
	public  int     jikan;
	public  int     score;
	
	public StageRanking(Status statusObject){

		this.statusObject = statusObject;
	}
	
	/**
	 * Getters on an instance built with this constructor throw, because statusObject is null.
	 */
	public StageRanking(){}

	public int getRowid() {
		return rowid;
	}
	public void setRowid(int rowid) {
		this.rowid = rowid;
	}
	
	public int getStage() {
		return statusObject.stage;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}
	
	public int getTime() {
		return statusObject.time;
	}
	public void setTime(int jikan) {
		this.jikan = jikan;
	}
	
	public int getScore() {
		return statusObject.this_stage_score;
	}
	public void setScore(int score) {
		this.score = score;
	}
}
