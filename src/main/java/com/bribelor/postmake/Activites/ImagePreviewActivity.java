package com.bribelor.postmake.Activites;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bribelor.postmake.R;

/**
 * Shows a saved image full screen; the "imageName" extra names it under canvas/ in external
 * storage, where SaveImageAsync wrote it.
 */
public class ImagePreviewActivity extends AppCompatActivity {

    private ImageView imgPreviewImagePreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        init();
        String imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/canvas/" + getIntent().getStringExtra("imageName");
        imgPreviewImagePreview.setImageBitmap(BitmapFactory.decodeFile(imagePath));
    }

    private void init() {
        imgPreviewImagePreview = findViewById(R.id.imgPreviewImagePreview);
    }
}
