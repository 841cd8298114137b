/*
 * Binds a saved article (LookArticleVO) to a row with its title and one of two tag badges; of the
 * views found in initView, only the title and the two badges are written.
 */
package com.syvivio.emb.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivio.emb.base.BaseHolder;
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.view.SweepView;
import com.pelderen.server.domain.vo.look.LookArticleVO;
import com.emiaobao.emiaobao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的holder
 */
public class CollectHolder extends BaseHolder<LookArticleVO> {
	private SweepView mSweep;
	private ImageView mIcon;
	private TextView mInfo;
	private TextView mDate;
	private TextView mJingdian;
	private TextView mJinghua;
	private TextView mDelete;
	private List<SweepView> mOpenedViews = new ArrayList<SweepView>();
	@Override
	protected View initView() {
		View view = View.inflate(UIUtils.getContext(), R.layout.my_collect_item, null);
		mSweep = (SweepView)view.findViewById(R.id.sv_collect_sweep);
		mIcon = (ImageView)view.findViewById(R.id.iv_collect_icon);
		mInfo = (TextView)view.findViewById(R.id.tv_collect_info);
		mDate = (TextView)view.findViewById(R.id.tv_collet_date);
		mJingdian = (TextView)view.findViewById(R.id.tv_collect_jingdian);
		mJinghua = (TextView)view.findViewById(R.id.tv_collect_jinghua);
		mDelete = (TextView)view.findViewById(R.id.tv_collect_delete);
		return view;
	}

	@Override
	protected void refreshUI(LookArticleVO data) {
		String articleTitle = data.getArticleTitle();
		mInfo.setText(articleTitle);
		List<String> tagList = data.getTagList();
		if(tagList != null && tagList.size()>0){
			if(tagList.size()>2){
				// With more than two tags, both badges are made visible, and the first-tag check
				// below then hides one of them again.
				for(int i = 0;i < tagList.size();i++){
			mJingdian.setVisibility(View.VISIBLE);
			mJinghua.setVisibility(View.VISIBLE);
				}
			}
		// The first tag alone picks the badge: "经典" shows mJingdian, and any other value shows
		// mJinghua. A null or empty tag list leaves both badges as they were.
		String firstTag = tagList.get(0);
		if("经典".equals(firstTag)){
			mJingdian.setVisibility(View.VISIBLE);
			mJinghua.setVisibility(View.GONE);
		}else{
			mJingdian.setVisibility(View.GONE);
			mJinghua.setVisibility(View.VISIBLE);
			}
		}
	}
}
