/*
 * Holds one upfirst row: its rowid and a time kept as a boxed Long, which stays null until setTime
 * is called.
 */
package talvobex.blue_sky.co.jp;

public class UpFirst
{
	public int
					rowid;
	public Long
					time;

	public UpFirst()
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

	public Long getTime()
	{
		return time;
	}

	public void setTime(long time)
	{
		this.time = time;
	}
}
