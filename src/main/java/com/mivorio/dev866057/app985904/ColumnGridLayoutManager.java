/*
 * Grid layout manager that, once attached to a RecyclerView on a tablet, raises the span count so
 * each column's width comes near the screen width divided by the starting span count. The
 * RecyclerView is held weakly: it is set on attach and cleared on detach, so calculateSpanCount
 * falls back to the base count whenever no view is attached. If the view has no width yet, a
 * one-shot global layout listener reruns the calculation after layout and applies it through the
 * view's layout manager. currentSpanCount is shared by both paths as the base for each recompute.
 */
package com.mivorio.dev866057.app985904;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
	/**
	 * The span count last applied; setSpanCount keeps it in sync, so each recompute starts from it.
	 */
	protected int currentSpanCount;
	/**
	 * Starts and ends as an empty reference rather than null, so calculateSpanCount can call get()
	 * without a null check on the field itself.
	 */
	protected WeakReference<RecyclerView> recyclerViewRef;
	
	public ColumnGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
		recyclerViewRef = new WeakReference<RecyclerView>(null);
	}
	
	protected final int calculateSpanCount(int baseSpanCount) {
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) {
            return baseSpanCount;
        }
        
        // A width of 0 means the view has not been laid out yet, so the real count is deferred to
        // SpanCountUpdater and the base count is used for now.
        if (recyclerView.getWidth() == 0) {
        	recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return baseSpanCount;
        }
        
        Context context = recyclerView.getContext();
        
        int result = baseSpanCount;
        
        // Only tablets are adjusted; elsewhere the base count is returned unchanged.
        if (DeviceUtils.isTablet(context)) {
			int width = recyclerView.getWidth();
			int screenWidth = DeviceUtils.getScreenWidth(context);
			
			int idealSpanCount = baseSpanCount;
			int idealDiff = Integer.MAX_VALUE;
			
			int lastDiff = Integer.MAX_VALUE;
			
			// Try up to 9 larger span counts and keep the one whose column width is
			// closest to the screen width divided by the base span count.
			for (int i = 0; i < 9; i++) {
				int columns = baseSpanCount + i;
				int colWidth = width / columns;
				
				// The target is screenWidth / baseSpanCount, so baseSpanCount must be positive
				// here. Example: base 2, screen 1000, view 2000, target 500: 2 columns gives diff
				// 500, 3 gives 166, 4 gives 0, and 5 gives 100, which ends the loop with 4
				// columns.
				int diff = Math.abs(colWidth - screenWidth / baseSpanCount);
				
				if (diff < idealDiff) {
					idealSpanCount = columns;
					idealDiff = diff;
				} else {
					// Once the difference starts growing after the best match, larger counts only
					// move further from the target, so the search stops early.
					if (diff > lastDiff) {
						break;
					}
				}
				
				lastDiff = diff;
			}
			
        	result = idealSpanCount;
        }
        return result;
    }
    
    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Recompute as soon as the view is known; this may register SpanCountUpdater if the view
        // is not measured yet.
        recyclerViewRef = new WeakReference<RecyclerView>(view);
        final int spanCount = calculateSpanCount(currentSpanCount);
        setSpanCount(spanCount);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // The base for the next recompute comes from here, including counts set by
        // SpanCountUpdater through the view's layout manager.
        this.currentSpanCount = spanCount;
    }

    /**
     * Removes itself on its first callback, so it applies at most one recompute per registration.
     */
    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
    	private RecyclerView recyclerView;
    	
    	public SpanCountUpdater(RecyclerView recyclerView) {
    		this.recyclerView = recyclerView;
    	}
    	
		@SuppressWarnings("deprecation")
		@Override
		public final void onGlobalLayout() {
	        // Before Jelly Bean only the older removal method exists; the newer one is used from
	        // Jelly Bean on.
	        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
	            recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	        } else {
	            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	        }
	        
	        final int spanCount = calculateSpanCount(currentSpanCount);
	        // Assumes the view's layout manager is a GridLayoutManager, as it is when this manager
	        // registered the listener.
	        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
	        layoutManager.setSpanCount(spanCount);
		}
    }
}
