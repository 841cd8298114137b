/*
 * Shows an onboarding pager of full-screen images, taken either from file paths in the "images"
 * extra or from three bundled drawables. One small dot is added per image, and a separate selected
 * dot slides across them as the pages scroll. The slide distance is measured once, after the dots
 * have been laid out. The start button appears on the last page, or straight away when the extra
 * supplies a single image. Pressing it clears is_first and opens MainUI if loginSuccess is cached,
 * otherwise LoginUI.
 */
package com.syvivio.emb;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvivio.emb.base.BaseActivity;
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.utils.cache.CacheUtils;
import com.emiaobao.emiaobao.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  引导页
 */
public class GuideUI extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{
	
	private ViewPager mPager;
	private Button mBtnStart;
	private LinearLayout mPointContainer;

	private List<ImageView> mImgList;
	/**
	 * Pixel distance between the left edges of two neighboring dots; it stays 0 when there are
	 * fewer than two dots.
	 */
	private int mSpace; // 移动point的步长

	private View mSelectedPoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		//去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);

		mPager = (ViewPager)findViewById(R.id.guide_pager);
		mBtnStart = (Button)findViewById(R.id.guide_btn_start);
		mPointContainer = (LinearLayout)findViewById(R.id.guide_point_container);
		mSelectedPoint = findViewById(R.id.guide_point_selected);

		// Fixes the selected dot at 10×10 so it matches the size of the normal dots built in
		// initData.
		ViewGroup.LayoutParams params = mSelectedPoint.getLayoutParams();
		params.width = 10;
		params.height = 10;
		mSelectedPoint.setLayoutParams(params);

		mBtnStart.setOnClickListener(this);

		// The dots must exist before the layout listener below measures them.
		initData();

		//组件渲染完成的监听 在渲染完成后得到左右两点的距离
		mSelectedPoint.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if(mImgList == null)
					return;

				// Removing the listener makes the measurement run only once, on the first layout
				// pass.
				mSelectedPoint.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				if (mImgList.size() > 1) { //至少两个点时才计算间距
					mSpace = mPointContainer.getChildAt(1).getLeft() - mPointContainer.getChildAt(0).getLeft() ;
				}else{
					mSpace = 0;
				}
			}
		});
	}

	private void initData(){
		int[] imgRes ={R.drawable.guide_to1, R.drawable.guide_to2, R.drawable.guide_to3};
		mImgList = new ArrayList<ImageView>();

		// Each entry in the extra is treated as a file path and decoded with
		// BitmapFactory.decodeFile.
		ArrayList<String> images = (ArrayList)getIntent().getParcelableArrayListExtra("images");
		if(images!=null && images.size()>0){

			int j= 0;
			for (String image : images) {
				ImageView iv = new ImageView(this);
				iv.setImageBitmap(BitmapFactory.decodeFile(image));
				iv.setScaleType(ImageView.ScaleType.FIT_XY);

				mImgList.add(iv);

				// 加小黑点
				View point = new View(this);
				point.setBackgroundResource(R.drawable.guide_point_normal);

				// 让黑点有宽和高
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);

				// Every dot except the first gets an 8dp left margin, which is the gap that mSpace
				// later measures.
				if(j!=0)
					params.leftMargin = UIUtils.dip2px(8); // 从第二个点开始, 左边边距8dp
				mPointContainer.addView(point, params);
				j++;
			}
			mPager.setAdapter(new GuidePagerAdapter());
			// With a single supplied image there is nothing to page through, so the start button
			// is shown at once and no page listener is attached.
			if (mImgList.size() > 1) {
				mPager.setOnPageChangeListener(this);
			}else {
				mBtnStart.setVisibility(View.VISIBLE);
			}
		}else{
			for(int i =0; i<imgRes.length; i++){
				ImageView iv = new ImageView(this);
				iv.setImageResource(imgRes[i]);
				iv.setScaleType(ImageView.ScaleType.FIT_XY); // 撑满屏幕
				mImgList.add(iv);

				// 加引导页小黑点
				View point =new View(this);
				point.setBackgroundResource(R.drawable.guide_point_normal);

				// 让黑点有宽和高
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
				if(i!=0)
					params.leftMargin = UIUtils.dip2px(8); // 从第二个点开始, 左边边距8dp

				mPointContainer.addView(point,params);
			}

			mPager.setAdapter(new GuidePagerAdapter());
			mPager.setOnPageChangeListener(this);

		}
	}

	/**
	 * Serves the ImageViews that initData prebuilt, so pages are reused rather than inflated.
	 */
	class GuidePagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return mImgList!=null?mImgList.size():0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			ImageView iv = mImgList.get(position);
			container.addView(iv);

			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaching the view lets the same ImageView be added again later, because a view
			// cannot be added while it still has a parent.
			container.removeView((View)object);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
							   int positionOffsetPixels) {
		// The cast requires the selected dot to sit inside a RelativeLayout.
		RelativeLayout.LayoutParams param =(RelativeLayout.LayoutParams) mSelectedPoint.getLayoutParams();

		// For example, with mSpace 26, position 1 and offset 0.5: 26 + 13 + 0.5 = 39.5, which
		// truncates to 39 px.
		param.leftMargin = (int)(mSpace * position + mSpace * positionOffset + 0.5f); // 四舍五入, 强转时增加0.5

		mSelectedPoint.setLayoutParams(param);
	}


	@Override
	public void onPageSelected(int position) {
		if(position ==mImgList.size()-1){ // 最后一个条目
			mBtnStart.setVisibility(View.VISIBLE);
		}else{
			mBtnStart.setVisibility(View.GONE);
		}
		mBtnStart.setVisibility(position !=mImgList.size()-1?View.GONE:View.VISIBLE);

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if(mImgList!=null&&mImgList.size()==1){
			mBtnStart.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if(v==mBtnStart){
			go2Login();
		}
	}

	private void go2Login(){
		// Clearing is_first marks the guide as seen before leaving it.
		CacheUtils.setBoolean(this, "is_first", false);

		// 已登录过则直接进入MainUI，否则进入LoginUI
		boolean loginSuccess = CacheUtils.getBoolean(this, "loginSuccess", false);
		if (loginSuccess) {
			Intent mainIntent =new Intent(GuideUI.this, MainUI.class);
			startActivity(mainIntent);
			finish();
		}else{
			Intent intent =new Intent(GuideUI.this, LoginUI.class);
			startActivity(intent);
			finish();
		}
	}
}
