/*
 * Binds a list of FilterPojo items to image tiles and keeps one of them marked as selected.
 * onBindViewHolder draws each tile's image and shows its selection overlay only when that item's
 * flag is set. A tap on a tile clears the first flagged item, flags the tapped one, redraws both
 * rows and then reports the position to the OnFilterSelectListener. The list is shared with the
 * caller, so flags changed here are visible to the caller too.
 */
package com.bribelor.postmake.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bribelor.postmake.Models.FilterPojo;
import com.bribelor.postmake.R;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.Holder> {

    /**
     * Shared with the caller, not copied; the click handler writes selection flags straight into
     * these items.
     */
    private List<FilterPojo> filterPojoList;
    private OnFilterSelectListener listener;

    public FilterAdapter(List<FilterPojo> filterPojoList, OnFilterSelectListener listener) {
        this.filterPojoList = filterPojoList;
        this.listener = listener;
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.imgFilter.setImageResource(filterPojoList.get(position).getImgId());
        if (filterPojoList.get(position).isSelect()) {
            holder.selectionView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the overlay's space, so tiles keep the same size
            // whether selected or not.
            holder.selectionView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return filterPojoList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        private ImageView imgFilter;
        private View selectionView;

        public Holder(View itemView) {
            super(itemView);
            imgFilter = itemView.findViewById(R.id.imgFilterAdpt);
            selectionView = itemView.findViewById(R.id.selectionViewFilterAdpt);
            imgFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first flagged item is cleared, because the loop breaks after it. If
                    // the tapped item was already selected, it is cleared here and flagged again
                    // below, so it stays selected.
                    for (int i = 0; i < filterPojoList.size(); i++) {
                        if (filterPojoList.get(i).isSelect()) {
                            filterPojoList.get(i).setSelect(false);
                            notifyItemChanged(i);
                            break;
                        }
                    }
                    // The position is read at click time, so it follows the holder's current place
                    // even after rows have moved.
                    int position = getAdapterPosition();
                    filterPojoList.get(position).setSelect(true);
                    notifyItemChanged(position);
                    listener.onFilterItemSelect(position);
                }
            });
        }
    }

    public interface OnFilterSelectListener {
        void onFilterItemSelect(int position);
    }
}
