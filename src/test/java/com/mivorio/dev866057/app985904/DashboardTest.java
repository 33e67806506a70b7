/*
 * Drives the launcher screen: it finds the launcher from the manifest, then checks the section
 * list and its tap, the share item, the background-image toggle and its effect on later screens,
 * the grid's span count by screen size, and that the list drops its adapter on destroy. open and
 * openLauncher are shared with the other test classes.
 */
package com.mivorio.dev866057.app985904;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start, resume and visible; idling the main
		// looper then runs the work they posted.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return controller;
	}

	static ActivityController<? extends Activity> openLauncher() throws Exception {
		// Asks the package manager for the manifest's launcher intent instead of naming
		// MainActivity, so the tests follow the manifest; the result is null when no launcher is
		// declared.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// asSubclass throws ClassCastException if the named class is not an Activity.
		Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		return open(type, launch);
	}

	@Test
	public void launcherListsTheSectionsAndOpensOne() throws Exception {
		Activity dashboard = openLauncher().get();
		RecyclerView recycler = (RecyclerView) dashboard.findViewById(R.id.recycler);
		TextView section = (TextView) recycler.getChildAt(0);
		assertEquals(dashboard.getString(R.string.Gallery204628_activity_title), section.getText().toString());

		section.performClick();
		// The tap is recorded, not carried out: getNextStartedActivity returns the intent the row
		// started.
		Intent started = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Gallery204628.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void shareInTheMenuStartsTheSendChooser() throws Exception {
		Activity dashboard = openLauncher().get();
		Toolbar toolbar = (Toolbar) dashboard.findViewById(R.id.action_bar);
		// Triggers the item as if it were chosen, skipping the on-screen menu; the support Toolbar
		// sits under the id action_bar.
		toolbar.getMenu().performIdentifierAction(R.id.share, 0);

		Intent chooser = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real intent in EXTRA_INTENT, as createShareIntent builds it.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
	}

	@Test
	public void backgroundImageItemFlipsTheStyleOfTheNextScreens() throws Exception {
		ActivityController<? extends Activity> controller = openLauncher();
		Activity dashboard = controller.get();
		// Relies on a fresh preference, whose default is true.
		assertEquals(R.style.DetailOverrides_UnpinnedWithBackgroundImage, OptionsMenuHandler.getThemeResId(dashboard));

		Toolbar toolbar = (Toolbar) dashboard.findViewById(R.id.action_bar);
		toolbar.getMenu().performIdentifierAction(R.id.background_image, 0);
		// Idling lets the recreate that OptionsMenuHandler asked for run.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(R.style.DetailOverrides_UnpinnedNoImage, OptionsMenuHandler.getThemeResId(dashboard));

		Activity viewer = open(Gallery204628_Content.class, null).get();
		// The viewer maps the same preference to its own pinned style, so the choice reaches
		// screens opened later.
		assertEquals(R.style.DetailOverrides_PinnedNoImage, (int) shadowOf(viewer).callGetThemeResId());
	}

	@Test
	@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
	public void gridWidensOnATabletInLandscape() throws Exception {
		// A smallest width of 800dp in landscape gives two columns; the phone case below has a
		// smallest width of 360dp and keeps one.
		RecyclerView recycler = (RecyclerView) openLauncher().get().findViewById(R.id.recycler);
		assertEquals(2, ((ColumnGridLayoutManager) recycler.getLayoutManager()).getSpanCount());
	}

	@Test
	@Config(qualifiers = "w640dp-h360dp-land")
	public void gridKeepsItsSpanCountOnAPhone() throws Exception {
		RecyclerView recycler = (RecyclerView) openLauncher().get().findViewById(R.id.recycler);
		assertEquals(1, ((ColumnGridLayoutManager) recycler.getLayoutManager()).getSpanCount());
	}

	@Test
	public void recyclerLetsGoOfItsAdapterWhenTheScreenIsDestroyed() throws Exception {
		ActivityController<? extends Activity> controller = openLauncher();
		RecyclerView recycler = (RecyclerView) controller.get().findViewById(R.id.recycler);
		controller.pause().stop().destroy();
		// The recycler was fetched before destroy, so this checks the same view after the screen
		// is gone.
		assertNull(recycler.getAdapter());
	}
}
