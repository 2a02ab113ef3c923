/*
 * Screen whose init hook is empty, so it sets no layout and wires no views.
 */
package com.torretro.vissapp.activity;

import com.torretro.vissapp.base.BaseActivity;

public class ChoosePriceTypeActivity extends BaseActivity {
    @Override
    public void init() {
    }
}
