/*
 * Builds the personal page: it inflates a layout, wires seven entry rows to one click handler, and
 * asks the server for the current user's profile. The profile callback fills the name, phone and
 * avatar views and keeps those three values in fields. onClick reads the fields, so the
 * personal-info row opens its screen only after a successful reply, passing the values as Intent
 * extras. Every other row starts its screen directly.
 */
package com.syvivio.emb.framelayout;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivio.emb.AboutInfoUI;
import com.syvivio.emb.BabyInfoUI;
import com.syvivio.emb.MyCollectUI;
import com.syvivio.emb.MyReservationUI;
import com.syvivio.emb.NewsCenterUI;
import com.syvivio.emb.PersonInfoUI;
import com.syvivio.emb.RemindSettingUI;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.OptionsUtils;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.json.JsonUtils;
import com.pelderen.server.domain.vo.user.UserVO;
import com.emiaobao.emiaobao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * description: 我的（个人信息和各个入口）
 */
public class MySettingFrameLayout extends FrameLayout implements View.OnClickListener {
	private static final String TAG = "MySettingFrameLayout";

	private Context myContext;
	private View mRootView;
	private ImageView mIcon;
	private TextView mName;
	private TextView mNumber;
	private String userAvatar;
	private String userName;
	private String number;

	public MySettingFrameLayout(Context context) {
		this(context, null);
	}

	/**
	 * Both constructors end here. The layout is inflated and the profile request is sent during
	 * construction, so data starts loading as soon as the view is created.
	 */
	public MySettingFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.myContext = context;
		this.mRootView = initView();
		initData();
	}

	private View initView() {
		// The layout is inflated with a null parent, so its root layout params are dropped and the
		// view is not attached to this frame.
		View view = LayoutInflater.from(myContext).inflate(R.layout.my_setting, null);
		mIcon = (ImageView) view.findViewById(R.id.iv_mine_icon);
		mName = (TextView) view.findViewById(R.id.tv_mine_name);
		mNumber = (TextView) view.findViewById(R.id.tv_mine_number);
		// All seven rows share this listener, and onClick tells them apart by view ID.
		int[] ids = {R.id.ll_mine_person, R.id.ll_mine_baby, R.id.ll_mine_reservation, R.id.ll_mine_collect,
				R.id.ll_mine_news, R.id.ll_mine_remind, R.id.ll_mine_about};
		for (int id : ids) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	/**
	 * 查询用户信息
	 */
	private void initData() {
		CommonReq.sendReq(UrlsParams.USER_GETUSERINFO, null, new CommonSuccessListener() {
			@Override
			public void processResponse(ResultCode result) {
				// "0" marks success. The untyped data is re-encoded to JSON and parsed as UserVO.
				if (result != null && "0".equals(result.getRtn_code())) {
					UserVO userVO = JsonUtils.toObject(JsonUtils.tojson(result.getData()), UserVO.class);
					if (userVO != null) {
						// These values are kept in fields because onClick passes them on to
						// PersonInfoUI.
						userName = userVO.getUserName();
						number = userVO.getMobileNumber();
						userAvatar = userVO.getUserAvatar();
						mName.setText(userName);
						mNumber.setText(number);
						// An empty avatar URL leaves the icon's current image in place. Otherwise
						// a circular display option is used.
						if (StringUtils.isNotEmpty(userAvatar)) {
							ImageLoader.getInstance().displayImage(userAvatar, mIcon, OptionsUtils.getOptions());
						}
					}
				} else if (result != null) {
					// A null result falls through both branches and is dropped without logging.
					Log.i(TAG, "####查询用户信息失败:" + result.getRtn_msg() + "####");
				}
			}

			@Override
			public void againRequestData() {

			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.ll_mine_person:
				// 个人信息：用户信息查询到之后才能修改
				if (userName != null) {
					intent = new Intent(myContext, PersonInfoUI.class);
					intent.putExtra("userAvatar", userAvatar);
					intent.putExtra("userName", userName);
					intent.putExtra("number", number);
				}
				break;
			case R.id.ll_mine_baby:
				intent = new Intent(myContext, BabyInfoUI.class);
				break;
			case R.id.ll_mine_reservation:
				intent = new Intent(myContext, MyReservationUI.class);
				break;
			case R.id.ll_mine_collect:
				intent = new Intent(myContext, MyCollectUI.class);
				break;
			case R.id.ll_mine_news:
				intent = new Intent(myContext, NewsCenterUI.class);
				break;
			case R.id.ll_mine_remind:
				intent = new Intent(myContext, RemindSettingUI.class);
				break;
			case R.id.ll_mine_about:
				intent = new Intent(myContext, AboutInfoUI.class);
				break;
			default:
				break;
		}
		// The Intent is null when no case built one, for example when the personal row is tapped
		// before the profile has loaded.
		if (intent != null) {
			myContext.startActivity(intent);
		}
	}

	/**
	 * Returns the layout inflated in initView instead of the topmost view of the hierarchy this
	 * frame sits in.
	 */
	@Override
	public View getRootView() {
		return mRootView;
	}
}
