/*
 * Shows a child's nickname and avatar from intent extras, with a button that opens RelateUI and
 * passes the child id along when one was given. Views are bound before data is applied, and
 * listeners are attached last.
 */
package com.syvivio.emb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivio.emb.base.BaseActivity;
import com.syvivio.emb.utils.OptionsUtils;
import com.syvivio.emb.widgt.NormalTopBar;
import com.emiaobao.emiaobao.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 就诊通知 关联医院页面
 */
public class HospitalNoticeRelate extends BaseActivity{
	
	private TextView tv,mName;
	private NormalTopBar title;
	private ImageView mIcon;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private int childId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initEvent();
	}

	private void initData() {
		imageLoader = ImageLoader.getInstance();
		options = OptionsUtils.getOptions();//加载图片配置文件
		title.setTitle("医院通知");
		Intent intent = getIntent();
		String nickName = intent.getStringExtra("nickName");
		String avatarUrl = intent.getStringExtra("avatarUrl");
		// 0 is the default when the extra is missing, and the click handler below treats it as no
		// child.
		childId = intent.getIntExtra("childId", 0);
		mName.setText(nickName);
		// The bundled drawable is a placeholder that stays when avatarUrl is null, unless the
		// loader replaces it with the image at avatarUrl.
		mIcon.setImageResource(R.drawable.my_22);
		
		if(avatarUrl!=null){
			ImageLoader.getInstance().displayImage(avatarUrl,mIcon,options);
		}
		
	}

	private void initView() {
		setContentView(R.layout.hospital_torelate);
		tv = (TextView) findViewById(R.id.tv_to_relate);
		title = (NormalTopBar) findViewById(R.id.nt_title);
		mName = (TextView) findViewById(R.id.tv_reservation_name);
		mIcon = (ImageView) findViewById(R.id.cv_notice_hospital_icon);
	}
	
	private void initEvent(){
		title.setOnBackListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HospitalNoticeRelate.this.finish();
			}
		});
		tv.setOnClickListener(new View.OnClickListener() {//患者关联页面
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HospitalNoticeRelate.this,RelateUI.class);
				if(childId!=0)
				{
					intent.putExtra("childId", childId);//判断请求是否携带childId
				}
				startActivity(intent);
				// Closing this screen after starting RelateUI means Back from there does not
				// return here.
				finish();
			}
		});
	}
}
