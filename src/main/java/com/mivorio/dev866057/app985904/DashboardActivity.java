/*
 * Abstract base for dashboard screens; subclasses decide whether the action bar title is hidden
 * and whether a content ad is shown. When the title is shown, onCreate finds this activity's
 * position in getActivityClasses() by matching the runtime class name against each entry prefixed
 * with the app package name. It then optionally fills contentAdLayout with a content ad and always
 * calls AdLoader.loadAds(). The options menu adds a share item to the inflated menu, and a
 * selection goes first to the share intent, then to OptionsMenuHandler, then to the superclass.
 */
package com.mivorio.dev866057.app985904;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
	private ImageView headerImage;

	/**
	 * -1 means no match. It is set to the position of this activity in getActivityClasses().
	 */
	int selectedIndex = -1;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	protected abstract boolean isContentAdShown();
	

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		if (isActionBarHidden()) {
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayShowTitleEnabled(false);
			}
		} else {
			// The search runs only while no index has been found. Example: package "com.x" and
			// entry "Main" give "com.x.Main", which matches only a class directly under the app
			// package name.
			if (selectedIndex == -1) {
				String[] classNames = getActivityClasses();
				
				String className = this.getClass().getName();
				
				String packageName = this.getPackageName() + ".";
				
				for (int i = 0; i < classNames.length; i++) {
					String classPath = packageName + classNames[i];
					if (className.equals(classPath)) {
						selectedIndex = i;
						// The first matching entry wins if the list holds duplicates.
						break;
					}
				}
			}
		}
		
		if (isContentAdShown()) {
			// Needs a LinearLayout with id contentAdLayout in the layout set up by the
			// superclass's onCreate.
			LinearLayout adRoot = (LinearLayout) this.findViewById(R.id.contentAdLayout);
			AdLoader.showContentAd(this, adRoot);
		}

		
		AdLoader.loadAds();
	}
	
	protected abstract boolean isActionBarHidden();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		if (inflater != null) {
			inflater.inflate(R.menu.dashboard_options_menu, menu);
		}
		
		// The share item is added in code after inflation so it is always shown as an action with
		// its icon.
		MenuItem shareMenu = menu.add(0, R.id.share, 0, R.string.options_menu_share);
		if (shareMenu != null) {
			shareMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			shareMenu.setIcon(R.drawable.ic_share_black_24dp);
		}

		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
    protected void onDestroy() {
		super.onDestroy();
		// Drops the header's drawables so they are not kept by the view once the activity is
		// destroyed.
		if (headerImage != null) {
			headerImage.setImageDrawable(null);
			headerImage.setBackgroundDrawable(null);
			headerImage = null;
		}
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        
		if (id == R.id.share) {
			Intent shareIntent = ShareIntents.createShareIntent(this);
			startActivity(shareIntent);
			return true;
        } else {
    		// Items other than share are offered to OptionsMenuHandler before the superclass.
    		if (OptionsMenuHandler.handle(this, item)) {
    			return true;
    		}
        }

        if (super.onOptionsItemSelected(item)) {
        	return true;
        }

        return false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
