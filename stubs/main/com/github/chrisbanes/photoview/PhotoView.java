/*
 * Stand-in for PhotoView, which no registry here serves: the app uses it only as an ImageView in
 * a layout, so it is a plain ImageView with the inflation constructor (no zoom).
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    /**
     * The library's PhotoView(Context) constructor is missing, so one can only be built from a
     * layout.
     */
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
