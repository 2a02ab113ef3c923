/*
 * Scans the public DCIM and Pictures folders recursively for image files, sorts them newest first
 * and shows them in a grid of square cells. Tapping a cell adds or removes its path in the
 * selection, and the adapter redraws the checkboxes from that list. The complete button needs at
 * least one selection. It then either returns the paths or starts SelectFileTypeActivity, and
 * finishes in both cases. The images and selected lists are shared by the click listener, the
 * adapter and album.
 */
package com.torretro.vissapp.photoalbum;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.appraiser.SelectFileTypeActivity;
import com.torretro.vissapp.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 相册：列出手机相册（DCIM、Pictures）里的图片，新的在前，点选一张或多张后按完成。
 * 带 isImage=true 打开时把路径用 resultCode 1002、"paths" 返回给调用方；
 * 带 record（单据id）打开时接着进选择附件类型页面（paths、record），自己关闭。
 */
public class PhotoAlbumActivity extends BaseActivity {
    /**
     * Cell height is the screen width divided by this, so cells are square only when the grid has
     * the same number of columns.
     */
    private static final int COLUMNS = 3;
    /**
     * Result code callers check when isImage is true.
     */
    private static final int RESULT_PATHS = 1002;

    /**
     * Absolute paths in grid order; a grid position is an index into this list.
     */
    private final List<String> images = new ArrayList<>();
    /**
     * Keeps paths in the order they were tapped and is sent as the "paths" extra.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private AlbumAdapter adapter;
    private int imageSize;

    @Override
    public void init() {
        setContentView(R.layout.activity_photo_album);
        // For example, a 1080 px wide screen gives 360 px cells.
        imageSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        // The scan runs synchronously before the adapter is made, so the grid's first layout has
        // every image.
        loadImages();
        GridView gridView = (GridView) findViewById(R.id.photo_album_grid);
        adapter = new AlbumAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position);
                // Tapping again removes the path. notifyDataSetChanged rebinds every visible cell,
                // which refreshes the checkboxes.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else {
                    selected.add(path);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void album(View view) {
        switch (view.getId()) {
            case R.id.photo_album_back:
                finish();
                break;
            case R.id.photo_album_complete:
                // An empty selection only shows a toast; the screen stays open.
                if (selected.size() == 0) {
                    toast("您还没有选择图片");
                    return;
                }
                // Without isImage, the path goes on to SelectFileTypeActivity with the record
                // extra, which is null if the caller gave none.
                if (getIntent().getBooleanExtra("isImage", false)) {
                    Intent data = new Intent();
                    data.putStringArrayListExtra("paths", selected);
                    setResult(RESULT_PATHS, data);
                } else {
                    Intent intent = new Intent(this, SelectFileTypeActivity.class);
                    intent.putStringArrayListExtra("paths", selected);
                    intent.putExtra("record", getIntent().getStringExtra("record"));
                    startActivity(intent);
                }
                // setResult comes before finish, so the caller receives the result.
                finish();
                break;
        }
    }

    private void loadImages() {
        List<File> files = new ArrayList<>();
        collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
        collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Sorts descending: with a modified at 100 and b at 200, the result is positive,
                // so b comes first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            images.add(file.getAbsolutePath());
        }
    }

    private void collectImages(File dir, List<File> out) {
        // listFiles returns null for a missing or unreadable folder, which then adds nothing.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Subfolders are searched at any depth. Files match by extension, ignoring case, so
            // "IMG_1.JPG" is listed and ".heic" is not.
            if (child.isDirectory()) {
                collectImages(child, out);
            } else if (child.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|bmp|webp)")) {
                out.add(child);
            }
        }
    }

    private class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public String getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Height is set only on newly inflated cells; recycled cells keep theirs.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.photo_album_item, parent, false);
                // 正方形格子
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageSize));
            }
            ImageView thumb = (ImageView) convertView.findViewById(R.id.photo_album_thumb);
            CheckBox check = (CheckBox) convertView.findViewById(R.id.photo_album_check);
            // centerCrop fills the square cell; the image is loaded on every bind because cells
            // are recycled.
            Glide.with(PhotoAlbumActivity.this).load(new File(getItem(position))).centerCrop().into(thumb);
            // Checked state is reset from selected on every bind, so a recycled cell never keeps
            // an old tick.
            check.setChecked(selected.contains(getItem(position)));
            return convertView;
        }
    }
}
