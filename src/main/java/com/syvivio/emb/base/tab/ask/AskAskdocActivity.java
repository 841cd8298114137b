/*
 * Shows a paged list of doctors fetched from the server and opens a doctor's detail page when a
 * row is tapped. onCreate binds the views and reads the model type and name from the launching
 * Intent, then requests page one, then wires the pull-to-refresh, retry, back and "my questions"
 * listeners. getDoctorList loads page one and replaces the list, and getDoctorList2 appends later
 * pages to the same objList the adapter reads. Network callbacks send message codes ONE to FOUR to
 * the handler, which shows exactly one of four panels: loading, empty, list, or retry. HINK_FLAG
 * links a delayed background thread to the handler so the slow-network hint appears only while no
 * result has arrived.
 */
package com.syvivio.emb.base.tab.ask;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.base.BaseActivity;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.OptionsUtils;
import com.syvivio.emb.utils.PullRefreshUtils;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.utils.json.JsonUtils;
import com.syvivio.emb.widgt.NormalTopBar;
import com.pelderen.server.domain.vo.community.DoctorVO;
import com.pelderen.server.domain.vo.core.Page;
import com.emiaobao.emiaobao.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开始问医生
 */
public class AskAskdocActivity extends BaseActivity {
	
	private static final String TAG = "AskAskdocActivity";
	private NormalTopBar mTitle_Bar;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	private PullToRefreshListView mListView;
	private FrameLayout mLoading;
	private LinearLayout mDisplay;
	private LinearLayout mEmpty;
	private TextView mRefresh;
	private TextView mMsg;
	
	/**
	 * Next page to request, starting at 1; a pull-down resets it to 1, and a load-more raises it
	 * by one.
	 */
	private int currentPage = 1;
	/**
	 * Rows of the current list, shared by the adapter, the item-click listener and the load-more
	 * append; getDoctorList replaces it, getDoctorList2 adds to it.
	 */
	private List<DoctorVO> objList ;
	private MyAskDocAdapter adapter;
	/**
	 * Handler message codes: ONE shows loading, TWO shows the empty panel, THREE shows the list,
	 * FOUR shows the retry panel.
	 */
	private static final int ONE = 1;
	private static final int TWO = 2;
	private static final int THREE = 3;
	private static final int FOUR = 4;
	private TextView mHink;
	/**
	 * Stays true until the handler handles TWO, THREE or FOUR; while true, the 3-second thread may
	 * still switch to the loading panel with the slow-network hint.
	 */
	private boolean HINK_FLAG = true;
	
