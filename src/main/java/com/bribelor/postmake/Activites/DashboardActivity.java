/*
 * Builds a layered photo composition: each picked gallery image becomes a full-size ImageView
 * appended to the canvas FrameLayout and a FrameManager appended to frameManagerList, so that
 * canvas child i and list entry i describe the same layer. The frame strip's adapter reports
 * selection, moves, removals and drag starts back through the listener methods, which keep the
 * canvas children in step with the list. The opacity bar and the filter strip act on the frame
 * whose selected flag is set. A filter runs in a FilterImageAsync on the frame's original file,
 * and its result comes back to the frame held in filterFrame. Saving hands the list and the canvas
 * size to SaveImageAsync.
 */
package com.bribelor.postmake.Activites;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bribelor.postmake.Adapters.FilterAdapter;
import com.bribelor.postmake.Adapters.FrameAdapter;
import com.bribelor.postmake.Interfaces.OnStartDragListener;
import com.bribelor.postmake.Models.FilterPojo;
import com.bribelor.postmake.Models.FrameManager;
import com.bribelor.postmake.R;
import com.bribelor.postmake.Utils.FilterImageAsync;
import com.bribelor.postmake.Utils.ItemTouchHelperCallback;
import com.bribelor.postmake.Utils.SaveImageAsync;

import java.util.ArrayList;
import java.util.List;

/**
 * Layers photos on a canvas, one ImageView per frame in frame-list order (the last on top), and
 * filters, fades, reorders, removes and saves them. The selected frame is the current one.
 */
