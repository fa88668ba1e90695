/*
 * Binds FontListAdapter.ViewHolder: it finds the txt and cont views in the row, stores them in the
 * holder's fields, and forwards cont clicks through a debouncing listener to the holder's onClick.
 * unbind clears these fields and the listener, and it may run only once.
 */
package com.Mironix.UnicornPhotoFilters.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Mironix.UnicornPhotoFilters.R;

public class FontListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private FontListAdapter.ViewHolder target;

    private View contView;

    public FontListAdapter$ViewHolder_ViewBinding(final FontListAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        // The required lookups throw IllegalStateException, naming the field in the message, if
        // the row layout lacks that id.
        target.txt = Utils.findRequiredViewAsType(source, R.id.txt, "field 'txt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cont, "field 'cont' and method 'onClick'");
        target.cont = view;
        contView = view;
        // DebouncingOnClickListener drops further clicks until the first one has been handled, so
        // one quick double tap gives one onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FontListAdapter.ViewHolder target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.txt = null;
        target.cont = null;

        contView.setOnClickListener(null);
        contView = null;
    }
}
