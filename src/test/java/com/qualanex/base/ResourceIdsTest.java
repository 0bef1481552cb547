/*
 * Walks every nested class of R and checks that each field's id equals the id the runtime resolves
 * for that type and name.
 */
package com.qualanex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every resource that res/ defines keeps the id the committed R.java gives it. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

	@Test
	public void definedResourcesHaveTheirRJavaIds() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int checked = 0;
		for (Class<?> type : R.class.getDeclaredClasses()) {
			// styleable holds attribute arrays and indexes, not single ids.
			if (type == R.styleable.class) {
				continue;
			}
			for (Field field : type.getFields()) {
				String name = field.getName();
				int id = res.getIdentifier(name, type.getSimpleName(), "com.qualanex.base");
				// Style fields use underscores where resource names use dots, so a field Theme_App
				// is looked up again as Theme.App.
				if (id == 0 && type == R.style.class) {
					id = res.getIdentifier(name.replace('_', '.'), "style", "com.qualanex.base");
				}
				if (id != 0) {
					assertEquals(type.getSimpleName() + "/" + name, field.getInt(null), id);
					checked++;
				}
			}
		}
		// Guards against passing when no lookup matched at all.
		assertTrue(checked > 0);
	}
}
