/*
 * Chooses the platform call that the running API level supports, so callers use one method on any
 * version.
 */
package ir.prinezo.apk.www;

import android.content.Context;
import android.os.Build;
import android.widget.TextView;

/** Calls that differ between old and new Android versions. */
public class OldNew {
    public static void setTextIsSelectable(TextView textView, boolean selectable) {
        // Below Honeycomb the call is skipped and the view keeps its default selectability.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) textView.setTextIsSelectable(selectable);
    }

    @SuppressWarnings("deprecation")
    public static int getColor(Context context, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return context.getColor(id);
        return context.getResources().getColor(id);
    }
}
