/*
 * Hosts the property-type page in a bare FragmentActivity and checks that the label given to
 * newInstance appears in its content text.
 */
package com.torretro.vissapp.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.torretro.vissapp.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The property-type page shows the type it was made for (nothing in the app creates it). */
@RunWith(RobolectricTestRunner.class)
public class PropertyTypeFragmentTestTest {
    @Test
    public void showsItsType() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PropertyTypeFragmentTest page = PropertyTypeFragmentTest.newInstance("住宅");
        // commitNow adds the page at once, so its view exists when it is read.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        AppRun.run(0);
        assertEquals("住宅", ((TextView) page.getView().findViewById(com.luck.picture.lib.R.id.tv_content)).getText().toString());
    }
}
