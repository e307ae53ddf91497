/*
 * Stores the application context for AppUtils, then shows tab 1; showTab adds a VideoListFragment
 * under the tab's number as its tag the first time, and on every call tells the fragment it is
 * visible.
 */
package by.tiktok.downloader.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.net.AppUtils;
import com.android.net.VideoListFragment;
import com.android.net.VisibilityListener;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before showTab, since the AppUtils methods that use the context dereference
        // this field.
        AppUtils.context = getApplicationContext();
        showTab(1);
    }

    /**
     * Shows the tab's fragment, added the first time, and tells it so. Tab 1, the videos, is the only one.
     */
    public void showTab(int tab) {
        String tag = String.valueOf(tab);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new VideoListFragment();
            // commitNow adds the fragment synchronously, so onVisible below reaches an added
            // fragment and a later call finds it by its tag.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, tag).commitNow();
        }
        ((VisibilityListener) fragment).onVisible();
    }
}
