/*
 * Full-screen image browser: reads the URL list "ImageList" and the start index "current" from the
 * intent, pages through the images with ImageAdapter, and keeps an "n/total" label in step with
 * the selected page. Tapping any image closes the activity.
 */
package com.syvivio.emb.base.tab.ask;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivio.emb.base.BaseActivity;
import com.syvivio.emb.utils.OptionsUtils;
import com.syvivio.emb.widgt.HorizontalScrollViewPager;
import com.emiaobao.emiaobao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 大图浏览：显示"ImageList"里的图片，从第"current"张开始，点击图片返回。
 */
public class ViewPagerActivity extends BaseActivity {

	private HorizontalScrollViewPager mPager;
	private TextView mIndex;
	private ArrayList<String> imageList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_pager);
		mPager = (HorizontalScrollViewPager) findViewById(R.id.vp_view_pager);
		mIndex = (TextView) findViewById(R.id.tv_view_pager_index);
		imageList = getIntent().getStringArrayListExtra("ImageList");
		// A missing extra becomes an empty list, so getCount and showIndex always have a list to
		// read.
		if (imageList == null) {
			imageList = new ArrayList<String>();
		}
		mPager.setAdapter(new ImageAdapter());
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// Defaults to the first image. ViewPager clamps out-of-range indexes, and the label reads
		// getCurrentItem, so it matches the page actually shown: "current" 2 with 5 images shows
		// "3/5".
		int current = getIntent().getIntExtra("current", 0);
		mPager.setCurrentItem(current);
		showIndex(mPager.getCurrentItem());
	}

	private void showIndex(int position) {
		// Positions are 0-based and the label is 1-based: position 0 of 4 images shows "1/4".
		mIndex.setText((position + 1) + "/" + imageList.size());
	}

	class ImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's ImageView is its own key object, so the pager matches a view to its key
			// by identity.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new ImageView for each page shows the placeholder until ImageLoader puts in the
			// image from the URL.
			ImageView iv = new ImageView(ViewPagerActivity.this);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setImageResource(R.drawable.loading_pic2);
			ImageLoader.getInstance().displayImage(imageList.get(position), iv, OptionsUtils.getNotCircleOptions());
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// The same view is added to the container and returned as the key, so destroyItem can
			// remove it by casting the key back.
			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
