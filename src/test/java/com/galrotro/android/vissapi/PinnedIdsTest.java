/*
 * Checks that every field of the hand-written R equals the same-named field of the generated R.
 * Except for styleable, each id must also resolve to a resource with that name and type.
 */
package com.galrotro.android.vissapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The hand-written R keeps its ids: each equals the generated R's and names its resource. */
@RunWith(RobolectricTestRunner.class)
public class PinnedIdsTest {
    @Test
    public void everyHandWrittenIdIsTheGeneratedOneAndNamesItsResource() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            // Each nested class is looked up under the generated R by its simple name; a missing
            // one fails with ClassNotFoundException.
            Class<?> generated = Class.forName("com.galrotro.viss.androidapp.R$" + type.getSimpleName());
            for (Field f : type.getFields()) {
                Field g = generated.getField(f.getName());
                // Arrays are compared whole and are not counted.
                if (f.getType() == int[].class) {
                    assertArrayEquals(f.getName(), (int[]) g.get(null), (int[]) f.get(null));
                    continue;
                }
                assertEquals(type.getSimpleName() + "." + f.getName(), g.getInt(null), f.getInt(null));
                if (!type.getSimpleName().equals("styleable")) {
                    // Resource entry names may contain dots where the field names have
                    // underscores.
                    assertEquals(f.getName(), res.getResourceEntryName(f.getInt(null)).replace('.', '_'));
                    assertEquals(type.getSimpleName(), res.getResourceTypeName(f.getInt(null)));
                }
                checked++;
            }
        }
        // Only int fields are counted, so adding or removing an id means changing this total.
        assertEquals(190, checked);
        assertEquals(0xFF666666, res.getColor(R.color.grey6));
    }
}
