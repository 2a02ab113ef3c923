/*
 * Shows a single text label holding the type string passed to newInstance.
 */
package com.torretro.vissapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.luck.picture.lib.R;

public class PropertyTypeFragmentTest extends Fragment {

    @Bind(R.id.tv_content)
    TextView tvContent;

    public static final String TYPE = "type";

    View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is cached, so init runs once, and binding is repeated because onDestroyView
        // unbinds it.
        if (view == null) {
            // The layout comes from the app's R class, while the bound view id comes from the
            // picture library's R class.
            view = inflater.inflate(com.galrotro.viss.androidapp.R.layout.fragment_properytype_test, container, false);
            ButterKnife.bind(this, view);
            init();
        }
        ButterKnife.bind(this, view);

        return view;
    }

    private void init() {

        // Needs arguments, which newInstance sets; a missing type key shows an empty string.
        tvContent.setText(getArguments().getString(TYPE, ""));
    }

    public static PropertyTypeFragmentTest newInstance(String type) {

        PropertyTypeFragmentTest fragmentTest = new PropertyTypeFragmentTest();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE, type);
        fragmentTest.setArguments(bundle);
        return fragmentTest;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
