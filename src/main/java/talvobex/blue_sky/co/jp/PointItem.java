/*
 * Holds a chip's image, identifying number and score value, set once in the constructor and only
 * read afterwards.
 */
package talvobex.blue_sky.co.jp;

import android.graphics.Bitmap;

public class PointItem {
	// このポイントチップを識別するための番号。アイテムチップが持つ
	private int pointNumber;
	// イメージ画像
	private Bitmap image;
	// ポイント
	private int point;

	public PointItem(Bitmap image, int pointNumber, int point) {
		this.image = image;
		this.pointNumber = pointNumber;
		this.point = point;
	}

	public Bitmap getImage() {
		return this.image;
	}

	public int getPointNumber() {
		return this.pointNumber;
	}

	public int getPoint() {
		return this.point;
	}
}
