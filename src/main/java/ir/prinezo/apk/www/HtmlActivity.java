package ir.prinezo.apk.www;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.SDTCOStyle.Layers.Model;

/** Shows model.e.URL, an HTML page whose images are named relative to the app's assets. */
public class HtmlActivity extends Activity {
    public static Model model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadDataWithBaseURL("file:///android_asset/", model.e.URL, "text/html", "utf-8", null);
    }
}
