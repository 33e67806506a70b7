/*
 * Callback through which a tap on the photo index reports the photo's position.
 */
package com.mivorio.dev866057.app985904;

/** Told which photo of the index was tapped. */
public interface ItemClickListener {
	void openPhoto(int position);
}
