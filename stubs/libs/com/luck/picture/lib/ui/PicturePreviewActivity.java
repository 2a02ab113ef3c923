// Stand-in for the picture library (com.luck.picture.lib, a PictureSelector fork): no registry
// serves it, so this small version is compiled with the app. Written from the app's callers.
package com.luck.picture.lib.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.R;
import com.luck.picture.lib.model.Media;

import java.util.List;

/**
 * Full-screen pages of the media in "previewSelectList", opened at "position". Images are shown;
 * tapping a video hands it to a player. The title reads "page/total".
 */
public class PicturePreviewActivity extends Activity {

    private List<Media> mediaList;
    private TextView tvTitle;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.picture_preview);
        mediaList = (List<Media>) getIntent().getSerializableExtra("previewSelectList");
        int position = getIntent().getIntExtra("position", 0);

        tvTitle = (TextView) findViewById(R.id.picture_title);
        findViewById(R.id.picture_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewPager pager = (ViewPager) findViewById(R.id.picture_preview_pager);
        pager.setAdapter(new PreviewAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        pager.setCurrentItem(position);
        showTitle(position);
    }

    private void showTitle(int position) {
        tvTitle.setText(getString(R.string.picture_preview_num, position + 1, mediaList.size()));
    }

    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mediaList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final Media media = mediaList.get(position);
            ImageView imageView = new ImageView(PicturePreviewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if ("video".equals(media.getFileType())) {
                imageView.setImageResource(android.R.drawable.ic_media_play);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(media.getFilepath()), "video/*");
                        startActivity(intent);
                    }
                });
            } else {
                Glide.with(PicturePreviewActivity.this).load(media.getFilepath()).into(imageView);
            }
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
