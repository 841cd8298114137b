/*
 * Binds one reply in the list of replies to the user's own question, using the repllist_ma_item2
 * layout and BitmapUtils for both avatar and thumbnail. The constructor stores reply counts and
 * flags supplied by the creator, and initView caches the views. refreshUI sets the doctor badge,
 * name and avatar, then the reply text, time and first thumbnail, which opens ViewPagerActivity
 * when tapped.
 */
package com.syvivio.emb.holder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivio.emb.base.BaseHolder;
import com.syvivio.emb.base.tab.ask.ViewPagerActivity;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.application.UIUtils;
import com.pelderen.server.domain.vo.community.IssueReplyVO;
import com.pelderen.server.domain.vo.user.UserVO;
import com.emiaobao.emiaobao.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * 我的提问回复列表
 */
public class ReplyItemHolder2 extends BaseHolder<IssueReplyVO> {
	// 控制左边状态
    private Integer mDoctorReplyCount;//是否医生回复 0：没有，1：有
    private Integer mNormalReplyCount;//是否用户回复0：没有，1：有
    private boolean hasDoctorReply;
	private boolean hasNormalReply;
    
    
    /**
     * Stores the doctor and user reply counts and flags passed in by the creator of the holder.
     */
    public ReplyItemHolder2(Integer doctorReplyCount, Integer normalReplyCount,boolean hasDoctorReply,boolean hasNormalReply) {
		this.mDoctorReplyCount = doctorReplyCount;
		this.mNormalReplyCount = normalReplyCount;
		this.hasDoctorReply = hasDoctorReply;
		this.hasNormalReply = hasNormalReply;
	}

	private ImageView item_iv_icon;
	private ImageView mIv;
	private ImageView item_iv_replypic;
	private TextView item_tv_title;
	private TextView item_tv_time;
	private TextView tv_test;
	private BitmapUtils bitmapUtils;
	private String userName;
	private String userAvatar;
	//放大
	private List<String> picUrl;
	private List<String> miniUrl;

	@Override
	protected View initView() {
		View view = View.inflate(UIUtils.getContext(),
				R.layout.repllist_ma_item2, null);
		item_iv_icon = (ImageView) view.findViewById(R.id.item_replist_icon);
		mIv = (ImageView) view.findViewById(R.id.iv_askdoc_iv2);
		item_iv_replypic = (ImageView) view.findViewById(R.id.item_iv_replypic2);
		item_tv_title = (TextView) view.findViewById(R.id.item_replist_title);
		item_tv_time = (TextView) view.findViewById(R.id.item_replist_time);
		tv_test = (TextView) view.findViewById(R.id.tv_replist_test);
		bitmapUtils = new BitmapUtils(UIUtils.getContext());
		return view;
	}

	@Override
	protected void refreshUI(IssueReplyVO data) {
		if (data != null) {
			
			UserVO userVO = data.getUserVO();
			//控制是否为医生
			String  isDoctor = data.getIsDoctor(); //判断是否为医生  1：用户，2：医生
			
			// Only isDoctor "2" shows the doctor badge, and null or any other value hides it.
			if (isDoctor != null) {
				if ("2".equals(isDoctor)) {
					mIv.setVisibility(View.VISIBLE);
					if (hasDoctorReply) {
						
					}
				}else {
					mIv.setVisibility(View.GONE);
					if (hasNormalReply) {
					}
				}
			}else {
				mIv.setVisibility(View.GONE);
				if (hasNormalReply) {
				}
			}
			
			// 设置姓名和头像,若没提问
			if (userVO == null) {
				item_tv_title.setText(R.string.username);
				item_iv_icon.setImageResource(R.drawable.default_useravatar);
			} else {
				
				String userAvatar = userVO.getUserAvatar();
				String userName = userVO.getUserName();
				//处理图片
				item_iv_icon.setImageResource(R.drawable.default_useravatar);
				if (StringUtils.isNotBlank(userAvatar)) {
					bitmapUtils.display(item_iv_icon, userAvatar);
				}
				if (StringUtils.isNotBlank(userName)) {
					item_tv_title.setText(userName);
				} else {
					item_tv_title.setText(R.string.username);
				}
			}

			String replyContent = data.getReplyContent();
			// Only a non-null reply fills text, time and thumbnail; a null reply clears them, as a
			// new row shows them.
			if (replyContent!=null) {
				tv_test.setText(replyContent);
				String replyTime = data.getReplyTime();// 时间
				// A blank time leaves the previous time text in place.
				if (StringUtils.isNotBlank(replyTime)) {
					item_tv_time.setText(replyTime);
				}
				//显示图片
				picUrl = data.getPicUrl();
				miniUrl = data.getMiniUrl();
				//如有小图只显示第一张小图
				if (miniUrl != null) {
					if (miniUrl.size()>0) {
						item_iv_replypic.setVisibility(View.VISIBLE);
						// FIT_XY stretches the thumbnail to the view's bounds, and the loading
						// placeholder shows until the first URL is fetched.
						item_iv_replypic.setScaleType(ImageView.ScaleType.FIT_XY);
						String mUrl = miniUrl.get(0);
						item_iv_replypic.setImageResource(R.drawable.loading_pic);
						if (StringUtils.isNotBlank(mUrl)) {
							bitmapUtils.display(item_iv_replypic, mUrl);
						}
						item_iv_replypic.setOnClickListener(new View.OnClickListener() {	
							@Override
							public void onClick(View v) {
								// 跳转到放大图页面
								Intent intent = new Intent(UIUtils.getContext(), ViewPagerActivity.class);
								// The viewer opens at index 0. The casts require ArrayList
								// instances, and a null picUrl means no image lists are sent.
								intent.putExtra("current", 0);
								if (picUrl!=null) {
									intent.putStringArrayListExtra("ImageList", (ArrayList<String>) picUrl);	
									intent.putStringArrayListExtra("ImageMiniList", (ArrayList<String>) miniUrl);
								}
								// Needed because the activity is started from the application
								// context rather than from an activity.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								UIUtils.getContext().startActivity(intent);
							}
						});
					}else {
						item_iv_replypic.setVisibility(View.GONE);
					}
				}else
				{
					item_iv_replypic.setVisibility(View.GONE);
				}
			}else {
				tv_test.setText("");
				item_tv_time.setText("");
				item_iv_replypic.setVisibility(View.GONE);
			}
			
		}
	}

}
