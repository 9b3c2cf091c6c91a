package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Shows one progress dialog at a time while a sound is copied or downloaded.
 */
public class ProgressHelper {

    private static ProgressDialog dialog;

    public static void show(Context context) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
