/*
 * MainActivity.showTab casts the shown fragment to this and calls onVisible every time.
 */
package com.android.net;

/** A tab's fragment, told each time MainActivity shows it. */
public interface VisibilityListener {
    void onVisible();
}
