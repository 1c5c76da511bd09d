/*
 * Flattens a list of on-screen image layers into one bitmap of a given size and saves it as a JPEG
 * under the external storage "canvas" folder, with a blocking progress dialog shown meanwhile.
 * Each FrameManager supplies an ImageView and an opacity; the background thread draws them in list
 * order onto a white canvas, writes the file and asks the media scanner to index it. On the UI
 * thread the result decides between an error toast and a dialog offering to open
 * ImagePreviewActivity with the saved file's name. The listener is called whichever answer the
 * user picks in that dialog, but not when the save fails.
 */
package com.bribelor.postmake.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.bribelor.postmake.Activites.ImagePreviewActivity;
import com.bribelor.postmake.Models.FrameManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;

public class SaveImageAsync extends AsyncTask<Void, Void, Boolean> {

    private String TAG = "ZZZZ";

    /**
     * Holds the folder path while saving, then only the file name that is handed to the preview
     * screen.
     */
    private String imagePath = "";

    private Context mContext;

    private List<FrameManager> frameManagerList;

    /**
     * Pixel size of the output image; every layer is drawn into a canvas of this size.
     */
    private int WIDTH, HEIGHT;

    private OnSaveImageProcessComletedListener listener;

    private CustomDialog customDialog;

    public SaveImageAsync(Context mContext,List<FrameManager> frameManagerList, int WIDTH, int HEIGHT, OnSaveImageProcessComletedListener listener) {
        this.mContext = mContext;
        this.frameManagerList = frameManagerList;
        this.WIDTH = WIDTH;
        this.HEIGHT = HEIGHT;
        this.listener = listener;
        customDialog  = new CustomDialog(mContext);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        customDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // True means failure: the task returns this error flag, not a success flag.
        boolean isErrprOccure = false;
        Bitmap cardBitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cardBitmap);
        // Fills the canvas with white so that transparent areas come out white in the JPEG, which
        // has no alpha channel.
        canvas.drawColor(Color.WHITE);

        // Layers are drawn in list order, so later entries in the list appear on top of earlier
        // ones.
        for (int i = 0; i < frameManagerList.size(); i++) {
            ImageView imageView_item = frameManagerList.get(i).getImageView();

            Paint paint = new Paint();
            // Each layer's opacity becomes the paint alpha, where 0 is invisible and 255 is fully
            // opaque.
            paint.setAlpha(frameManagerList.get(i).getOpacity());
            paint.setAntiAlias(true);

            // Requires every layer's drawable to be a BitmapDrawable; any other drawable type
            // makes this cast throw.
            Bitmap bit = ((BitmapDrawable) imageView_item.getDrawable()).getBitmap();
            // Drawing through the view's image matrix applies the same scaling and offset the
            // ImageView uses on screen.
            canvas.drawBitmap(bit, imageView_item.getImageMatrix(), paint);}

        imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/canvas";

        File myDir = new File(imagePath);

        // A failure to create the folder is only logged; the later write then fails and is
        // reported through the error flag.
        if (!myDir.exists()) {
            if (myDir.mkdirs()) {
                Log.e(TAG, "CREATED");
            } else {
                Log.e(TAG, "NOT CREATED");
            }
        }

        // The file name is the current time in milliseconds, so saves made in separate
        // milliseconds get separate files.
        String name = new Date().getTime() + ".jpg";

        // Only the file name is passed on to the preview screen
        imagePath = name;

        Log.e(TAG, imagePath);

        File myDir1 = new File(myDir, name);

        try {
            FileOutputStream out = new FileOutputStream(myDir1);
            // Quality 100 is the highest JPEG setting, which gives the least compression loss.
            cardBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            // Registers the new file with the media scanner so that gallery apps can find it.
            MediaScannerConnection.scanFile(mContext, new String[]{myDir1.getAbsolutePath()}, null, null);

        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            isErrprOccure = true;
        } catch (IOException e1) {
            e1.printStackTrace();
            isErrprOccure = true;
        }
        return isErrprOccure;
    }

    @Override
    protected void onPostExecute(Boolean isError) {
        super.onPostExecute(isError);
        customDialog.cancel();
        // isError is false only when the file was written and closed without an exception.
        if (!isError) {
            showImageDialog();
        } else {
            Toast.makeText(mContext, "Something want wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both buttons call the listener first; only Yes then opens the preview, passing the file name
     * under the key "imageName".
     */
    private void showImageDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Image Preview");
        builder.setMessage("Would you like to open preview");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                listener.onSaveImageProcessComplete();
                mContext.startActivity(new Intent(mContext, ImagePreviewActivity.class).putExtra("imageName", imagePath));
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                listener.onSaveImageProcessComplete();
            }
        });
        builder.show();
    }

    /**
     * Callback fired after the user answers the preview dialog, whether the answer is Yes or No.
     */
    public interface OnSaveImageProcessComletedListener {
        void onSaveImageProcessComplete();
    }
}
