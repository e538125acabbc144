// Stand-in for es.dmoral.toasty.Toasty (the Toasty library, which no registry here serves).
// Not the real library: each call builds a plain android.widget.Toast with the text, without
// the coloured background or icon. Like the real one it returns the Toast unshown; the app's
// callers show it with .show().
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public final class Toasty {

    private Toasty() {
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
