/*
 * Plain value holder for one notice row (id, percent, HTML), passed to InfomationDataDao.insert
 * and returned in the list from selectAll.
 */
package message_app.co.jp;

/**
 * インフォメーションメッセージ（info_dataテーブルの1行）
 */
public class InfomationData {

	private int id;
	private int percent;
	private String html;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}
}
