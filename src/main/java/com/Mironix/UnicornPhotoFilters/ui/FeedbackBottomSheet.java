/*
 * Shows a bottom-sheet dialog where the user picks one of three ratings (bad, good, excellent) and
 * is then offered a matching follow-up action. setupDialog inflates and binds the layout, hooks
 * the sheet's slide callback, hides the info area and zooms the three faces in after a short
 * delay. A tap on a face stores its index in selectedIndex, restyles the faces and fills the info
 * area from the index-aligned arrays. A tap on the action button records that feedback was given,
 * then either starts a support email (indexes 0 and 1) or opens app rating (index 2), and closes
 * the sheet.
 */
package com.Mironix.UnicornPhotoFilters.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Mironix.UnicornPhotoFilters.R;
import com.Mironix.UnicornPhotoFilters.util.AnimationHelper;
import com.Mironix.UnicornPhotoFilters.util.FeedbackPrompter;
import com.Mironix.UnicornPhotoFilters.util.ShareHelper;

public class FeedbackBottomSheet extends BottomSheetDialogFragment {

    /**
     * Index 0 is bad, 1 is good and 2 is excellent; onClick reads titles, descriptions,
     * buttonLabels, rateIcons and rateBackgrounds by selectedIndex, so these arrays must keep that
     * order and length.
     */
    private final String[] titles = {"Need Help?", "Give Suggestions", "Thank You!"};
    private final String[] descriptions = {"Don't worry, please click the below button to send your feedback/suggestion.", "Ask for any feature that we are missing.", "Please give 5 Stars in Play Store."};
    private final String[] buttonLabels = {"ASK FOR HELP", "SEND", "GIVE 5 STARS"};
    private final int[] rateIcons = {R.mipmap.info, R.mipmap.send, R.mipmap.star};
    private final int[] rateBackgrounds = {R.drawable.box1, R.drawable.box2, R.drawable.box3};
    private final int[] smileImages = {R.drawable.badsmile, R.drawable.good, R.drawable.excellent};
    private final int[] selectedSmileImages = {R.drawable.badsmile1, R.drawable.good1, R.drawable.excellent1};
    private final String[] ratingNames = {"Bad", "Good", "Excellent"};
    private final int[] ratingColors = {R.color.box1, R.color.box2, R.color.box3};

    @BindView(R.id.badImage)
    ImageView badImage;

    @BindView(R.id.goodImage)
    ImageView goodImage;

    @BindView(R.id.excellentImage)
    ImageView excellentImage;

    @BindView(R.id.badText)
    TextView badText;

    @BindView(R.id.goodText)
    TextView goodText;

    @BindView(R.id.excellentText)
    TextView excellentText;

    @BindView(R.id.information1)
    TextView information1;

    @BindView(R.id.information2)
    TextView information2;

    @BindView(R.id.rateimage)
    ImageView ivRate;

    @BindView(R.id.rateClick)
    LinearLayout rateclick;

    @BindView(R.id.rateText)
    TextView tvRate;

    @BindView(R.id.feedbackLayout)
    LinearLayout feedbackLayout;

    /**
     * Starts at 0, but the action button is GONE until a face is tapped, so the rateClick branch
     * only runs after a face click has set this index.
     */
    private int selectedIndex = 0;
    private ShareHelper feedbackMailer;
    private AnimationHelper imageAnimator;
    private FeedbackPrompter ratingPreferences;

