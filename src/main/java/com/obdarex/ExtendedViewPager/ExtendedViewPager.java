package com.obdarex.ExtendedViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager for TouchImageView pages. ViewPager asks the page under the finger canScrollHorizontally
 * before it turns, so a zoomed page pans instead of turning.
 */
public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
