/*
 * Builds list rows from Parag entries, each with optional styled text, a share button and an asset
 * image. getView inflates each position's row once and caches it in rowViews, so later calls
 * return that same View and ignore convertView. When a row has an image, an OpenImageTask
 * highlights StrSearch in the text on the UI thread and loads the image with Glide. It also
 * attaches a click handler that opens the image in another activity. Search filtering and
 * highlighting both use the StrSearch value fixed at construction.
 */
package ir.prinezo.apk.www;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.SDTCOStyle.Layers.Model;
import com.SDTCOStyle.Layers.Parag;
import com.SDTCOStyle.Layers.StyleParag;
import com.SDTCOStyle.Layers.eventDitails;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class textRowAddapter extends ArrayAdapter<Parag> {
    /**
     * Holds its own list of the constructor's entries, so later changes to the passed list don't
     * reach getView.
     */
    private List<Parag> values = new ArrayList<Parag>();
    /**
     * One built View per position; entries are never removed, so a row keeps whatever state it had
     * when first built.
     */
    private Hashtable<Integer,View> rowViews =  new Hashtable<Integer,View>() ;
    private LayoutInflater inflater;
    private Context context;
    private String StrSearch="";
    /**
     * When true, rows whose text lacks StrSearch are replaced by empty GONE views.
     */
    private Boolean OnlySearchparag=false;
    public textRowAddapter(Context context, List<Parag> values , String strSearch,Boolean onlySearch) {
        super(context, R.layout.row_text0, values);
        this.context = context;
        this.values.addAll(values);
        StrSearch=strSearch;
        OnlySearchparag=onlySearch;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
if(!rowViews.containsKey(position)) {

        final Parag parag = this.values.get(position);


    // Filtered-out rows still get a cached placeholder View, so the position stays in the list but
    // takes no space.
    if(OnlySearchparag&& !parag.Text.contains(StrSearch)){
        View v=new View(this.context) ;v.setVisibility(View.GONE);
        rowViews.put(position,v);
        return v;
    }

        int layout =  R.layout.row_text0;
    // A positive parag.V picks another layout by name, e.g. V=2 resolves "row_text2"; zero or less
    // keeps row_text0.
    if(parag.V>0)
        layout=   Config.getStringResourceByName(context, "layout", "row_text"+parag.V );


        final View rowView = inflater.inflate(layout , parent, false);
        TextView textView = rowView.findViewById(R.id.Row_txt);
        final ImageView imageView = rowView.findViewById(R.id.Row_img);
        Button shareButton=  rowView.findViewById(R.id.ParagrafShare_BTN);
        // Hidden by default; shown only for non-empty, shareable text.
        shareButton.setVisibility(View.GONE);
        if( parag.StylePath.length()>0 )StyleParag.setStyleTextView( context,rowView,parag.StylePath);
        if(!parag.Text.equals("")){
            // Non-shareable text is also made unselectable.
            if(parag.CanShare) {
                shareButton.setVisibility(View.VISIBLE);
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Config.Share(context, parag.Text);
                    }
                });
            }
            else {shareButton.setVisibility(View.GONE); OldNew.setTextIsSelectable(textView,false);}

        // The auto-link mask is set before setText because it only applies to text set afterwards.
        if (Config.isLinkifyText()){
            textView.setAutoLinkMask(Linkify.ALL);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(parag.Text);
            textView.setVisibility(View.VISIBLE);}
        else {      textView.setVisibility(View.GONE);                shareButton.setVisibility(View.GONE);}
        // An empty Image still runs OpenImageTask, which also highlights the search text.
        if(parag.Image==null) imageView.setVisibility(View.GONE);
        else
        {
            // Search highlighting runs only from this task, so rows whose Image is null keep their
            // plain text.
            new OpenImageTask(parag,imageView,textView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    rowViews.put(position,rowView);
    return rowView;
    }
else return rowViews.get(position);
    }

    /**
     * doInBackground does nothing; the task only hops through the pool so that onPostExecute runs
     * on the UI thread, where highlighting and image loading happen.
     */
    private class OpenImageTask extends AsyncTask<String, Void, Object> {
        Bitmap bm = null;
        ImageView imageView;
        TextView Text;
        Parag parag;
        int size=0;
        public OpenImageTask(Parag par, ImageView img, TextView text){
            Text = text;
            imageView = img;
            parag=par;
            // Glide decode bound: 300 px square for parag.V above 2, else 800.
            if(parag.V>2) size= 300 ;
            else        size = 800;
        }
        @Override
        protected Object doInBackground(String... arg0) {
            return null;
        }

        protected void onPostExecute(Object result) {
            if (StrSearch != null && StrSearch.length()>0 ) {
        // The worker thread only posts back to Text, so the rewrite still runs on the UI thread,
        // after updates already queued for the view.
        new Thread(new Runnable() {
            public void run() {


                Text.post(new Runnable() {
                    @Override
                    public void run() {
                         String Res=Text.getText().toString();



                                if (StrSearch.length()>0)
                                {
                                     // Replaces every exact, case-sensitive match with bold
                                     // colored HTML; substring(2) drops the alpha byte, e.g.
                                     // 0xFFFF0000 gives "ffff0000", then "ff0000". Newlines become
                                     // <br/> because Html.fromHtml would otherwise collapse them.
                                     Res=Res.replace(StrSearch,
                                            "<font color='#"
                                                    + Integer.toHexString( OldNew.getColor(context, R.color.searched_color)).substring(2)
                                                    + "'><b>"
                                                    + StrSearch
                                                    + "</b></font>").replace("\n", "<br/>");}

                         Text.setText( Html.fromHtml(Res));

                    }
                });

            } } ).start();
            }
            // parag.Image is a path relative to the app's assets folder.
            Glide.with(context)
                    .load("file:///android_asset/" + parag.Image)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // A failed load hides the image.
                            imageView.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // For V below 3 the width comes from Extensions.getImageParagWith()
                            // and the height wraps content; other layouts keep their own sizing.
                            if(parag.V<3)    {

                                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                params.width = Extensions.getImageParagWith();

                            }
                            // Event-styled paragraphs get no image click handler.
                            if(! StyleParag.isEvent(parag.StylePath)){
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only a style path not listed in StyleParag.AllStyles opens a
                                    // viewer.
                                    if (! StyleParag.AllStyles.contains(parag.StylePath))
                                    {
                                        // A path containing ".gif" in any case is shown as an HTML
                                        // page on a black background; other images go to
                                        // ImageViewActivity. Both hand over their data through
                                        // static fields set before the activity starts.
                                        if (parag.Image.toLowerCase().contains(".gif"))
                                    {Model mod=new Model("Gif",false ,"", Model.eventType.html,null);mod.e=new eventDitails();
                                        mod.e.URL="<html><body style='background-color:black;text-align:center;'><img src='"+parag.Image+"' style='width:100%;max-height:100%'/></body></html>";
                                        HtmlActivity.model=mod;
                                        Intent intent = new Intent(Config.GetActivityName("HtmlActivity"));
                                        context.startActivity(intent);
                                    }
                                        else {
                                            ImageViewActivity.Image = parag.Image;
                                            ImageViewActivity.AlowShare = parag.CanShare;
                                            Intent intent = new Intent(Config.GetActivityName("ImageViewActivity"));
                                            context.startActivity(intent);

                                        } }
                                }
                            } );}




                            // Returning false lets Glide place the drawable into imageView.
                            return false;
                        }
                    })
                    .override(size, size)
                    .into(imageView);
        }
    }

}
