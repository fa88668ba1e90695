/*
 * Binds GalleryAdapter.ViewHolder: it finds img, cont and view_alpha and stores them in the
 * holder. The cont view gets a debounced click and a long-click listener, both forwarding to the
 * holder. unbind clears the three fields and both listeners, and throws if called twice.
 */
package com.Mironix.UnicornPhotoFilters.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Mironix.UnicornPhotoFilters.R;

public class GalleryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GalleryAdapter.ViewHolder target;

  private View contView;

  public GalleryAdapter$ViewHolder_ViewBinding(final GalleryAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", ImageView.class);
    // One view carries both listeners, so the error message for a missing cont names both methods
    // as well as the field.
    view = Utils.findRequiredView(source, R.id.cont, "field 'cont', method 'onClick', and method 'onLongClick'");
    target.cont = view;
    contView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // Returns the holder's result; a true result consumes the long press, so Android does not
        // also fire a normal click for it.
        return target.onLongClick(p0);
      }
    });
    target.viewAlpha = Utils.findRequiredView(source, R.id.view_alpha, "field 'viewAlpha'");
  }

  @Override
  public void unbind() {
    GalleryAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.imageView = null;
    target.cont = null;
    target.viewAlpha = null;

    contView.setOnClickListener(null);
    // Both listeners are cleared because each one keeps a reference to the holder.
    contView.setOnLongClickListener(null);
    contView = null;
  }
}