    /**
     * Resets all three faces to their plain drawable and black label, then highlights only the
     * selected one with its alternate drawable and box colour; for example, selectedIndex 2 ends
     * with excellent1 and box3 while bad and good stay plain, and an index outside 0..2 leaves all
     * three plain.
     */
    private void updateRatingViews() {
        badImage.setImageResource(R.drawable.badsmile);
        goodImage.setImageResource(R.drawable.good);
        excellentImage.setImageResource(R.drawable.excellent);
        badText.setTextColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.black));
        goodText.setTextColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.black));
        excellentText.setTextColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.black));
        if (selectedIndex == 0) {
            badImage.setImageResource(R.drawable.badsmile1);
            badText.setTextColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.box1));
        } else if (selectedIndex == 1) {
            goodImage.setImageResource(R.drawable.good1);
            goodText.setTextColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.box2));
        } else if (selectedIndex == 2) {
            excellentImage.setImageResource(R.drawable.excellent1);
            excellentText.setTextColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.box3));
        }
    }

    /**
     * Toggles both info texts and the action button together; GONE rather than INVISIBLE, so the
     * hidden area takes no space in the sheet until a face is chosen.
     */
    private void setInfoVisible(boolean visible) {
        if (visible) {
            information1.setVisibility(View.VISIBLE);
            information2.setVisibility(View.VISIBLE);
            rateclick.setVisibility(View.VISIBLE);
        } else {
            information1.setVisibility(View.GONE);
            information2.setVisibility(View.GONE);
            rateclick.setVisibility(View.GONE);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The layout is inflated without a parent and attached through setContentView, so the
        // view's parent below is the container created by the dialog.
        View view = View.inflate(getContext(), R.layout.view_feedback, null);
        dialog.setContentView(view);
        ButterKnife.bind(this, view);
        // The behavior is read from the parent container's CoordinatorLayout params, because that
        // container, not the inflated view, carries the BottomSheetBehavior.
        CoordinatorLayout.LayoutParams _params = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = _params.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(bottomSheetCallback);
        }
        // Hidden before the sheet is shown, so only the three faces appear until one is tapped.
        setInfoVisible(false);
        // Runs on the UI thread 150 ms after posting; imageAnimator is filled in onCreate, which
        // the fragment lifecycle runs before the dialog is set up.
        badImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                imageAnimator.zoomIn(badImage);
                imageAnimator.zoomIn(goodImage);
                imageAnimator.zoomIn(excellentImage);
            }
        }, 150);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageAnimator = AnimationHelper.getInstance();
        feedbackMailer = ShareHelper.getInstance();
        ratingPreferences = FeedbackPrompter.getInstance();
    }

    @OnClick({R.id.rateClick, R.id.bad, R.id.good, R.id.excellent})
    protected void onClick(View v) {
        switch (v.getId()) {
            // The three face cases differ only in the index they store; the other steps restyle
            // the faces, reveal the info area and copy that index's title, text, icon, label and
            // background into it.
            case R.id.good:
                selectedIndex = 1;
                updateRatingViews();
                setInfoVisible(true);
                information1.setText(titles[selectedIndex]);
                information2.setText(descriptions[selectedIndex]);
                ivRate.setImageResource(rateIcons[selectedIndex]);
                tvRate.setText(buttonLabels[selectedIndex]);
                rateclick.setBackgroundResource(rateBackgrounds[selectedIndex]);
                break;
            case R.id.bad:
                selectedIndex = 0;
                updateRatingViews();
                setInfoVisible(true);
                information1.setText(titles[selectedIndex]);
                information2.setText(descriptions[selectedIndex]);
                ivRate.setImageResource(rateIcons[selectedIndex]);
                tvRate.setText(buttonLabels[selectedIndex]);
                rateclick.setBackgroundResource(rateBackgrounds[selectedIndex]);
                break;
            case R.id.excellent:
                selectedIndex = 2;
                updateRatingViews();
                setInfoVisible(true);
                information1.setText(titles[selectedIndex]);
                information2.setText(descriptions[selectedIndex]);
                ivRate.setImageResource(rateIcons[selectedIndex]);
                tvRate.setText(buttonLabels[selectedIndex]);
                rateclick.setBackgroundResource(rateBackgrounds[selectedIndex]);
                break;
            // Each branch records the feedback flag first, then hands off to email or rating, then
            // dismisses the sheet.
            case R.id.rateClick:
                switch (selectedIndex) {
                    case 0:
                        ratingPreferences.setFeedbackGiven(getActivity(), true);
                        // The subject is the app name plus " 1.0" and the recipient comes from the
                        // emailSupport string; this case differs from case 1 only in its body text
                        // and final "Help" label.
                        feedbackMailer.
                                sendEmail(getActivity(), getString(R.string.app_name)
                                                + " 1.0",
                                        "Please give your suggestions, how can we improve the app..",
                                        getString(R.string.emailSupport), "Help");
                        dismiss();
                        break;
                    case 1:
                        ratingPreferences.setFeedbackGiven(getActivity(), true);
                        feedbackMailer.
                                sendEmail(getActivity(), getString(R.string.app_name)
                                                + " 1.0",
                                        "Please give your feedback here..",
                                        getString(R.string.emailSupport), "Suggestion");
                        dismiss();
                        break;
                    case 2:
                        ratingPreferences.setFeedbackGiven(getActivity(), true);
                        feedbackMailer.rateApp(getActivity());
                        dismiss();
                        break;
                }
                break;
        }
    }

    /**
     * Logs each state change under the tag "BSB"; closing the sheet is handled only in onSlide.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            switch (newState) {
                case BottomSheetBehavior.STATE_DRAGGING:
                    Log.d("BSB", "dragging");
                    break;
                case BottomSheetBehavior.STATE_SETTLING:
                    Log.d("BSB", "settling");
                    break;
                case BottomSheetBehavior.STATE_EXPANDED:
                    Log.d("BSB", "expanded");
                    break;
                case BottomSheetBehavior.STATE_COLLAPSED:
                    Log.d("BSB", "collapsed");
                    break;
                case BottomSheetBehavior.STATE_HIDDEN:
                    Log.d("BSB", "hidden");
                    break;
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
            // An offset of -1 is the fully hidden end of the slide range; the exact float
            // comparison fires only when the offset reaches that end value.
            Log.d("BSB", "sliding " + slideOffset);
            // Sheet slid fully out of view
            if (slideOffset == -1) {
                dismiss();
            }
        }
    };
}
