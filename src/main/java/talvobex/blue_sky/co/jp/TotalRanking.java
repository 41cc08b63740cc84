/*
 * Holds one total-ranking row. getTime and getScore read the Status given to the one-argument
 * constructor and are what TotalRankingDao.insert stores, so they need that constructor.
 * getRankingTime and getRankingScore return the fields the setters fill when rows are read back.
 */
package talvobex.blue_sky.co.jp;

public class TotalRanking
{
	private Status statusObject;
	public int
		rowid,
		total_score,
		total_time;

	public TotalRanking(Status statusObject)
	{
		super();
		this.statusObject = statusObject;
	}

	public TotalRanking()
	{
		super();
	}

	public int getRowid()
	{
		return rowid;
	}

	public void setRowid(int rowid)
	{
		this.rowid = rowid;
	}

	public int getTime()
	{
		return statusObject.total_time;
	}

	public int getRankingTime()
	{
		return total_time;
	}

	public void setTime(int total_jikan)
	{
		this.total_time = total_jikan;
	}

	public int getScore()
	{
		return statusObject.total_score;
	}

	public int getRankingScore()
	{
		return total_score;
	}

	public void setScore(int total_score)
	{
		this.total_score = total_score;
	}
}
