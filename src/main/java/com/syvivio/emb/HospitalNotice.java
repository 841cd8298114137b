/*
 * Shows one hospital's name, address, phone and picture above a pull-to-refresh list of that
 * hospital's notices for one child, and opens a detail screen for whichever notice is tapped. Both
 * a first-page load (getNetData) and a next-page load (getNetData2) post the same hospital code,
 * child id and page number to one endpoint. The first-page load rebuilds the header, the list and
 * its adapter and then posts a state code to the Handler, which shows one of the list, empty or
 * error panels. The next-page load only appends to objList, which the first-page load created.
 * Long-pressing a user notice asks for confirmation, deletes it on the server and reloads page
 * one.
 */
package com.syvivio.emb;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.activity.push.InoculationBeforeNotifyActivity;
import com.syvivio.emb.activity.push.InoculationBehindNotifyActivity;
import com.syvivio.emb.base.BaseActivity;
import com.syvivio.emb.base.BaseHolder;
import com.syvivio.emb.base.SuperBaseAdapter;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.domain.enums.NotificationTypeEnums;
import com.syvivio.emb.domain.enums.Params;
import com.syvivio.emb.holder.NoticeHolder;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.PullRefreshUtils;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.json.JsonUtils;
import com.syvivio.emb.widgt.NormalTopBar;
import com.pelderen.server.domain.vo.core.Page;
import com.pelderen.server.domain.vo.hospital.HospitalDetailVO;
import com.pelderen.server.domain.vo.hospital.HospitalInfoVO;
import com.pelderen.server.domain.vo.hospital.HospitalQueryVO;
import com.pelderen.server.domain.vo.hospital.NoticeQueryVO;
import com.pelderen.server.domain.vo.notice.NoticeVO;
import com.emiaobao.emiaobao.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 医院通知界面
 *
 */
