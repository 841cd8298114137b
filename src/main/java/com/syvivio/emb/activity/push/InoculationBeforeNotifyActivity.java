/*
 * Shows a pre-vaccination reminder for one child and lets the parent book, view a booking, delay
 * the vaccination or report leaving the city. On create it reads the notice and child ids, binds
 * the layout, sets the title and asks the push service for the notice. The base class callback
 * passes the answer to notify, which fills the page and, for a bound child, asks the prevent
 * service whether a booking exists. That second answer also comes back through callback and
 * notify, which then repoints the order button. The delay and leave buttons open a confirmation
 * dialog whose confirm action posts a delay request and reports the outcome in a toast.
 */
package com.syvivio.emb.activity.push;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivio.emb.CancelReservationUI;
import com.syvivio.emb.MainUI;
import com.syvivio.emb.PreventButtonUI;
import com.pelderen.server.domain.vo.child.ChildVO;
import com.syvivio.emb.domain.DelayInoculationParam;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.domain.SerializableVO;
import com.syvivio.emb.domain.enums.BusinessTypeEnums;
import com.syvivio.emb.domain.enums.ChildBindEnums;
import com.syvivio.emb.domain.enums.InoculationTypeEnums;
import com.syvivio.emb.domain.push.PushInfoVO;
import com.syvivio.emb.domain.push.PushVaccineResultVO;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.service.business.prevent.PreventBusinessService;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.json.JsonUtils;
import com.syvivio.emb.widgt.CancelReservationDialog;
import com.syvivio.emb.widgt.NormalTopBar;
import com.pelderen.server.domain.vo.push.PushVaccineInfoVO;
import com.emiaobao.emiaobao.R;

import java.util.List;

/**
 * @类描述 接种前通知
 */
