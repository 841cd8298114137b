/*
 * Shows the post-vaccination notice for one child: the notice text, plus the name, a fixed label
 * and the after-care notes for each vaccine given. Startup follows the sequence the base class
 * expects: read the ids, bind the views, set the title, then request the notice. The base callback
 * passes the result to notify, which stores the child details and builds the vaccine rows. A next
 * button opens the vaccination plan using the child details that setChildInfo stored.
 */
package com.syvivio.emb.activity.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivio.emb.VaccinatePlan;
import com.pelderen.server.domain.vo.child.ChildVO;
import com.syvivio.emb.domain.SerializableVO;
import com.syvivio.emb.domain.enums.BusinessTypeEnums;
import com.syvivio.emb.domain.push.PushInfoVO;
import com.syvivio.emb.domain.push.PushVaccineResultVO;
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.widgt.NormalTopBar;
import com.pelderen.server.domain.vo.push.PushVaccineInfoVO;
import com.emiaobao.emiaobao.R;

import java.util.List;

/**
 * @description 接种后通知
 */
public class InoculationBehindNotifyActivity extends InoculationNotifyActivity {

	private NormalTopBar mTitle;
	private TextView mInoculationDateText;
	private TextView mVaccinateText;
	private TextView mAfterText;
	private TextView mTextData;
	private LinearLayout mYimao;
	private TextView mNext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run before initData, because getNotifyDetail uses the noticeId it reads.
		// initView must run before initData because initData sets mTitle.
		super.init(getIntent());
		initView();
		initData();
		initEvent();
	}

	/**
	 * 初始化监听事件
	 */
	private void initEvent() {
		LinearLayout backView = mTitle.getBackView();
		backView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}


		});
		mNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// childId, avatarUrl and isBind are read when the click happens, so they hold the
				// values that setChildInfo stored from the notice.
				Intent intent = new Intent(InoculationBehindNotifyActivity.this, VaccinatePlan.class);
				intent.putExtra("childId", childId);
				intent.putExtra("avatarUrl", avatarUrl);
				intent.putExtra("isBind", isBind);
				startActivity(intent);
			}
		});


	}

	protected void initData() {
		String title = getIntent().getStringExtra("title");
		// Any non-null title extra replaces the default, even an empty one; only a missing extra
		// falls back to the default.
		if (title != null) {
			mTitle.setTitle(title);
		} else {
			mTitle.setTitle("接种完成");
		}
		getNotifyDetail();
	}

	private void initView() {
		setContentView(R.layout.push_notice_info);
		mTitle = (NormalTopBar) findViewById(R.id.nt_note_title);
		// These base-class fields must be bound here, because setChildInfo writes the avatar and
		// nickname into them.
		mIcon = (ImageView) findViewById(R.id.cv_note_icon);
		mName = (TextView) findViewById(R.id.tv_note_name);
		mTextData = (TextView) findViewById(R.id.tv_behind_note_data);
		mYimao = (LinearLayout) findViewById(R.id.ll_push_notice_yimiao);
		mNext = (TextView) findViewById(R.id.tv_push_next);

	}

	/**
	 * @TODO 通知对外方法
	 */
	@Override
	public void notify(SerializableVO obj) {
		if (obj != null) {
			// Only PUSH_GETNOTIFYINFO is handled; any other result type passed in is ignored.
			switch (BusinessTypeEnums.valueOf(obj.getType())) {
			case PUSH_GETNOTIFYINFO:
				PushInfoVO pushInfoVO = (PushInfoVO) obj.getData();
				ChildVO childVO = pushInfoVO.getChildVO();
				// setChildInfo ignores a null child, so the notice text and vaccine rows are still
				// filled in.
				setChildInfo(childVO);
				setPushInfo(pushInfoVO);
				break;
			}
		}
	}

	/**
	 * 设置推送的信息
	 * @param pushInfoVO
	 */
	private void setPushInfo(PushInfoVO pushInfoVO) {
		if (pushInfoVO != null) {
			String messageContent = pushInfoVO.getMessageContent();
			if (messageContent != null) {
				mTextData.setText(Html.fromHtml(messageContent));
				mTextData.setMovementMethod(LinkMovementMethod.getInstance());
			}
			List<PushVaccineResultVO> pushVaccine = pushInfoVO.getPushVaccineResultVOList();
			if (pushVaccine != null && pushVaccine.size() > 0) {
				// Three views are appended for each non-null result, in the order name, label,
				// notes. For example, two results add six views. Nothing clears mYimao first, so a
				// repeated call adds further rows after the existing ones.
				for (int i = 0; i < pushVaccine.size(); i++) {
					TextView nameText = new TextView(this);
					TextView labelText = new TextView(this);
					TextView contentText = new TextView(this);
					PushVaccineResultVO vaccineResultVO = pushVaccine.get(i);
					if (vaccineResultVO != null) {
						String vaccineName = vaccineResultVO.getVaccineName();
						PushVaccineInfoVO pushVaccineInfoVO = vaccineResultVO.getPushVaccineInfoVO();
						// Without vaccine info, the notes view is still added, only without text
						// or styling.
						if (pushVaccineInfoVO != null) {
							String precautionsAfter = pushVaccineInfoVO.getPrecautionsAfter();
							contentText.setText(precautionsAfter);
							contentText.setTextSize(14);
							contentText.setTextColor(0xff000000);
							// The top padding is 15dp converted to pixels by UIUtils.dip2px, which
							// spaces the three views apart.
							contentText.setPadding(0, UIUtils.dip2px(15), 0, 0);

						}
						nameText.setText(vaccineName);
						nameText.setTextSize(14);
						// An ARGB value with full alpha, so the vaccine name appears in opaque
						// red.
						nameText.setTextColor(0xffff0000);
						nameText.setPadding(0, UIUtils.dip2px(15), 0, 0);
						nameText.setGravity(Gravity.CENTER);

						labelText.setText("接种后注意事项");
						labelText.setTextSize(14);
						labelText.setTextColor(0xff000000);
						labelText.setPadding(0, UIUtils.dip2px(15), 0, 0);
						labelText.setGravity(Gravity.CENTER);

						mYimao.addView(nameText);
						mYimao.addView(labelText);
						mYimao.addView(contentText);
					}
				}
			}

		}
	}

}
