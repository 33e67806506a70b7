/*
 * Builds a one-column list whose rows are the section class names, each resolved to its title;
 * tapping a row turns the name into an explicit intent for an activity in this package.
 */
package com.mivorio.dev866057.app985904;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen that lists the app's sections (getActivityClasses()), each under its title, the string
 * named <class>_activity_title; a tap opens that section.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

	@Override
	protected void setContentLayout() {
		// The same views as the photo index: the recycler and the content ad's container.
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come first, because the base onCreate sets the layout that findViewById reads.
		super.onCreate(savedInstanceState);
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
		// Starts with a single column.
		recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 1));
		recyclerView.setAdapter(new SectionAdapter(getActivityClasses()));
	}

	private final class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private final String[] classNames;

		SectionAdapter(String[] classNames) {
			this.classNames = classNames;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(android.R.layout.simple_list_item_1, parent, false);
			// An empty anonymous subclass, because RecyclerView.ViewHolder is abstract; the row's
			// TextView is reached through itemView.
			return new RecyclerView.ViewHolder(view) {
			};
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
			final String className = classNames[position];
			// getIdentifier answers 0 when no such string exists, and the row then shows the bare
			// class name; for example, Gallery204628 looks up Gallery204628_activity_title.
			int titleId = getResources().getIdentifier(className + "_activity_title", "string", getPackageName());
			((TextView) holder.itemView).setText(titleId != 0 ? getString(titleId) : className);
			// The listener is set on every bind, so a recycled row opens the section it now shows.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					// The class must be declared in the manifest, or startActivity throws
					// ActivityNotFoundException.
					intent.setClassName(MivorioRecyclerActivity.this, getPackageName() + "." + className);
					ActivityLauncher.launch(MivorioRecyclerActivity.this, intent);
				}
			});
		}

		@Override
		public int getItemCount() {
			return classNames.length;
		}
	}
}
