/*
 * Lets the user choose a replacement hospital and hands its name and code back to the calling
 * screen through setResult. The starting list comes from the launching intent. If isFlag is true,
 * a preloaded Page of hospitals is shown; otherwise page 1 is requested with an empty key. Typing
 * in the search box replaces objList and the adapter with the first page of matches. Pulling the
 * list asks for the next page and appends it to objList. currentPage, search, objList and adapter
 * are shared by all of these callbacks, and every network callback ends the pull-to-refresh
 * animation.
 */
package com.syvivio.emb;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.base.BaseActivity;
import com.syvivio.emb.base.BaseHolder;
import com.syvivio.emb.base.SuperBaseAdapter;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.domain.enums.Params;
import com.syvivio.emb.holder.HospitalHolder;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.PullRefreshUtils;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.json.JsonUtils;
import com.syvivio.emb.widgt.NormalTopBar;
import com.pelderen.server.domain.vo.HospitalVO;
import com.pelderen.server.domain.vo.core.Page;
import com.pelderen.server.domain.vo.hospital.GetReservationHospitalParam;
import com.emiaobao.emiaobao.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 医院通知单变更时候医院搜索界面
 */
public class ReplaceHospital extends BaseActivity implements AdapterView.OnItemClickListener {
 //现在的处方单界面
	public static final int ONESUCCESS = 1; 
	//现在的搜索界面
	public static final int TWOSUCCESS = 2; 
	private static final String TAG = "ReplaceHospital";
	private NormalTopBar mTitle;
	private LinearLayout mDispaly;
	private EditText mSearch;
	private PullToRefreshListView mListView;
	/**
	 * Page number for the next request: it comes from the intent, is reset to 1 for the
	 * notification path and for each new search, and goes up by one on each pull.
	 */
	private int currentPage;
	/**
	 * Last text typed into the search box. It stays null until the first edit, and pull refresh
	 * uses it as the search key.
	 */
	private String search;
	/**
	 * Rows the click handlers index into. A search replaces this list; a pull refresh appends to
	 * it.
	 */
	private List<HospitalVO> objList;
	/**
	 * City passed in by the calling screen, 0 if absent. It is sent with every hospital request.
	 */
	private int cityId;
	private HospitalAdapter adapter;

	/**
	 * 适配器
	 */
	class HospitalAdapter extends SuperBaseAdapter<HospitalVO> {
		public HospitalAdapter(List<HospitalVO> bean) {
			super(bean);
		}

		// 通过子类的该方法, 给adapter指定holder类型
		@Override
		protected BaseHolder<HospitalVO> getItemHolder(int position) {
			return new HospitalHolder();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be looked up first, because initData and initEvent use mTitle, mListView and
		// mSearch straight away.
		initView();
		initData();
		initEvent();
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		// 输入框添加TextWatcher器
		mSearch.addTextChangedListener(new EditTextWitcher());
		// Back finishes without calling setResult, so the caller gets no hospital extras.
		LinearLayout backView = mTitle.getBackView();
		backView.setClickable(true);
		backView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		 PullRefreshUtils pull=new PullRefreshUtils();
		 pull.PullDownUpRefreshData(mListView, this);
		 // Each pull loads the next page through getReservationHospita2, which appends to the
		 // current list rather than replacing it.
		 pull.setonRefreshDataListener(new PullRefreshUtils.OnRefreshDataListener() {

			    @Override
				public void onRefreshData() {
				//刷新时加载下一页
					currentPage = ++currentPage;
					// A null search means nothing has been typed yet, so an empty key is sent.
					if(search!=null){
						getReservationHospita2(currentPage,search);
					}else{
						getReservationHospita2(currentPage,"");
					}
					
				}
			});
}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mTitle.setTitle("变更通知医院");
		Intent intent = getIntent();
		currentPage = intent.getIntExtra("currentPage", 0);
		// isFlag chooses between showing the Page handed over in the intent and fetching page 1
		// from the server.
		boolean isFlag = intent.getBooleanExtra("isFlag", false);
		cityId = intent.getIntExtra("cityId", 0);
		if (isFlag) {
			Log.i(TAG,"立即预约点击进来的++++++++++++");
			// 立即预约点击进来的
			Bundle bundle = intent.getBundleExtra("page");
			// When isFlag is true, the caller must supply a "page" bundle holding a serialized
			// Page under "mPage".
			Page<HospitalVO> page = (Page<HospitalVO>) bundle
					.getSerializable("mPage");
			if(page!=null){
			objList = page.getObjList();
			// Only a non-empty preloaded list installs the adapter and the click listener;
			// otherwise the list view stays empty.
			if(objList!=null && objList.size()>0){
			HospitalVO vo = objList.get(0);
			String address = vo.getHospitalAddress();
			String hospitalName = vo.getHospitalName();
			Log.i(TAG,"address+++++"+address);
			Log.i(TAG,"hospitalName+++++"+hospitalName);
			if(adapter==null){
				adapter = new HospitalAdapter(objList);
			}
			// ListView关联适配器
			mListView.setAdapter(adapter);
			//处方单点击某个item进入下一个界面
			mListView.setOnItemClickListener(this);
			}
			}
		} else {
			Log.i(TAG,"医院通知点击进来的+++++++++++");
			//医院通知进来的
			currentPage = 1;
			getReservationHospitalSearch(currentPage,"");
		}
	}
	

