/*
 * Converts a dp spacing to pixels once, at construction, and asks the RecyclerView to inset every
 * item by it on all four sides.
 */
package com.mivorio.dev866057.app985904;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** The same space, given in dp, on every side of each grid item. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
	private final int spacing;

	public GridSpacingDecoration(Context context, float dp) {
		// Scaled by density, then truncated by the cast: 3dp at density 1.5 gives 4.5, stored as 4
		// pixels.
		spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Two neighbours each add their own spacing, so the gap between items is twice the space
		// at the grid's outer edges.
		outRect.set(spacing, spacing, spacing, spacing);
	}
}
