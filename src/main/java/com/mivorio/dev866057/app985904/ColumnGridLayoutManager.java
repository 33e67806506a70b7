package com.mivorio.dev866057.app985904;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Lays out a grid whose span count can be widened on tablets once the RecyclerView has a measured
 * width.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {
	/**
	 * Holds the current span count, not a pixel width; setSpanCount keeps it in sync, so each
	 * recompute starts from the last applied count.
	 */
	protected int columnWidth;
	protected WeakReference<RecyclerView> recyclerViewRef;
	
	public ColumnGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
		recyclerViewRef = new WeakReference<RecyclerView>(null);
	}
	
	/**
	 * The argument is the base span count and must be at least 1, since the tablet branch divides
	 * by it. Until the view is attached and measured, it is returned unchanged.
	 */
	protected final int calculateSpanCount(int columnWidthDp) {
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) {
            return columnWidthDp;
        }
        
        if (recyclerView.getWidth() == 0) {
        	// Width is 0 before the first layout pass, so the count is recomputed after layout.
        	recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return columnWidthDp;
        }
        
        Context context = recyclerView.getContext();
        
        // Non-tablets keep the base span count.
        int result = columnWidthDp;
        
        if (DeviceUtils.isTablet(context)) {
			int width = recyclerView.getWidth();
			int screenWidth = DeviceUtils.getScreenWidth(context);
			
			int idealColWidth = columnWidthDp;
			int idealDiff = Integer.MAX_VALUE;
			
			int lastDiff = Integer.MAX_VALUE;
			
			// Try up to 9 larger span counts and keep the one whose column width is
			// closest to the screen width divided by the base span count.
			for (int i = 0; i < 9; i++) {
				int itemsInColumn = columnWidthDp + i;
				int colWidth = width / itemsInColumn;
				
				int diff = Math.abs(colWidth - screenWidth / columnWidthDp);
				
				if (diff < idealDiff) {
					idealColWidth = itemsInColumn;
					idealDiff = diff;
				} else {
					if (diff > lastDiff) {
						break;
					}
				}
				
				lastDiff = diff;
			}
			
        	result = idealColWidth;
        } else {
	        recyclerView.getWidth();
        }
        return result;
    }
    
    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Must be set before calculateSpanCount, which reads the view from this reference.
        recyclerViewRef = new WeakReference<RecyclerView>(view);
        final int spanCount = calculateSpanCount(columnWidth);
        setSpanCount(spanCount);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Clearing the reference makes later calls return the argument unchanged instead of
        // measuring a detached view.
        recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.columnWidth = spanCount;
    }

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
    	private RecyclerView recyclerView;
    	
    	public SpanCountUpdater(RecyclerView recyclerView) {
    		super();
    		this.recyclerView = recyclerView;
    	}
    	
		@SuppressWarnings("deprecation")
		@Override
		public final void onGlobalLayout() {
	        View contentView = recyclerView;
	        // Removing itself first makes each registered listener run only once. The method name
	        // changed in Jelly Bean.
	        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
	            contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	        } else {
	            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	        }
	        
	        final int spanCount = calculateSpanCount(columnWidth);
	        // Assumes the view's layout manager is a GridLayoutManager.
	        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
	        layoutManager.setSpanCount(spanCount);
		}
    }
}
