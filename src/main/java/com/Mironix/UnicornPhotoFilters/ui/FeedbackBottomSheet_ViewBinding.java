/*
 * Connects FeedbackBottomSheet's view fields and click handler to the inflated sheet layout. The
 * constructor looks up each required view by id, casts it to the field's type and assigns it into
 * the target. Four clickable views (the action button and the three face containers) get listeners
 * that forward to target.onClick. unbind reverses this by clearing the target's fields and
 * detaching the listeners, and it refuses a second call. ButterKnife.bind(this, view) in the
 * sheet's setupDialog reaches this class by its name.
 */
package com.Mironix.UnicornPhotoFilters.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Mironix.UnicornPhotoFilters.R;

public class FeedbackBottomSheet_ViewBinding implements Unbinder {
    private FeedbackBottomSheet target;

    private View rateClickView;
    private View badView;
    private View goodView;
    private View excellentView;

    public FeedbackBottomSheet_ViewBinding(final FeedbackBottomSheet target, View source) {
        this.target = target;

        // Each lookup fails with the quoted description if the id is absent from the layout or the
        // view has another type, so layout and fields must stay in step.
        target.feedbackLayout = Utils.findRequiredViewAsType(source, R.id.feedbackLayout, "field 'feedbackLayout'", LinearLayout.class);
        target.badImage = Utils.findRequiredViewAsType(source, R.id.badImage, "field 'badImage'", ImageView.class);
        target.goodImage = Utils.findRequiredViewAsType(source, R.id.goodImage, "field 'goodImage'", ImageView.class);
        target.excellentImage = Utils.findRequiredViewAsType(source, R.id.excellentImage, "field 'excellentImage'", ImageView.class);
        target.badText = Utils.findRequiredViewAsType(source, R.id.badText, "field 'badText'", TextView.class);
        target.goodText = Utils.findRequiredViewAsType(source, R.id.goodText, "field 'goodText'", TextView.class);
        target.excellentText = Utils.findRequiredViewAsType(source, R.id.excellentText, "field 'excellentText'", TextView.class);
        target.information1 = Utils.findRequiredViewAsType(source, R.id.information1, "field 'information1'", TextView.class);
        target.information2 = Utils.findRequiredViewAsType(source, R.id.information2, "field 'information2'", TextView.class);
        target.ivRate = Utils.findRequiredViewAsType(source, R.id.rateimage, "field 'ivRate'", ImageView.class);
        target.tvRate = Utils.findRequiredViewAsType(source, R.id.rateText, "field 'tvRate'", TextView.class);

        View view;
        // rateClick is both a bound field and a click source, so it is looked up once, cast for
        // the field and also kept as a plain View so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.rateClick, "field 'rateclick' and method 'onClick'");
        target.rateclick = Utils.castView(view, R.id.rateClick, "field 'rateclick'", LinearLayout.class);
        rateClickView = view;
        // The debouncing listener drops a further click until the first one's posted reset has
        // run, so a fast double tap cannot call onClick twice in a row.
        rateClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // The bad, good and excellent containers are click sources only, with no matching field,
        // and are kept here only so unbind can detach them.
        view = Utils.findRequiredView(source, R.id.bad, "method 'onClick'");
        badView = view;
        badView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.good, "method 'onClick'");
        goodView = view;
        goodView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.excellent, "method 'onClick'");
        excellentView = view;
        excellentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FeedbackBottomSheet target = this.target;
        // A null target means unbind already ran, so a second call throws instead of silently
        // clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.feedbackLayout = null;
        target.badImage = null;
        target.goodImage = null;
        target.excellentImage = null;
        target.badText = null;
        target.goodText = null;
        target.excellentText = null;
        target.information1 = null;
        target.information2 = null;
        target.ivRate = null;
        target.rateclick = null;
        target.tvRate = null;

        // Detaching the listeners matters because each anonymous listener holds the target sheet;
        // without this, the views would keep the sheet reachable.
        rateClickView.setOnClickListener(null);
        rateClickView = null;
        badView.setOnClickListener(null);
        badView = null;
        goodView.setOnClickListener(null);
        goodView = null;
        excellentView.setOnClickListener(null);
        excellentView = null;
    }
}
