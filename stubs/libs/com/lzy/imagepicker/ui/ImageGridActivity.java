// Stand-in for the ImagePicker library (com.lzy.imagepicker): no registry serves it, so this small
// version is compiled with the app. Written from the app's callers.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.R;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A grid of the image files in the shared DCIM and Pictures folders, newest first. Tapping an
 * image selects or unselects it, up to ImagePicker's select limit. "Complete" returns
 * RESULT_CODE_ITEMS with the selection under EXTRA_RESULT_ITEMS; back returns RESULT_CANCELED.
 */
public class ImageGridActivity extends Activity {

    private static final int COLUMNS = 3;

    private ImagePicker imagePicker;
    private final List<ImageItem> images = new ArrayList<>();
    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private Button btnComplete;
    private GridAdapter adapter;
    private int imageSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.imagepicker_grid);
        imagePicker = ImagePicker.getInstance();
        imageSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;

        findViewById(R.id.imagepicker_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnComplete = (Button) findViewById(R.id.imagepicker_complete);
        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, selectedImages);
                setResult(ImagePicker.RESULT_CODE_ITEMS, data);
                finish();
            }
        });

        loadImages();
        GridView gridView = (GridView) findViewById(R.id.imagepicker_grid);
        gridView.setNumColumns(COLUMNS);
        adapter = new GridAdapter();
        gridView.setAdapter(adapter);
        // A tap only toggles the image's selection; the ImagePicker library opens its preview
        // screen on a tap in multi-select mode, and shows a camera tile or the crop screen when
        // those are set, which this stub never does.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = images.get(position);
                if (selectedImages.contains(item)) {
                    selectedImages.remove(item);
                } else if (selectedImages.size() >= imagePicker.getSelectLimit()) {
                    Toast.makeText(ImageGridActivity.this,
                            getString(R.string.imagepicker_select_limit, imagePicker.getSelectLimit()),
                            Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    selectedImages.add(item);
                }
                adapter.notifyDataSetChanged();
                showSelectCount();
            }
        });
        showSelectCount();
    }

    /**
     * Walks only the shared DCIM and Pictures folders and keeps files by their name's extension,
     * where the ImagePicker library queries the MediaStore for the device's images and lets the
     * user switch between image folders.
     */
    private void loadImages() {
        List<File> files = new ArrayList<>();
        collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
        collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            ImageItem item = new ImageItem();
            item.path = file.getAbsolutePath();
            images.add(item);
        }
    }

    private void collectImages(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collectImages(child, out);
            } else if (child.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|bmp|webp)")) {
                out.add(child);
            }
        }
    }

    private void showSelectCount() {
        if (selectedImages.isEmpty()) {
            btnComplete.setText(R.string.imagepicker_complete);
            btnComplete.setEnabled(false);
        } else {
            btnComplete.setText(getString(R.string.imagepicker_select_complete,
                    selectedImages.size(), imagePicker.getSelectLimit()));
            btnComplete.setEnabled(true);
        }
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public ImageItem getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.imagepicker_grid_item, parent, false);
                // Square cells, one column wide.
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageSize));
            }
            ImageItem item = getItem(position);
            ImageView ivThumb = (ImageView) convertView.findViewById(R.id.imagepicker_thumb);
            CheckBox cbCheck = (CheckBox) convertView.findViewById(R.id.imagepicker_check);
            imagePicker.getImageLoader().displayImage(ImageGridActivity.this, item.path, ivThumb, imageSize, imageSize);
            cbCheck.setChecked(selectedImages.contains(item));
            return convertView;
        }
    }
}
