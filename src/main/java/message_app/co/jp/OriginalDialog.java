/*
 * An AlertDialog opened with a given theme resource, as CreateDialog uses it.
 */
package message_app.co.jp;

import android.app.AlertDialog;
import android.content.Context;

public class OriginalDialog extends AlertDialog {
	public OriginalDialog(Context context, int theme) {
		super(context, theme);
	}
}
