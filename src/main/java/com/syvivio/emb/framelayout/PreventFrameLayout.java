package com.syvivio.emb.framelayout;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.CancelReservationUI;
import com.syvivio.emb.ChildInfoUI;
import com.syvivio.emb.HospitalAddressWebView;
import com.syvivio.emb.HospitalNotice;
import com.syvivio.emb.HospitalNoticeRelate;
import com.syvivio.emb.MainUI;
import com.syvivio.emb.PreventButtonUI;
import com.syvivio.emb.RelateUI;
import com.syvivio.emb.VaccinateFeekback;
import com.syvivio.emb.VaccinatePlan;
import com.syvivio.emb.base.BaseApplication;
import com.syvivio.emb.base.BaseHolder;
import com.syvivio.emb.base.SuperBaseAdapter;
import com.pelderen.server.domain.vo.child.ChildVO;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.domain.SerializableVO;
import com.syvivio.emb.domain.enums.ChildBindEnums;
import com.syvivio.emb.fragment.ContentFragment;
import com.syvivio.emb.fragment.ContentFragment.OnRefreshNewworkListener;
import com.syvivio.emb.holder.HomeRecommendHolder;
import com.syvivio.emb.listener.NotifyListener;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.service.business.inoculation.InoculationBusinessService;
import com.syvivio.emb.utils.OptionsUtils;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.utils.cache.CacheUtils;
import com.syvivio.emb.utils.date.DateUtils;
import com.syvivio.emb.utils.json.JsonUtils;
import com.syvivio.emb.view.ListViewForScrollView;
import com.syvivio.emb.widgt.UpdateInfoDialog;
import com.pelderen.server.domain.vo.home.HomeRecommendedVO;
import com.pelderen.server.domain.vo.home.HomeReservationParamVO;
import com.pelderen.server.domain.vo.home.HomeReservationVO;
import com.pelderen.server.domain.vo.home.UnreadCountResultVO;
import com.pelderen.server.domain.vo.inoculation.InoculationVO;
import com.emiaobao.emiaobao.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * description:  首页     
 */
public class PreventFrameLayout extends FrameLayout implements OnClickListener {

	private static final int ONE = 1;
	private static final int TWO = 2;
	private static final int THREE = 3;
	private static final int FOUR = 4;
	protected static final String TAG = "PreventFrameLayout";

	private ViewPager mViewPager;
	private LinearLayout mContainer;
	private Context myContent;
	private List<ChildVO> mList;
	private int select_index = 0;
	private View mRootView;
	private ListViewForScrollView mListView;
	public static boolean STATUS_REFRESH = true;
	public static boolean CIRCLEIMAGEVIEW_STATE = false;
	private FrameLayout mLoading;
	private PullToRefreshScrollView mSv;

	private Object[] mImageviewLists;
	private RelativeLayout mLeft;
	private RelativeLayout mRight;
	private ImageView mIcon;
	private TextView mName;
	private TextView mAge;
	private TextView hospital;
	private boolean hasBindChild = false;
	private TextView mNotify;
	private TextView mHink;
	private LinearLayout mDisplay;
	private TextView mRefresh;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private InoculationBusinessService inoculationBusinessService;
	private ScrollView scrollView;
	private TextView mDay2;
	private TextView mStatus;
	private ImageView mPic;
	private TextView mTian;
	private LinearLayout mVis;
	private TextView mNumber;
	private LinearLayout mPrevent;
	private TextView mPreventInfo;
	private TextView mGone;
	private TextView mGone2;
	private LinearLayout mPlan;
	private LinearLayout mHospital;
	private LinearLayout mFeedback;
	private Integer cityId;
	private String hospitalUrl;
	private String avatarUrl;
	private String hospitalCode;
	private int childId;
	private String nickName;
	private String isBind;



	public PreventFrameLayout(Context context) {
		this(context, null);
	}

	public PreventFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		myContent = context;

