/*
 * Checks that the preview activity finds its image under canvas/ in external storage by the
 * "imageName" extra. A known 64 x 48 JPEG is written there first (mkdirs is needed because
 * FileOutputStream does not create folders), and the size of the bitmap shown must match it, which
 * proves that the path joins the storage root, "canvas/" and the name.
 */
package com.bribelor.postmake.Activites;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.bribelor.postmake.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The preview finds a saved image by its name under canvas/. */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {

    @Test
    public void showsTheNamedImageFromCanvas() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "canvas");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "123.jpg"))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class).putExtra("imageName", "123.jpg");
        // setup runs the full lifecycle, so onCreate has already decoded and set the image.
        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imgPreviewImagePreview)).getDrawable()).getBitmap();
        assertEquals(64, shown.getWidth());
        assertEquals(48, shown.getHeight());
    }
}
