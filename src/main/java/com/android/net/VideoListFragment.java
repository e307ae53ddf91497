/*
 * Shows the video files found in the app's video folder as a three-column grid, with one native ad
 * placed in a separate container. onViewCreated binds the views, reads the folder into videoFiles,
 * attaches the adapter and requests an ad. Pull-to-refresh, taps on a row and each later
 * visibility call re-read the folder and request a new ad. The adapter reads videoFiles directly,
 * so the list must be reloaded before notifyDataSetChanged. The ad callback sizes its container by
 * whether the list is empty and keeps at most one loaded ad, destroying the previous one.
 */
package com.android.net;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import by.tiktok.downloader.ui.MainActivity;
import by.tiktok.downloader.ui.Views.Text;
import by.tiktok.downloader.without.watermark.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Receives onVisible calls through VisibilityListener, which reload the ad after the first such
 * call.
 */
public class VideoListFragment extends Fragment implements VisibilityListener {
    public by.tiktok.downloader.ui.Views.RecyclerView videoList;
    public SwipeRefreshLayout refreshLayout;
    public VideoAdapter adapter;
    /**
     * Backing list for the adapter. It is final, so the adapter and the ad callback always see the
     * same instance, which loadVideoFiles clears and refills in place.
     */
    public final List<File> videoFiles = new ArrayList<>();
    public View emptyTextView;
    public ViewGroup adContainer;
    /**
     * Stays true until the first onVisible call. That call is skipped because onViewCreated has
     * already requested an ad.
     */
    public boolean firstLoad = true;
    /**
     * Ads currently shown. The ad callback destroys and clears these before adding the new one, so
     * the list holds at most one entry.
     */
    public final List<NativeAd> nativeAds = new ArrayList<>();

    public interface Callback {

    }

    /**
     * Static, so it is shared by all instances. It is set in onViewCreated and reset to null in
     * onDestroyView.
     */
    public static Callback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout._fog_fragment_videos_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        videoList = view.findViewById(R.id._fog_video_list);
        refreshLayout = view.findViewById(R.id._fog_refresh);
        emptyTextView = view.findViewById(R.id._fog_text_no_load);
        adContainer = view.findViewById(R.id._fog_ad_view);
        // Must run after emptyTextView is bound, because loadVideoFiles sets its visibility.
        loadVideoFiles();
        refreshLayout.setOnRefreshListener(() -> refresh(false));
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        videoList.setLayoutManager(layoutManager);

        adapter = new VideoAdapter();
        videoList.setAdapter(adapter);

        callback = new Callback() {
        };

