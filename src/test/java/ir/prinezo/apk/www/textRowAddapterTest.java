/*
 * Runs the paragraph list adapter and the image and HTML screens under Robolectric, using a real
 * ListView in a started Activity. Each test builds rows with parag and binds them through show,
 * which installs a fresh adapter and returns row 0; row and rowView fetch further rows. waitFor
 * awaits asynchronous results such as highlighting and image loads, and chosen unwraps launched
 * share choosers. Config.LinkifyText and the screens' static fields are global, so tests set them
 * before use or restore them.
 */
package ir.prinezo.apk.www;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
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

    /**
     * CanShare is true by default here, so a test must opt out; V stays 0, which selects the plain
     * text layout.
     */
    static Parag parag(String text, String image, String style) {
        Parag parag = new Parag();
        parag.Text = text;
        parag.Image = image;
        parag.StylePath = style;
        parag.CanShare = true;
        return parag;
    }

    View show(String search, boolean onlySearch, Parag... parags) {
        adapter = new textRowAddapter(activity, Arrays.asList(parags), search, onlySearch);
        list.setAdapter(adapter);
        activity.setContentView(list);
        return row(0);
    }

    /**
     * No convertView is passed, yet the first test expects a repeated call for a position to
     * return the same view.
     */
    View row(int position) {
        return adapter.getView(position, null, list);
    }

    <T extends View> T rowView(int position, int id) {
        return row(position).findViewById(id);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 20 ms, about ten seconds, run before the final assertion fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static <T extends View> T content(Activity screen) {
        // Each screen sets a single view as its content, so that view is the first child of
        // android.R.id.content.
        return (T) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    static Intent chosen(Activity activity) {
        // Consumes the next started intent; the ACTION_SEND intent sits inside the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void rowsBindOnceInTheLayoutThatVNames() {
        Parag thumbnail = parag("", "", ""), unknown = parag("x", "", "");
        // V = 3 selects row_text3, in which Row_txt is hidden; V = 9 selects row_text9, which does
        // not exist, so getView throws.
        thumbnail.V = 3;
        unknown.V = 9;
        View row = show("", false, parag("Hello", "", ""), thumbnail, unknown);
        assertEquals("Hello", ((TextView) row.findViewById(R.id.Row_txt)).getText().toString());
        assertSame(row, row(0));
        assertEquals(View.GONE, rowView(1, R.id.Row_txt).getVisibility());
        assertThrows(Resources.NotFoundException.class, () -> row(2));
    }

    @Test
    public void onlySearchHidesParagraphsWithoutTheSearchText() {
        // With onlySearch on, a paragraph without the search text still gets a row, but that row
        // is gone.
        assertEquals(View.VISIBLE, show("cat", true, parag("a cat", "", ""), parag("a dog", "", "")).getVisibility());
        assertEquals(View.GONE, row(1).getVisibility());
    }

    @Test
    public void searchTextShowsBoldInSearchedColor() throws Exception {
        TextView text = show("cat", false, parag("one cat\ntwo cat", "", "")).findViewById(R.id.Row_txt);
        // Highlighting finishes asynchronously; two StyleSpans are expected, one for each cat on
        // the two lines.
        waitFor(() -> text.getText() instanceof Spanned && ((Spanned) text.getText()).getSpans(0, 99, StyleSpan.class).length == 2);
        Spanned shown = (Spanned) text.getText();
        assertEquals("one cat\ntwo cat", shown.toString());
        assertEquals(activity.getColor(R.color.searched_color), shown.getSpans(0, 99, ForegroundColorSpan.class)[0].getForegroundColor());
    }

    @Test
    public void shareButtonSendsTextOnlyWhenParagraphCanShare() {
        Parag kept = parag("Keep me", "", "");
        kept.CanShare = false;
        // Only row 0 can share, so its click should send the paragraph text; the row that cannot
        // share also loses text selection.
        show("", false, parag("Share me", "", ""), kept).findViewById(R.id.ParagrafShare_BTN).performClick();
        assertEquals("Share me", chosen(activity).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(View.GONE, rowView(1, R.id.ParagrafShare_BTN).getVisibility());
        assertFalse(((TextView) rowView(1, R.id.Row_txt)).isTextSelectable());
    }

    @Test
    public void linksAreClickableOnlyWhenLinkifyIsOn() {
        // The flag is read when a row binds, so it is restored right after the first bind and
        // before the asserts.
        Config.LinkifyText = false;
        TextView plain = show("", false, parag("see https://example.org", "", "")).findViewById(R.id.Row_txt);
        Config.LinkifyText = true;
        assertEquals(0, plain.getUrls().length);
        assertEquals(1, ((TextView) show("", false, parag("see https://example.org", "", "")).findViewById(R.id.Row_txt)).getUrls().length);
    }

    @Test
    public void paragraphImageLoadsAndMissingImageHides() throws Exception {
        // Three cases: an existing asset, a missing asset hidden once loading fails, and a null
        // name hidden at once.
        ImageView image = show("", false, parag("", "pic.png", ""), parag("", "none.png", ""), parag("", null, "")).findViewById(R.id.Row_img);
        assertEquals(View.GONE, rowView(2, R.id.Row_img).getVisibility());
        waitFor(() -> image.getDrawable() != null && rowView(1, R.id.Row_img).getVisibility() == View.GONE);
        assertEquals(Extensions.getImageParagWith(), image.getLayoutParams().width);
    }

    @Test
    public void clickOnLoadedImageOpensItsScreenUnlessStyled() throws Exception {
        // Covers a plain image, a GIF, the Event style and the Title style; all four must load
        // before any click.
        show("", false, parag("", "pic.png", ""), parag("", "anim.gif", ""), parag("", "pic.png", "Event"), parag("", "pic.png", "Title"));
        waitFor(() -> Arrays.asList(0, 1, 2, 3).stream().allMatch(i -> ((ImageView) rowView(i, R.id.Row_img)).getDrawable() != null));
        rowView(0, R.id.Row_img).performClick();
        // A plain image opens ImageViewActivity through its manifest action, with sharing allowed
        // and the asset name set.
        assertEquals(Config.GetActivityName("ImageViewActivity"), shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(ImageViewActivity.AlowShare && ImageViewActivity.Image.equals("pic.png"));
        rowView(1, R.id.Row_img).performClick();
        // A GIF is wrapped in an img tag and shown through HtmlActivity instead.
        assertEquals(Config.GetActivityName("HtmlActivity"), shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(HtmlActivity.model.e.URL.contains("src='anim.gif'"));
        // An Event row's image gets no click listener, and clicking a Title row's image starts
        // nothing.
        assertFalse(rowView(2, R.id.Row_img).hasOnClickListeners());
        rowView(3, R.id.Row_img).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void imageScreenSharesTheImageOnlyWhenAllowed() throws Exception {
        ImageViewActivity.Image = "pic.png";
        // The screen is built twice, once with sharing and once without, and Image stays set for
        // both runs.
        for (boolean allow : new boolean[] {true, false}) {
            ImageViewActivity.AlowShare = allow;
            Activity screen = Robolectric.buildActivity(ImageViewActivity.class).setup().get();
            ImageView image = content(screen);
            waitFor(() -> image.getDrawable() != null);
            // performLongClick reports whether a listener handled the press, so it equals allow.
            assertEquals(allow, image.performLongClick());
            if (allow) assertNotNull(chosen(screen).getParcelableExtra(Intent.EXTRA_STREAM));
            else assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }

    @Test
    public void htmlScreenShowsThePageOnTheAssetBase() {
        // Only the model's e field matters, since HtmlActivity reads nothing else.
        Model model = new Model("Gif", false, "", Model.eventType.html, null);
        model.e = new eventDitails();
        model.e.URL = "<img src='anim.gif'/>";
        HtmlActivity.model = model;
        WebView web = content(Robolectric.buildActivity(HtmlActivity.class).setup().get());
        // The asset base lets relative image names in the page resolve to files in assets.
        assertEquals("file:///android_asset/", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        assertEquals(model.e.URL, shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void paragraphStyleReachesItsRow() {
        TextView text = show("", false, parag("Chapter", "", "Title")).findViewById(R.id.Row_txt);
        assertEquals(Typeface.BOLD, text.getTypeface().getStyle());
    }

    @Test
    public void textRowTypeShowsItsTextAsListLabel() {
        // ArrayAdapter shows each item's text form, so this checks that textRowType yields its
        // text and not its image name.
        ArrayAdapter<textRowType> labels = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList(new textRowType("Chapter one", "a.png")));
        assertEquals("Chapter one", ((TextView) labels.getView(0, null, list)).getText().toString());
    }
}
