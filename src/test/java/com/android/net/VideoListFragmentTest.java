/*
 * Robolectric tests of VideoListFragment run through MainActivity: each test writes PNG files into
 * the app's video folder, sets AdLoader's static served ad, launches the activity and idles the
 * main looper so posted work, ad delivery included, runs. Assertions read the fragment's fields
 * and the views in its list cells and ad container. A counting ad, whose getHeadline bumps
 * adsDelivered, shows how many deliveries each action causes.
 */
package com.android.net;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import by.tiktok.downloader.ui.MainActivity;
import by.tiktok.downloader.without.watermark.R;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class VideoListFragmentTest {
    /**
     * Kept as a field so assertSame can check the ad's media view shows this exact drawable.
     */
    private final ColorDrawable image = new ColorDrawable(0xffff0000);
    private File folder;
    private MainActivity activity;
    private VideoListFragment fragment;
    private int adsDelivered;

    @Before
    public void setUp() {
        // Reset before every test, since the field is static and some tests replace it.
        AdLoader.served = new NativeAd("First ad", "Body", "Install", new MediaContent(image));
        // Needed before any activity exists, because getVideoFolderPath dereferences the context.
        AppUtils.context = RuntimeEnvironment.getApplication();
        folder = new File(AppUtils.getVideoFolderPath());
    }

    /**
     * An 8x8 PNG followed by padding zero bytes, so every file holds a decodable image yet their
     * sizes differ.
     */
    private File video(String name, int padding, long time) throws Exception {
        // Only this helper creates the folder, so a test that writes no video launches with it
        // missing.
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.write(new byte[padding]);
        }
        file.setLastModified(time);
        return file;
    }

    private void launch() {
        // setup() runs the activity to resumed, so onCreate's showTab(1) has already added the
        // fragment to android.R.id.content.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment = (VideoListFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        idle();
    }

    /** Serves an ad that counts its deliveries: the fragment reads a null headline once. */
    private void serveCountedAd() {
        AdLoader.served = new NativeAd(null, null, null, null) {
            @Override
            public String getHeadline() {
                adsDelivered++;
                return null;
            }
        };
    }

    private void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T cell(int position, int id) {
        // findViewByPosition returns null for a position not laid out, so this throws unless the
        // cell is on screen.
        return fragment.videoList.getLayoutManager().findViewByPosition(position).findViewById(id);
    }

    private <T extends View> T ad(int id) {
        // Exactly one child is required, so a reload that stacked ad views would fail here.
        assertEquals(1, fragment.adContainer.getChildCount());
        return fragment.adContainer.getChildAt(0).findViewById(id);
    }

    private String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void launchListsVideosNewestFirstWithThumbnailsAndTrackAd() throws Exception {
        // Times 3,000,000 > 2,000,000 > 1,000,000 ms make the newest-first order equal the array
        // order; paddings 50000, 0 and 3000 give three sizes.
        File[] files = {video("New clip - 2 - x.mp4", 50000, 3_000_000L), video("Plain.mp4", 0, 2_000_000L),
                video("Old clip - 1.mp4", 3000, 1_000_000L)};
        launch();

        assertEquals(View.GONE, fragment.emptyTextView.getVisibility());
        assertEquals(3, fragment.videoList.getAdapter().getItemCount());
        // A name is cut before its first " - ", so "New clip - 2 - x.mp4" shows "New clip";
        // without one, "Plain.mp4" stays whole.
        String[] names = {"New clip", "Plain.mp4", "Old clip"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], text(cell(i, R.id._fog_video_name)));
            assertEquals(Formatter.formatFileSize(activity, files[i].length()), text(cell(i, R.id._fog_video_size)));
        }
        // Thumbnails arrive asynchronously, so this polls up to 50 times at 100 ms, about 5 s,
        // idling the looper each time until the last cell has one.
        for (int tries = 0; tries < 50 && ((ImageView) cell(2, R.id._fog_bitmap)).getDrawable() == null; tries++) {
            Thread.sleep(100);
            idle();
        }
        for (int i = 0; i < 3; i++) {
            assertNotNull(((ImageView) cell(i, R.id._fog_bitmap)).getDrawable());
        }

        assertEquals(View.VISIBLE, fragment.adContainer.getVisibility());
        // With videos listed the container takes _fog_videos_ad_height; an empty list takes
        // _fog_videos_empty_ad_height instead.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen._fog_videos_ad_height),
                fragment.adContainer.getLayoutParams().height);
        assertEquals("First ad", text(ad(R.id._fog_headline)));
        assertEquals("Body", text(ad(R.id._fog_secondary)));
        assertEquals("Install", text(ad(R.id._fog_call_to_action)));
        ImageView media = ad(R.id._fog_media_view);
        assertSame(image, media.getDrawable());
        assertEquals(ImageView.ScaleType.CENTER_CROP, media.getScaleType());
    }

    @Test
    public void missingFolderShowsEmptyTextAndTheLargerAd() {
        launch();

        assertEquals(View.VISIBLE, fragment.emptyTextView.getVisibility());
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen._fog_videos_empty_ad_height),
                fragment.adContainer.getLayoutParams().height);
        assertEquals("First ad", text(ad(R.id._fog_headline)));
    }

    @Test
    public void missingAdFieldsHideTheirViewsOrKeepTheLayoutText() {
        // A null headline is expected to turn invisible, a null call to action gone, and an empty
        // body to keep the layout's "Ad" text.
        AdLoader.served = new NativeAd(null, "", null, null);
        launch();

        assertEquals(View.INVISIBLE, ad(R.id._fog_headline).getVisibility());
        assertEquals(View.GONE, ad(R.id._fog_call_to_action).getVisibility());
        assertEquals("Ad", text(ad(R.id._fog_secondary)));
    }

    @Test
    public void pullToRefreshReloadsFilesAndAd() throws Exception {
        serveCountedAd();
        video("Old - 1.mp4", 0, 1_000_000L);
        launch();
        // The folder changes only after launch, so "Added" can appear only through the refresh.
        new File(folder, "Old - 1.mp4").delete();
        video("Added - 2.mp4", 0, 2_000_000L);
        fragment.refreshLayout.setRefreshing(true);

        // No swipe happens in the test, so the private mListener field is read by reflection and
        // its onRefresh is called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(fragment.refreshLayout)).onRefresh();
        idle();

        assertFalse(fragment.refreshLayout.isRefreshing());
        assertEquals(1, fragment.videoList.getAdapter().getItemCount());
        assertEquals("Added", text(cell(0, R.id._fog_video_name)));
        // One delivery at launch plus one for the refresh.
        assertEquals(2, adsDelivered);
    }

    @Test
    public void tapOnAVideoReloadsTheListAndShowsTheTabAgain() throws Exception {
        serveCountedAd();
        video("Old - 1.mp4", 0, 1_000_000L);
        launch();
        video("New - 2.mp4", 0, 2_000_000L);

        cell(0, R.id._fog_video_name).performClick();
        idle();

        assertEquals("New", text(cell(0, R.id._fog_video_name)));
        assertEquals("Old", text(cell(1, R.id._fog_video_name)));
        // One ad at the launch, one for the refresh, one for onVisible once the tab is shown again
        assertEquals(3, adsDelivered);
    }

    @Test
    public void onVisibleSkipsItsFirstCallThenReplacesTheAd() {
        serveCountedAd();
        launch();
        // Only the launch delivery counts; the first onVisible, from onCreate, loads no further
        // ad.
        assertEquals(1, adsDelivered);

        // A second call finds the fragment by its tag, adds nothing and calls onVisible again.
        activity.showTab(1);
        idle();

        assertEquals(2, adsDelivered);
        // Still one ad view, now the counting ad, whose null headline leaves the view invisible.
        assertEquals(View.INVISIBLE, ad(R.id._fog_headline).getVisibility());
    }
}
