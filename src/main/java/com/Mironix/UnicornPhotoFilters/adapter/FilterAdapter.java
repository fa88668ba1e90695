/*
 * RecyclerView adapter for a strip of filter choices, each a TextItem giving a thumbnail resource
 * id and a label. It keeps one selected index and draws that row with the accent color and a check
 * icon, while other rows use the theme color. A tap moves the selection and passes the TextItem to
 * a Callback. Taps are ignored entirely while the shared loading indicator is visible.
 */
package com.Mironix.UnicornPhotoFilters.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.Mironix.UnicornPhotoFilters.R;
import com.Mironix.UnicornPhotoFilters.model.TextItem;
import com.Mironix.UnicornPhotoFilters.util.Callback;
import com.wang.avi.AVLoadingIndicatorView;

public class FilterAdapter extends RecyclerView.Adapter {
    /**
     * When true, tapping the already-selected filter still sends it to the callback.
     */
    public boolean alwaysReapply;
    /**
     * Read only in the holder constructor, so it must be set before holders are created; holders
     * that already exist keep their text color.
     */
    public boolean darkText;
    private TextItem[] filters;
    private Context context;
    /**
     * Starts at 0, so the first filter is drawn as selected before any tap.
     */
    private int selectedIndex = 0;
    private Callback listener;
    private AVLoadingIndicatorView loadingView;

    public FilterAdapter(Context context, AVLoadingIndicatorView loadingView, TextItem[] list, Callback callback) {
        this.filters = list;
        this.context = context;
        this.listener = callback;
        this.loadingView = loadingView;
    }

    @Override
    public int getItemCount() {
        // A null array gives zero rows instead of throwing.
        return filters == null ? 0 : filters.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView(((FilterViewHolder) holder), position);
    }

    public void bindView(FilterViewHolder holder, final int position) {
        // position is captured by the click listener below; this holds because setSelectedIndex
        // rebinds every row and so refreshes each captured position.
        final TextItem item = filters[position];
        holder.thumb.setImageResource(item.id);
        holder.nameText.setText(item.text);
        if (position == selectedIndex) {
            holder.selectedOverlay.setBackgroundResource(R.color.colorAccent);
            holder.nameText.setBackgroundResource(R.color.colorAccent);
            holder.doneIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedOverlay.setBackgroundResource(R.color.themeColor);
            holder.nameText.setBackgroundResource(R.color.themeColor);
            holder.doneIcon.setVisibility(View.GONE);
        }
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the loading view is visible, a tap changes neither the selection nor fires
                // the callback.
                if (loadingView.getVisibility() == View.VISIBLE) return;
                // Example: with index 2 selected, tapping row 2 does nothing unless alwaysReapply
                // is set; tapping row 5 makes 5 selected, rebinds the rows and passes filters[5]
                // to the callback.
                if (selectedIndex != position || alwaysReapply) {
                    setSelectedIndex(position);
                    listener.onResult(item);
                }
            }
        });
    }

    public FilterViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.filter_item_layout, parent, false);
        FilterViewHolder vh = new FilterViewHolder(itemView);
        return vh;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // A full rebind is needed because both the old and the new selected rows change how they
        // look.
        notifyDataSetChanged();
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumb, doneIcon;
        private TextView nameText;
        private View selectedOverlay;
        private FrameLayout root;

        public FilterViewHolder(View itemView) {
            super(itemView);
            thumb = (ImageView) itemView.findViewById(R.id.filter_thumb_image);
            nameText = (TextView) itemView.findViewById(R.id.filter_thumb_name);
            doneIcon = (ImageView) itemView.findViewById(R.id.done);
            root = (FrameLayout) itemView.findViewById(R.id.filter_root);
            selectedOverlay = itemView.findViewById(R.id.filter_thumb_selected);
            if (darkText) nameText.setTextColor(Color.BLACK);
        }
    }


}
