/*
 * Connects DoneFragment to its inflated layout. The constructor stores three required views into
 * the fragment's fields and attaches a debouncing click listener to each of seven buttons, each
 * forwarding to DoneFragment.onClick. The button views are kept in fields so that unbind can later
 * detach those listeners and drop every reference. ButterKnife.bind in DoneFragment creates it,
 * and unbind may run only once per instance.
 */
package com.Mironix.UnicornPhotoFilters.ui;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Mironix.UnicornPhotoFilters.R;

public class DoneFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is how unbind detects a second call.
   */
  private DoneFragment target;

  private View viewShare;

  private View viewShareInsta;

  private View viewShareWhatsapp;

  private View viewShareFacebook;

  private View viewShareTwitter;

  private View viewFabBack;

  private View viewFabHome;

  public DoneFragment_ViewBinding(final DoneFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the ID is missing from source or has another type, and the
    // quoted text names the field in the error message.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.bottomlayout = Utils.findRequiredViewAsType(source, R.id.bottomlayout, "field 'bottomlayout'", HorizontalScrollView.class);
    target.tvPath = Utils.findRequiredViewAsType(source, R.id.tvPath, "field 'tvPath'", TextView.class);
    // One local is reused for every button, while the per-button fields keep each view for unbind.
    view = Utils.findRequiredView(source, R.id.share, "method 'onClick'");
    viewShare = view;
    // The debouncing listener drops a click that arrives before the previous one has finished, so
    // a rapid double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareInsta, "method 'onClick'");
    viewShareInsta = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sharewhatsapp, "method 'onClick'");
    viewShareWhatsapp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareFacebook, "method 'onClick'");
    viewShareFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareTwitter, "method 'onClick'");
    viewShareTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fabBack, "method 'onClick'");
    viewFabBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fabHome, "method 'onClick'");
    viewFabHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DoneFragment target = this.target;
    // A second unbind throws instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment fields and removing the listeners drops the references between fragment
    // and views, so neither keeps the other alive.
    target.imageView = null;
    target.bottomlayout = null;
    target.tvPath = null;

    viewShare.setOnClickListener(null);
    viewShare = null;
    viewShareInsta.setOnClickListener(null);
    viewShareInsta = null;
    viewShareWhatsapp.setOnClickListener(null);
    viewShareWhatsapp = null;
    viewShareFacebook.setOnClickListener(null);
    viewShareFacebook = null;
    viewShareTwitter.setOnClickListener(null);
    viewShareTwitter = null;
    viewFabBack.setOnClickListener(null);
    viewFabBack = null;
    viewFabHome.setOnClickListener(null);
    viewFabHome = null;
  }
}
