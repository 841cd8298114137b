/*
 * Binds a reply in a community issue to a row: the replier's avatar and name, a doctor badge, the
 * reply text and time, and the first thumbnail, which opens ViewPagerActivity with all images when
 * tapped. initView inflates the layout and creates the image loaders, and refreshUI fills the
 * views from one reply. Avatars go through the universal ImageLoader with a tag check, and
 * thumbnails go through BitmapUtils.
 */
package com.syvivio.emb.holder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivio.emb.base.BaseHolder;
import com.syvivio.emb.base.tab.ask.ViewPagerActivity;
import com.syvivio.emb.utils.OptionsUtils;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.application.UIUtils;
import com.pelderen.server.domain.vo.community.IssueReplyVO;
import com.pelderen.server.domain.vo.user.UserVO;
import com.emiaobao.emiaobao.R;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ReplyItemHolder extends BaseHolder<IssueReplyVO> {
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
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	@Override
	protected View initView() {
		View view = View.inflate(UIUtils.getContext(),
				R.layout.repllist_ma_item, null);
		item_iv_icon = (ImageView) view.findViewById(R.id.item_iv_icon);
		mIv = (ImageView) view.findViewById(R.id.iv_askdoc_iv);
		item_iv_replypic = (ImageView) view.findViewById(R.id.item_iv_replypic);
		item_tv_title = (TextView) view.findViewById(R.id.item_tv_title);
		item_tv_time = (TextView) view.findViewById(R.id.item_tv_time);
		tv_test = (TextView) view.findViewById(R.id.tv_test);
		bitmapUtils = new BitmapUtils(UIUtils.getContext());
		imageLoader = ImageLoader.getInstance();
		options = OptionsUtils.getOptions();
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
				}else {
					mIv.setVisibility(View.GONE);
				}
			}else {
				mIv.setVisibility(View.GONE);
			}
			
			// 设置姓名和头像,若没提问
			if (userVO == null) {
				item_tv_title.setText(R.string.username);
				item_iv_icon.setImageResource(R.drawable.my_22);
			} else {
				
				// Declared final so the loading listener below can use it.
				final String userAvatar = userVO.getUserAvatar();
				String userName = userVO.getUserName();
				//处理图片
				item_iv_icon.setTag(userAvatar);
				item_iv_icon.setImageResource(R.drawable.my_22);
				if (StringUtils.isNotBlank(userAvatar)) {
					imageLoader.displayImage(userAvatar, item_iv_icon, options, new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String arg0, View arg1) {
							
						}
						
						@Override
						public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
							
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap bitmap) {
							ImageView imageView = (ImageView) view.findViewWithTag(userAvatar);
							if (bitmap != null && imageView != null) {
								imageLoader.displayImage(imageUri, imageView, options);
							}else {
								item_iv_icon.setImageResource(R.drawable.my_22);
							}
						}
						
						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
							
						}
					});
				}
				if (StringUtils.isNotBlank(userName)) {
					item_tv_title.setText(userName);
				} else {
					item_tv_title.setText(R.string.username);
				}
			}

			String replyContent = data.getReplyContent();
			if (StringUtils.isEmpty(replyContent)) {
				tv_test.setVisibility(View.GONE);
			}else {
				tv_test.setVisibility(View.VISIBLE);
				tv_test.setText(replyContent);
			}
			
			String replyTime = data.getReplyTime();// 时间
			// A blank time leaves the previous text in the view.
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
					item_iv_replypic.setScaleType(ImageView.ScaleType.CENTER_CROP);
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
							// The viewer opens at index 0. The casts require both lists to be
							// ArrayList instances, and a null picUrl means no image lists are
							// passed.
							intent.putExtra("current", 0);
							if (picUrl!=null) {
								intent.putStringArrayListExtra("ImageList", (ArrayList<String>) picUrl);	
								intent.putStringArrayListExtra("ImageMiniList", (ArrayList<String>) miniUrl);
							}
							// The activity is started from the application context rather than an
							// activity, which Android allows only with FLAG_ACTIVITY_NEW_TASK.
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
			
		}
	}

}
