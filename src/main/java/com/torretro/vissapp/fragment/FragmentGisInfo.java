/*
 * Shows a location on a Baidu TextureMapView, taken from the host HousePropertySurveyActivity when
 * the fragment attaches. The view is inflated once, and init centres the map on that location or
 * shows a toast when there is none. The map view's resume, pause and destroy are forwarded from
 * the fragment lifecycle. A static helper asks for whichever permissions are still missing, and a
 * granted result re-runs init.
 */
package com.torretro.vissapp.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.activity.HousePropertySurveyActivity;
import com.torretro.vissapp.util.Toaster;

import java.util.ArrayList;
import java.util.List;

public class FragmentGisInfo extends Fragment {

    View view;
    private BaiduMap mBaiduMap;
    private TextureMapView mTextureMapView;
    private String mGisData;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment can only attach to a HousePropertySurveyActivity; the GIS
        // string is read once here, before onCreateView.
        mGisData = ((HousePropertySurveyActivity) activity).getGisData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating only once keeps a single map instance alive across view recreation.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_gis_info, null, false);
            init();
        }
        return view;
    }

    String[] permissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
    };

    private void init() {
        mTextureMapView = (TextureMapView) view.findViewById(R.id.baidumap);
        mBaiduMap = mTextureMapView.getMap();
        if (!TextUtils.isEmpty(mGisData)) {
            // GIS data is "longitude,latitude"
            String[] splitArray = mGisData.split(",");
            // With fewer than two parts the map is left where it is and no toast is shown.
            if (splitArray.length > 1) {
                // LatLng takes latitude first, so index 1 goes first; "116.40,39.91" becomes
                // LatLng(39.91, 116.40) at zoom 15. A non-numeric part makes Double.parseDouble
                // throw NumberFormatException.
                LatLng latLng = new LatLng(Double.parseDouble(splitArray[1]), Double.parseDouble(splitArray[0]));
                MapStatusUpdate mStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, 15.0f);
                mBaiduMap.animateMapStatus(mStatusUpdate);
            }
        } else {
            Toaster.showToast("暂无地址信息");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mTextureMapView != null) {
            // The null check covers a resume before onCreateView has created the map view.
            mTextureMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mTextureMapView != null) {
            mTextureMapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (mTextureMapView != null) {
            // The map is destroyed before super.onDestroy so its resources are released while the
            // fragment is still valid.
            mTextureMapView.onDestroy();
        }
        super.onDestroy();
    }

    public interface PermissionListener {
        void onGranted();

        void onDenied(List<String> deniedPermissions);
    }

    /**
     * Collects the permissions not yet granted; if any remain, it requests them with request code
     * 1 and does not call the listener, because the answer goes to the activity's
     * onRequestPermissionsResult. If all are granted, onGranted runs at once.
     */
    public static void requestRuntimePermission(Activity activity, String[] permissions, PermissionListener listener) {
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (!permissionList.isEmpty()) {
            // toArray with a presized array returns a String[] filled with the missing permissions
            // in their input order.
            ActivityCompat.requestPermissions(activity, permissionList.toArray(new String[permissionList.size()]), 1);
        } else {
            listener.onGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 111 is handled, and only the first result is checked before the map is
        // set up again.
        if (requestCode == 111) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                init();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