	/**
	 * 初始化视图
	 */
	private void initView() {
		setContentView(R.layout.replace_hospital);
		mTitle = (NormalTopBar) findViewById(R.id.hospital_title_bar);
		mDispaly = (LinearLayout) findViewById(R.id.ll_replace_dispaly);
		mSearch = (EditText) findViewById(R.id.et_replace_search);
		mListView = (PullToRefreshListView) findViewById(R.id.lv_replace_data);
	}
	
	/**
	 * 查询分页医院接口,需要cityId与当前页数currentPage与查询的条件search,注意cityId是上级页面传递过来的
	 */
	public void getReservationHospita2(int mCurrentPage,String key) {
		// Builds the same request body as getReservationHospitalSearch, with cityId, page number,
		// key and Params.PAGER_SIZE, serialized by Gson.
		GetReservationHospitalParam param = new GetReservationHospitalParam();
		param.setCityId(cityId);
		param.setCurrentPage(mCurrentPage);
		param.setKey(key);
		param.setPageSize(Params.PAGER_SIZE);
		Gson gson = new Gson();
		String body = gson.toJson(param);
		CommonReq.sendReq(UrlsParams.RESERVATION_HOSPITAL_LIST, body,
				new CommonSuccessListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void processResponse(ResultCode resultCode) {
						if (resultCode != null) {
							Log.i(TAG,"访问查询可用医院列表网络成功");
							String code = resultCode.getRtn_code();
							String msg = resultCode.getRtn_msg();
							Log.i(TAG,"查询可用医院列表code++++++++++" + code);
							Log.i(TAG,"查询可用医院列表msg:" + msg);
							// Only "0" counts as success; any other code shows the server message.
							if ("0".equals(code)) {
								Log.i(TAG,"返回成功,查询可用医院列表返回的参数成功+++");
								// data is serialized back to JSON and parsed with a TypeToken, so
								// the generic type Page<HospitalVO> survives for Gson.
								Gson gson = new Gson();
								String toJson = gson
										.toJson(resultCode.getData());
								Page<HospitalVO> page = gson
										.fromJson(
												toJson,
												new TypeToken<Page<HospitalVO>>() {
												}.getType());
								if (page != null) {
									Integer totalSize = page.getTotalSize();
									List<HospitalVO> list = page.getObjList();
									int ceil=0;
									if(totalSize!=null){
										 Log.i(TAG, "totalSize+++++++:"+totalSize);
										    // totalSize/10 is integer division before the 0.5 is
										    // added, e.g. 25 gives 2, then 2.5, and Math.round
										    // makes ceil 3; a null totalSize leaves ceil at 0.
										    Float fv=0.5f+totalSize/10;
										   ceil=Math.round(fv);
										   Log.i(TAG, "ceil+++++++:"+ceil);
									}
									//如果当前页数比计算出来的页数小的时候就添加否则不添加
									if(currentPage<=ceil&&objList!=null&&list!=null){
										objList.addAll(list);
										if(adapter!=null){
											adapter.notifyDataSetChanged();
										}
										//关闭动画
										mListView.onRefreshComplete();
									}else{
										//关闭动画
										mListView.onRefreshComplete();
									}
								}else{
									//关闭动画
									mListView.onRefreshComplete();
								}
							} else {
								Log.i(TAG,"返回失败,查询可用医院列表返回的参数失败+++");
								// A non-zero return code shows the server's rtn_msg as a toast.
								ShowToast.show(msg, ReplaceHospital.this);
								//关闭动画
								mListView.onRefreshComplete();
							}
						}else{
							//关闭动画
							mListView.onRefreshComplete();
						}

					}

					// Left empty, so no retry is triggered from this listener.
					@Override
					public void againRequestData() {

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// On a network error, no rows are added and only the animation stops.
						Log.i(TAG,"访问查询可用医院列表网络失败");
						//关闭动画
						mListView.onRefreshComplete();

					}
				});
	}
	/**
	 * 点击搜索到的某条数据回到第一个界面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked position is shifted down by one before indexing objList, e.g. position 1
		// reads objList[0].
		if(position<=objList.size()){
		HospitalVO hospitalVO = objList.get(position-1);
		String isAppointment = hospitalVO.getIsAppointment();
		// An isAppointment of "2" means booking is not open yet: a toast is shown and the screen
		// stays.
		if("2".equals(isAppointment)){
			//医院状态（0:简称医院，1：全称医院，2：暂未开通）
			ShowToast.show("该接种点暂时未开通预约功能,敬请期待", this);
		}else{
		String hospitalCode = hospitalVO.getHospitalCode();
		String hospitalName = hospitalVO.getHospitalName();
		Intent intent =new Intent(this,PreventButtonUI.class);
		intent.putExtra("hospitalName", hospitalName);
		intent.putExtra("hospitalCode", hospitalCode);
		Log.i(TAG, "hospitalName++++++++++"+ hospitalName);
		// ONESUCCESS tells the caller the choice came from the preloaded list.
		setResult(ONESUCCESS, intent);
		finish();
		}
	}
	}
	/**
	 * 查询医院接口
	 */
	public void getReservationHospitalSearch(int mCurrentPage,String key) {
		// Fetches one page and, when it has rows, replaces objList and builds a fresh adapter,
		// unlike getReservationHospita2, which appends.
		GetReservationHospitalParam param = new GetReservationHospitalParam();
		param.setCityId(cityId);
		param.setCurrentPage(mCurrentPage);
		param.setKey(key);
		param.setPageSize(Params.PAGER_SIZE);
		Gson gson = new Gson();
		String body = gson.toJson(param);
		CommonReq.sendReq(UrlsParams.RESERVATION_HOSPITAL_LIST, body,
				new CommonSuccessListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void processResponse(ResultCode resultCode) {
						if (resultCode != null) {
							Log.i(TAG,"访问搜索可用医院列表网络成功");
							String code = resultCode.getRtn_code();
							String msg = resultCode.getRtn_msg();
							Log.i(TAG,"查询搜索可用医院列表code++++++++++" + code);
							Log.i(TAG,"查询搜索可用医院列表msg:" + msg);
							if ("0".equals(code)) {
								Log.i(TAG,"返回成功,查询搜索可用医院列表返回的参数成功+++");
								String toJson = JsonUtils.tojson(resultCode.getData());
								// The Page is parsed only when JsonUtils produced a non-empty
								// string.
								if(StringUtils.isNotEmpty(toJson)){
									Page<HospitalVO> page=JsonUtils.toObject(toJson,
											new TypeToken<Page<HospitalVO>>() {
									}.getType());
								if (page != null) {
									List<HospitalVO> list = page.getObjList();
									if(list!=null&&list.size()>0){
										// An empty or null result list leaves the previous rows
										// and adapter on screen.
										objList = list;
										adapter = new HospitalAdapter(objList);
										// ListView关联适配器
										mListView.setAdapter(adapter);
										//处方单点击某个item进入下一个界面
										mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												if(position<=objList.size()){
													HospitalVO hospitalVO = objList.get(position-1);
													String isAppointment = hospitalVO.getIsAppointment();
													if("2".equals(isAppointment)){
														//医院状态（0:简称医院，1：全称医院，2：暂未开通）
														ShowToast.show("该接种点暂时未开通预约功能,敬请期待", ReplaceHospital.this);
													}else{
													String hospitalCode = hospitalVO.getHospitalCode();
													String hospitalName = hospitalVO.getHospitalName();
													Intent intent =new Intent(ReplaceHospital.this,PreventButtonUI.class);
													intent.putExtra("hospitalName", hospitalName);
													intent.putExtra("hospitalCode", hospitalCode);
													Log.i(TAG, "hospitalName++++++++++"+ hospitalName);
													setResult(TWOSUCCESS, intent);
													finish();
													}
												}
												
											}
										});
										//关闭动画
										mListView.onRefreshComplete();
									}else{
										//关闭动画
										mListView.onRefreshComplete();
									}
								}else{
									//关闭动画
									mListView.onRefreshComplete();
								}
								}
							} else {
								// A failure code here only logs and stops the animation; no toast
								// is shown.
								Log.i(TAG,"返回失败,查询搜索可用医院列表返回的参数失败+++");
								//关闭动画
								mListView.onRefreshComplete();
							}
						}else{
							//关闭动画
							mListView.onRefreshComplete();
						}

					}

					@Override
					public void againRequestData() {

					}
				}, new Response.ErrorListener() {

					// On a network error, the current list stays and only the animation stops.
					@Override
					public void onErrorResponse(VolleyError arg0) {
						//关闭动画
						mListView.onRefreshComplete();
					}
				});
	}
	/**
	 * 输入框改变的内部类
	 */
	class EditTextWitcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			Log.i(TAG, "输入文字之前被调用了++++++");
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// 在输入框中输入文字的时候调用

		}

		/**
		 * Each edit decides the request. Empty text shows mDispaly and sends nothing. Other text
		 * hides mDispaly, resets currentPage to 1 and requests page 1 with the text as key, so
		 * every keystroke sends a new search.
		 */
		@Override
		public void afterTextChanged(Editable s) {// 文字改变后调用
			Log.i(TAG, "文字输入后调用了++++++输入文字中改变");
			Log.i(TAG, "调用了输入文字中改变");
			// 如果输入框为空则隐藏listView
			search = mSearch.getText().toString();
			if (TextUtils.isEmpty(search)) {
				mDispaly.setVisibility(View.VISIBLE);
			} else {
				//如果不为空就请求网络
				// 显示listView
				mDispaly.setVisibility(View.GONE);
				currentPage = 1;
				getReservationHospitalSearch(1, search);
			}

		}
	}

}
