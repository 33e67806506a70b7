/*
 * Checks that the manifest declares exactly one Glide module, and that applying its options to a
 * fresh GlideBuilder sets the decode format to ARGB_8888.
 */
package com.mivorio.dev866057.app985904;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GlideConfigurationTest {
	@Test
	public void theManifestRegistersTheModuleThatDecodesArgb8888() {
		// ManifestParser builds the modules named in the manifest's meta-data.
		List<GlideModule> modules = new ManifestParser(RuntimeEnvironment.getApplication()).parse();
		assertEquals(1, modules.size());
		GlideBuilder builder = new GlideBuilder(RuntimeEnvironment.getApplication());
		modules.get(0).applyOptions(RuntimeEnvironment.getApplication(), builder);
		// The field is read by reflection under the name decodeFormat, so the test depends on that
		// name.
		assertEquals(DecodeFormat.PREFER_ARGB_8888, ReflectionHelpers.getField(builder, "decodeFormat"));
	}
}
