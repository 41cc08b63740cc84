package talvobex.blue_sky.co.jp;

/**
 * A stage's ranking, taken from a Status (for insert and update) or read back from the table.
 */
public class StageRanking {
	
	public int     rowid;       // レコードid
	public int     stage;
	public  int     jikan;
	public  int     score;
	
	public StageRanking(Status statusObject){
		stage = statusObject.stage;
		jikan = statusObject.time;
		score = statusObject.this_stage_score;
	}
	
	public StageRanking(){}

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
	
	public int getTime() {
		return jikan;
	}
	public void setTime(int jikan) {
		this.jikan = jikan;
	}
	
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
}
