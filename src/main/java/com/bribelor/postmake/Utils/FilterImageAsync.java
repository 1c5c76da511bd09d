/*
 * Applies one of a fixed set of image filters to a bitmap on a background thread while a blocking
 * progress dialog is shown. The caller passes an effect code, which selects a FilterManager
 * method, and a listener that receives the filtered bitmap on the UI thread. The dialog is shown
 * in onPreExecute and closed in onPostExecute, so it stays up for exactly the length of the
 * filtering.
 */
package com.bribelor.postmake.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

public class FilterImageAsync extends AsyncTask<Void, Void, Bitmap> {

    /**
     * Effect codes accepted by the constructor, numbered 1 to 15; any other value makes the task
     * return the input bitmap unfiltered.
     */
    public static int BRIGHTNESS = 1, BLACK_WHITE = 2, SEPIUM = 3, LIGHT_BLACK_WHITE = 4, TINT = 5, CONTRAST = 6, GAMMA = 7, ENGRAVE = 8,
            COLD = 9, MILK = 10, SEPIA = 11, MONSOON = 12, BINARY_EFFECT = 13, EMBOSS = 14, INVERT = 15;

    private Context mContext;

    private Bitmap bitmap;

    /**
     * Effect code chosen by the caller, compared against the constants above in doInBackground.
     */
    private int EFFECT;

    private ImageView imageView;

    private OnFilterCompletionListener listener;

    private CustomDialog customDialog;

    public FilterImageAsync(Context mContext, Bitmap bitmap, int EFFECT, OnFilterCompletionListener listener) {
        this.mContext = mContext;
        this.bitmap = bitmap;
        this.EFFECT = EFFECT;
        this.listener = listener;
        // The dialog is built when the task is created so that onPreExecute only has to show it.
        customDialog =  new CustomDialog(mContext);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground starts, so the spinner is visible for the
        // whole filtering.
        customDialog.show();
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // The ternary chain maps the effect code to one filter call, each on a new FilterManager,
        // with fixed strengths: for example code 6 gives applyContrastEffect(bitmap, 70.0) and
        // code 7 gives gamma 1.8 on each of the three channels. A code that matches nothing falls
        // through to the original bitmap.
        return EFFECT == BRIGHTNESS ? new FilterManager().applyBrightnessEffect(bitmap, 80) :
                EFFECT == BLACK_WHITE ? new FilterManager().applyBlackWhiteEffect(bitmap) :
                        EFFECT == SEPIUM ? new FilterManager().applySepiumEffect(bitmap) :
                                EFFECT == LIGHT_BLACK_WHITE ? new FilterManager().applyLightBlackWhiteEffect(bitmap) :
                                        EFFECT == TINT ? new FilterManager().applyTintEffect(bitmap, 90) :
                                                EFFECT == CONTRAST ? new FilterManager().applyContrastEffect(bitmap, 70.0) :
                                                        EFFECT == GAMMA ? new FilterManager().applyGammaEffect(bitmap, 1.8, 1.8, 1.8) :
                                                                EFFECT == ENGRAVE ? new FilterManager().applyEngraveEffect(bitmap) :
                                                                        EFFECT == COLD ? new FilterManager().applyColdEffect(bitmap) :
                                                                                EFFECT == MILK ? new FilterManager().applyMilkEffect(bitmap) :
                                                                                        EFFECT == SEPIA ? new FilterManager().applySepiaEffect(bitmap) :
                                                                                                EFFECT == MONSOON ? new FilterManager().applyMonsoonEffect(bitmap) :
                                                                                                        EFFECT == BINARY_EFFECT ? new FilterManager().applyBinaryEffect(bitmap) :
                                                                                                                EFFECT == EMBOSS ? new FilterManager().applyEmbossEffect(bitmap) :
                                                                                                                        EFFECT == INVERT ? new FilterManager().applyInvertEffect(bitmap) : bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // The dialog is closed before the null check, so it disappears even when no result is
        // delivered.
        customDialog.cancel();
        // A null result from a filter skips the listener call, so the caller hears nothing back in
        // that case.
        if (bitmap != null) {
            listener.onFilterComplete(bitmap);
        }
    }

    /**
     * Callback that receives the filtered bitmap on the UI thread.
     */
    public interface OnFilterCompletionListener{
        void onFilterComplete(Bitmap bitmap);
    }
}
