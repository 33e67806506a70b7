/*
 * A ViewPager subclass adding a field that the screen resets on page change, and a method that
 * moves to a page.
 */
package com.mivorio.dev866057.app985904;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** The photo viewer's pager. */
public class PhotoViewPager extends ViewPager {
	/** The view that the current touch went to; the screen clears it when a new page is selected. */
	View touchTarget;

	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void showPage(int page, boolean smoothScroll) {
		// With smoothScroll false, the pager jumps to the page without animating.
		setCurrentItem(page, smoothScroll);
	}
}