	//类型
	private String modelType;
	//专家类型
	private String modelName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first: the request started by initData calls back into mListView and
		// the panels, and initEvent attaches listeners to views found there.
		initView();
		initData();
		initEvent();
	}

	/** 初始化事件 */
	private void initEvent() {
		
		PullRefreshUtils pull = new PullRefreshUtils();
		pull.PullRefreshData(mListView, this);
		
		pull.setOnRefreshListener(new PullRefreshUtils.OnRefreshListener() {
					
					@Override
					public void onRefreshing() {
						currentPage = 1;
						getDoctorList(currentPage);
					}
					
					@Override
					public void onLoadingMore() {
						// The page counter advances before the request and is rolled back when the
						// server refuses a load-more request.
						currentPage++;
						getDoctorList2(currentPage);
					}
				});
		
		//点击刷新重试
		mRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//正在加载...
				Message message = Message.obtain();
				message.what = ONE;
				handler.sendMessage(message);
				//重新请求数据，从第一页起
				currentPage = 1;
				getDoctorList(currentPage);
			}
		});
		
		//返回
		mTitle_Bar.setOnBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//我的问题
		mTitle_Bar.setMyquestionListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "点击事件有响应");
				Intent intent = new Intent(AskAskdocActivity.this,AskMineActivity.class);
				startActivity(intent);
			}
		});
	}

	/** 初始化数据 */
	private void initData() {
		
		//访问网络获取医生列表
		getDoctorList(currentPage);
		
	}	

	/**
	 * The parameter shadows the field, so callbacks here, including againRequestData, reuse the
	 * page number this call was made with.
	 */
	private void getDoctorList(Integer currentPage) {
		
		Map<String,Object>  parameters = new HashMap<String, Object>();
		parameters.put("currentPage", currentPage);
		// The page size of 10 is the same divisor getDoctorList2 uses to work out the last page.
		parameters.put("pageSize", 10);
		
		Gson gson = new Gson();
		String mBody = gson.toJson(parameters);
		String url = UrlsParams.USER_ASK_DOCTOR_GET_LIST;
		
		 CommonReq.sendReq(url, mBody, new CommonSuccessListener() {
				@Override
				public void processResponse(ResultCode resultCode) {
					if(resultCode!=null){
						//1.访问网络成功
						Log.d(TAG, "问医生页面访问网络成功");
						String rtn_code = resultCode.getRtn_code();
						String msg = resultCode.getRtn_msg();
						Log.d(TAG, "问医生页面访问网络成功rtn_code"+rtn_code);
						Log.d(TAG, "问医生页面访问网络成功msg"+msg);
						
						//2.判断返回码
						if(!"0".equals(rtn_code)){
							Log.d(TAG, "失败的返回:问医生页面访问网络成功");
							//数据失败 显示刷新view
							mListView.onRefreshComplete();
							Message message = Message.obtain();
							message.what = TWO;
							handler.sendMessage(message);
							// Puts the server's message into mMsg and shows the empty panel, as an
							// empty result does.
							mMsg.setText(msg);
						}else{
							//成功
							Log.d(TAG, "成功的返回:问医生页面访问网络成功");
							Object data = resultCode.getData();
							
							Gson gson = new Gson();
							String json = gson.toJson(data);
							Log.i(TAG, "医生列表：：："+json);
							
							// Data arrives as an untyped object, so it is written back to JSON and
							// read again with a TypeToken to get a typed Page of DoctorVO.
							Page<DoctorVO> pags = gson.fromJson(json, new TypeToken<Page<DoctorVO>>(){}.getType());
							
							if(pags!=null){
								objList= pags.getObjList();
								if(objList!=null && objList.size()>0){
									// A new adapter is built on every first-page load; it reads
									// the objList field, so it reflects the list just assigned.
									adapter = new MyAskDocAdapter();
									mListView.setAdapter(adapter);
									mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
											if(position<= objList.size()){
												// The list position is one ahead of the objList
												// index, so position 1 opens objList.get(0); the
												// doctor is passed inside a Bundle together with
												// modelName and modelType.
												DoctorVO doctorVO = objList.get(position-1);
												Intent intent = new Intent(AskAskdocActivity.this,DoctorActivity.class);
												Bundle bundle = new Bundle();
												bundle.putSerializable("doctor", doctorVO);
												intent.putExtra("bundle",bundle);
												intent.putExtra("modelName", modelName);
												intent.putExtra("modelType", modelType);
												startActivity(intent);
											}
										}
									});
									
									//显示listview
									mListView.onRefreshComplete();
									Message message = Message.obtain();
									message.what = THREE;
									handler.sendMessage(message);
								}else{
									//没有医生，显示空view
									mListView.onRefreshComplete();
									Message message = Message.obtain();
									message.what = TWO;
									handler.sendMessage(message);
								}
							}else{
								//数据失败  显示刷新view
								mListView.onRefreshComplete();
								Message message = Message.obtain();
								message.what = TWO;
								handler.sendMessage(message);
							}
						}
					}
				}

				@Override
				public void againRequestData() {
					// Called by CommonSuccessListener to retry, and sent again with the same page
					// number.
					getDoctorList(currentPage);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					//1.访问网络失败
					Log.d(TAG, "问医生页面访问网络失败");
					//显示刷新view
					mListView.onRefreshComplete();
					Message message = Message.obtain();
					message.what = FOUR;
					handler.sendMessage(message);
				}
			});
	}
	
	/**
	 * Fetches a following page for load-more. A failure code only stops the spinner and shows a
	 * toast; a network failure shows the retry panel, which reloads from the first page.
	 */
	private void getDoctorList2(Integer currentPage) {
		Map<String,Object>  parameters = new HashMap<String, Object>();
		parameters.put("currentPage", currentPage);
		parameters.put("pageSize", 10);
		
		Gson gson = new Gson();
		String mBody = gson.toJson(parameters);
		String url = UrlsParams.USER_ASK_DOCTOR_GET_LIST;
				 
		CommonReq.sendReq(url, mBody, new CommonSuccessListener() {
			@Override
			public void processResponse(ResultCode resultCode) {
				if(resultCode!=null){
					//1.访问网络成功
					Log.d(TAG, "问医生页面访问网络成功");
					String rtn_code = resultCode.getRtn_code();
					String msg = resultCode.getRtn_msg();
					Log.d(TAG, "问医生页面访问网络成功rtn_code"+rtn_code);
					Log.d(TAG, "问医生页面访问网络成功msg"+msg);
					
					//2.判断返回码
					if(!"0".equals(rtn_code)){
						Log.d(TAG, "失败的返回:问医生页面访问网络成功");
						//数据失败 提示
						AskAskdocActivity.this.currentPage--;
						mListView.onRefreshComplete();
						ShowToast.show(msg, AskAskdocActivity.this);
					}else{
						//成功
						Log.d(TAG, "成功的返回:问医生页面访问网络成功");
						Object data = resultCode.getData();
						String json = JsonUtils.tojson(data);
						
						Gson gson = new Gson();
						Page<DoctorVO> pags = gson.fromJson(json, new TypeToken<Page<DoctorVO>>(){}.getType());
						
						if(pags!=null){
							Integer totalSize = pags.getTotalSize();
							List<DoctorVO> pageList = pags.getObjList();
							int ceil = 0;
							
							if(totalSize!=null){
								Log.i(TAG, "totalSize+++++++:"+totalSize);
								// totalSize/10 is integer division before 0.5f is added and
								// Math.round applied: totalSize 25 gives 2 + 0.5 = 2.5, rounded to
								// 3; totalSize 20 also gives 3; totalSize 0 gives 1. When
								// totalSize is null, ceil stays 0.
								ceil  = Math.round(totalSize/10+0.5f);
								Log.i(TAG, "ceil+++++++:"+ceil);
							}
							
							// The page is appended only when its number is at most ceil and it has
							// a list; otherwise the spinner just stops. With ceil 0, no page is
							// appended.
							if(currentPage<=ceil && pageList!=null){
								// objList is the same list the adapter reads, so appending here and
								// notifying the adapter shows the new rows without replacing it.
								objList.addAll(pageList);
								if(adapter!=null){
									adapter.notifyDataSetChanged();
								}
								mListView.onRefreshComplete();
							}else{
								//已到最后一页
						        mListView.onRefreshComplete();
							}
						}else{
							//数据失败
							mListView.onRefreshComplete();
						}
					}
				}
			}

			@Override
			public void againRequestData() {
				getDoctorList(currentPage);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				//1.访问网络失败
				Log.d(TAG, "问医生页面访问网络失败");
				//显示刷新view
				mListView.onRefreshComplete();
				Message message = Message.obtain();
				message.what = FOUR;
				handler.sendMessage(message);
			}
		});		
	}

	/** 初始化视图 */
	private void initView() {
		
		// The layout must be set before findViewById below can find any of these views.
		setContentView(R.layout.question_home_hot);
		
		//3秒后仍在加载则提示网络稍慢
		new Thread(){
			@Override
			public void run() {
				try {
					// Runs on a separate thread, so the wait never blocks the UI; the result goes
					// through the handler to reach the main thread.
					sleep(3000);
					
					// If a response has already cleared HINK_FLAG, nothing is sent, and the panel
					// chosen by that response stays.
					if (HINK_FLAG) {
						Message message = Message.obtain();
						message.what = ONE;
						handler.sendMessage(message);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
			
		mListView = (PullToRefreshListView) findViewById(R.id.lv_question_home_hot2);
		mLoading = (FrameLayout) findViewById(R.id.fl_home_loading2);
		mDisplay = (LinearLayout) findViewById(R.id.ll_home_display2);
		mEmpty = (LinearLayout) findViewById(R.id.ll_askhot_empty2);
		mRefresh = (TextView) findViewById(R.id.tv_home_refresh2);
		mMsg = (TextView) findViewById(R.id.tv_look_msg2);
		
		mTitle_Bar = (NormalTopBar) findViewById(R.id.title_bar);
		mHink = (TextView) findViewById(R.id.tv_loading_hint);
		mHink.setText("正在为您加载...");
		
		// Shows the "my questions" entry on the shared top bar; its click handler is set in
		// initEvent.
		mTitle_Bar.setMyquestionVisibility(true);
		
		imageLoader = ImageLoader.getInstance();
		options = OptionsUtils.getOptions();
		
		Intent intent = getIntent();
		
		// Both extras are read once here and sent on unchanged to DoctorActivity when a row is
		// tapped; modelName also becomes the page title.
		modelType = intent.getStringExtra("modelType");
		modelName = intent.getStringExtra("modelName");
		
		Log.i("AskAskdocActivity", "modelType::"+modelType);
		
		mTitle_Bar.setTitle(modelName);
		
	}

	/**
	 * 处理消息
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each case sets all four panels, so only one of loading, list, empty and retry is
			// visible at a time.
			switch (msg.what) {
			
				case ONE://正在加载
					// When the retry button sends ONE after a result, the flag is already false,
					// so the hint text is left as it was.
					if (HINK_FLAG) {
						mHink.setText("网络稍慢，正在为您努力加载…");
					}
					
					mLoading.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					mDisplay.setVisibility(View.GONE);
					mEmpty.setVisibility(View.GONE);
					break;
					
				case TWO://数据为空,点击刷新
					// Clearing the flag stops the delayed thread from later covering this panel
					// with the loading view.
					HINK_FLAG = false;
					mLoading.setVisibility(View.GONE);	
					mListView.setVisibility(View.GONE);
					mDisplay.setVisibility(View.GONE);
					mEmpty.setVisibility(View.VISIBLE);
					break;
					
				case THREE://访问数据成功
					HINK_FLAG = false;
					mLoading.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					mDisplay.setVisibility(View.GONE);
					mEmpty.setVisibility(View.GONE);
					break;
					
				// FOUR is a network failure; it shows the retry panel, whose refresh button
				// reloads from the first page.
				case FOUR://显示null 和  点击刷新重试
					HINK_FLAG = false;
					mLoading.setVisibility(View.GONE);
					mListView.setVisibility(View.GONE);
					mDisplay.setVisibility(View.VISIBLE);
					mEmpty.setVisibility(View.GONE);
					break;
			}
		}
	};
	
	/**
	 * 问医生适配器
	 */
	class MyAskDocAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// A null list counts as zero rows, so no getView call reaches a null objList.
			return objList!=null ? objList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return objList!=null ? objList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holder;
			// A recycled row keeps its views in a HolderView stored as the tag, so findViewById
			// runs only once per inflated row.
			if(convertView==null){
				holder = new HolderView();
				convertView = View.inflate(UIUtils.getContext(), R.layout.question_home_hot_item, null);
				holder.ivIcon = (ImageView) convertView.findViewById(R.id.item_iv_icon2);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.item_tv_title2);
				holder.tvOnline = (TextView) convertView.findViewById(R.id.item_tv_onLine2);
				holder.mTab = (TextView) convertView.findViewById(R.id.tv_hot_tab);
				holder.mTab2 = (TextView) convertView.findViewById(R.id.tv_hot_tab2);
				holder.mOval = (TextView) convertView.findViewById(R.id.tv_home_oval);
				holder.mStatus = (TextView) convertView.findViewById(R.id.tv_home_status);
				convertView.setTag(holder);
			}else{
				holder = (HolderView) convertView.getTag();
			}
			
			// Reads objList directly, so rows appended by getDoctorList2 appear after
			// notifyDataSetChanged.
			DoctorVO data = objList.get(position);	
			if(data!=null){
				String doctorName = data.getDoctorName();
				String onlineTime = data.getOnlineTime();
				//科室
				List<String> doctorSections = data.getDoctorSections();
				String doctorAvatar = data.getDoctorAvatar();
				Integer isOnline = data.getIsOnline();
				// Only an isOnline value of 1 counts as online; null or any other value shows the
				// offline dot and grey text.
				if(isOnline!=null && 1 == isOnline){
					holder.mOval.setBackgroundResource(R.drawable.btn_prevent_doctor2);
					holder.mStatus.setText("在线");
					holder.mStatus.setTextColor(Color.parseColor("#6fce32"));
				}else{
					holder.mOval.setBackgroundResource(R.drawable.btn_prevent_doctor3);
					holder.mStatus.setText("离线");
					holder.mStatus.setTextColor(Color.parseColor("#999999"));
				}
				holder.ivIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// The placeholder is set first so that a recycled row never keeps the previous
				// doctor's avatar while the new one loads or when doctorAvatar is blank.
				holder.ivIcon.setImageResource(R.drawable.my_22);
				//头像
				if(StringUtils.isNotBlank(doctorAvatar)){
				    imageLoader.displayImage(doctorAvatar, holder.ivIcon, options);
				}
				//科室
				if(doctorSections != null && doctorSections.size()>0){
					holder.mTab.setVisibility(View.VISIBLE);
					holder.mTab.setText(doctorSections.get(0));
					// At most two sections are shown; a third or later one is ignored, and with
					// one section the second tag is hidden.
					if(doctorSections.size()>=2){
						holder.mTab2.setVisibility(View.VISIBLE);
						holder.mTab2.setText(doctorSections.get(1));
					}else{
						holder.mTab2.setVisibility(View.GONE);
					}
				}else{
					// With no sections both tags are hidden, also on a reused row.
					holder.mTab.setVisibility(View.GONE);
					holder.mTab2.setVisibility(View.GONE);
				}
				//姓名
				holder.tvTitle.setText(doctorName);
				//时间
				holder.tvOnline.setText("在线时间:"+onlineTime);
			}
			return convertView;
		}
		
		/**
		 * Holds the row's child views so getView can update them without looking them up again.
		 */
		class HolderView{
			public ImageView ivIcon;
			public TextView tvTitle;
			public TextView tvOnline;
			public TextView mTab;
			public TextView mTab2;
			public TextView mOval;
			public TextView mStatus;
		}
	}
}
