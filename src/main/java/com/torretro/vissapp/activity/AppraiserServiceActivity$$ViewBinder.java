/*
 * Binds the three views of the appraiser service screen to the activity's fields by resource id,
 * and clears those fields again on unbind.
 */
package com.torretro.vissapp.activity;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.view.ViewPagerSlide;

public class AppraiserServiceActivity$$ViewBinder<T extends AppraiserServiceActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up as required and then cast to its field's type. The quoted field name
    // is passed to the finder along with the id.
    view = (View) finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
    target.mTabLayout = (TabLayout) finder.castView(view, R.id.tabLayout, "field 'mTabLayout'");
    view = (View) finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = (ViewPagerSlide) finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = (View) finder.findRequiredView(source, R.id.frameLayout, "field 'mFrameLayout'");
    target.mFrameLayout = (FrameLayout) finder.castView(view, R.id.frameLayout, "field 'mFrameLayout'");
  }

  /**
   * Only drops the three references and leaves the fields null, so code running after unbind must
   * not use these views.
   */
  @Override
  public void unbind(T target) {
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mFrameLayout = null;
  }
}
