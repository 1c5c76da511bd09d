/*
 * Robolectric tests that drive DashboardActivity the way a user would, through the Add and Save
 * buttons, the two strips and the opacity bar. addFrame answers the gallery pick with a temporary
 * one-colour PNG, so the colours on a layer can be checked exactly. Filter and save work runs in
 * background tasks, so the tests poll with waitFor, which idles the main looper until a dialog, a
 * toast or a state change appears. setUp builds a fresh activity and looks up the views shared by
 * every test.
 */
package com.bribelor.postmake.Activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bribelor.postmake.Adapters.FrameAdapter;
import com.bribelor.postmake.R;
import com.bribelor.postmake.Utils.CustomDialog;
import com.bribelor.postmake.Utils.ItemTouchHelperCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** What the dashboard does, each through its views as the user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    private DashboardActivity activity;
    private ViewGroup canvas;
    private RecyclerView frames;
    private SeekBar opacity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(DashboardActivity.class);
        canvas = activity.findViewById(R.id.flCanvasDashboard);
        frames = activity.findViewById(R.id.rvFrameDashboard);
        opacity = activity.findViewById(R.id.seekOpacityDashboard);
        idle();
    }

    @Test
    public void addTurnsThePickedPhotoIntoTheSelectedTopLayer() throws Exception {
        ImageView first = addFrame(Color.RED);
        ImageView second = addFrame(Color.GREEN);
        assertEquals(2, frames.getAdapter().getItemCount());
        assertSame(second, canvas.getChildAt(1));
        assertEquals(Color.GREEN, layerPixel(second));
        // The newer frame's selection marker is shown and the older one's hidden.
        assertEquals(View.INVISIBLE, selectionOf(0).getVisibility());
        assertEquals(View.VISIBLE, selectionOf(1).getVisibility());
        // 255 and filter entry 0 are the defaults of a newly added frame.
        assertEquals(255, opacity.getProgress());
        assertFilterMarked(0);
        assertSame(first, canvas.getChildAt(0));
    }

    @Test
    public void selectingAFrameShowsItsOpacityAndFilter() throws Exception {
        addFrame(Color.RED);
        // Opacity 100 and filter 2 belong to the first frame; adding the second resets the bar and
        // the marks to its defaults.
        opacity.setProgress(100);
        tapFilter(2);
        addFrame(Color.GREEN);
        assertEquals(255, opacity.getProgress());
        assertFilterMarked(0);

        // Tapping the first thumbnail must restore that frame's stored opacity and filter.
        frames.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgFrameAdpt).performClick();
        idle();
        assertEquals(100, opacity.getProgress());
        assertFilterMarked(2);
        assertEquals(View.VISIBLE, selectionOf(0).getVisibility());
        assertEquals(View.INVISIBLE, selectionOf(1).getVisibility());
    }

    @Test
    public void filterRunsOnTheOriginalBehindTheProgressDialog() throws Exception {
        ImageView layer = addFrame(Color.rgb(200, 100, 50));
        tapFilter(2);
        // Filter 2 is black and white: 0.299 * 200 + 0.587 * 100 + 0.114 * 50 = 124.2, which is
        // stored as 124.
        assertEquals(Color.rgb(124, 124, 124), layerPixel(layer));
        // Entry 0 restores the original rather than filtering the black and white image.
        tapFilter(0);
        assertEquals(Color.rgb(200, 100, 50), layerPixel(layer));
    }

    @Test
    public void opacityBarFadesOnlyTheSelectedLayer() throws Exception {
        ImageView first = addFrame(Color.RED);
        ImageView second = addFrame(Color.GREEN);
        opacity.setProgress(80);
        // Only the selected layer, the last one added, takes the new alpha.
        assertEquals(80, second.getImageAlpha());
        assertEquals(255, first.getImageAlpha());
    }

    @Test
    public void withNoFrameFilterAndOpacityTouchNoLayer() {
        // tapFilterView is used here because with no frame no progress dialog opens, which
        // tapFilter would require.
        tapFilterView(3);
        opacity.setProgress(10);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, canvas.getChildCount());
    }

    @Test
    public void dragReordersTheCanvasAsTheList() throws Exception {
        ImageView first = addFrame(Color.RED);
        ImageView second = addFrame(Color.GREEN);
        ImageView third = addFrame(Color.BLUE);
        // Moving position 0 to 2 turns [red, green, blue] into [green, blue, red] on the canvas.
        callback().onMove(frames, frames.findViewHolderForAdapterPosition(0), frames.findViewHolderForAdapterPosition(2));
        assertSame(second, canvas.getChildAt(0));
        assertSame(third, canvas.getChildAt(1));
        assertSame(first, canvas.getChildAt(2));
    }

    @Test
    public void closeButtonAndSwipeRemoveTheFrameAndItsLayer() throws Exception {
        addFrame(Color.RED);
        ImageView second = addFrame(Color.GREEN);
        // The close button on the first thumbnail removes the red frame and its layer.
        frames.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgCloseAdpt).performClick();
        idle();
        assertEquals(1, frames.getAdapter().getItemCount());
        assertEquals(1, canvas.getChildCount());
        assertSame(second, canvas.getChildAt(0));

        // UP is one of the callback's swipe directions, so this dismisses the remaining frame.
        callback().onSwiped(frames.findViewHolderForAdapterPosition(0), ItemTouchHelper.UP);
        idle();
        assertEquals(0, frames.getAdapter().getItemCount());
        assertEquals(0, canvas.getChildCount());
    }

    @Test
    public void saveWritesTheLayersAsAJpegAndOffersThePreview() throws Exception {
        addFrame(Color.RED);
        activity.findViewById(R.id.btnSaveDashboard).performClick();
        // The AlertDialog marks the end of the save.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "canvas").listFiles();
        assertEquals(1, saved.length);
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        // The 40 x 30 image is scaled to the canvas width.
        assertEquals(canvas.getWidth(), jpeg.getWidth());
        int centre = jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2);
        // Loose bounds, because JPEG compression shifts the colours slightly.
        assertTrue(Color.red(centre) > 240 && Color.green(centre) < 20 && Color.blue(centre) < 20);
        // The layer fits the width and is centred, so the top is the white page.
        int corner = jpeg.getPixel(0, 0);
        assertTrue(Color.red(corner) > 240 && Color.green(corner) > 240 && Color.blue(corner) > 240);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(saved[0].getName(), preview.getStringExtra("imageName"));
    }

    @Test
    public void saveFailureShowsTheToast() throws Exception {
        // A file where the folder should be makes the write fail.
        new File(Environment.getExternalStorageDirectory(), "canvas").createNewFile();
        activity.findViewById(R.id.btnSaveDashboard).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // Checks the exact text of the failure toast.
        assertEquals("Something want wrong", ShadowToast.getTextOfLatestToast());
    }

    /** Picks a 40 x 30 image of one colour through the Add button, as the gallery answers. */
    private ImageView addFrame(int color) throws Exception {
        // PNG is lossless, so the layer's pixels keep the exact colour.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.btnAddDashboard).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Delivers the pick result as the gallery would, with a file Uri for the temporary image.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
        // A new layer is appended, so the last canvas child is the one just added.
        return (ImageView) canvas.getChildAt(canvas.getChildCount() - 1);
    }

    private void tapFilterView(int position) {
        RecyclerView filters = activity.findViewById(R.id.rvFilterDashboard);
        filters.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgFilterAdpt).performClick();
    }

    private void tapFilter(int position) throws Exception {
        tapFilterView(position);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog must be showing right after the tap, while the filter runs.
        assertTrue(progress instanceof CustomDialog && progress.isShowing());
        // The dialog closing marks the end of the filter; the idle that follows runs anything
        // still posted.
        waitFor(() -> !progress.isShowing());
        idle();
    }

    private void assertFilterMarked(int position) {
        RecyclerView filters = activity.findViewById(R.id.rvFilterDashboard);
        // Checks only the thumbnails laid out on screen, where only the expected position may show
        // its marker.
        for (int i = 0; i < filters.getChildCount(); i++) {
            View marker = filters.getChildAt(i).findViewById(R.id.selectionViewFilterAdpt);
            assertEquals(filters.getChildAdapterPosition(filters.getChildAt(i)) == position, marker.getVisibility() == View.VISIBLE);
        }
    }

    private View selectionOf(int position) {
        return frames.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.selectionView);
    }

    private ItemTouchHelperCallback callback() {
        // A fresh callback over the same adapter lets a test call onMove and onSwiped directly, as
        // a gesture would.
        return new ItemTouchHelperCallback((FrameAdapter) frames.getAdapter());
    }

    private static int layerPixel(ImageView layer) {
        // The layers hold a single colour, so pixel (0, 0) stands for the whole layer.
        return ((BitmapDrawable) layer.getDrawable()).getBitmap().getPixel(0, 0);
    }

    private static void idle() {
        // Runs every task already queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper while background tasks finish, for at most 10 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 1000 rounds of 10 ms give the 10 s limit; the final assert fails if the condition never
        // held.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
