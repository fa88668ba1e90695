/*
 * Lists the font asset paths from FontList.fontPaths, showing each row's file name in that font.
 * The selected row is drawn in the accent color, and a tap passes the font path to a Callback. The
 * selection is tracked two ways: selectedIndex colors rows again on rebind, and selectedLabel lets
 * a tap recolor the previously highlighted text at once without a notify call.
 */
package com.Mironix.UnicornPhotoFilters.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Mironix.UnicornPhotoFilters.R;
import com.Mironix.UnicornPhotoFilters.model.FontList;
import com.Mironix.UnicornPhotoFilters.util.Callback;

import java.util.ArrayList;

public class FontListAdapter extends RecyclerView.Adapter {
    @Override
    public int getItemCount() {
        return fontPaths.size();
    }

    private Context context;
    private int selectedIndex = 0;
    /**
     * Set by bind and by each click, so the next click can turn its color back to the normal one.
     */
    private TextView selectedLabel;
    /**
     * Taken by reference from the static FontList.fontPaths, so the row count follows that list.
     */
    private ArrayList<String> fontPaths;
    private Callback listener;

    public FontListAdapter(Context context, Callback listener) {
        this.context = context;
        this.fontPaths = FontList.fontPaths;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFont(((ViewHolder) holder), position);
    }

    public void bindFont(ViewHolder holder, int position) {
        // Takes the text between the last "/" and the last ".": "fonts/Abc.ttf" gives "Abc". The
        // path must contain a "." after its last "/" for the substring bounds to be valid.
        String name = fontPaths.get(position).substring(fontPaths.get(position).lastIndexOf("/") + 1,
                fontPaths.get(position).lastIndexOf("."));
        holder.txt.setText(name);

        // A new Typeface is created from assets on every bind, on the thread doing the binding.
        Typeface font = Typeface.createFromAsset(context.getAssets(), fontPaths.get(position));
        holder.txt.setTypeface(font);

        if (selectedIndex == position) {
            holder.txt.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            selectedLabel = holder.txt;
        } else {
            holder.txt.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        }

        // Two tags on cont: the plain tag holds the path that the callback receives, and the tag
        // keyed by R.string.action_settings holds the position that onClick stores; that resource
        // id is only used as a key.
        holder.cont.setTag(fontPaths.get(position));
        holder.cont.setTag(R.string.action_settings, position);
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_text, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt)
        TextView txt;

        @BindView(R.id.cont)
        View cont;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.cont)
        protected void onClick(View view) {
            // The callback runs on every tap, including a tap on the row that is already selected,
            // and before the colors change.
            listener.onResult(view.getTag());
            if (selectedLabel != null) {
                selectedLabel.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
            }
            selectedIndex = (int) view.getTag(R.string.action_settings);
            txt.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            selectedLabel = txt;
        }
    }
}
