/*
 * Keeps everything a page needs in its arguments bundle, including whether the caption shows, so a
 * page the system rebuilds comes back in the same state. The image loader is the only thing held
 * outside the bundle, so it is lost on recreation and made anew. The photo is set at once from the
 * loader's cache, or later through its callback.
 */
package com.mivorio.dev866057.app985904;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the photo viewer: the photo, its title and its caption. */
public class PhotoViewerFragment extends Fragment {
	private static final String PATH = "path";
	private static final String TITLE = "title";
	private static final String CAPTION = "caption";
	private static final String CAPTION_VISIBLE = "caption_visible";

	private ImageLoader imageLoader;
	private TextView caption;

	public static PhotoViewerFragment newInstance(String path, String title, String caption,
			boolean captionVisible, ImageLoader imageLoader) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(PATH, path);
		args.putString(TITLE, title);
		args.putString(CAPTION, caption);
		args.putBoolean(CAPTION_VISIBLE, captionVisible);
		fragment.setArguments(args);
		// Set on the object, not in the bundle, so the system's no-argument re-creation leaves it
		// null.
		fragment.imageLoader = imageLoader;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
		final ImageView photo = (ImageView) view.findViewById(R.id.photo);
		((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
		caption = (TextView) view.findViewById(R.id.caption);
		caption.setText(args.getString(CAPTION));
		// No animation on first display; the caption simply takes its stored state.
		setCaptionVisible(args.getBoolean(CAPTION_VISIBLE), false);

		// A fragment that the system recreated has no loader from the screen.
		if (imageLoader == null) {
			imageLoader = ImageLoader.create(getActivity());
		}
		BitmapDrawable image = imageLoader.load(args.getString(PATH), new ImageLoader.LoadCallback() {
			@Override
			public void onLoaded(BitmapDrawable image) {
				photo.setImageDrawable(image);
			}
		});
		// A non-null result is a cache hit; otherwise the callback sets the photo when the load
		// finishes.
		if (image != null) {
			photo.setImageDrawable(image);
		}
		// A long press on the photo opens the screen's context menu (wallpaper, share).
		registerForContextMenu(photo);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After this, setCaptionVisible only records the choice, which the next onCreateView
		// applies.
		caption = null;
	}

	public void setCaptionVisible(boolean visible, boolean animate) {
		// Stored first, so the choice holds even while the page has no view.
		getArguments().putBoolean(CAPTION_VISIBLE, visible);
		if (caption == null) {
			return;
		}
		// INVISIBLE, not GONE, keeps the caption's layout space.
		caption.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		if (animate) {
			// Fades in from 0 to 1 when shown and out from 1 to 0 when hidden, over the platform's
			// short animation time.
			AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
			fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
			caption.startAnimation(fade);
		}
	}
}
