package ir.prinezo.apk.www;

import android.content.res.Resources;

public class Extensions {
    /** Paragraph images take the display's width. */
    public static int getImageParagWith() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
