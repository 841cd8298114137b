/*
 * Collects a child's name, birth date, sex and city, validates them and posts a new child to the
 * server, then opens a vaccination confirmation dialog for the returned child id. When the
 * intent's Type is "1", it also asks the server for children the user can bind; if any come back,
 * a selection dialog appears, the chosen entries are posted for binding, and the main screen opens
 * once at least one binding succeeds. The city id is shared by the add and bind requests and comes
 * either from the registration intent or from the city chooser result. When launched from
 * registration, the back button is hidden and the back key goes through a press-twice-to-exit
 * helper.
 */
package com.syvivio.emb;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.syvivio.emb.base.BaseActivity;
import com.syvivio.emb.citylist.CityChooseActivity;
import com.syvivio.emb.concurrent.ThreadPoolManager;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.domain.enums.BackSourceEnums;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.GsonRequest;
import com.syvivio.emb.network.VolleyTools;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.application.DialogUtils;
import com.syvivio.emb.utils.application.DoubleClickExitHelper;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.utils.business.ChildUtils;
import com.syvivio.emb.utils.cache.CacheUtils;
import com.syvivio.emb.utils.json.JsonUtils;
import com.syvivio.emb.widgt.NormalTopBar;
import com.syvivio.emb.widgt.RelevanceDialog;
import com.syvivio.emb.widgt.SexSelectDialog;
import com.syvivio.emb.widgt.VaccinumConfirmDialog;
import com.pelderen.server.domain.vo.child.BindingChildParamVO;
import com.pelderen.server.domain.vo.child.BindingChildResultVO;
import com.pelderen.server.domain.vo.child.ChildParamVO;
import com.pelderen.server.domain.vo.child.ChildVO;
import com.emiaobao.emiaobao.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 宝宝信息录入界面
 */
public class ChildInfoUI extends BaseActivity implements OnClickListener
{
	/**
	 * Request code for the city chooser started from onClick; onActivityResult matches on it to
	 * read back the chosen city.
	 */
	private static final int CITYLIST_GREQUEST_CODE = 2;
	private String TAG = "ChildInfoUI";
	/**
	 * Headers for the bind lookup and bind requests, filled in initData with the cached client
	 * info and user token, so AutoRelate and toBindingChild depend on initData having run.
	 */
	private Map<String, String> headers;
	@ViewInject(R.id.childinfo_name)
	private EditText et_bodyname;
	@ViewInject(R.id.childinfo_data)
	private EditText et_bodyboth;
	@ViewInject(R.id.childinfo_gender)
	private TextView et_bodygender;
	@ViewInject(R.id.childinfo_city)
	private TextView et_bodycity;
	@ViewInject(R.id.bt_toNext)
	private Button bt_toNext;
	@ViewInject(R.id.childinfo_relate)
	private TextView childinfo_relate;

