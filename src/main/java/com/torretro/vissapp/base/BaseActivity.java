package com.torretro.vissapp.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

/**
 * Base of the app's screens. onCreate calls init(), where each screen sets its layout; setContentView
 * binds the screen's @Bind views, so they can be used right after it.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so init may still request window features.
        init();
    }

    /**
     * Sets the layout and wires the views.
     */
    public abstract void init();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * Screens that pass this as a click listener override it.
     */
    @Override
    public void onClick(View v) {
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void loger(String msg) {
        Log.i("===", msg);
    }
}
