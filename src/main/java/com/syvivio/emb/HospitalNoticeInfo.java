/*
 * Shows one notice screen whose views are filled from intent extras, or by calling getNotifyDetail
 * when the parent class's noticeId is nonzero. onCreate runs the parent's init with the launching
 * intent, binds the views, then fills them. notify separately fills the same views from a
 * PushInfoVO, and it switches to a child-focused display for birthday notices. mIcon and mName are
 * not declared here, so they come from the parent class.
 */
package com.syvivio.emb;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivio.emb.activity.push.InoculationNotifyActivity;
import com.pelderen.server.domain.vo.HospitalVO;
import com.syvivio.emb.domain.SerializableVO;
import com.syvivio.emb.domain.enums.BusinessTypeEnums;
import com.syvivio.emb.domain.enums.NotificationTypeEnums;
import com.syvivio.emb.domain.push.PushInfoVO;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.widgt.NormalTopBar;
import com.emiaobao.emiaobao.R;

public class HospitalNoticeInfo extends InoculationNotifyActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//init()方法必须出现在第一位
		init(getIntent());
		
		// Must run before initData, because it calls setContentView and assigns the view fields
		// that initData dereferences.
		initView();
		initData();
	}

	private NormalTopBar mTitle;//标题
	private TextView mContent;//医院上的内容
	private TextView mTime;//文章那发的时间
	private TextView mHospital;//标签上的文字
	
	private void initData() {
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		// A blank title extra keeps the top bar's current title, though the else branch below
		// still overwrites it with hosptalTitle.
		if(StringUtils.isNotBlank(title))
		{
			mTitle.setTitle(title);
		}
		LinearLayout backView = mTitle.getBackView();
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HospitalNoticeInfo.this.finish();
			}
		});
		
		if(noticeId!=0){
			getNotifyDetail();
			// This fixed label stays until notify replaces it, which happens only when the pushed
			// notice carries a HospitalVO.
			mHospital.setText("疫苗宝");
		}else {
			String contents = intent.getStringExtra("content");
			String createDate = intent.getStringExtra("createDate");
			String hosptalTitle = intent.getStringExtra("hosptalTitle");
			String address = intent.getStringExtra("address");
			
			mTitle.setTitle(hosptalTitle);
			mContent.setText(Html.fromHtml(contents));
			mContent.setMovementMethod(LinkMovementMethod.getInstance());
			mTime.setText(createDate);
			//地址
			if(StringUtils.isNotEmpty(address)){
				mHospital.setText(address);
			}else {//医院名称
				mHospital.setText(hosptalTitle);
				if(StringUtils.isNotEmpty(hosptalTitle)){
					String replace = hosptalTitle.replace("公告", "");
					mHospital.setText(replace);
				}
				
			}
		}	
	}

	private void initView() {
		setContentView(R.layout.hospital_notice_info);
		mTitle = (NormalTopBar) findViewById(R.id.nb_notice_title);
		mContent = (TextView) findViewById(R.id.tv_notice_content);
		mTime = (TextView) findViewById(R.id.tv_notice_time);
		mHospital = (TextView) findViewById(R.id.tv_notice_hospital);
		
		mIcon = (ImageView) findViewById(R.id.cv_notice_info_icon);
		mName = (TextView) findViewById(R.id.tv_notice_info_name);
		
	}
	
	@Override
	public void notify(SerializableVO obj) {
		if(obj!=null){
			// valueOf throws IllegalArgumentException when the type string matches no constant
			// name; any type other than PUSH_GETNOTIFYINFO is ignored.
			BusinessTypeEnums business = BusinessTypeEnums.valueOf(obj.getType());
			switch (business) {
			case PUSH_GETNOTIFYINFO:
				PushInfoVO pushInfoVO = (PushInfoVO) obj.getData();
				
				// Rendering as HTML with LinkMovementMethod makes links inside the message
				// tappable; a null body leaves the previous text in place.
				if (pushInfoVO.getMessageContent() != null) {
					mContent.setText(Html.fromHtml(pushInfoVO.getMessageContent()));
					mContent.setMovementMethod(LinkMovementMethod.getInstance());
				}
				
				mTime.setText(pushInfoVO.getSendDate());
				
				HospitalVO hospitalVO = pushInfoVO.getHospitalVO();
				if(hospitalVO!=null){
					mHospital.setText(hospitalVO.getHospitalName());
				}
				pushInfoVO.getChildVO();
				String messageTitle = pushInfoVO.getMessageTitle();
				mTitle.setTitle(messageTitle);
				
				// Birthday notices replace the title just set with the enum's description and show
				// the child's nickname. The default drawable is set first, so the icon shows it
				// unless setChildImage changes it.
				if(pushInfoVO.getType()!=null && pushInfoVO.getType().intValue() == NotificationTypeEnums.NOTICE_BIRTHDAY.getType()){
					mTitle.setTitle(NotificationTypeEnums.NOTICE_BIRTHDAY.getDesc());
					mName.setText(pushInfoVO.getChildVO().getNickName());
					
					mIcon.setImageResource(R.drawable.my_22);
					this.setChildImage(pushInfoVO.getChildVO());
				}
				
				break;
	
			default:
				break;
			}
			
		}
	}
}
