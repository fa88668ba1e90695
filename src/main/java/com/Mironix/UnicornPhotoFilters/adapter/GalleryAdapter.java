/*
 * Grid adapter that shows saved items as square thumbnails loaded with Glide, each one third of
 * the screen width. With no selection, a tap reports the item through listener.onSuccess. A long
 * press, or any tap while at least one item is selected, toggles the item's selected flag, updates
 * its overlay and the selectedItems list, and reports the item through listener.onError. The flag
 * lives on SavedItem itself, so it survives rebinding.
 */
package com.Mironix.UnicornPhotoFilters.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.Mironix.UnicornPhotoFilters.R;
import com.Mironix.UnicornPhotoFilters.model.SavedItem;
import com.Mironix.UnicornPhotoFilters.util.ResultCallback;
import com.Mironix.UnicornPhotoFilters.util.ShareHelper;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter {
    @Override
    public int getItemCount() {
        return items.size();
    }

    private Context context;
    private ArrayList<SavedItem> items;
    /**
     * Null until the first toggle; it is public, so the holders and any outside code share this
     * same list.
     */
    public ArrayList<SavedItem> selectedItems;
    private ResultCallback listener;
    private int thumbSize;

    public GalleryAdapter(Context context, ArrayList<SavedItem> items, ResultCallback listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        // Example: a screen 1080 px wide gives 360 px thumbnails, so three fit in a row.
        this.thumbSize = ShareHelper.getInstance().getDisplayMetrics(context).widthPixels / 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(((ViewHolder) holder), position);
    }

    public void bindItem(ViewHolder holder, int position) {
        SavedItem item = items.get(position);
        Glide.with(context).load(item.getName()).into(holder.imageView);
        // The tag is the SavedItem itself, so the click handlers get the item without looking up a
        // position.
        holder.cont.setTag(item);
        setItemVisibility(item, holder.viewAlpha);
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_gallery, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img)
        ImageView imageView;

        @BindView(R.id.view_alpha)
        View viewAlpha;

        @BindView(R.id.cont)
        View cont;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Both sides are set to thumbSize, which makes every cell square whatever the row
            // layout says.
            cont.getLayoutParams().height = thumbSize;
            cont.getLayoutParams().width = thumbSize;
        }

        @OnClick(R.id.cont)
        protected void onClick(View view) {
            // While any item is selected, taps toggle items instead of opening them; removing the
            // last selected item empties the list, and taps report onSuccess again.
            if (selectedItems != null && selectedItems.size() > 0) {
                onLongClick(view);
            } else {
                listener.onSuccess(view.getTag());
            }
        }

        @OnLongClick(R.id.cont)
        protected boolean onLongClick(View view) {
            SavedItem item = (SavedItem) view.getTag();
            if (item.selected) item.selected = false;
            else item.selected = true;

            setItemVisibility(item, viewAlpha);

            if (selectedItems == null) selectedItems = new ArrayList<SavedItem>();
            // Adding on select and removing on deselect keeps the list in step with the flags,
            // because each toggle flips the flag exactly once.
            if (item.selected) selectedItems.add(item);
            else selectedItems.remove(item);

            // onError is used here to report a change in selection, passing the toggled item.
            listener.onError(view.getTag());
            return true;
        }
    }

    private void setItemVisibility(SavedItem item, View viewAlpha) {
        // INVISIBLE rather than GONE keeps the overlay's space in the layout.
        if (item.selected) viewAlpha.setVisibility(View.VISIBLE);
        else viewAlpha.setVisibility(View.INVISIBLE);
    }
}
