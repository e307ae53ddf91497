/*
 * Subclasses of TextView, ImageView and RecyclerView that add only the two-argument constructor
 * that layout inflation calls, so layouts can name them as nested classes.
 */
package by.tiktok.downloader.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's own views, used in layouts as {@code <view class="...Views$Text">}.
 */
public class Views {

    public static class Text extends TextView {
        public Text(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    /**
     * The superclass is fully qualified because this nested class's own name shadows
     * android.widget.ImageView inside Views.
     */
    public static class ImageView extends android.widget.ImageView {
        public ImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    public static class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
        public RecyclerView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
