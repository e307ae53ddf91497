// Stand-in for the Google Mobile Ads SDK's media view: it shows the content's image.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.google.android.gms.ads.MediaContent;

public class MediaView extends ImageView {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        setScaleType(scaleType);
    }

    public void setMediaContent(MediaContent content) {
        // Shows only the main image; the SDK's view can also play the ad's video.
        setImageDrawable(content.getMainImage());
    }
}
