/*
 * A FrameLayout that inflates the question-home layout, fetches a list of ask models from the
 * server and shows one of four panels: loading, list, empty or network error. The constructor
 * inflates the views, registers a refresh callback with the hosting MainUI, starts the first
 * request and wires the refresh button. Every panel switch goes through the Handler as message
 * codes ONE to FOUR, so the network callbacks and the background timer post a state instead of
 * changing views themselves. HINK_FLAG is shared by the timer thread and the Handler and is
 * cleared once any result arrives. The hosting context is cast to MainUI and to Activity.
 */
package com.syvivio.emb.framelayout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.MainUI;
import com.syvivio.emb.base.BaseHolder;
import com.syvivio.emb.base.SuperBaseAdapter;
import com.syvivio.emb.base.tab.ask.AskAskMaActivity;
import com.syvivio.emb.base.tab.ask.AskAskdocActivity;
import com.syvivio.emb.base.tab.ask.AskHotActivity;
import com.syvivio.emb.base.tab.ask.CommunityDetailUI;
import com.syvivio.emb.base.tab.ask.DoctorReplyDetailUI;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.fragment.ContentFragment;
import com.syvivio.emb.holder.AskHolder;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.application.ShowToast;
import com.pelderen.server.domain.vo.community.AskModelVO;
import com.pelderen.server.domain.vo.community.IssueVO;
import com.emiaobao.emiaobao.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class QuestionFrameLayout extends  FrameLayout{

	private Context myContext;
	private String TAG = "QuestionFrameLayout";
	private View mRootView;
	private FrameLayout mLoading;
	private LinearLayout mEmpty;
	private LinearLayout mDisplay;
	private TextView mRefresh;
	private TextView mHink;
	private String usenToken;
	/**
	 * Holds the most recently parsed list. The same list object is passed to the adapter, so the
	 * item click listener's position lookup matches the rows shown.
	 */
	private List<AskModelVO> AskModelVOS;
	/**
	 * Handler message codes: ONE shows the loading panel, TWO the empty panel, THREE the list and
	 * FOUR the error panel.
	 */
	private static final int ONE = 1;
	private static final int TWO = 2;
	private static final int THREE = 3;
	private static final int FOUR = 4;
	/**
	 * Stays true until a TWO, THREE or FOUR message arrives. While true, the timer and the refresh
	 * button can switch the hint to the slow-network text.
	 */
	private boolean HINK_FLAG = true;
	private ListView lv_question_home;

	public QuestionFrameLayout(Context context) {
		this(context, null);
	}

	/**
	 * initView must run first, because initData and initEvent use the views it looks up.
	 */
	public QuestionFrameLayout(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.myContext = context;
		mRootView = initView();
		initData();
		initEvent();
	}

    //给刷新按钮设置监听事件
	private void initEvent() {
		mRefresh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Posts ONE first, so the loading panel replaces whatever was showing while the
				 // new request is in flight.
				 Message message=Message.obtain();
		          message.what=ONE;
		          handler.sendMessage(message);
		          loadNetData();
			}
		});
	}

	@Override
	public View getRootView() {
		return mRootView;
	}
	
	public View initView() {
		View view = View.inflate(getContext(), R.layout.question_home, null);
		// After 3000 ms with no result yet, posts ONE so the hint changes to the slow-network
		// message. If a result has already cleared HINK_FLAG, nothing is posted.
		new Thread(){
			public void run() {
				try {
					sleep(3000);
					if(HINK_FLAG){
						Message message=Message.obtain();
				          message.what=ONE;
				          handler.sendMessage(message);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
		
		mLoading = (FrameLayout) view.findViewById(R.id.fl_ask_ask_loading);
		mEmpty = (LinearLayout) view.findViewById(R.id.ll_question_empty);
		mDisplay = (LinearLayout) view.findViewById(R.id.ll_ask_display);
		lv_question_home = (ListView) view.findViewById(R.id.lv_ask_home);
		mRefresh = (TextView) view.findViewById(R.id.tv_ask_refresh);
		mHink = (TextView) view.findViewById(R.id.tv_question_hink);
		// This text stays until the timer or a refresh click replaces it.
		mHink.setText("正在为您加载...");
		return view;
	}

	public void initData() {
		//刷新主页中数据
		refreshData();
		//主页数据网络加载
		loadNetData();
	}
	
	private void loadNetData(){
		// Outcomes of the request: a null result posts TWO, code "0" with a non-empty list posts
		// THREE, and code "0" with an empty list or any other code shows the server message and
		// posts TWO. A Volley error posts FOUR.
		CommonReq.sendReq(UrlsParams.USER_ASK_GET, null, new CommonSuccessListener(){  
        	@Override
            public void processResponse(ResultCode resultCode){  
        		if(resultCode!=null){
        			Log.d(TAG,"问问页面访问网络成功");
        			String code = resultCode.getRtn_code();
        			String msg = resultCode.getRtn_msg();
        			Log.d(TAG,"问问页面访问网络成功code:"+code);
        			Log.d(TAG,"问问页面访问网络成功msg:"+msg);
        			if("0".equals(code)){
        				Log.d(TAG,"成功的返回:问问页面访问网络成功");
        				Gson gson = new Gson();  
        				Object data = resultCode.getData();
        	            // The data arrives as an untyped object, so it is serialised back to JSON
        	            // and parsed with a TypeToken to get a typed List<AskModelVO>.
        	            String toJson = gson.toJson(data);
        	            Log.i(TAG, "toJson:::::::"+toJson);
        				AskModelVOS = gson.fromJson(toJson, new TypeToken<List<AskModelVO>>(){}.getType());  
        				// A successful response with an empty or null list is treated like a
        				// failure and ends on the empty panel.
        				if(AskModelVOS!=null&&AskModelVOS.size()>0){
        					setTabAskRed(AskModelVOS);
        					// Each successful load installs a new adapter and a new click listener
        					// over the new list.
        					lv_question_home.setAdapter(new MyAskAdapter(AskModelVOS));
        					lv_question_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
									AskModelVO askModelVO = AskModelVOS.get(position);
									String modelName = askModelVO.getModelName();
									String modelType = askModelVO.getModelType();
									Log.i(TAG, "---------modelName:::"+modelName+"---modelType::"+modelType);
									Integer replyCount = askModelVO.getReplyCount();
									IssueVO issueVO = askModelVO.getIssueVO();
								    // Items with replies open a detail screen carrying issueVO in
								    // a bundle. For those, a modelType of "1" selects
								    // DoctorReplyDetailUI, any other non-empty type selects
								    // CommunityDetailUI, and an empty type keeps the
								    // CommunityDetailUI default.
								    if (replyCount != null && replyCount > 0) {
								    	Intent intent = new Intent(getContext(),CommunityDetailUI.class);
								    	if (StringUtils.isNotEmpty(modelType)) {
											if ("1".equals(modelType)) {
												 intent = new Intent(getContext(),DoctorReplyDetailUI.class);
											}else {
												 intent = new Intent(getContext(),CommunityDetailUI.class);
											}
										}
								    	Bundle bundle = new Bundle();
								    	bundle.putSerializable("issueVO", issueVO);
								    	intent.putExtra("bundle", bundle);
										getContext().startActivity(intent);
									}else if(StringUtils.isNotEmpty(modelType)){
										// modelType must be numeric here for Integer.parseInt.
										// Value 100 opens AskHotActivity, 1 the doctor screen and
										// 2 the pharmacist screen. Any other number opens nothing.
										switch (Integer.parseInt(modelType)) {
										case 100://点击的是掌上问医
											Log.d(TAG, "position1被点击啦");
											Intent intent = new Intent(myContext,AskHotActivity.class);
											intent.putExtra("modelName",modelName);
											intent.putExtra("modelType", modelType);
											myContext.startActivity(intent);
											break;
										case 1://点击的是医生
											Intent intent1 = new Intent(myContext,AskAskdocActivity.class);
											intent1.putExtra("modelName",modelName);
											intent1.putExtra("modelType", modelType);
											myContext.startActivity(intent1);
											break;
										case 2://点击的是药师
											Intent intent2 = new Intent(myContext,AskAskMaActivity.class);
											intent2.putExtra("modelName",modelName);
											intent2.putExtra("modelType", modelType);
											myContext.startActivity(intent2);
											break;
										}
									}else {
										// With no modelType, the row position picks the same three
										// screens: 0 is hot, 1 is doctor and 2 is pharmacist.
										// Later rows open nothing.
										switch (position) {
										case 0:
											Log.d(TAG, "position1被点击啦");
											Intent intent = new Intent(myContext,AskHotActivity.class);
											intent.putExtra("modelName",modelName);
											intent.putExtra("modelType", modelType);
											myContext.startActivity(intent);
											break;
										case 1://点击的是医生
											Intent intent1 = new Intent(myContext,AskAskdocActivity.class);
											intent1.putExtra("modelName",modelName);
											intent1.putExtra("modelType", modelType);
											myContext.startActivity(intent1);
											break;
										case 2://点击的是药师
											Intent intent2 = new Intent(myContext,AskAskMaActivity.class);
											intent2.putExtra("modelName",modelName);
											intent2.putExtra("modelType", modelType);
											myContext.startActivity(intent2);
											break;
										}	
									}
								}
							});
        					Message message=Message.obtain();
        			        message.what=THREE;
        			        handler.sendMessage(message);
        				}else {
        					Log.d(TAG,"失败的返回:问问页面访问网络成功");
        					// The toast needs an Activity, so the context is cast to one.
        					ShowToast.show(msg,(Activity)myContext);
        					Message message=Message.obtain();
        			        message.what=TWO;
        			        handler.sendMessage(message);
        				}
        			}else {
        				Log.d(TAG,"失败的返回:问问页面访问网络成功");
						ShowToast.show(msg,(Activity)myContext);
						Message message=Message.obtain();
				         message.what=TWO;
				         handler.sendMessage(message);
        			}
        			
        		}else {
        			Message message=Message.obtain();
			         message.what=TWO;
			         handler.sendMessage(message);
				} 
            }
			@Override
			public void againRequestData() {
			}  
        }, new Response.ErrorListener(){  
            @Override  
            public void onErrorResponse(VolleyError arg0) {  
            	Log.d(TAG,"问问页面访问网络失败");
            	Message message=Message.obtain();
		         message.what=FOUR;
		         handler.sendMessage(message);
            }  
        });
	}

	//设置问问中小红点的回复数量
	protected void setTabAskRed(List<AskModelVO> askModels) {
		// Adds up only the positive reply counts, e.g. counts 3, null and 12 give 15. An empty or
		// null list returns without touching the badge.
		if (askModels!=null&&askModels.size()>0) {
			Integer count = 0;
			for (int i = 0; i < askModels.size(); i++) {
				Integer replyCount = askModels.get(i).getReplyCount();
				if (replyCount != null && replyCount > 0) {
					count = count + replyCount;
				}
			}
			Log.i(TAG, "问问中总的回复数量============"+count);
			setRedText(count);
		}
	}
	
	//初始界面的textView
	private void setRedText(Integer askCount){
		// The context is cast to MainUI to reach the tab badge held by its content fragment.
		ContentFragment contentFragment = ((MainUI)myContext).getContentFragment();
		// A zero or null total hides the badge. A positive total shows it, unless the fragment is
		// null, in which case the method returns without changing it.
		if (askCount != null && askCount > 0) {
		    if(contentFragment!=null){
		    	contentFragment.setTextVisibility(true);
		    }
		    if(contentFragment==null){
		    	return;
		    }
			TextView textView = contentFragment.getTextView();
			// Badge text and background by size: over 99 shows "99+" on hint_oval2, 1 to 9 uses
			// hint_oval, and 10 to 99 uses hint_oval3. For example, 15 shows "15" on hint_oval3.
			if (askCount > 99) {
				textView.setText("99+");
				textView.setBackgroundResource(R.drawable.hint_oval2);
			} else if(askCount<10){
				textView.setText(askCount.toString());
				textView.setBackgroundResource(R.drawable.hint_oval);
			}else {
				textView.setText(askCount.toString());
				textView.setBackgroundResource(R.drawable.hint_oval3);
			}
		} else {
			if(contentFragment!=null){
				contentFragment.setTextVisibility(false);
			}
		}
	}
	
	class MyAskAdapter extends SuperBaseAdapter<AskModelVO> {

		public MyAskAdapter(List<AskModelVO> bean) {
			super(bean);
		}

		@Override
		protected BaseHolder<AskModelVO> getItemHolder(int position) {
			// Each row gets a new AskHolder.
			return new AskHolder();
		}
	}

	//主页面中小刷新按钮的回调接口
	public void refreshData() {
		((MainUI)myContext).setOnSweepListener(new MainUI.OnRefreshDataListener() {
			
			@Override
			public void onRefreshData(Context context) {
				Log.i(TAG, "+++++++++++++ssseeesss++++++++++++++++");
				loadNetData();
			}
		});
		
	}
	
	/**
	 * A Handler built with no Looper binds to the thread that constructs this view, so posts from
	 * the timer thread are handled on that thread.
	 */
	private Handler handler=new Handler(){
        public void handleMessage(android.os.Message msg) {
        	switch (msg.what) {
        	case ONE:
        		 // The hint text changes only before the first result. After that, refresh clicks
        		 // show the loading panel with whatever text it last had.
        		 if(HINK_FLAG){
        			 mHink.setText("网络稍慢，正在为您努力加载…");
        		 }
        		 mLoading.setVisibility(View.VISIBLE);
                 lv_question_home.setVisibility(View.GONE);
        		 mDisplay.setVisibility(View.GONE);
                 mEmpty.setVisibility(View.GONE);
                break;
        	case TWO:
        		 // Clearing the flag stops a pending timer post and later ONE messages from
        		 // rewriting the hint.
        		 HINK_FLAG = false;
        		 mLoading.setVisibility(View.GONE);
        		 lv_question_home.setVisibility(View.GONE);
        		 mDisplay.setVisibility(View.GONE);
        		 mEmpty.setVisibility(View.VISIBLE);
        		 break;
        	case THREE:
        		 HINK_FLAG = false;
        		 mLoading.setVisibility(View.GONE);
				 lv_question_home.setVisibility(View.VISIBLE);
				 mDisplay.setVisibility(View.GONE);
        		 mEmpty.setVisibility(View.GONE);
        		break;
        	case FOUR:
        		HINK_FLAG = false;
        		mLoading.setVisibility(View.GONE);
				lv_question_home.setVisibility(View.GONE);
				mDisplay.setVisibility(View.VISIBLE);
        		mEmpty.setVisibility(View.GONE);
        	default:
				break;
			}
        };
   };
}
