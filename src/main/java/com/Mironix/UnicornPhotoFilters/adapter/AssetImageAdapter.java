/*
 * RecyclerView adapter that shows one image per asset file name from a given assets folder. Each
 * bind opens "folder/name", decodes it on the calling thread into a Drawable and sets it on the
 * row's ImageView, then closes the stream. A click goes from the view holder back through its
 * adapter to the optional listener, with the adapter position.
 */
package com.Mironix.UnicornPhotoFilters.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Mironix.UnicornPhotoFilters.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The raw Adapter type means onBindViewHolder must cast, so every holder has to come from
 * newViewHolder.
 */
public class AssetImageAdapter extends RecyclerView.Adapter {
    public interface OnItemClickListener {
        void onItemClick(AssetViewHolder holder, int position);
    }

    private OnItemClickListener listener;

    public OnItemClickListener getListener() {
        return listener;
    }

    private LayoutInflater inflater;
    Context context;
    String folder;
    /**
     * Kept by reference, so the item count follows this list's current size; changes show after a
     * notify call.
     */
    ArrayList<String> assetNames;

    /**
     * folder is an assets-relative folder name without a trailing slash, because loadAsset adds
     * "/" itself.
     */
    public AssetImageAdapter(Context context, ArrayList<String> assetNames, String folder) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.assetNames = assetNames;
        this.folder = folder;
    }

    @Override
    public int getItemCount() {
        return assetNames.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(((AssetViewHolder) holder), position);
    }

    public void bindItem(AssetViewHolder holder, int position) {
        holder.loadAsset(context, folder, assetNames.get(position));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public AssetViewHolder newViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        View view = inflater.inflate(R.layout.layout_item1, parent, false);
        AssetViewHolder vh = new AssetViewHolder(view, this);
        return vh;
    }


    public static class AssetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AssetImageAdapter adapter;
        ImageView image;
        Drawable drawable;
        /**
         * Reused across binds and set back to null after each close, so a failed open leaves it
         * null and not pointing at an older stream.
         */
        InputStream stream = null;
        LinearLayout parentLayout;

        public AssetViewHolder(View itemView, AssetImageAdapter adapter) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.adapter = adapter;
            image = (ImageView) itemView.findViewById(R.id.item_name);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.parentmain);
            // Forces the row to full width whatever the layout file declares.
            parentLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        public void loadAsset(Context context, String folder, String name) {
            try {
                // If opening fails, the exception is only printed and stream stays null for the
                // decode below.
                stream = context.getAssets().open(folder + "/" + name);
            } catch (IOException e) {
                e.printStackTrace();
            }
            drawable = Drawable.createFromStream(stream, null);
            image.setImageDrawable(drawable);
            // The image is decoded by now, so the stream is closed and not read again by the next
            // bind.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                stream = null;
            }
        }

        @Override
        public void onClick(View view) {
            OnItemClickListener listener = adapter.getListener();
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) when the row was removed
                // and layout has not yet caught up.
                listener.onItemClick(this, getAdapterPosition());
            }
        }
    }
}
