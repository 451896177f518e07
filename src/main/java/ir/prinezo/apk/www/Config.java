package ir.prinezo.apk.www;

import android.content.Context;
import android.content.Intent;

public class Config {
    /** When true, the adapter makes links in paragraph text clickable. */
    public static boolean LinkifyText = true;

    /** Returns the id of the app's resource of the given type and name, or 0 when there is none. */
    public static int getStringResourceByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static boolean isLinkifyText() {
        return LinkifyText;
    }

    /** Opens a share chooser with the text; works from a non-activity context too. */
    public static void Share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Returns the intent action under which the manifest registers the named screen. */
    public static String GetActivityName(String name) {
        return Config.class.getPackage().getName() + "." + name;
    }
}