	public RelevanceDialog reDialog;
	/**
	 * SUCCESS means the lookup returned at least one child; the handler acts only on SUCCESS and
	 * ignores FAUILE.
	 */
	private static final int SUCCESS = 1;
	private static final int FAUILE = 2;
	private String FLAG = "flag";
	public String channelsource;
	/**
	 * Only the value "1" starts the automatic bind lookup in initData.
	 */
	String Type;
	/**
	 * True means a submit may be sent; it is cleared when the add request goes out and set back to
	 * true only on a non-zero server code or a network error, so after a successful add further
	 * taps only show the toast.
	 */
	private boolean flag = true;//控制连点
	private NormalTopBar titleBar;
	/**
	 * Children from the bind lookup; the selection dialog reports positions that index into this
	 * list.
	 */
	public List<ChildVO> list;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The order matters: initView sets the layout and reads Type, userToken and channelsource,
		// initEvent needs the injected views and titleBar, and initData uses userToken, city and
		// Type.
		super.onCreate(savedInstanceState);
		initView();
		initEvent();
		initData();
	}

	private void initData()
	{
		headers = new HashMap<String, String>();
		// TYPE_NULL keeps the soft keyboard from opening, so these fields are filled only through
		// their dialogs.
		et_bodygender.setInputType(InputType.TYPE_NULL);
		et_bodyboth.setInputType(InputType.TYPE_NULL);
		// 提前获取的city属性回显,如果city有值
		if (StringUtils.isNotBlank(city))
		{
			et_bodycity.setText(city);// 显示提前获取的值
		}

		String clientInfo = CacheUtils.getString(this, "clientInfo");
		Log.d(TAG, "++string:" + clientInfo);

		headers.put("clientInfo", clientInfo);
		headers.put("userToken", userToken);

		// 是从注册页面过来的,获取关联信息
		if ("1".equals(Type))
		{
			// AutoRelate runs on the thread pool; it only builds the request and adds it to the
			// Volley queue.
			ThreadPoolManager.execute(new Runnable()
			{
				@Override
				public void run()
				{
					AutoRelate();
				}
			});
		}
	}

	private void initEvent()
	{
		titleBar.setOnBackListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		et_bodyboth.setOnClickListener(this);
		et_bodygender.setOnClickListener(this);
		bt_toNext.setOnClickListener(this);
		et_bodycity.setOnClickListener(this);
		// The relate screen gets the city name and id from this activity's launch intent, not the
		// city picked in the chooser.
		childinfo_relate.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent nowIntent = getIntent();
				String cityName = nowIntent.getStringExtra("bar_city");
				String cityID = nowIntent.getStringExtra("city_id");
				Intent intent = new Intent(ChildInfoUI.this, RelateUI.class);
				intent.putExtra("channelsource", channelsource);
				intent.putExtra("city_id", cityID);
				intent.putExtra("bar_city", cityName);
				ChildInfoUI.this.startActivity(intent);
			}
		});

	}

	private void initView()
	{
		setContentView(R.layout.childinfo_ui);
		ViewUtils.inject(this);
		titleBar = (NormalTopBar) findViewById(R.id.title_bar);
		titleBar.setTitle("宝宝信息");
		Intent intent = getIntent();
		Type = intent.getStringExtra("Type");
		userToken = CacheUtils.getString(UIUtils.getContext(), "userToken");
		Log.d(TAG, "从注册页面传递过来的Type:" + Type);
		et_bodycity.setInputType(InputType.TYPE_NULL);

		// 用来区分来源
		channelsource = intent
				.getStringExtra("channelsource");
		initBackView(channelsource, intent);

	}

	/**
	 * 来自注册页面时,隐藏返回按钮并读取传递过来的城市信息
	 * 
	 * @param channelsource
	 * @param intent
	 */
	private void initBackView(String channelsource, Intent intent)
	{
		// Matches only when the source key equals the registration key; any other source keeps the
		// back button and leaves city and cityId unset.
		if (channelsource != null && !"".equals(channelsource)
				&& channelsource.equals(BackSourceEnums.SOURCE_REGISTER.getKey()))
		{
			titleBar.setBackVisibility(false);
			city = intent.getStringExtra("bar_city");
			cityId = intent.getStringExtra("city_id");
		}
	}

	/**
	 * 监听系统按钮,隐藏返回按钮的时候,需要加双击退出进行判断
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& channelsource != null && !"".equals(channelsource)
				&& channelsource.equals(BackSourceEnums.SOURCE_REGISTER.getKey()))
		{
			// The helper is created lazily on the first back press; afterwards the helper alone
			// decides whether this press exits.
			if (doubleClick == null)
			{
				Toast toast = Toast.makeText(
						this,
						"您已经注册成功，还差一步就能完善资料，继续点击返回键将退出疫苗宝哦",
						2000);
				doubleClick = new DoubleClickExitHelper(this, toast);
			}
			return doubleClick.onKeyDown(keyCode, event);
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 自动关联的方法
	 */
	protected void AutoRelate()
	{
		Log.d(TAG, "AutoRelate方法执行");
		// Reset to empty so that a non-zero rtn_code leaves the size check below at zero and sends
		// FAUILE.
		list = new ArrayList<ChildVO>();
		// One message is sent from the response listener; the error listener sends none, so a
		// network failure shows no dialog.
		final Message msg = Message.obtain();

		Log.d(TAG, "headers中的token已设置：：" + StringUtils.isNotBlank(headers.get("userToken")));

		GsonRequest<ResultCode> gsonRequest = new GsonRequest<ResultCode>(
				Request.Method.POST,
				ResultCode.class,
				UrlsParams.CHILD_GET_AVAILABLE_BINDINGCHILD,
				headers, new Listener<ResultCode>()
				{
					@Override
					public void onResponse(ResultCode response)
					{
						Log.d(TAG, "访问网络成功！！");
						String rtn_code = response.getRtn_code();
						Log.d(TAG, "rtn_code:::" + rtn_code);
						if (!rtn_code.equals("0"))
						{
							String rtn_msg = response.getRtn_msg();
							Log.d(TAG, "rtn_msg::" + rtn_msg);
						}
						else
						{
							// 不为空,取值
							String requestjson = JsonUtils.tojson(response.getData());
							// The generic data object is turned back into JSON and parsed again to
							// get a typed ChildVO list.
							list = JsonUtils.toObject(requestjson, new TypeToken<List<ChildVO>>()
							{
							}.getType());
						}

						// For example, two returned children send SUCCESS with the list as obj; an
						// empty list sends FAUILE with obj unset.
						if (list.size() >= 1)
						{
							msg.obj = list;
							msg.what = SUCCESS;
						}
						else
						{
							msg.what = FAUILE;
						}
						handler.sendMessage(msg);
					}
				}, new ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError response)
					{
						Log.d(TAG, "访问网络失败！！");
					}
				});

		// 使用Volley(拿到一个请求队列中)
		RequestQueue queue = VolleyTools.getInstance(this).getQueue();

		queue.add(gsonRequest);
	}

	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			// For a FAUILE message obj is unset, so list becomes null and nothing else happens.
			list = (List<ChildVO>) msg.obj;

			switch (msg.what)
			{
			case SUCCESS:
				Log.d(TAG, "执行handler中的success。。。。");

				reDialog = new RelevanceDialog(ChildInfoUI.this, R.style.dialog)
				{
					@Override
					protected void clickRelevance(List<Integer> arrlist)
					{
						ChildVO childInfo;
						List<ChildVO> selectList = new ArrayList<ChildVO>();
						for (int i = 0; i < arrlist.size(); i++)
						{
							// Selected positions map straight to list entries; for example [0, 2]
							// picks the first and third children.
							childInfo = list.get(arrlist.get(i));
							selectList.add(childInfo);
						}
						// The bind request is sent before the dialog closes, and the dialog closes
						// whatever the request's result.
						toBindingChild(selectList);
						if (reDialog != null && reDialog.isShowing())
						{
							reDialog.dismiss();
						}
					}

					@Override
					protected void clickCancel()
					{
						if (reDialog != null && reDialog.isShowing())
						{
							reDialog.dismiss();
						}
					}
				};
				reDialog.showDialog(list);
				break;

			default:
				break;
			}
		};
	};

	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener()
	{
		@Override
		public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth)
		{
			year = myyear;
			month = monthOfYear;
			day = dayOfMonth;
			updateDate();
		}

		// 按 yyyy-MM-dd 格式显示选中的日期
		private void updateDate()
		{
			String strday = String.format("%02d", day);
			String strmonth = String.format("%02d", month + 1);
			et_bodyboth.setText(year + "-" + strmonth + "-" + strday);
			et_bodyboth.clearFocus();
		}
	};

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.childinfo_data:
			Log.d(TAG, "生日编辑框被点击===");
			// The date dialog writes the chosen date straight into the birth date field.
			DialogUtils.creatDataDialog(et_bodyboth, this);
			break;
		case R.id.childinfo_gender:
			// The dialog writes the chosen sex into the gender field, whose text bt_toNext later
			// compares with "男".
			new SexSelectDialog(this, R.style.dialog, et_bodygender, null);
			break;
		case R.id.childinfo_city:
			Intent intent2 = new Intent();
			intent2.putExtra(FLAG, "ChildInfoUI");
			intent2.setClass(this, CityChooseActivity.class);
			intent2.putExtra("channelsource", channelsource);
			// The result arrives in onActivityResult, which sets both cityId and the city text.
			this.startActivityForResult(intent2, CITYLIST_GREQUEST_CODE);
			break;
		// 底部下一步按钮
		case R.id.bt_toNext:
			// The fields are read again from the views on each tap; the city text is refreshed,
			// but cityId is what gets validated and sent.
			nickname = et_bodyname.getText().toString().trim();
			bodydata = et_bodyboth.getText().toString().trim();
			gender = et_bodygender.getText().toString().trim();
			city = et_bodycity.getText().toString().trim();

			boolean is2Next = ChildUtils.toCheckAdd(nickname, bodydata, gender, cityId);

			Log.d(TAG, "is2Next::" + is2Next);
			if (is2Next)
			{
				ChildParamVO childParamVO = new ChildParamVO();
				childParamVO.setBirthDay(bodydata);
				childParamVO.setNickName(nickname);
				// Sex defaults to "2" and becomes "1" only when the text is exactly "男", so an
				// empty or any other text also sends "2".
				childParamVO.setSex("2");
				if (gender.equals("男"))
				{
					childParamVO.setSex("1");
				}
				if (flag)//第一次点击......如果是第二次点击就不进判断了,只提示不要重复点击
				{
					flag = false;//把flag设为失败状态.
					// cityId is parsed only on an allowed first tap, after ChildUtils has checked
					// it.
					childParamVO.setCityId(Integer.parseInt(cityId));
					addChild(userToken, childParamVO);
				}
				else
				{
					ShowToast.show("亲,正在请求网络,请不要重复点击", this);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 调用接口进行提交孩子信息
	 * 
	 * @param userToken
	 * @param childParamVO
	 */
	private void addChild(String userToken, final ChildParamVO childParamVO)
	{
		// The request body is the serialized ChildParamVO; this call passes no headers map of its
		// own.
		String requestContent = JsonUtils.tojson(childParamVO);

		CommonReq.sendReq(UrlsParams.CHILD_ADDCHILD, requestContent,
				new CommonSuccessListener()
				{
					@Override
					public void processResponse(ResultCode resultCode)
					{
						String rtn_code = resultCode.getRtn_code();
						Log.d(TAG, "rtn_code:::" + rtn_code);
						if (!rtn_code.equals("0"))
						{
							// A server-side failure re-enables the submit button so the user can
							// fix the input and retry.
							flag = true;
							Log.d(TAG, "网络获取数据失败：：" + resultCode.getRtn_msg());
							ShowToast.show(resultCode.getRtn_msg(), ChildInfoUI.this);
						}
						// 获取成功后
						else
						{
							String resultData = JsonUtils.tojson(resultCode.getData());

							// The child id from the response data is handed to the confirmation
							// dialog; flag stays false from here on.
							ChildVO childVo = JsonUtils.toObject(resultData, ChildVO.class);
							Integer childId = childVo.getChildId();
							Log.i(TAG, "childId:" + childId);
							VaccinumConfirmDialog vaccinumConfirmDialog = new VaccinumConfirmDialog(
									ChildInfoUI.this, R.style.dialog, childId);
							vaccinumConfirmDialog.setCanceledOnTouchOutside(false);
						}

					}

					@Override
					public void againRequestData()
					{

					}
				}, new ErrorListener()
				{

					@Override
					public void onErrorResponse(VolleyError arg0)
					{
						Log.d(TAG, "网络访问失败");
						// Like the server-failure branch, a network error allows another submit.
						flag = true;
						ShowToast.show("请检查您的网络是否开启", ChildInfoUI.this);
					}
				});

	}

	/**
	 * 调用接口进行关联
	 */
	private void toBindingChild(List selectList)
	{
		BindingChildParamVO bindingChildParamVO = new BindingChildParamVO();
		bindingChildParamVO.setChildList(selectList);
		// Uses the same cityId field as addChild, taken from the registration intent or the city
		// chooser.
		bindingChildParamVO.setCityId(Integer.valueOf(cityId));

		Gson gson = new Gson();
		String mParamsBody = gson.toJson(bindingChildParamVO);
		GsonRequest<ResultCode> gsonRequest = new GsonRequest<ResultCode>(
				Request.Method.POST, ResultCode.class,
				UrlsParams.CHILD_BINDING_CHILD,
				headers, mParamsBody, new Listener<ResultCode>()
				{
					@Override
					public void onResponse(ResultCode response)
					{// 获取到服务器返回的数据后
						if (!response.getRtn_code().equals(
								"0"))
						{
							Log.d(TAG, "获取数据失败：" + response.getRtn_msg());
						}
						else
						{
							// 不为空,取值
							Object data = response.getData();
							Gson gson = new Gson();
							String json = gson.toJson(data);
							BindingChildResultVO bindingChild = gson.fromJson(json,
									BindingChildResultVO.class);
							// Navigation needs only one success; for example one success and two
							// failures still opens the main screen.
							List<ChildVO> successChildVO = bindingChild.getSuccessChildVO();
							List<ChildVO> failureChildVO = bindingChild.getFailureChildVO();
							Log.d(TAG, "成功的child集合大小：：" + successChildVO.size() + "===失败的child集合的大小：："
									+ failureChildVO.size());
							if (successChildVO.size() > 0)
							{
								// 跳转主页面
								CacheUtils.setString(UIUtils.getContext(), "userToken", userToken);
								Intent intent = new Intent(ChildInfoUI.this, MainUI.class);
								// The intent carries a URI whose position query parameter is 0.
								intent.setData(Uri.parse("emb://mainpage?position=0"));
								startActivity(intent);
							}
							else
							{
								Log.d(TAG, "关联失败");
							}
						}
					}
				}, new ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError err)
					{
						Log.d(TAG, "==" + err.toString());
						Log.d(TAG, "访问网络失败");
					}
				});

		RequestQueue queue = VolleyTools.getInstance(this).getQueue();

		queue.add(gsonRequest);

	}

	/**
	 * 接受城市列表传递过来的cityId和city
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only the city chooser result is handled; a result other than RESULT_OK keeps the earlier
		// city and cityId.
		switch (requestCode)
		{
		case CITYLIST_GREQUEST_CODE:
			if (resultCode == RESULT_OK)
			{
				Bundle bundle = data.getExtras();
				cityId = bundle.getString("city_id");
				city = bundle.getString("bar_city");
				Log.d(TAG, "返回来的cityid:::" + cityId + "city:::" + city);
				et_bodycity.setText(city);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Snapshots of the form taken when bt_toNext is pressed; cityId is instead set by initBackView
	 * or onActivityResult and read by validation, addChild and toBindingChild.
	 */
	public String nickname;
	public String bodydata;
	public String gender;
	public String city;
	public String userToken;
	public String cityId;

	/**
	 * Created lazily in onKeyDown, and only when the screen was opened from registration.
	 */
	private DoubleClickExitHelper doubleClick;
	private DatePickerDialog dpd;
	private int year;
	private int month;
	private int day;
}