public class DashboardActivity extends AppCompatActivity implements FrameAdapter.OnFrameHandleListener,
        FilterAdapter.OnFilterSelectListener, OnStartDragListener, FilterImageAsync.OnFilterCompletionListener,
        SaveImageAsync.OnSaveImageProcessComletedListener {

    /**
     * Request code that ties the gallery intent started by the Add button to the check in
     * onActivityResult.
     */
    private static final int PICK_IMAGE = 1;

    // Entry i is the thumbnail of FilterImageAsync's constant i; 0 is the original.
    private static final int[] FILTER_THUMBNAILS = {R.drawable.filter_0, R.drawable.filter_1, R.drawable.filter_2,
            R.drawable.filter_3, R.drawable.filter_4, R.drawable.filter_5, R.drawable.filter_6, R.drawable.filter_7,
            R.drawable.filter_8, R.drawable.filter_9, R.drawable.filter_10, R.drawable.filter_11, R.drawable.filter_12,
            R.drawable.filter_13, R.drawable.filter_14, R.drawable.filter_15};

    private FrameLayout flCanvasDashboard;
    private RecyclerView rvFrameDashboard;
    private RecyclerView rvFilterDashboard;
    private SeekBar seekOpacityDashboard;
    private Button btnAddDashboard;
    private Button btnSaveDashboard;

    /**
     * Entries are in canvas stacking order; getSelectedFrame returns the first entry flagged as
     * selected, or null when none is.
     */
    private List<FrameManager> frameManagerList = new ArrayList<>();
    /**
     * Holds one entry per FILTER_THUMBNAILS item, and the index is the filter id; onFrameSelect
     * marks only the entry whose index equals the frame's filter id.
     */
    private List<FilterPojo> filterPojoList = new ArrayList<>();
    private FrameAdapter frameAdapter;
    private FilterAdapter filterAdapter;
    private ItemTouchHelper itemTouchHelper;
    // The frame whose filter is running; its layer takes the result.
    private FrameManager filterFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        init();
    }

    private void init() {
        flCanvasDashboard = findViewById(R.id.flCanvasDashboard);
        rvFrameDashboard = findViewById(R.id.rvFrameDashboard);
        rvFilterDashboard = findViewById(R.id.rvFilterDashboard);
        seekOpacityDashboard = findViewById(R.id.seekOpacityDashboard);
        btnAddDashboard = findViewById(R.id.btnAddDashboard);
        btnSaveDashboard = findViewById(R.id.btnSaveDashboard);

        frameAdapter = new FrameAdapter(this, frameManagerList, this, this);
        rvFrameDashboard.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvFrameDashboard.setAdapter(frameAdapter);
        // The helper's callback drives frameAdapter for drags and swipes, and onStartDrag starts
        // drags through this same helper instance.
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelperCallback(frameAdapter));
        itemTouchHelper.attachToRecyclerView(rvFrameDashboard);

        // Builds one unmarked entry per thumbnail (16 in all); marks appear only once a frame is
        // selected.
        for (int imgId : FILTER_THUMBNAILS) {
            filterPojoList.add(new FilterPojo(imgId, false));
        }
        filterAdapter = new FilterAdapter(filterPojoList, this);
        rvFilterDashboard.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvFilterDashboard.setAdapter(filterAdapter);

        seekOpacityDashboard.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // With no frame selected the bar still moves, but no layer changes.
                FrameManager frameManager = getSelectedFrame();
                if (frameManager != null) {
                    // Stores the value so that onFrameSelect can put the bar back later;
                    // setImageAlpha fades only this frame's layer.
                    frameManager.setOpacity(progress);
                    frameManager.getImageView().setImageAlpha(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        btnAddDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back to onActivityResult under PICK_IMAGE.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });

        btnSaveDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the canvas size at click time, after layout, so the saved composite has
                // the size of the canvas on screen.
                new SaveImageAsync(DashboardActivity.this, frameManagerList, flCanvasDashboard.getWidth(),
                        flCanvasDashboard.getHeight(), DashboardActivity.this).execute();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, empty results and other request codes are ignored.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            String realPath = getRealPath(uri);
            ImageView imageView = new ImageView(this);
            imageView.setImageBitmap(BitmapFactory.decodeFile(realPath));
            // addView without an index appends, so the new layer is drawn last (on top) and sits
            // at the same index as the list entry added below.
            flCanvasDashboard.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Clears the old selection before the new frame joins the list.
            FrameManager frameManager = getSelectedFrame();
            if (frameManager != null) {
                frameManager.setSelected(false);
            }
            // The trailing 0 and 255 are the new frame's starting filter id and opacity;
            // onFrameSelect then shows them as filter entry 0 and the bar at 255.
            frameManagerList.add(new FrameManager(uri, imageView, realPath, 0, 255));
            frameAdapter.notifyDataSetChanged();
            // Moves the bar and the filter marks to the new, last frame.
            onFrameSelect(frameManagerList.size() - 1);
        }
    }

    /**
     * The file path of a gallery Uri; a Uri that the query gives no cursor for, such as a file
     * Uri, is its own path.
     */
    private String getRealPath(Uri uri) {
        // Asks the resolver for the DATA column, which holds the stored file path of a media-store
        // image.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        cursor.moveToFirst();
        String realPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        cursor.close();
        return realPath;
    }

    /**
     * Linear scan; with several flagged frames the earliest in the list wins.
     */
    private FrameManager getSelectedFrame() {
        for (FrameManager frameManager : frameManagerList) {
            if (frameManager.isSelected()) {
                return frameManager;
            }
        }
        return null;
    }

    @Override
    public void onFrameSelect(int position) {
        FrameManager frameManager = frameManagerList.get(position);
        // When the value changes, setProgress fires onProgressChanged, which writes it to whatever
        // frame getSelectedFrame returns at that moment.
        seekOpacityDashboard.setProgress(frameManager.getOpacity());
        // Example: a frame with filter id 2 marks the third thumbnail and clears the other 15.
        for (int i = 0; i < filterPojoList.size(); i++) {
            filterPojoList.get(i).setSelect(i == frameManager.getFilterId());
        }
        filterAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFrameMove(int fromPosition, int toPosition) {
        // Example: children [A, B, C] moved from 0 to 2 become [B, C] after removal and [B, C, A]
        // after the insert, which matches the list order after the move.
        View view = flCanvasDashboard.getChildAt(fromPosition);
        flCanvasDashboard.removeViewAt(fromPosition);
        flCanvasDashboard.addView(view, toPosition);
    }

    @Override
    public void onFrameRemove(ImageView view, int position) {
        // Removes the layer by reference rather than by index, then drops the list entry at the
        // adapter's position.
        flCanvasDashboard.removeView(view);
        frameManagerList.remove(position);
        frameAdapter.notifyItemRemoved(position);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onFilterItemSelect(int position) {
        // Kept in a field so that onFilterComplete knows which layer takes the result.
        filterFrame = getSelectedFrame();
        if (filterFrame != null) {
            filterFrame.setFilterId(position);
            // Decodes the original file on each tap, so filters never stack; choosing entry 0
            // brings back the original image.
            new FilterImageAsync(this, BitmapFactory.decodeFile(filterFrame.getRealPath()), position, this).execute();
        }
    }

    @Override
    public void onFilterComplete(Bitmap bitmap) {
        // filterFrame is non-null here, because a task starts only after the null check in
        // onFilterItemSelect.
        filterFrame.getImageView().setImageBitmap(bitmap);
    }

    /**
     * Nothing more is done here once the save finishes.
     */
    @Override
    public void onSaveImageProcessComplete() {
    }
}
