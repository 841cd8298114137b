/*
 * Binds a recommended article to a list row built from more_recommend_tem: the first article
 * image, the title, the summary and up to two tag labels. initView inflates the layout and caches
 * its views in fields, and refreshUI relies on those fields to fill the row from one item. The
 * BitmapUtils created in the constructor loads the image.
 */
package com.syvivio.emb.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivio.emb.base.BaseHolder;
import com.syvivio.emb.utils.application.UIUtils;
import com.pelderen.server.domain.vo.look.LookArticleVO;
import com.emiaobao.emiaobao.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MoreRecommendHolder extends BaseHolder<LookArticleVO> {

	/**
	 * Created once per holder and reused for every image loaded into mIcon.
	 */
	private BitmapUtils mBitmap;
	private ImageView mIcon;
	private TextView mInfo;
	private TextView mSummary;
	private TextView mCost;
	private TextView mCost2;
	private LinearLayout mDisplay;

	public MoreRecommendHolder() {
		mBitmap = new BitmapUtils(UIUtils.getContext());
	}

	@Override
	protected View initView() {
		View view = View.inflate(UIUtils.getContext(), R.layout.more_recommend_tem, null);
		mIcon = (ImageView) view.findViewById(R.id.iv_more_icon);
		mInfo = (TextView) view.findViewById(R.id.tv_more_info);
		mSummary = (TextView) view.findViewById(R.id.tv_more_summary);
		mCost = (TextView) view.findViewById(R.id.tv_more_cost);
		mCost2 = (TextView) view.findViewById(R.id.tv_more_cost2);
		mDisplay = (LinearLayout) view.findViewById(R.id.ll_more_display);
		return view;
	}

	@Override
	protected void refreshUI(LookArticleVO data) {
		List<String> url = data.getArticleUrl();
		String articleTitle = data.getArticleTitle();
		String summary = data.getSummary();
		List<String> tagList = data.getTagList();
		
		// The placeholder image is set before any load, so a recycled row shows it instead of the
		// previous article's picture until the new image arrives. Only the first URL in the list
		// is used.
		mIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		mIcon.setImageResource(R.drawable.nomol_15);
		if (url != null && url.size()>0) {
			String uri = url.get(0);
			mBitmap.display(mIcon, uri);
		}
		// A null summary or title leaves the view's current text unchanged.
		if (summary != null) {
			mSummary.setText(summary);
		}
		if (articleTitle != null) {
			mInfo.setText(articleTitle);
		}
		
		// With no tags the whole tag row is hidden; otherwise the row and both tag views are shown
		// again first, since a recycled row may have hidden them.
		if (tagList != null && tagList.size()>0) {
			mDisplay.setVisibility(View.VISIBLE);
			mCost.setVisibility(View.VISIBLE);
			mCost2.setVisibility(View.VISIBLE);
			String tag = tagList.get(0);
			if (tagList.size()==1) {
			     // A lone "自费" tag hides both tag views; any other lone tag goes into the
			     // first view and hides the second.
			     if("自费".equals(tag)){
			    	 mCost.setVisibility(View.GONE);
			    	 mCost2.setVisibility(View.GONE);
				}else{
					mCost2.setVisibility(View.GONE);
					mCost.setText(tag);
				}
			} 
							
			// With two or more tags only the first two are read. For example, ["自费", "A", "B"]
			// hides mCost and shows "A" in mCost2, while ["A", "B"] shows "A" and "B".
			if(tagList.size()>1){
				for (int i = 0; i < 2; i++) {
					String tag1=tagList.get(0);
					String tag2=tagList.get(1);
					if ("自费".equals(tag1)) {
						mCost.setVisibility(View.GONE);
						mCost2.setText(tag2);
					} else {
						mCost.setText(tag1);
						mCost2.setText(tag2);
					}
				}
			}
		}else{
		    mDisplay.setVisibility(View.GONE);	
		}
		
	}
}