public class InoculationBeforeNotifyActivity extends InoculationNotifyActivity implements View.OnClickListener {
    protected static final String TAG = "InoculationBeforeNotifyActivity";
    private NormalTopBar mTitle;
    private TextView mTextData;
    private String nickName;
    private TextView mContent;
    private TextView mOrder;
    private TextView mDefer;
    private TextView mLeave;
    /**
     * Heading above mContent; setPushInfo hides it on every path where no after-vaccination notes
     * are available.
     */
    private TextView mDataTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: super.onCreate creates the image loader that setChildImage uses, and
        // init must fill noticeId and childId before initData requests the notice. initView must
        // also bind mTitle, mIcon and mName before initData sets the title or any result reaches
        // setChildInfo.
        super.init(getIntent());
        initView();
        initData();
        initEvent();
    }

    /**
     * 初始化监听事件
     */
    private void initEvent() {
        // The back area of the top bar simply closes this screen.
        LinearLayout backView = mTitle.getBackView();
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Initial order action, which opens the booking screen with flag true. notify replaces
        // this listener once the child's binding and booking state are known. childId and cityId
        // are read when the click happens, so they reflect whatever setChildInfo stored after this
        // listener was attached.
        mOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InoculationBeforeNotifyActivity.this, PreventButtonUI.class);
                intent.putExtra("childId", childId);
                intent.putExtra("nickName", nickName);
                intent.putExtra("cityId", cityId);
                intent.putExtra("flag", true);
                startActivity(intent);
            }
        });


    }

    protected void initData() {
        String title = getIntent().getStringExtra("title");
        // The default title stays unless the title extra is non-empty. For example, a missing or
        // empty extra keeps the default, while "abc" replaces it.
        mTitle.setTitle("接种提醒");
        if (StringUtils.isNotEmpty(title)) {
            mTitle.setTitle(title);
        }
        // The answer arrives in the base callback as PUSH_GETNOTIFYINFO and is then passed on to
        // notify below.
        getNotifyDetail();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // setContentView must run before the findViewById lookups, or they would find nothing.
        setContentView(R.layout.push_notice_remind);
        mTitle = (NormalTopBar) findViewById(R.id.nt_push_title);
        // mIcon and mName are base-class fields that setChildInfo writes to, so they have to be
        // bound here.
        mIcon = (ImageView) findViewById(R.id.cv_push_icon);
        mName = (TextView) findViewById(R.id.tv_push_name);
        mTextData = (TextView) findViewById(R.id.tv_push_data);
        mDataTitle = (TextView) findViewById(R.id.tv_push_dataTitle);
        mContent = (TextView) findViewById(R.id.tv_push_content);
        mOrder = (TextView) findViewById(R.id.tv_push_order);
        mDefer = (TextView) findViewById(R.id.tv_push_defer);
        mLeave = (TextView) findViewById(R.id.tv_push_leave);
    }


    @Override
    public void notify(SerializableVO obj) {
        // The base callback calls this only for successful results. CHILD_GETDETAIL results also
        // reach this method, but the switch ignores them.
        if (obj != null) {
            // A new service is created on each call; it is used only for the reservation query in
            // the bound-child branch.
            PreventBusinessService businessService = new PreventBusinessService();
            switch (BusinessTypeEnums.valueOf(obj.getType())) {
                case PUSH_GETNOTIFYINFO:
                    PushInfoVO pushInfoVO = (PushInfoVO) obj.getData();
                    setPushInfo(pushInfoVO);
                    ChildVO childVO = pushInfoVO.getChildVO();
                    if (childVO != null) {
                        // This repeats the update that callback already made from the same ChildVO
                        // before calling notify.
                        setChildInfo(childVO);
                        // Only an isBind equal to the NOTBIND code takes this branch, which leaves
                        // a single home button. A blank or any other isBind value is treated as
                        // bound and gets the full set of buttons.
                        if (StringUtils.isNotBlank(childVO.getIsBind()) && childVO.getIsBind().equals(ChildBindEnums.NOTBIND.getType())) {
                            mDefer.setVisibility(View.GONE);
                            mLeave.setVisibility(View.GONE);
                            mOrder.setText("首页");
                            mOrder.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(InoculationBeforeNotifyActivity.this, MainUI.class);
                                    intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                                    // The order button now opens MainUI in a new task, with a
                                    // mainpage URI carrying position=0.
                                    intent.setData(Uri.parse("emb://mainpage?position=0"));
                                    startActivity(intent);
                                }
                            });
                        } else {
                            mDefer.setVisibility(View.VISIBLE);
                            mLeave.setVisibility(View.VISIBLE);
                            // The activity itself listens to both buttons and tells them apart by
                            // view id in onClick.
                            mDefer.setOnClickListener(this);
                            mLeave.setOnClickListener(this);
                            // The answer comes back through callback as PREVENT_ISRESERVATION and
                            // re-enters notify only if that call succeeded.
                            businessService.isReservation(pushInfoVO.getChildVO().getChildId(), this);
                        }
                    }
                    break;


                case PREVENT_ISRESERVATION:
                    Boolean isreservation = (Boolean) obj.getData();
                    // A null answer counts as no booking, so both null and false lead to the
                    // book-now button.
                    if (isreservation != null && isreservation) {
                        mOrder.setText("查看预约详情");
                        // This replaces the earlier order listener, so a click now opens the
                        // reservation details screen for the stored child and avatar.
                        mOrder.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(InoculationBeforeNotifyActivity.this, CancelReservationUI.class);
                                intent.putExtra("childId", childId);
                                intent.putExtra("avatarUrl", avatarUrl);
                                intent.putExtra("flag2", true);
                                startActivity(intent);
                            }
                        });
                    } else {
                        mOrder.setText("马上预约");
                        // This replaces the initial listener with one that sends the same extras
                        // but without the flag extra.
                        mOrder.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(InoculationBeforeNotifyActivity.this, PreventButtonUI.class);
                                intent.putExtra("childId", childId);
                                intent.putExtra("nickName", nickName);
                                intent.putExtra("cityId", cityId);
                                startActivity(intent);
                            }
                        });
                    }

                    break;

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both cases build the same kind of confirmation dialog. They differ only in the message
        // text and in the type and flag passed to deferVaccinate.
        switch (v.getId()) {
            case R.id.tv_push_defer:
                final CancelReservationDialog dialog = new CancelReservationDialog(this, R.style.dialog);
                TextView cancelView = dialog.getCancelView();
                TextView confirmView = dialog.getConfirmView();
                TextView infoTextView = dialog.getInfoTextView();
                infoTextView.setText(R.string.jiezhong_tuichi);
                infoTextView.setGravity(Gravity.LEFT);
                cancelView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Cancel only closes the dialog and sends no request.
                        dialog.dismiss();
                    }
                });
                confirmView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the request is sent, so the only feedback the
                        // user gets is the toast from deferVaccinate.
                        dialog.dismiss();
                        // The DELAY type code with flag true selects the delay-success toast.
                        deferVaccinate(InoculationTypeEnums.DELAY.getType(), true);
                    }
                });
                break;

            case R.id.tv_push_leave:
                final CancelReservationDialog dialog2 = new CancelReservationDialog(this, R.style.dialog);
                TextView cancelView2 = dialog2.getCancelView();
                TextView confirmView2 = dialog2.getConfirmView();
                TextView infoTextView2 = dialog2.getInfoTextView();
                infoTextView2.setText(R.string.jiezhong_likai);
                infoTextView2.setGravity(Gravity.LEFT);
                cancelView2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog2.dismiss();
                    }
                });
                confirmView2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog2.dismiss();
                        // The OUT type code with flag false selects the moved-out-of-city toast.
                        deferVaccinate(InoculationTypeEnums.OUT.getType(), false);
                    }
                });
                break;

        }

    }

    /**
     * 设置推送的数据
     *
     * @param pushInfoVO 推送信息
     */
    private void setPushInfo(PushInfoVO pushInfoVO) {
        String messageContent = pushInfoVO.getMessageContent();
        if (messageContent != null) {
            // The message body is rendered as HTML, and LinkMovementMethod makes its links
            // clickable. A null message leaves the view's text unchanged.
            mTextData.setText(Html.fromHtml(messageContent));
            mTextData.setMovementMethod(LinkMovementMethod.getInstance());
        }
        List<PushVaccineResultVO> pushVaccineResultVOList = pushInfoVO.getPushVaccineResultVOList();
        // Only the first vaccine result is used. For example, with a list of three, only the notes
        // at index 0 appear.
        if (pushVaccineResultVOList != null && pushVaccineResultVOList.size() > 0) {
            PushVaccineResultVO resultVO = pushVaccineResultVOList.get(0);
            if (resultVO != null) {
                PushVaccineInfoVO vaccineInfoVO = resultVO.getPushVaccineInfoVO();
                if (vaccineInfoVO != null) {
                    String precautionsAfter = vaccineInfoVO.getPrecautionsAfter();
                    // A blank notes string hides the heading, but mContent keeps whatever text it
                    // already had.
                    if (StringUtils.isBlank(precautionsAfter)) {
                        mDataTitle.setVisibility(View.GONE);
                    } else {
                        mDataTitle.setVisibility(View.VISIBLE);
                        mContent.setText(Html.fromHtml(precautionsAfter));
                        mContent.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                } else {
                    mDataTitle.setVisibility(View.GONE);
                }

            } else {
                mDataTitle.setVisibility(View.GONE);
            }
        } else {
            mDataTitle.setVisibility(View.GONE);
        }

    }

    /**
     * 接种操作
     *
     * @param flag 是推迟接种，还是迁出本市
     */
    private void deferVaccinate(Integer type, final boolean flag) {
        // The request carries the childId last stored by setChildInfo and the type code taken from
        // InoculationTypeEnums.
        DelayInoculationParam param = new DelayInoculationParam();
        param.setChildId(childId);
        param.setType(type);
        String requestContent = JsonUtils.tojson(param);
        // The request is serialized to JSON and posted to the vaccine delay URL; the listener runs
        // with the server's response.
        CommonReq.sendReq(UrlsParams.VACCINE_DELAY,requestContent,new CommonSuccessListener() {
            @Override
            public void processResponse(ResultCode response) {


                // Success means a non-null response whose rtn_code is the string "0". Any other
                // code, or a null response, shows the generic maintenance toast.
                if (response!=null&&response.getRtn_code().equals("0")){
                    // The flag only chooses which success message to show; true means delay and
                    // false means leaving the city.
                    if(flag){
                        ShowToast.show("推迟接种成功", InoculationBeforeNotifyActivity.this);
                    }else{
                        ShowToast.show("迁出本市成功", InoculationBeforeNotifyActivity.this);
                    }

                }else{
                    ShowToast.show("亲，服务器维护中，程序员正在奋力抢修~", InoculationBeforeNotifyActivity.this);

                }

            }

            @Override
            public void againRequestData() {

            }
        });
    }


}
