/*
 * Holds a single public constant string.
 */
package talvobex.blue_sky.co.jp;

public class Mode {
	public final static String URL = "http://images.ad-maker.info/apps/escape.html";

}