		// 初始化视图
		mRootView = initView();
		// 初始化数据
		initData();
		// 创建事件
		initEvent();
	}
	/**
	 * 访问查询网络
	 */
	private void requestData() {
		CommonReq.sendReq(UrlsParams.CHILD_GET_CHILDINFO, null,
				 new CommonSuccessListener() {
					
					@Override
					public void processResponse(ResultCode request) {
						Log.i(TAG,"####访问查询儿童基本信息网络成功####");
					
						//1.对实体对象进行判断
						if(request !=null){
							
							String code = request.getRtn_code();
							String msg = request.getRtn_msg();
							Log.i(TAG, "####code++++++++++"+code+"####");
							Log.i(TAG, "####msg:"+msg+"####");
							
							if(code.equals("0")){
								//处理业务
								String requestjson = JsonUtils.tojson(request.getData());
								mList= JsonUtils.toObject(requestjson, new  TypeToken<List<ChildVO>>(){}.getType());
									
								Log.i(TAG, "####mList++size:::"+(mList != null ? mList.size() : 0)+"####");
								
								int intData = CacheUtils.getIntData(myContent, "select_index", 0);
								
								//解析得到的结果
								if( mList!=null && mList.size()>0){
									ChildVO info=null;
									mImageviewLists = new Object[mList.size()];
									if(intData>=mList.size()){
										info = mList.get(0);
										select_index=0;
									}else{
										info= mList.get(intData);
										select_index = intData;
									}
									
									if(info !=null){
									    nickName = info.getNickName();
									    childId = info.getChildId();
									    cityId = info.getCityId();
									    isBind = info.getIsBind();
									    hospitalCode = info.getHospitalCode();
									    avatarUrl = info.getAvatarUrl();
									    hospitalUrl = info.getHospitalUrl();
										String childCode = info.getChildCode();
									    
									    Log.i(TAG, "####data:+++"+String.valueOf(mList)+"####");
										Log.i(TAG,"####返回成功,获取到返回的参数####");
										
										CacheUtils.setInt(UIUtils.getContext(), "childId2", childId);
										
										mViewPager.setAdapter(new ChildInfoAdapter());
										//设置点击哪个就显示哪个
										mViewPager.setCurrentItem(select_index);
										ViewPagerOnPageChangeListener viewPagerOnPageChangeListener = new ViewPagerOnPageChangeListener();
										mViewPager.setOnPageChangeListener(viewPagerOnPageChangeListener );
										
										//加载网络获取接种信息和首页推荐
										getNetWorkData(childId, childCode,nickName,cityId);
										getHomeRecommended(childId);
										getUnreadCount(childId);
										
										Message message=Message.obtain();
										message.what=THREE;
										handler.sendMessage(message);
									}
								}else{
									Intent intent = new Intent(myContent,ChildInfoUI.class);
									myContent.startActivity(intent);
									((MainUI)myContent).finish();
								}
							}else{
								Log.i(TAG, "####错误的返回:+++++"+request.getRtn_msg()+"####");
								//跳转到另一个页面
								Intent intent = new Intent(myContent,ChildInfoUI.class);
								myContent.startActivity(intent);
								((MainUI)myContent).finish();
							}
						}
					}

					@Override
					public void againRequestData() {
						
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i(TAG,"####访问查询儿童信息网络失败####");
						
						Message message=Message.obtain();
						message.what=FOUR;
						handler.sendMessage(message);
					}
				});
	}

 

	private void initEvent() {
       
		mPlan.setOnClickListener(this);
		mHospital.setOnClickListener(this);
		mFeedback.setOnClickListener(this);
		
		
		//重新加载数据的事件
		mRefresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message=Message.obtain();
				message.what=ONE;
				handler.sendMessage(message);
				requestData();
			}
		});
		
	}

	private void initData() {

		
		boolean showDialog = BaseApplication.getInstance().getShowDialog();
		if(showDialog ){
			UpdateInfoDialog updateInfoDialog = new UpdateInfoDialog(myContent);
			updateInfoDialog.setCanceledOnTouchOutside(false);
			BaseApplication.getInstance().setShowDialog(false);
		}
		
		imageLoader = ImageLoader.getInstance();
		options = OptionsUtils.getOptions();
		
		inoculationBusinessService = new InoculationBusinessService();
		
		mSv.setMode(Mode.PULL_FROM_START);
		mSv.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                String nowShortCDateString = DateUtils.getNowShortCDateString();
                mSv.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:"+nowShortCDateString);
                mSv.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                mSv.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                mSv.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
                
                requestData();
                
            }

        });
		
	}

	private View initView() {
		refreshData();
		View mMainView = View.inflate(UIUtils.getContext(),
				R.layout.prevent_home_main, null);
		mContainer = (LinearLayout) mMainView.findViewById(R.id.ll_prevent_frame_container);
		mViewPager = (ViewPager) mMainView.findViewById(R.id.vp_prevent_viewpager);
		
		mLoading = (FrameLayout) mMainView.findViewById(R.id.fl_home_loading);
		mDisplay = (LinearLayout) mMainView.findViewById(R.id.ll_home_display);
		
		mRefresh = (TextView) mMainView.findViewById(R.id.tv_home_refresh);
		mHink = (TextView) mMainView.findViewById(R.id.tv_home_hink);
		mHink.setText("正在为您加载...");
		
		mSv = (PullToRefreshScrollView) mMainView.findViewById(R.id.sv_home_sv);
		
		
		View mContent = View.inflate(UIUtils.getContext(),R.layout.prevent_home_centre, null);
		mDay2 = (TextView) mContent.findViewById(R.id.tv_prevent_home_day);
		mStatus = (TextView) mContent.findViewById(R.id.tv_prevent_status);
		mPic = (ImageView) mContent.findViewById(R.id.iv_prevet_home_pic);
		mTian = (TextView) mContent.findViewById(R.id.tv_prevent_home_tian);
		mVis = (LinearLayout) mContent.findViewById(R.id.ll_prevent_home_vis);
		mNumber = (TextView) mContent.findViewById(R.id.tv_prevent_number);
		mPrevent = (LinearLayout) mContent.findViewById(R.id.ll_prevent_prevent);
		mPreventInfo = (TextView) mContent.findViewById(R.id.tv_prevent_preventInfo);
		mGone = (TextView) mContent.findViewById(R.id.tv_gong);
		mGone2 = (TextView) mContent.findViewById(R.id.tv_gong2);
		mPlan = (LinearLayout) mContent.findViewById(R.id.ll_prevent_plan);
		mHospital = (LinearLayout) mContent.findViewById(R.id.ll_prevent_hospital);
		mNotify = (TextView) mContent.findViewById(R.id.tv_prevent_notify);
		//记录按钮
		mFeedback = (LinearLayout) mContent.findViewById(R.id.ll_prevent_feedback);
		
		mListView = (ListViewForScrollView) mContent.findViewById(R.id.lv_prevent_home_data);
		mContainer.addView(mContent);
		scrollView = mSv.getRefreshableView();
		
		
		requestData();
		
		return mMainView;
	}
	
	@Override
	public View getRootView() {
		return mRootView;
	}

	class ChildInfoAdapter extends PagerAdapter implements OnClickListener {

		@Override
		public int getCount() {
			return mList != null ? mList.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			
			Log.i(TAG, "####加载了第几个页面"+position+"####");
			
			View view = View.inflate(myContent,R.layout.prevent_home_avatar, null);
			mLeft = (RelativeLayout) view.findViewById(R.id.iv_prevent_left);
			mRight = (RelativeLayout) view.findViewById(R.id.iv_prevent_rights);
			ImageView circle = (ImageView) view.findViewById(R.id.iv_prevent_circle);
			ImageView circle2 = (ImageView) view.findViewById(R.id.iv_prevent_circle2);
			
			LinearLayout mHide1 = (LinearLayout) view.findViewById(R.id.ll_prevent_hide1);
			LinearLayout mHide2 = (LinearLayout) view.findViewById(R.id.ll_prevent_hide2);
			circle.setAlpha(40);
			circle2.setAlpha( 80);
			
			
			mIcon = (ImageView) view.findViewById(R.id.iv_prevent_icon);
			mImageviewLists[position]=mIcon;
			mName = (TextView) view.findViewById(R.id.tv_prevent_name);
			mAge = (TextView) view.findViewById(R.id.tv_prevent_age);
			hospital = (TextView) view.findViewById(R.id.tv_prevent_hospital);
			
			//1.首先进行判断当前是第一个
			arrowDirection(position);
			
			mLeft.setOnClickListener(this);
			mRight.setOnClickListener(this);
			mHide2.setOnClickListener(this);
			mHide1.setOnClickListener(this);
			mIcon.setOnClickListener(this);
			
			//3.展示数据
			setData(mIcon,mName,mAge,hospital,position,mHide1,mHide2);
			
			//4.将viewadd到容器中
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ImageView mImageView = (ImageView) ((View)object).findViewById(R.id.iv_prevent_icon);
			Bitmap bitmap = mImageView.getDrawingCache();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
		    }
			container.removeView( (View)object);
		}

		@Override
		public void onClick(View v) {
			
			//获取当前的view
			int item = mViewPager.getCurrentItem();
			
			switch (v.getId()) {
			case R.id.iv_prevent_icon:
				((MainUI)myContent).doChooseImage((ImageView)mImageviewLists[item],childId);
				break;
			case R.id.ll_prevent_hide1:
			if(StringUtils.isNotEmpty(hospitalUrl)){
				Intent intent = new Intent(myContent,HospitalAddressWebView.class);
				intent.putExtra("url", hospitalUrl);
				myContent.startActivity(intent);
			}
				
				break;
			case R.id.ll_prevent_hide2:
				//关联按钮
				Intent intent = new Intent(myContent,RelateUI.class);
				if(childId!=0){
					intent.putExtra("childId",childId);
				}
				myContent.startActivity(intent);
				break;
			case R.id.iv_prevent_left:
				mViewPager.setCurrentItem(item - 1);
				break;
			case R.id.iv_prevent_rights:
				mViewPager.setCurrentItem(item + 1);
				break;
			}
			
			
		}

		/**
		 * 设置箭头方向
		 * @param position
		 */
		private void arrowDirection(int position) {
			
			if(mList.size()>1){
				mLeft.setVisibility(View.GONE);
				mRight.setVisibility(View.VISIBLE);
				if(position==0){
					mLeft.setVisibility(View.GONE);
					mRight.setVisibility(View.VISIBLE);
				}else if(position>0 && position<mList.size()-1){
					mLeft.setVisibility(View.VISIBLE);
					mRight.setVisibility(View.VISIBLE);
				}else if(position==mList.size()-1){
					mLeft.setVisibility(View.VISIBLE);
					mRight.setVisibility(View.GONE);
				}
			}else{
				mLeft.setVisibility(View.GONE);
				mRight.setVisibility(View.GONE);
			}
		}

		/**
		 * 设置ui数据
		 */
		private void setData( ImageView mIcon, TextView mName, TextView mAge,TextView hospital,int position, LinearLayout mHide1, LinearLayout mHide2) {
			
			if(mList!=null && mList.size()>0){
		    	ChildVO childInfo = mList.get(position);
				if(childInfo!=null){
					String name = childInfo.getNickName();
					String age = childInfo.getAge();
					String hospitalName = childInfo.getHospitalName();
					String avatarUrl = childInfo.getAvatarUrl();
					String isBind = childInfo.getIsBind();
					//判断是否是家儿童
					if(ChildBindEnums.NOTBIND.getType().equals(isBind)){
						//隐藏 医院 和最近一次的时间记录
						hospital.setVisibility(View.GONE);
						mHide1.setVisibility(View.GONE);
						mHide2.setVisibility(View.VISIBLE);
					}else{
						//说明 时绑定的儿童
						hasBindChild=true;
						
					}
					//加载图片
					mIcon.setDrawingCacheEnabled(true);
					mIcon.setImageResource(R.drawable.my_22);
					if(StringUtils.isNotBlank(avatarUrl)){
					  imageLoader.displayImage(avatarUrl, mIcon, options);
					}else{
						mIcon.setImageResource(R.drawable.my_22);
					}
					mIcon.setDrawingCacheEnabled(false);
					
					
					mName.setText(name);
					mAge.setText(age);
					if( StringUtils.isNotBlank(hospitalName)){
						hospital.setText(hospitalName);
					}
				}
	    	}
		}
	}

	class ViewPagerOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			//1.保存状态,sharedpreferance
			CacheUtils.setInt(myContent, "select_index", position);
			select_index=position;
			Log.i(TAG, "####执行了onPageSelected()方法####");

			if(mList!=null && mList.size()>0){
				ChildVO childInfo = mList.get(position);
				if(childInfo !=null){
					isBind = childInfo.getIsBind();
					childId = childInfo.getChildId();
					nickName = childInfo.getNickName();
					avatarUrl = childInfo.getAvatarUrl();
					hospitalUrl = childInfo.getHospitalUrl();
					
					//跟新缓存childId
					CacheUtils.setInt(UIUtils.getContext(), "childId2", childId);
					
					String childCode = childInfo.getChildCode();
					hospitalCode = childInfo.getHospitalCode();
					cityId = childInfo.getCityId();
					
					Log.i(TAG, "####HospitalCode++++++++:"+hospitalCode+"####");
					Log.i(TAG, "####childId++++++++:"+childId+"####");
					Log.i(TAG, "####childCode++++++++:"+childCode+"####");
					Log.i(TAG, "####childAvatarUrl++++++++:"+avatarUrl+"####");
					
					Log.i(TAG, "=++++++++++++++++++++++++++++++++++++++++++++"+childId);
					Log.i(TAG, "=++++++++++++++++++++++++++++++++++++++++++++"+nickName);
					
					
					//加载接种信息和推荐信息
					getNetWorkData(childId, childCode,nickName,cityId);
					getHomeRecommended(childId);
					getUnreadCount(childId);
					
				}
			}
		}
	}

	/**
	 * 加载网络请求接种   预约  预约信息跟新
	 * @param childId 
	 * @param childCode 
	 * @param nickName 
	 * @param cityId 
	 */
	public void getNetWorkData(final int childId, String childCode, final String nickName, final Integer cityId) {
		
		//1.设置参数
		HomeReservationParamVO reservationParamVO = new HomeReservationParamVO();
		reservationParamVO.setChildCode(childCode);
		reservationParamVO.setChildId(childId);
		
		//2.将参数转化成json数据
		Gson gson = new Gson();
		String body = gson.toJson(reservationParamVO);
		
		//访问网络
		CommonReq.sendReq(UrlsParams.HOME_GET_RESERVATIONINFO, body, new CommonSuccessListener() {
					@Override
					public void processResponse(ResultCode result) {
						//1.非空判断
						if(result !=null){
							Log.i(TAG, "####成功:访问查询首页预约信息网络成功####");
							String code = result.getRtn_code();
							String msg = result.getRtn_msg();
							Log.i(TAG, "####查询首页预约信息code:"+code+"####");
							Log.i(TAG, "####查询首页预约信息msg:"+msg+"####");
							if("0".equals(code)){
								//成功的返回
								Log.i(TAG, "=++++++=================================++++++++"+nickName);
								Log.i(TAG, "=+++++==========================+++++++++++++++++"+childId);
								Log.i(TAG, "####成功的返回:查询首页预约信息成功的返回####");
								//接种信息
								String resultData = JsonUtils.tojson(result.getData());
								HomeReservationVO homeReservationVO = JsonUtils.toObject(resultData, HomeReservationVO.class);
								if(homeReservationVO!=null){
									
									final Integer day = homeReservationVO.getDay();
									
									final Integer times = homeReservationVO.getNeedleTimes();
									Integer type = homeReservationVO.getType();
									String inoculationDay = homeReservationVO.getInoculationDay();
									
									mPic.setVisibility(View.GONE);
									mVis.setVisibility(View.VISIBLE);
									mStatus.setVisibility(View.VISIBLE);
									mDay2.setVisibility(View.VISIBLE);
									
									
									
									
									
									//接种次数
									if(times!=null){
										mNumber.setText(""+times);
										mGone.setText("共");
										mGone2.setText("剂疫苗");
										
										mGone.setVisibility(View.VISIBLE);
										mGone2.setVisibility(View.VISIBLE);
										mNumber.setVisibility(View.VISIBLE);
									}
									//接种时间
									if(inoculationDay!=null){
										mStatus.setText("距打针还有");
										mTian.setText("天");
										
										mTian.setTextSize(16);
										mTian.setTextColor(Color.parseColor("#ff3e3e"));
										
										
										if(day!=null){
											if(day<10){
												mDay2.setText("0"+day.toString());
											}else{
												mDay2.setText(day.toString());
											}
										}
									}else{
										mStatus.setText("已逾期");
										mTian.setText("天");
										
										mTian.setTextSize(16);
										mTian.setTextColor(Color.parseColor("#ff3e3e"));
										
										
										if(day!=null){
											if(day<10){
												mDay2.setText("0"+day.toString());
											}else{
												mDay2.setText(day.toString());
											}
										}
									
									}
									//预约信息
									if(type!=null){
										if(type==0){
											mPreventInfo.setText("立即预约");
											mPrevent.setOnClickListener(new OnClickListener() {
												
												@Override
												public void onClick(View v) {
													Intent intent = new Intent(myContent, PreventButtonUI.class);
													//传递子女id
													intent.putExtra("childId", childId);
													intent.putExtra("nickName", nickName);
													intent.putExtra("cityId", cityId);
													myContent.startActivity(intent);
												}
											});
											
										}else{
											mPreventInfo.setText("已预约");
											mPrevent.setOnClickListener(new OnClickListener() {
												
												@Override
												public void onClick(View v) {
													Intent intent = new Intent(myContent, CancelReservationUI.class);
													
													intent.putExtra("childId", childId);
													intent.putExtra("nickName", nickName);
													intent.putExtra("cityId", cityId);
													intent.putExtra("avatarUrl", avatarUrl);
														
													myContent.startActivity(intent);
												}
											});
											
										}
										mPrevent.setBackgroundResource(R.drawable.btn_prevent);
									}
									 
									Message message=Message.obtain();
									message.what=THREE;
									handler.sendMessage(message);
								}
								
							}else{
								
								mVis.setVisibility(View.GONE);
								mPic.setVisibility(View.VISIBLE);
								mStatus.setVisibility(View.GONE);
								mDay2.setText("");
								mTian.setText("没有接种计划,暂时无法预约");
								mTian.setTextColor(Color.GRAY);
								mTian.setTextSize(12);
								
								mPreventInfo.setText("立即预约");
								mPrevent.setBackgroundResource(R.drawable.btn_prevent2);
								
								mPrevent.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										dialogHinkUser();
									}

								});
							}
						}
					}

					@Override
					public void againRequestData() {
						
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i(TAG, "####失败:访问查询首页预约信息网络失败####");
					}
				});
	}
	
	protected void dialogHinkUser() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(myContent);
		View view = View.inflate(myContent, R.layout.home_remind_dialog, null);
		View mKnow = view.findViewById(R.id.tv_remind_know);
		dialog.setView(view);
		
	    final AlertDialog create = dialog.create();
	    create.show();
	    mKnow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				create.dismiss();
			}
		});
	}

	
