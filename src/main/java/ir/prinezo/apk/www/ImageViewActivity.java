/*
 * Shows one asset image in a plain ImageView and, when allowed, lets a long press share it. The
 * static Image and AlowShare fields must be set before the screen starts, because onCreate reads
 * them directly and no intent extras are used. Both values stay set for later launches.
 */
package ir.prinezo.apk.www;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.InputStream;

/** Shows the asset image named by Image; a long press shares it when AlowShare. */
public class ImageViewActivity extends Activity {
    public static String Image;
    public static boolean AlowShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        setContentView(imageView);
        Glide.with(this).load("file:///android_asset/" + Image).into(imageView);
        // Without AlowShare no listener is set, so a long press is not handled and nothing starts.
        if (AlowShare) imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                shareImage();
                return true;
            }
        });
    }

    private void shareImage() {
        try (InputStream in = getAssets().open(Image)) {
            // The asset is reopened and decoded, then saved into the media store under its asset
            // name; the returned content URI becomes the shared stream.
            String uri = MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeStream(in), Image, null);
            Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
            startActivity(Intent.createChooser(intent, null));
        } catch (IOException e) {
            // Only a failure to open the asset is caught, and its message is shown briefly instead
            // of a share.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