public class HospitalNotice extends BaseActivity {
	private PullToRefreshListView mListView;
	private NormalTopBar mTitle;
	private static final int SUCCESS=1;
	private static final int FAUILE=2;
	private static final int NOTICECODE=0;
	private RelativeLayout ll_hospital;
	private ImageView mIcon;
	private TextView mNote,mRefresh;
	private TextView mName,mPhone;
	private FrameLayout mLoading;
	private ImageLoader imageLoader;
	private int cityId;
	private String hospatilCode;
	private int childId;
	private NoctedAdapter adapter;
	private String TAG="HospitalNotice";
	private String name;
	/**
	 * Notices currently in the list; replaced by each successful first-page load and extended in
	 * place by each next-page load.
	 */
	private List<NoticeVO> objList;
    private FrameLayout mDisplay;
    private static final int ONE=1;
    private static final int TWO=2;
    private static final int THREE=3;
    /**
     * Page number of the most recent request; reset to 1 on pull-down refresh and after a delete,
     * and incremented before each load-more request.
     */
    private int currentPage=1;
	protected static final String NoticeVO = null;
	private LinearLayout mError;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initData, because initData sets the title and starts the
		// request whose callbacks write into the views found in initView.
		super.onCreate(savedInstanceState);
		//1.初始化界面
		initView();
		//2.初始化数据
		initData();
		//3.初始化监听事件
		initEvent();
	}
	 /**
	  * Created while the activity is constructed, so it handles messages on the main thread and
	  * switches which of the loading, list, empty and error areas is visible.
	  */
	 Handler handler=new Handler(){
		 @Override
		public void handleMessage(Message msg) {
			 super.handleMessage(msg);
			 // In every state the loading frame is hidden and exactly one of list (ONE), empty
			 // display (TWO) or error panel (THREE) is shown.
			 switch (msg.what) {
			case ONE://加载成功
		    mLoading.setVisibility(View.GONE);
			mDisplay.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mError.setVisibility(View.GONE);
				break;
			case TWO://没有数据或返回失败
		   mLoading.setVisibility(View.GONE);
			mDisplay.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			mError.setVisibility(View.GONE);
				break;
			case THREE://网络错误
			mLoading.setVisibility(View.GONE);
			mDisplay.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
			mError.setVisibility(View.VISIBLE);
        		break;
			default:
				break;
			}
		}
		 
	 };
	/**
	 * 初始化监听事件
	 */
	private void initEvent() {
		  mTitle.setOnBackListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//finish界面
				finish();
			}
		});
		  // Attaches pull-down refresh and pull-up load-more to the list; both reuse the stored
		  // hospital code and child id from the intent.
		  PullRefreshUtils	 pull = new PullRefreshUtils();
			pull.PullRefreshData(mListView, HospitalNotice.this);
			pull.setOnRefreshListener(new PullRefreshUtils.OnRefreshListener() {
				
				@Override
				public void onRefreshing() {
					currentPage=1;
					getNetData(hospatilCode, childId, currentPage);
				}

				@Override
				public void onLoadingMore() {
					// The page is incremented before the request, so the first load-more asks for
					// page 2 after page 1 was shown.
					currentPage++;
					Log.i(TAG, "currentPage"+currentPage);
				getNetData2(hospatilCode, childId, currentPage);
					
				}
			});
            mRefresh.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Retry from the error panel always requests page 1.
					getNetData(hospatilCode, childId, 1);
				}

				
			});
	}
	/**
	 * Loads the first page and rebuilds the whole screen from it; any outcome other than a
	 * non-empty notice list ends in the empty state TWO, while a Volley error ends in THREE.
	 */
	private void getNetData(String hospatilCode, Integer childId, int currentPage) {
			   HospitalQueryVO hospitalQueryVO = new HospitalQueryVO();
			   hospitalQueryVO.setHospitalCode(hospatilCode);
			   hospitalQueryVO.setChildId(childId);
			   hospitalQueryVO.setCurrentPage(currentPage);
			   hospitalQueryVO.setPageSize(Params.PAGER_SIZE);
			   Gson gson = new Gson();
			   String json = gson.toJson(hospitalQueryVO);
			   CommonReq.sendReq(UrlsParams.CHILD_GET_HOSPITAL_DETAIL, json, new CommonSuccessListener() {
				
				@Override
				public void processResponse(ResultCode result) {
					   if(result!=null){
						   Log.i(TAG, "访问查询医院通知网络成功");
						   String code = result.getRtn_code();
						   String msg = result.getRtn_msg();
						   Log.i(TAG, "msg:"+msg);
						   Log.i(TAG, "code:"+code);
						    // A return code of "0" means success; the constant-first comparison
						    // also treats a null code as failure.
						    if("0".equals(code)){
						    	Log.i(TAG,"成功的返回:访问查询医院通知网络成功");
						    	Gson gson = new Gson();
						    	// The untyped data payload is serialized back to JSON and parsed
						    	// again to obtain a typed HospitalDetailVO.
						    	String json = gson.toJson(result.getData());
								HospitalDetailVO hospital = gson.fromJson(json, HospitalDetailVO.class);
						    	if(hospital!=null){
						        	//解析数据
						    	HospitalInfoVO hospitalInfoVO = hospital.getHospitalInfoVO();
						        // The header is filled only when hospital info is present; name is
						        // kept in a field because dataSkip later passes it to the notice
						        // detail screen.
						        if(hospitalInfoVO!=null){
						        	String address = hospitalInfoVO.getAddress();
						        	name = hospitalInfoVO.getName();
						        	String telephone = hospitalInfoVO.getTelephone();
						        	String hospitalUrl = hospitalInfoVO.getHospitalUrl();
						        	//显示到界面
						         	mNote.setText(name);
						         	mName.setText(address);
						         	// The phone line is written only for a non-empty number;
						         	// otherwise the view keeps its previous text.
						         	if(StringUtils.isNotEmpty(telephone)){
						         		mPhone.setText("电话:"+telephone);
						         	}
						         	// A local placeholder picture is set first and is replaced by
						         	// the downloaded image only when a URL is given.
						         	mIcon.setScaleType(ImageView.ScaleType.FIT_XY);
						         	mIcon.setImageResource(R.drawable.hospital_pic_12);
						         	if(hospitalUrl!=null){
						         		imageLoader.displayImage(hospitalUrl, mIcon);	
									}
						        }
						        Page<NoticeVO> noticeVOs = hospital.getNoticeVOs();
						        /**
						         * 初始化界面 
						         */
						        objList = noticeVOs != null ? noticeVOs.getObjList() : null;
								// An absent page or an empty page both go to the empty state
								// rather than showing an empty list.
								if(objList!=null&&objList.size()>0){
								//显示适配器
								adapter = new NoctedAdapter(objList);
								mListView.setAdapter	(adapter);
								// Listeners are set again on every first-page load, and they read
								// the objList field at click time, so they see rows appended
								// later.
								mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> arg0,
											View view, int position, long arg3) {
										ImageView orderPoint = (ImageView) view.findViewById(R.id.iv_notice_read_flag);
										// The code maps list position n to objList index n-1; for
										// example, with 3 notices, position 3 opens index 2 and
										// position 4 is ignored.
										if(position <= objList.size()) {
										    orderPoint.setVisibility(View.GONE);
											// The unread dot is hidden only in the tapped row view
											// before opening the notice.
											NoticeVO noticeVO = objList.get(position - 1);
										    if(noticeVO!=null) {
										        dataSkip(noticeVO);
										    }
									    }
									}
								});
								
								mListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

									@Override
									public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
										// Positions past the end return false so the long press is
										// not consumed.
										if(position > objList.size()) {
											return false;
										}else {
											NoticeVO noticeVO = objList.get(position - 1);
											if(noticeVO!=null) {
												Integer userNoticeId = noticeVO.getUserNoticeId();
												// Only notices with a userNoticeId can be deleted;
												// notices without one get a toast saying system
												// notices cannot be deleted.
												if(userNoticeId != null) {
													hinkDeleteNotice(userNoticeId);
												}else {
													ShowToast.show("亲,系统公告无法删除", HospitalNotice.this);
												}
												
												
											}
											return true;
										}
										
									}
								});
								//刷新完成
								mListView.onRefreshComplete();
								// The refresh spinner is stopped before the state message is
								// posted, so the list becomes visible already finished.
								Message message = Message.obtain();
								message.what=ONE;
								handler.sendMessage(message);
								}else{
									 mListView.onRefreshComplete();
									Message message = Message.obtain();
									message.what=TWO;
									handler.sendMessage(message);	
								}
						    	}else{
						    		mListView.onRefreshComplete();
									Message message = Message.obtain();
									message.what=TWO;
									handler.sendMessage(message);	
						    	}
						    	
						    }else{
						    	Log.i(TAG,"失败的返回:访问查询医院通知网络成功");
						    	 mListView.onRefreshComplete();
								Message message = Message.obtain();
								message.what=TWO;
								handler.sendMessage(message);	
						    }
					   }else{
						   mListView.onRefreshComplete();
							Message message = Message.obtain();
							message.what=TWO;
							handler.sendMessage(message);	
					   }
					
				}

				@Override
				public void againRequestData() {
					
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					   // A network failure stops the spinner and switches to the error panel that
					   // holds the retry button.
					   Log.i(TAG, "访问查询医院通知网络失败");
					   mListView.onRefreshComplete();
					   Message message = Message.obtain();
			           message.what=THREE;
			           handler.sendMessage(message);
				   }
			});

	}
	/**
	 * Loads the next page and appends it to the existing list without touching the header or the
	 * state panels; failures only stop the spinner, except a non-zero return code, which also
	 * shows the server message.
	 */
	private void getNetData2(String hospatilCode, Integer childId,
		final int currentPage) {
		   HospitalQueryVO hospitalQueryVO = new HospitalQueryVO();
		   hospitalQueryVO.setHospitalCode(hospatilCode);
		   hospitalQueryVO.setChildId(childId);
		   hospitalQueryVO.setCurrentPage(currentPage);
		   hospitalQueryVO.setPageSize(Params.PAGER_SIZE);
		   Gson gson = new Gson();
		   String json = gson.toJson(hospitalQueryVO);
		   CommonReq.sendReq(UrlsParams.CHILD_GET_HOSPITAL_DETAIL, json, new CommonSuccessListener() {
			   @Override
			public void processResponse(ResultCode result) {
				   if(result!=null){
					   Log.i(TAG, "访问查询医院通知网络成功");
					   String code = result.getRtn_code();
					   String msg = result.getRtn_msg();
					   Log.i(TAG, "msg:"+msg);
					   Log.i(TAG, "code:"+code);
					    if("0".equals(code)){
					    	Log.i(TAG,"成功的返回:访问查询医院通知网络成功");
					    	Gson gson = new Gson();
					    	String json = gson.toJson(result.getData());
							HospitalDetailVO hospital = gson.fromJson(json, HospitalDetailVO.class);
					    	if(hospital!=null){
					        	//解析数据
					    	Page<NoticeVO> noticeVOs = hospital.getNoticeVOs();
					    	if(noticeVOs!=null){
					    		Integer totalSize = noticeVOs.getTotalSize();
					    		 List<NoticeVO> objList2 = noticeVOs.getObjList();
					    		 int ceil=0;
					    		if(totalSize!=null){
					    			Log.i(TAG, "totalSize+++++++:"+totalSize);
					    			// 总页数，每页10条
					    			ceil = (int) Math.ceil(totalSize / 10.0);
					    			Log.i(TAG, "ceil+++++++:"+ceil);
					    		}
							        if(currentPage<=ceil) {
							        	 // The new rows go into objList, the list the adapter was
							        	 // built from, and notifyDataSetChanged makes the list
							        	 // redraw with them.
							        	 objList.addAll(objList2);
								    	//刷新完成
									    mListView.onRefreshComplete();
									    if(adapter!=null){
										       adapter.notifyDataSetChanged();	
									    }
        					        }else{
        					        	// currentPage stays incremented here, so each further
        					        	// pull-up asks for an even later page and shows the same
        					        	// toast.
        					        	ShowToast.show("已经是最后一页了", HospitalNotice.this);
        					        }
					          }else{
					        		 mListView.onRefreshComplete();
								}
				        	}else{
				        		 mListView.onRefreshComplete();
								}
					    	 // Reached after every branch of a successful "0" response, so the
					    	 // spinner stops even when nothing was appended.
					    	 mListView.onRefreshComplete();
					    }else{
					    	Log.i(TAG,"失败的返回:访问查询医院通知网络成功");
					    	 mListView.onRefreshComplete();
							 ShowToast.show(msg, HospitalNotice.this);
					    }
				   }else{
					   mListView.onRefreshComplete();
				   }
				
			}

			@Override
			public void againRequestData() {
				
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				   Log.i(TAG, "访问查询医院通知网络失败");
				   mListView.onRefreshComplete();
				   
			   }
		});

	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		// Defaults are 0 for the missing int extras and null for a missing hospital code; the
		// values are sent to the server as they are.
		imageLoader = ImageLoader.getInstance();
		Intent intent = getIntent();
		cityId = intent.getIntExtra("cityId", 0);
		hospatilCode = intent.getStringExtra("hospatilCode");
		childId = intent.getIntExtra("childId", 0);
		mTitle.setTitle("医院通知");
		//显示界面，加载网络
		getNetData(hospatilCode, childId, currentPage);
	}
	/**
	 * 初始化界面
	 */
	private void initView() {
		setContentView(R.layout.hospatil_note_activity);
		mTitle = (NormalTopBar) findViewById(R.id.nb_notive_title);
		ll_hospital = (RelativeLayout) findViewById(R.id.ll_hospital);
		mIcon = (ImageView) findViewById(R.id.hospital_iv_icon);
		mNote = (TextView) findViewById(R.id.hospital_tv_title);
		mLoading = (FrameLayout) findViewById(R.id.fl_notive_loading);
		mName = (TextView) findViewById(R.id.hospital_tv_name);
		mPhone = (TextView) findViewById(R.id.hospital_tv_phone);
		mListView = (PullToRefreshListView) findViewById(R.id.lv_nocted);
		mDisplay = (FrameLayout) findViewById(R.id.fl_notic_display);
		mError = (LinearLayout) findViewById(R.id.ll_notive_error);
        mRefresh = (TextView) findViewById(R.id.tv_notive_refresh);
	}
	
	/**
	 * 长按删除的提示
	 */
	private void hinkDeleteNotice(final Integer userNoticeId) {
		// Confirmation dialog: only the positive button starts the delete, and cancel just closes
		// the dialog.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("友情提示");
		dialog.setMessage("亲,你确定要删除吗?");
		dialog.setPositiveButton("确定删除", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteNotice(userNoticeId);
			}
		});
		dialog.setNegativeButton("取消", null);
		dialog.create().show();
	}


	/**
	 * 删除医院通知
	 */
	protected void deleteNotice(Integer noticeId) {
		// The delete request identifies the notice only by its userNoticeId.
		NoticeQueryVO query = new NoticeQueryVO();
		query.setUserNoticeId(noticeId);
		String tojson = JsonUtils.tojson(query);
		CommonReq.sendReq(UrlsParams.CHILD_DELNOTICE, tojson,
				new CommonSuccessListener() {

					@Override
					public void processResponse(ResultCode resultCode) {
						if (resultCode != null) {
							Log.i(TAG, "访问删除医院消息通知成功");
							String code = resultCode.getRtn_code();
							String msg = resultCode.getRtn_msg();
							Log.i(TAG, "访问删除医院消息通知成功code:" + code);
							Log.i(TAG, "访问删除医院消息通知成功msg:" + msg);
							if ("0".equals(code)) {
								// 删除成功刷新数据
								ShowToast.show("删除成功", HospitalNotice.this);
								// After a successful delete the list is rebuilt from page 1, which
								// also drops any pages appended earlier.
								currentPage=1;
								getNetData(hospatilCode, childId,
										currentPage);
							} else {
								// A failed delete shows the server message, while a null response
								// or a network error shows nothing to the user.
								ShowToast.show("删除失败:" + msg, HospitalNotice.this);
							}
						}
					}

					@Override
					public void againRequestData() {

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						Log.i(TAG, "访问删除医院消息通知失败");
					}
				});
	}
	/**
	 * Chooses the screen to open from the notice type. Each branch passes a different set of
	 * extras, so a screen added to one branch does not receive extras that only the other branches
	 * pass.
	 */
	private void dataSkip(NoticeVO noticeVO) {
		 if(noticeVO!=null) {
		        Integer noticyType = noticeVO.getNoticyType();
		        String title = noticeVO.getTitle();
		        String content = noticeVO.getContent();
		        String createDate = noticeVO.getCreateDate();
				int noticeID = noticeVO.getNoticeID();
		        if(noticyType!=null) {
		            // 4、5：接种前提醒；9、10：接种后提醒；其余按普通通知显示
		            if(NotificationTypeEnums.NOTICE_NEXT_INOCULATE.getType() == noticyType.intValue() || NotificationTypeEnums.NOTICE_OVERDUE.getType() == noticyType.intValue()) {
					   Intent intent = new Intent(this, InoculationBeforeNotifyActivity.class);
					   intent.putExtra("title", title);
					   intent.putExtra("content", content);
					   intent.putExtra("childId", childId);
					   startActivity(intent);
	                } else if(NotificationTypeEnums.NOTICE_INOCULATE_DONE.getType() == noticyType.intValue() || NotificationTypeEnums.NOTICE_CHECKIN_SUCCESS.getType() == noticyType.intValue()) {
					   // Both done types open the after-vaccination screen with the notice id.
					   // messageType is always the inoculate-done type, even for the check-in
					   // notice.
					   Intent intent = new Intent(this, InoculationBehindNotifyActivity.class);
					   intent.putExtra("noticeId", noticeID);
					   intent.putExtra("title", title);
					   intent.putExtra("messageType", NotificationTypeEnums.NOTICE_INOCULATE_DONE.getType());
					   startActivity(intent);
				   } else {
		               // Any other non-null type opens the generic detail screen; the hospital
		               // name from the last header load is passed under the key "address".
		               Intent intent = new Intent(this,HospitalNoticeInfo.class);
		               intent.putExtra("content", content);
		               intent.putExtra("createDate", createDate);
		               intent.putExtra("hosptalTitle", title);
		               intent.putExtra("address", name);
		               startActivity(intent);
		        }
		    } else {
		               // A notice without a type opens the same generic screen but without the
		               // hospital name extra.
		               Intent intent = new Intent(this,HospitalNoticeInfo.class);
		               intent.putExtra("content", content);
		               intent.putExtra("createDate", createDate);
		               intent.putExtra("hosptalTitle", title);
		               startActivity(intent);
		    }
		    
		}
	}
	class NoctedAdapter extends SuperBaseAdapter<NoticeVO>{

		public NoctedAdapter(List<NoticeVO> bean) {
			super(bean);
		}

		@Override
		protected BaseHolder<NoticeVO> getItemHolder(int position) {
			// Returns a new NoticeHolder for every position, whatever the item.
			return new NoticeHolder();
		}
	}

}