/**
 * 获取首页推荐信息
 * @param childId 
 */
public void getHomeRecommended(int childId) {
		
		//1.设置参数
		Map<String,Object> reservationParamVO = new HashMap<String,Object>(); 
		reservationParamVO.put("childId", childId);
		Log.i(TAG, "####childId:+++++"+childId+"####");
		//2.将参数转化成json数据
		Gson gson = new Gson();
		String body = gson.toJson(reservationParamVO);
		
		 CommonReq.sendReq(UrlsParams.HOME_RECOMMENDED,body,
		 new CommonSuccessListener() {
				@Override
				public void processResponse(ResultCode request) {
					//1.非空判断
					if(request !=null){
						Log.i(TAG, "####首页推荐访问网络成功####");
						//获取code
						String code = request.getRtn_code();
						String msg = request.getRtn_msg();
						Log.i(TAG, "####首页推荐code++++++++++"+code+"####");
						Log.i(TAG, "####首页推荐msg:"+msg+"####");
						
						//2.
						if("0".equals(code)){
							//返回成功                                                   
							Log.i(TAG,"####返回成功,首页推荐取到返回的参数成功+++####");
							//处理返回结果
							Gson gson = new Gson();
							//将data数据全部拿出来
							String json = gson.toJson(request.getData());
							List<com.pelderen.server.domain.vo.home.HomeRecommendedVO> homeRecommendedVO = 
								 gson.fromJson(json, new TypeToken<List<HomeRecommendedVO>>(){}.getType());
							
							Log.i(TAG, "####reservationTime+++++++++++"+(homeRecommendedVO != null ? homeRecommendedVO.size() : 0)+"####");
							
							//在筛选一次
							List<HomeRecommendedVO> tempList = new ArrayList<HomeRecommendedVO>();
							if(homeRecommendedVO !=null && homeRecommendedVO.size()>0){
								for (HomeRecommendedVO homeRecommended : homeRecommendedVO) {
									if( (homeRecommended.getArticleVOList()!=null && 
											homeRecommended.getArticleVOList().size()>0) || 
											 (homeRecommended.getLookArticleVOList()!=null && 
											 homeRecommended.getLookArticleVOList().size()>0)){
										tempList.add(homeRecommended);
									}
								}
							}
							//设置适配器
							mListView.setAdapter(new HotAdapter(tempList));
							
							scrollView.smoothScrollTo(0, 0);
							scrollView.setFocusable(true);
							mListView.setFocusable(false);
							
							//下拉刷新完成
							mSv.onRefreshComplete();
							
					    	 Message message=Message.obtain();
							 message.what=THREE;
							 handler.sendMessage(message);
							
						}else{
							
							//下拉刷新完成
							mSv.onRefreshComplete();
							
							Log.i(TAG,"####返回失败,首页推荐获取到返回的参数失败+++####");
							
							
							 Message message=Message.obtain();
							 message.what=THREE;
							 handler.sendMessage(message);
						}
					}else{
						//如果请求返回的结果对象为null,就让刷新头结束
						mSv.onRefreshComplete();
					}
				}

				@Override
				public void againRequestData() {
					
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError volleyError) {
					Log.i(TAG, "####首页推荐访问网络失败####");
					
					//下拉刷新完成
					mSv.onRefreshComplete();
					
					Message message=Message.obtain();
					message.what=FOUR;
					handler.sendMessage(message);
				}
			});
}

	class HotAdapter extends SuperBaseAdapter<com.pelderen.server.domain.vo.home.HomeRecommendedVO> {

		public HotAdapter(List<com.pelderen.server.domain.vo.home.HomeRecommendedVO> list) {
			super(list);
		}

		@Override
		protected BaseHolder<com.pelderen.server.domain.vo.home.HomeRecommendedVO> getItemHolder(int position) {
			return new HomeRecommendHolder();
		}
	}

	// 切换加载中、内容、加载失败三种界面状态
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case ONE:
				mLoading.setVisibility(View.VISIBLE);
				mContainer.setVisibility(View.GONE);
				mDisplay.setVisibility(View.GONE);
				break;
			case TWO:
				mLoading.setVisibility(View.VISIBLE);
				mContainer.setVisibility(View.GONE);
				mDisplay.setVisibility(View.GONE);
				break;	
				
			case THREE:
				mLoading.setVisibility(View.GONE);
				mContainer.setVisibility(View.VISIBLE);
				mDisplay.setVisibility(View.GONE);
				break;
			case FOUR:
				mLoading.setVisibility(View.GONE);
				mContainer.setVisibility(View.GONE);
				mDisplay.setVisibility(View.VISIBLE);
				break;
			}
		};
	};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_prevent_plan:
				// 接种计划
				Log.i(TAG, "####接种计划被点击了####");
				if(childId!=0){
					Intent intent = new Intent(myContent, VaccinatePlan.class);
					intent.putExtra("childId",childId);
					intent.putExtra("avatarUrl",avatarUrl);
					intent.putExtra("isBind", isBind);
					myContent.startActivity(intent);
				}

				break;
			case R.id.ll_prevent_hospital:
				// 医院通知
				Log.i(TAG, "####医院通知被点击了####");
				Log.d(TAG, "hositalCode::"+hospitalCode+"childId::"+childId);
				if(isBind !=null){
					
					if(ChildBindEnums.BIND.getType().equals(isBind)){
						Intent intent = new Intent(myContent, HospitalNotice.class);
						intent.putExtra("hospatilCode",hospitalCode);
						intent.putExtra("cityId",cityId);
						intent.putExtra("childId",childId);
						myContent.startActivity(intent);
						
					}else if(ChildBindEnums.NOTBIND.getType().equals(isBind)){
						//加载关联的接种通知
						Intent intent = new Intent(myContent, HospitalNoticeRelate.class);
						// 传值 子女id
						intent.putExtra("childId", childId);
						intent.putExtra("hospatilCode",hospitalCode);
						intent.putExtra("nickName", nickName);
						intent.putExtra("cityId",cityId);
						intent.putExtra("avatarUrl", avatarUrl);
						myContent.startActivity(intent);
					}
				}
				
				break;
			case R.id.ll_prevent_feedback:
				// 记录点击进入
				Log.i(TAG, "####医院反馈被点击了####");
				
				if(childId ==0 || isBind == null){
					break;
				}
				
				if(isBind.equals("1")){
					final String requestContent = "{\"childId\": \"" + childId + "\"}";
					this.inoculationBusinessService.getInculationFeedback(requestContent, new NotifyListener(){

						@Override
						public void onNotify(Object obj) {
							SerializableVO svo = (SerializableVO)obj;
							if(svo.isSuccess()){
								Intent intent = new Intent(myContent, VaccinateFeekback.class);
								InoculationVO ivo = (InoculationVO)svo.getData();
								intent.putExtra("inoculationVO", ivo);
								intent.putExtra("childId", childId);
								myContent.startActivity(intent);
							}else{
								ShowToast.show("暂无可反馈的接种记录", (MainUI)myContent);
							}
						}
						
					});
				}else{
					ShowToast.show("宝宝还未关联，无法进行接种纪录的反馈", (MainUI)myContent);		
				}
				break;
		}
	}
	
	public void refreshData() {
		((MainUI)myContent).getContentFragment().setOnRefreshNewworkListener(new OnRefreshNewworkListener() {
			@Override
			public void onRefreshData(Context context) {
				Log.i(TAG, "+++++++++++++回调Successs++++++++++++++++");
				if(!CIRCLEIMAGEVIEW_STATE){
					if(STATUS_REFRESH){
						scrollView.smoothScrollTo(0, 0);
						scrollView.setFocusable(true);
						mListView.setFocusable(false);
						requestData();
					}else{
						STATUS_REFRESH = true;
					}
				}else{
					CIRCLEIMAGEVIEW_STATE=false;
				}
			}
		});
	}

	/**
	 * 查询未读消息数量
	 * @param childId
	 */
	public void getUnreadCount(Integer childId) {
		
		String requestContent = "{\"childId\": " + childId + " }";
		
		CommonReq.sendReq(UrlsParams.HOME_GETUNREADCOUNT,requestContent,
		 new CommonSuccessListener() {
				@Override
				public void processResponse(ResultCode result) {
				   if(result !=null){
					   Log.i(TAG, "####首页消息数量访问网络成功####");
					   String code = result.getRtn_code();
					   String msg = result.getRtn_msg();
					   Log.i(TAG, "####首页消息数量访问网络成功####code:"+code);
					   Log.i(TAG, "####首页消息数量访问网络成功####msg:"+msg);
					   
					   if("0".equals(code)){
						 //成功的返回
						  Log.i(TAG, "####成功的返回:首页消息数量访问网络成功####");
						  String tojson = JsonUtils.tojson(result.getData());
						  UnreadCountResultVO unreadCountResultVO = JsonUtils.toObject(tojson, UnreadCountResultVO.class);
						  
						   if(unreadCountResultVO !=null){
							    Integer hospitalNoticeCount = unreadCountResultVO.getHospitalNoticeCount();
							    Integer askCount = unreadCountResultVO.getAskCount();
							   if(hospitalNoticeCount!=null ){
								   if(hospitalNoticeCount<=0){
									   mNotify.setVisibility(View.GONE);
								   }else{
									   mNotify.setVisibility(View.VISIBLE);
									   //判断
									   if(hospitalNoticeCount>99){
										   mNotify.setText("99+");
										   mNotify.setBackgroundResource(R.drawable.hint_oval2);
									   }else if(hospitalNoticeCount<10){
										   mNotify.setText(hospitalNoticeCount.toString());
										   mNotify.setBackgroundResource(R.drawable.hint_oval);
									   }else{
										   mNotify.setText(hospitalNoticeCount.toString());
										   mNotify.setBackgroundResource(R.drawable.hint_oval3);
									   }
								   }
							  }else{
								   mNotify.setVisibility(View.GONE);
							  }
						 
						  Log.i(TAG, "askCount::::"+askCount);
						  ContentFragment fragment = ((MainUI)myContent).getContentFragment();
						  if(askCount!=null && askCount>0){
							 if(fragment !=null){
								  fragment.setTextVisibility(true);
								  TextView mTextView = fragment.getTextView();
								 if(askCount>99){
									  mTextView.setText("99+");
									  mTextView.setBackgroundResource(R.drawable.hint_oval2);
								 }else if(askCount<10){
									  mTextView.setText(askCount.toString());
									  mTextView.setBackgroundResource(R.drawable.hint_oval);
								 }else{
									  mTextView.setText(askCount.toString());
									  mTextView.setBackgroundResource(R.drawable.hint_oval3);
								 }
							 }
						}else{
							if(fragment!=null){
								 fragment.setTextVisibility(false);
							}
						}
						  
						}
					
						
					 }else{
						 Log.i(TAG, "####失败的返回:首页消息数量访问网络成功####");
					 }
				   }
				}

				@Override
				public void againRequestData() {
					
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError volleyError) {
					Log.i(TAG, "####首页消息数量访问网络失败####");
				}
			});
	
	}
}
