package ir.prinezo.apk.www;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import com.SDTCOStyle.Layers.Model;
import com.SDTCOStyle.Layers.Parag;
import com.SDTCOStyle.Layers.eventDitails;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class textRowAddapterTest {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ListView list = new ListView(activity);
    textRowAddapter adapter;

    static Parag parag(String text, String image, int v) {
        Parag parag = new Parag();
        parag.Text = text;
        parag.Image = image;
        parag.V = v;
        return parag;
    }

    View row(int position) {
        return adapter.getView(position, null, list);
    }

    View show(String search, boolean onlySearch, Parag... parags) {
        adapter = new textRowAddapter(activity, Arrays.asList(parags), search, onlySearch);
        list.setAdapter(adapter);
        activity.setContentView(list);
        return row(0);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static Intent chosen(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void rowsBindOnceInTheLayoutThatVNames() {
        View row = show("", false, parag("Hello", "", 0), parag("", "", 3), parag("x", "", 9));
        assertEquals("Hello", ((TextView) row.findViewById(R.id.Row_txt)).getText().toString());
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) row).getOrientation());
        assertSame(row, row(0));
        View thumbnail = row(1);
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) thumbnail).getOrientation());
        assertEquals(View.GONE, thumbnail.findViewById(R.id.Row_txt).getVisibility());
        assertThrows(android.content.res.Resources.NotFoundException.class, () -> row(2));
    }

    @Test
    public void onlySearchHidesParagraphsWithoutTheSearchText() {
        assertEquals(View.VISIBLE, show("cat", true, parag("a cat", "", 0), parag("a dog", "", 0)).getVisibility());
        assertEquals(View.GONE, row(1).getVisibility());
    }

    @Test
    public void searchTextShowsBoldInSearchedColor() throws Exception {
        TextView text = show("cat", false, parag("one cat\ntwo cat", "", 0)).findViewById(R.id.Row_txt);
        waitFor(() -> text.getText() instanceof Spanned && ((Spanned) text.getText()).getSpans(0, 99, StyleSpan.class).length == 2);
        Spanned shown = (Spanned) text.getText();
        assertEquals("one cat\ntwo cat", shown.toString());
        assertEquals(activity.getColor(R.color.searched_color), shown.getSpans(0, 99, ForegroundColorSpan.class)[0].getForegroundColor());
    }

    @Test
    public void shareButtonSendsTextOnlyWhenParagraphCanShare() {
        Parag shared = parag("Share me", "", 0);
        shared.CanShare = true;
        show("", false, shared, parag("Keep me", "", 0)).findViewById(R.id.ParagrafShare_BTN).performClick();
        assertEquals("Share me", chosen(activity).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(View.GONE, row(1).findViewById(R.id.ParagrafShare_BTN).getVisibility());
        assertFalse(((TextView) row(1).findViewById(R.id.Row_txt)).isTextSelectable());
    }

    @Test
    public void linksAreClickableOnlyWhenLinkifyIsOn() {
        Config.LinkifyText = true;
        TextView linked = show("", false, parag("see https://example.org", "", 0)).findViewById(R.id.Row_txt);
        assertEquals(1, linked.getUrls().length);
        assertTrue(linked.getMovementMethod() instanceof LinkMovementMethod);
        Config.LinkifyText = false;
        TextView plain = show("", false, parag("see https://example.org", "", 0)).findViewById(R.id.Row_txt);
        Config.LinkifyText = true;
        assertEquals(0, plain.getUrls().length);
    }

    @Test
    public void paragraphImageLoadsAndMissingImageHides() throws Exception {
        ImageView image = show("", false, parag("", "pic.png", 0), parag("", "none.png", 0)).findViewById(R.id.Row_img);
        ImageView missing = row(1).findViewById(R.id.Row_img);
        waitFor(() -> image.getDrawable() != null && missing.getVisibility() == View.GONE);
        assertEquals(Extensions.getImageParagWith(), image.getLayoutParams().width);
    }

    @Test
    public void clickOnLoadedImageOpensItsScreenUnlessStyled() throws Exception {
        Parag png = parag("", "pic.png", 0), gif = parag("", "anim.gif", 0), event = parag("", "pic.png", 0), title = parag("", "pic.png", 0);
        png.CanShare = true;
        event.StylePath = "Event";
        title.StylePath = "Title";
        show("", false, png, gif, event, title);
        ImageView[] images = new ImageView[4];
        for (int i = 0; i < 4; i++) images[i] = row(i).findViewById(R.id.Row_img);
        waitFor(() -> Arrays.stream(images).allMatch(image -> image.getDrawable() != null));
        images[0].performClick();
        assertEquals(Config.GetActivityName("ImageViewActivity"), shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals("pic.png", ImageViewActivity.Image);
        assertTrue(ImageViewActivity.AlowShare);
        images[1].performClick();
        assertEquals(Config.GetActivityName("HtmlActivity"), shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(HtmlActivity.model.e.URL.contains("src='anim.gif'"));
        assertFalse(images[2].hasOnClickListeners());
        images[3].performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void imageScreenSharesTheImageOnlyWhenAllowed() throws Exception {
        ImageViewActivity.Image = "pic.png";
        for (boolean allow : new boolean[] {true, false}) {
            ImageViewActivity.AlowShare = allow;
            Activity screen = Robolectric.buildActivity(ImageViewActivity.class).setup().get();
            ImageView image = (ImageView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            waitFor(() -> image.getDrawable() != null);
            assertEquals(allow, image.performLongClick());
            if (allow) assertNotNull(chosen(screen).getParcelableExtra(Intent.EXTRA_STREAM));
            else assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }

    @Test
    public void htmlScreenShowsThePageOnTheAssetBase() {
        HtmlActivity.model = new Model("Gif", false, "", Model.eventType.html, null);
        HtmlActivity.model.e = new eventDitails();
        HtmlActivity.model.e.URL = "<html><img src='anim.gif'/></html>";
        Activity screen = Robolectric.buildActivity(HtmlActivity.class).setup().get();
        WebView web = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        assertEquals(HtmlActivity.model.e.URL, shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void paragraphStyleReachesItsRow() {
        Parag titled = parag("Chapter", "", 0);
        titled.StylePath = "Title";
        TextView text = show("", false, titled).findViewById(R.id.Row_txt);
        assertEquals(Typeface.BOLD, text.getTypeface().getStyle());
    }

    @Test
    public void textRowTypeShowsItsTextAsListLabel() {
        ArrayAdapter<textRowType> labels = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList(new textRowType("Chapter one", "a.png")));
        assertEquals("Chapter one", ((TextView) labels.getView(0, null, list)).getText().toString());
    }
}
