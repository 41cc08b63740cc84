/*
 * Constants for the map data exposed through a content provider: its authority, the collection
 * URI, list and item MIME types, and column names matching MapDao's stage, target and data
 * columns.
 */
package talvobex.blue_sky.co.jp;

import android.net.Uri;
import android.provider.BaseColumns;

public class MapManager {
	
	public static final String AUTHORITY = "talvobex.blue_sky.co.jp.provider.MapManager";
	
	public static final class Maps implements BaseColumns {
		
		/**
		 * The private constructor means Maps only holds constants and is never instantiated.
		 */
		private Maps() {
		}
		
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/maps");
		
	    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.blue_sky.greatmissionmaps";
	    
	    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.blue_sky.greatmissionmaps";
	    
		public static final String STAGE = "stage";
		
		public static final String TARGET = "target";
		
		public static final String DATA = "data";
		
	}
}
