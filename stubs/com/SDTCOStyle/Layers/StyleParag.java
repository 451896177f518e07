// Stand-in for the com.SDTCOStyle.Layers library, which no registry serves: a few named paragraph
// styles that it applies to a row's text.
package com.SDTCOStyle.Layers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public class StyleParag {
    /** Styles that set out a whole paragraph, image included. */
    public static final List<String> AllStyles = Arrays.asList("Title");

    public static boolean isEvent(String style) {
        return style.equals("Event");
    }

    public static void setStyleTextView(Context context, View row, String style) {
        TextView text = row.findViewById(context.getResources().getIdentifier("Row_txt", "id", context.getPackageName()));
        if (style.equals("Title")) text.setTypeface(null, Typeface.BOLD);
        else if (isEvent(style)) text.setTextColor(Color.BLUE);
    }
}
