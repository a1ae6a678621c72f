/*
 * Stand-in for AspectRatioImageView, which no registry here serves: the app uses it only as an
 * ImageView in a layout, so it is a plain ImageView with the inflation constructor (the layout
 * gives it a fixed height).
 */
package com.santalu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Measures like a plain ImageView, unlike the library's view, which sizes itself to its aspect
 * ratio.
 */
public class AspectRatioImageView extends ImageView {

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
