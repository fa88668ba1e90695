/*
 * Shows the image saved at the path passed in its arguments, prints that path, loads a banner ad
 * and offers share and navigation buttons. onCreate reads the path and fetches the ShareHelper and
 * AnimationHelper singletons. onCreateView inflates the layout, binds views through ButterKnife,
 * and sets up the ad and a delayed feedback sheet. onViewCreated then fills in the image and the
 * path text. Each button click plays a pulse animation first, and its action runs from that
 * animation's callback.
 */
package com.Mironix.UnicornPhotoFilters.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.Mironix.UnicornPhotoFilters.R;
import com.Mironix.UnicornPhotoFilters.activity.BaseActivity;
import com.Mironix.UnicornPhotoFilters.util.AnimationHelper;
import com.Mironix.UnicornPhotoFilters.util.Callback;
import com.Mironix.UnicornPhotoFilters.util.FeedbackPrompter;
import com.Mironix.UnicornPhotoFilters.util.ShareHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class DoneFragment extends Fragment {


    /**
     * Builds the arguments this fragment expects; the path is stored under the key "frameLayout",
     * which onCreate reads back, so both keys must stay identical.
     */
    public static Bundle createArguments(String imagePath) {
        Bundle args = new Bundle();
        args.putString("frameLayout", imagePath);
        return args;
    }


    /**
     * Looked up by hand rather than bound, so it is null until onCreateView runs;
     * updateAdVisibility and onDestroyView both assume it is set.
     */
    AdView adView;



    @BindView(R.id.imageView)
    ImageView imageView;

    @BindView(R.id.bottomlayout)
    HorizontalScrollView bottomlayout;
    @BindView(R.id.tvPath)
    TextView tvPath;


    /**
     * Set once in onCreate and shared by the image load, the path label and every share action.
     */
    private String imagePath;

    private ShareHelper shareHelper;

    private AnimationHelper animationHelper;


    /**
     * The host must be a BaseActivity for these casts to succeed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().hide();
        ((BaseActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_strip));

        // Hides the host's own ad while this screen shows; hosts other than MainActivity or
        // SubActivity are left unchanged.
        if(getActivity() instanceof MainActivity){
            ((MainActivity)getActivity()).setAdVisible(false);
        }else if(getActivity() instanceof SubActivity){
            ((SubActivity)getActivity()).setAdVisible(false);
        }


        final View rootView = inflater.inflate(R.layout.frag_done, container, false);
        ButterKnife.bind(this, rootView);

        adView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice(getString(R.string.testDeviceId))
                .build();
        adView.loadAd(adRequest);

        // Must follow the adView lookup above, since it changes adView's visibility.
        updateAdVisibility();

        // Offer the feedback sheet shortly after the view is shown
        if (!FeedbackPrompter.getInstance().isFeedbackGiven(getActivity()))
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The 100 ms delay can outlast the fragment's attachment, so the sheet is
                    // shown only while an activity is still attached.
                    if (getActivity()!=null)
                        new FeedbackBottomSheet().show(getChildFragmentManager(), FeedbackBottomSheet.class.getName());
                }
            }, 100);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Glide.with(this.getActivity())
                .load(this.imagePath)
                .into(this.imageView);

        // Library helper applied to the share bar
        OverScrollDecoratorHelper.setUpOverScroll(bottomlayout);

        tvPath.setText(this.imagePath);

    }

    @Override
    public void onDestroyView() {
        // The banner is released with the view that holds it.
        adView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires arguments built by createArguments; without them getArguments() returns null
        // and this line throws NullPointerException.
        this.imagePath = getArguments().getString("frameLayout");
        this.shareHelper = ShareHelper.getInstance();
        this.animationHelper = AnimationHelper.getInstance();

    }


    // Shows or hides the banner depending on the host activity
    public void updateAdVisibility() {
        // Visibility depends only on network availability: VISIBLE with a network, GONE without,
        // so the banner takes no layout space offline.
        if (((BaseActivity) getActivity()).isNetworkAvailable()) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }


    @OnClick({R.id.share, R.id.shareInsta, R.id.sharewhatsapp, R.id.shareFacebook, R.id.shareTwitter, R.id.fabBack, R.id.fabHome})
    protected void onClick(View v) {



        handleShareAction(v);
    }

    private void handleShareAction(View v) {
        // The chosen action runs only once pulse calls onResult, not directly on the click; the
        // result argument is ignored.
        this.animationHelper.pulse(v, new Callback() {
            @Override
            public void onResult(Object result) {
                // IDs not listed here do nothing; only the generic share passes null instead of
                // the bottom bar as its third argument.
                switch (v.getId()) {
                    case R.id.share:
                        shareHelper.shareImage(DoneFragment.this.getActivity(), imagePath, null);
                        break;
                    case R.id.shareInsta:
                        shareHelper.shareToInstagram(DoneFragment.this.getActivity(), imagePath, bottomlayout);
                        break;
                    case R.id.sharewhatsapp:
                        shareHelper.shareToWhatsapp(DoneFragment.this.getActivity(), imagePath, bottomlayout);
                        break;
                    case R.id.shareFacebook:
                        shareHelper.shareToFacebook(DoneFragment.this.getActivity(), imagePath, bottomlayout);
                        break;
                    case R.id.shareTwitter:
                        shareHelper.shareToTwitter(DoneFragment.this.getActivity(), imagePath, bottomlayout);
                        break;
                    case R.id.fabBack:
                        getActivity().onBackPressed();
                        break;
                    case R.id.fabHome:
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        // With CLEAR_TOP, if MainActivity is already in the task, the activities
                        // above it are closed rather than a new copy being stacked on this screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        getActivity().startActivity(intent);

                }


            }
        });


    }


}
