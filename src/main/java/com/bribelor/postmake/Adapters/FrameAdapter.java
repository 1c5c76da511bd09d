/*
 * Shows each FrameManager as a thumbnail loaded by Picasso from its file path, with a selection
 * overlay and a close button, and takes drag moves and swipes through ItemTouchHelperAdapter. A
 * tap on a thumbnail moves the selected flag to that item and reports its position. Close taps and
 * swipes both pass the item's ImageView and position to onFrameRemove, and the list itself is left
 * for the listener to change. A move reorders the shared list in place, notifies the RecyclerView
 * and then reports the move. Thumbnail size is fixed in pixels when the adapter is built.
 */
package com.bribelor.postmake.Adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bribelor.postmake.Interfaces.ItemTouchHelperAdapter;
import com.bribelor.postmake.Interfaces.ItemTouchHelperViewHolder;
import com.bribelor.postmake.Interfaces.OnStartDragListener;
import com.bribelor.postmake.Models.FrameManager;
import com.bribelor.postmake.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.Holder> implements ItemTouchHelperAdapter {
    private List<FrameManager> frameManagerList;
    private Context mContext;
    private OnFrameHandleListener listener;
    private OnStartDragListener dragListener;
    /**
     * Thumbnail target size in pixels, used by every Picasso request so all tiles decode to the
     * same size.
     */
    private int thumbnail_width;
    private int thumbnail_height;


    public FrameAdapter(Context context, List<FrameManager> frameManagerList, OnFrameHandleListener frameSelectListener, OnStartDragListener dragListener) {
        this.mContext = context;
        this.frameManagerList = frameManagerList;
        this.listener = frameSelectListener;
        this.dragListener = dragListener;
        // At density 2.0 this gives 220 by 120 pixels.
        thumbnail_width = dpToPx(110);
        thumbnail_height = dpToPx(60);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.adapter_frame, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        if (frameManagerList.get(position).isSelected()) {
            holder.selectionView.setVisibility(View.VISIBLE);
        } else {
            holder.selectionView.setVisibility(View.INVISIBLE);
        }

        // Picasso scales the file to the fixed size and crops whatever overflows. An
        // IllegalArgumentException raised while the request is built is printed, and the holder
        // keeps whatever image it last showed.
        try {
            Picasso.with(mContext)
                    .load(Uri.fromFile(new File(frameManagerList.get(position).getRealPath())))
                    .resize(thumbnail_width, thumbnail_height)
                    .centerCrop()
                    .into(holder.imgFrame);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return frameManagerList.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Both positions must be below the list size. If either is not, nothing changes, but the
        // method still returns true.
        if (fromPosition < frameManagerList.size() && toPosition < frameManagerList.size()) {
            // Adjacent swaps shift the items in between by one place instead of exchanging only
            // the two ends. For example, moving 1 to 3 on [A,B,C,D] swaps (1,2) and then (2,3),
            // giving [A,C,D,B], which is the order notifyItemMoved expects.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(frameManagerList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(frameManagerList, i, i - 1);
                }
            }
            notifyItemMoved(fromPosition, toPosition);
            listener.onFrameMove(fromPosition, toPosition);
        }
        return true;
    }

    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // The cast truncates; for example, 110 dp at density 1.5 gives 165 pixels.
        return (int) (dp * displayMetrics.density);
    }

    @Override
    public void onItemDismiss(int position) {
        // A swipe removes the frame through the listener, as the close button does.
        listener.onFrameRemove(frameManagerList.get(position).getImageView(), position);
    }

    public class Holder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        private ImageView imgFrame;
        private ImageView imgClose;
        private View selectionView;

        public Holder(View itemView) {
            super(itemView);
            imgFrame = itemView.findViewById(R.id.imgFrameAdpt);
            imgClose = itemView.findViewById(R.id.imgCloseAdpt);
            selectionView = itemView.findViewById(R.id.selectionView);
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item's ImageView and its current position go to the listener; this
                    // handler does not take the item out of the list.
                    listener.onFrameRemove(frameManagerList.get(getAdapterPosition()).getImageView(), getAdapterPosition());
                }
            });

            imgFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped position is read before the loop so that clearing the old
                    // selection cannot change it.
                    int position = getAdapterPosition();
                    for (int i = 0; i < frameManagerList.size(); i++) {
                        if (frameManagerList.get(i).isSelected()) {
                            frameManagerList.get(i).setSelected(false);
                            notifyItemChanged(i);
                            break;
                        }
                    }
                    // The tapped item is flagged after the old one is cleared, so re-tapping the
                    // selected item leaves it selected.
                    frameManagerList.get(position).setSelected(true);
                    notifyItemChanged(position);
                    listener.onFrameSelect(position);
                }
            });
        }

        // highlight the item
        @Override
        public void onItemSelected() {
            // The colour is set on selectionView, which binding keeps INVISIBLE for items that are
            // not selected, so this highlight shows only on the selected frame.
            selectionView.setBackgroundColor(Color.LTGRAY);
        }

        // clear the highlight
        @Override
        public void onItemClear() {
            selectionView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Receives selection, reorder and removal events. Positions are adapter positions at the
     * moment of the event.
     */
    public interface OnFrameHandleListener {
        void onFrameSelect(int position);

        void onFrameMove(int fromPosition, int toPosition);

        void onFrameRemove(ImageView view, int position);
    }

}