        // First ad request. The matching first onVisible call is skipped through firstLoad.
        loadNativeAd();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        callback = null;
    }

    /**
     * Replaces videoFiles with the folder's entries, sorted by VideoFileComparator, and shows the
     * empty text when there are none.
     */
    public final void loadVideoFiles() {
        File path = new File(AppUtils.getVideoFolderPath());
        File[] files = path.listFiles();
        // listFiles returns null when the path is not a readable directory. In that case the empty
        // text is shown, but videoFiles keeps its previous contents.
        if (files != null) {
            Arrays.sort(files, VideoFileComparator.INSTANCE);
            videoFiles.clear();
            videoFiles.addAll(Arrays.asList(files));
            emptyTextView.setVisibility(files.length == 0 ? View.VISIBLE : View.GONE);
        } else {
            emptyTextView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onVisible() {
        // From the second call on, each visibility change requests a fresh ad.
        if (!firstLoad)
            loadNativeAd();
        firstLoad = false;
    }

    /**
     * Builds an ad request whose callback runs after the ad arrives, so videoFiles is checked at
     * that time, not when the request is made. The callback fills the inflated ad view, resizes
     * the container and swaps the new ad in. Any exception is printed, logged and reported, and a
     * failure before the swap leaves the previous ad in place.
     */
    public final void loadNativeAd() {
        Context context = AppUtils.context;
        AdLoader.Builder builder = new AdLoader.Builder(context, "YOUR_AD_UNIT_ID");
        builder.forNativeAd(nativeAd -> {
            try {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                NativeAdView adView;
                // An empty list gets the empty-state ad layout; otherwise the track layout is
                // used.
                if (videoFiles == null || videoFiles.size() == 0) {
                    adView = (NativeAdView) inflater.inflate(R.layout._fog_videos_empty_ad_layout, null);
                } else {
                    adView = (NativeAdView) inflater.inflate(R.layout._fog_native_ad_track_layout, null);
                }
                // Registering the asset views with the NativeAdView lets the ad SDK attribute
                // clicks on them. The code below reads them back through the adView getters.
                adView.setBodyView(adView.findViewById(R.id._fog_secondary));
                adView.setHeadlineView(adView.findViewById(R.id._fog_headline));
                adView.setMediaView(adView.findViewById(R.id._fog_media_view));
                adView.setCallToActionView(adView.findViewById(R.id._fog_call_to_action));
                adView.setStarRatingView(adView.findViewById(R.id._fog_rating_bar));

                // A missing headline hides the view but keeps its space (INVISIBLE), whereas a
                // missing call to action below removes its space (GONE).
                if (nativeAd.getHeadline() == null) {
                    adView.getHeadlineView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getHeadlineView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
                }
                // An empty or null body leaves whatever text the layout already had.
                if (!TextUtils.isEmpty(nativeAd.getBody())) {
                    ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                }
                if (nativeAd.getCallToAction() == null) {
                    adView.getCallToActionView().setVisibility(View.GONE);
                } else {
                    adView.getCallToActionView().setVisibility(View.VISIBLE);
                    ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
                }
                if (nativeAd.getMediaContent() != null) {
                    adView.getMediaView().setImageScaleType(ImageView.ScaleType.CENTER_CROP);
                    adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
                }

                // Binds the ad to the view only after all its assets are filled in.
                adView.setNativeAd(nativeAd);
                ViewGroup.LayoutParams params = adContainer.getLayoutParams();
                // Uses the same empty check as the layout choice, so the container height matches
                // the layout that was inflated.
                if (videoFiles == null || videoFiles.size() == 0) {
                    params.height = (int) getResources().getDimension(R.dimen._fog_videos_empty_ad_height);
                } else {
                    params.height = (int) getResources().getDimension(R.dimen._fog_videos_ad_height);
                }
                adContainer.setLayoutParams(params);
                adContainer.removeAllViews();
                // Destroys the previous ads to release them before the new ad is stored, so the
                // list then holds only the ad now shown.
                for (NativeAd old : nativeAds) old.destroy();
                nativeAds.clear();
                nativeAds.add(nativeAd);
                adContainer.addView(adView);
                adContainer.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.log(e.getMessage());
                CrashReporter.getInstance().recordException(e);
            }
        });

        AdLoader adLoader = builder.withNativeAdOptions(new NativeAdOptions.Builder().build()).build();

        adLoader.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
    }

    /**
     * Reloads the folder and the ad. When runAnimation is true, it also asks MainActivity to show
     * tab 1.
     */
    public final void refresh(boolean runAnimation) {
        try {
            loadVideoFiles();
            loadNativeAd();
            if (runAnimation) {
                ((MainActivity) getActivity()).showTab(1);
            }
            // The adapter reads videoFiles live, so this call must follow loadVideoFiles to redraw
            // the grid with the new list.
            adapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
            // Stops the spinner on failure too, so pull-to-refresh does not keep spinning.
            refreshLayout.setRefreshing(false);
            CrashReporter.getInstance().recordException(e);
        }
    }

    public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final String authority = AppUtils.resolve(".filep_fog_rovider");
        public int defaultType = 0;

        // Every row uses the plain video layout
        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            // One row per file in videoFiles.
            return videoFiles != null ? videoFiles.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 0 gets tap listeners that call refresh(true). Type 1 inflates the ad row
            // layout. Any other type falls back to a video row without listeners.
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout._fog_video_list_item, parent, false);
                VideoViewHolder holder = new VideoViewHolder(view);
                holder.thumbnail.setOnClickListener(v -> refresh(true));
                holder.nameText.setOnClickListener(v -> refresh(true));
                return holder;
            } else if (viewType == 1) {
                View adLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout._fog_native_ad_video_layout, parent, false);
                return new AdViewHolder(adLayout);
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout._fog_video_list_item, parent, false);
            return new VideoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                final File file = videoFiles.get(position);
                // The list holds only File objects; a null entry is skipped.
                if (file != null) {
                    // The cast holds because getItemViewType returns 0 for every position, and
                    // type 0 creates a VideoViewHolder.
                    VideoViewHolder videoHolder = (VideoViewHolder) holder;
                    String name = file.getName();
                    try {
                        // Keeps the text before the first " - ". For example, "clip - 42.mp4"
                        // shows "clip", while a name with no separator is shown whole, extension
                        // included.
                        String[] parts = name.split(" - ");
                        name = parts[0];
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().recordException(e);
                    }
                    videoHolder.nameText.setText(name);
                    videoHolder.sizeText.setText(AppUtils.formatFileSize(file));
                    // Thumbnail comes from the video frame at 5000 microseconds
                    final RequestOptions options = new RequestOptions()
                            .set(VideoDecoder.TARGET_FRAME, 5000L);
                    // Glide decodes the thumbnail frame directly from the video file, and the 300
                    // ms cross-fade plays when the image arrives.
                    Glide.with(getActivity()).load(file)
                            .transition(DrawableTransitionOptions.withCrossFade(300))
                            .apply(options).into(videoHolder.thumbnail);
                }
            } catch (Exception e) {
                // Any failure while binding a row is reported here rather than propagated out of
                // onBindViewHolder.
                ErrorReporter.report(e, e);
            }
        }

        /**
         * Caches the views of one video cell, looked up once when the row is inflated.
         */
        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public Text nameText, sizeText;
            public by.tiktok.downloader.ui.Views.ImageView thumbnail;
            public View moreButton;

            public VideoViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id._fog_video_name);
                sizeText = itemView.findViewById(R.id._fog_video_size);
                thumbnail = itemView.findViewById(R.id._fog_bitmap);
                moreButton = itemView.findViewById(R.id._fog_button1);
            }
        }

        /**
         * Caches the asset views of the ad row layout used for type 1 rows.
         */
        public class AdViewHolder extends RecyclerView.ViewHolder {
            public final NativeAdView adView;
            public final TextView headlineView;
            public final TextView bodyView;
            public final TextView priceView;
            public final MediaView mediaView;
            public final RatingBar ratingBar;
            public final Button callToActionView;

            public AdViewHolder(View itemView) {
                super(itemView);
                adView = itemView.findViewById(R.id._fog__ad_view);
                headlineView = itemView.findViewById(R.id._fog_headline);
                bodyView = itemView.findViewById(R.id._fog_body);
                priceView = itemView.findViewById(R.id._fog_price);
                mediaView = itemView.findViewById(R.id._fog_media_view);
                ratingBar = itemView.findViewById(R.id._fog_rating_bar);
                callToActionView = itemView.findViewById(R.id._fog_call_to_action);
            }
        }
    }
}
