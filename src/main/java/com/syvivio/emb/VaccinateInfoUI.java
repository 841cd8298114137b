/*
 * Shows the detail page for one vaccine of a child. The page is built from a VaccinumInfo passed
 * in the Intent, and it fetches the vaccine's explanatory texts from the server into five
 * collapsible sections. onCreate binds the views, then reads the extras and starts requests, then
 * attaches listeners. Network callbacks post message codes to the handler, which shows exactly one
 * of the loading, content or error panels. When the "isRight" extra is set, the page also fetches
 * the child's binding state. That state decides whether the title-bar button can mark the dose
 * done (through InoculationDoneDialog) or reset it to not done (through
 * InoculationBusinessService).
 */
package com.syvivio.emb;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.base.BaseActivity;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.domain.VaccinumInfo;
import com.syvivio.emb.domain.enums.InculationStatusEnums;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.service.business.inoculation.InoculationBusinessService;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.business.VaccinateUtils;
import com.syvivio.emb.utils.json.JsonUtils;
import com.syvivio.emb.utils.notice.NoticeListener;
import com.syvivio.emb.widgt.InoculationDoneDialog;
import com.syvivio.emb.widgt.NormalTopBar;
import com.pelderen.server.domain.vo.child.ChildVO;
import com.pelderen.server.domain.vo.inoculation.InoculationVO;
import com.pelderen.server.domain.vo.vaccine.VaccineDetailVO;
import com.emiaobao.emiaobao.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 宝宝接种疫苗的详情
 */
public class VaccinateInfoUI extends BaseActivity implements View.OnClickListener {

    /**
     * Title bar that supplies the back view, the title text and the vaccinate button used
     * throughout the page.
     */
    private NormalTopBar mTitle;

    /**
     * Taken from mTitle in initData, so it stays null until initData runs; initEvent must come
     * after initData.
     */
    private LinearLayout backView;

    private TextView mVaccinumInfo,mNumber,mFuture,mDate,mStatus;
    private TextView mRefresh;
    private RelativeLayout mInfo;
    /**
     * Read from the "vaccinumInfo" extra and dereferenced without a null check by nearly every
     * method, so the launching Intent has to supply it.
     */
    private VaccinumInfo vaccinumInfo;
    /**
     * Set from the "childId" extra only when "isRight" is true, otherwise 0; it is also sent as
     * the child code when the status is changed.
     */
    private int childId;
    /**
     * Content and error panels; the handler keeps exactly one of these and mLoading visible at a
     * time.
     */
    private LinearLayout mDisplay,mError;
    private FrameLayout mLoading;

    /**
     * The five section bodies; the number suffix ties each one to the hint text, divider image,
     * arrow image and header with the same suffix.
     */
    private LinearLayout mHinkBg,mHinkBg2,mHinkBg3,mHinkBg4,mHinkBg5;
    private ImageView mDispaly,mDispaly2,mDispaly3,mDispaly4,mDispaly5,mIamge,mIamge2,mIamge3,mIamge4,mIamge5;
    private TextView mHink,mHink2,mHink3,mHink4,mHink5;

    /**
     * Headers of the five sections; clicks on them are dispatched by id in onClick.
     */
    private RelativeLayout mRe1,mRe2,mRe3,mRe4,mRe5;
    private static final String TAG = "VaccinateInfoUI";
    /**
     * True means the section is hidden. Section 1 starts false, so the first click hides it;
     * sections 2–5 start true, so the first click shows them. The layout's initial visibility has
     * to match these values.
     */
    private boolean isClosed=false,isClosed2=true,isClosed3=true,isClosed4=true,isClosed5=true;
    /**
     * Message codes for the handler: ONE shows loading, TWO shows content, THREE shows the error
     * panel.
     */
    private static final int ONE=1,TWO=2,THREE=3;
    /**
     * Arrow state for sections 2–5: true means the next click rotates the arrow from 0 to 180
     * degrees.
     */
    private boolean isFlag2=true,isFlag3=true,isFlag4=true,isFlag5=true;

    /**
     * flag2 is the arrow state for section 1 with the opposite sense: false means the next click
     * rotates 0 to 180.
     */
    private boolean flag=true,flag2=false;


    /**
     * Order matters: initView binds every view, initData uses those views and fetches backView,
     * and initEvent then attaches listeners to backView and the headers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    /**
     * 事件初始化
     */
    private void initEvent() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Retries the detail request; its reply then posts TWO or THREE to leave the error panel.
        mRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVaccinedetail();
            }
        });

        // All five headers share this activity's onClick, which tells them apart by view id.
        mRe1.setOnClickListener(this);
        mRe2.setOnClickListener(this);
        mRe3.setOnClickListener(this);
        mRe4.setOnClickListener(this);
        mRe5.setOnClickListener(this);

    }

    /**
     * 数据初始化
     */
    private void initData() {
        Intent intent = getIntent();
        vaccinumInfo = (VaccinumInfo)intent.getSerializableExtra("vaccinumInfo");
        // Defaults to false, so a caller that omits the extra gets only the vaccine name as title
        // and no status controls.
        boolean isRight = intent.getBooleanExtra("isRight", false);
        if(isRight) {
            // Defaults to 0 if missing, and requestChildDetail then sends no request.
            childId = intent.getIntExtra("childId", 0);
            String title = intent.getStringExtra("title");
            mTitle.setTitle(title);
            mInfo.setVisibility(View.VISIBLE);
            mDate.setVisibility(View.VISIBLE);
            mDate.setText(vaccinumInfo.getInocDate());
            mVaccinumInfo.setText(vaccinumInfo.getVaccineName());
            // Combines the total dose count with this dose's number; the label is filled only when
            // the result is non-empty, so a returned "X" appears as "(X)".
            String times = VaccinateUtils.getTimes(vaccinumInfo.getTotalTime(), vaccinumInfo.getTime());
            if(StringUtils.isNotEmpty(times)){
                mNumber.setText("(" + times + ")");
            }
            // Sets the status texts before the child request returns, so the header is complete
            // even if that request fails.
            initVaccinateStyle();
            String status = VaccinateUtils.getVaccinateStatus(vaccinumInfo.getInoculateStatus());
            requestChildDetail(childId,status);
        } else {
            // Without "isRight", the info header and date keep their layout visibility, and only
            // the vaccine name is shown as title.
            mTitle.setTitle(vaccinumInfo.getVaccineName());
        }
        // Must be fetched here, before initEvent registers the back listener on it.
        backView = mTitle.getBackView();
        // The detail texts are requested in both branches.
        getVaccinedetail();
    }

    /**
     * 界面初始化
     */
    private void initView() {
        // The layout has to be inflated before any findViewById call, or each lookup returns null.
        setContentView(R.layout.vaccinum_detail);
        mTitle = (NormalTopBar) findViewById(R.id.nb_vaccinum_detail_title);
        mDisplay = (LinearLayout) findViewById(R.id.ll_detail_display);
        mError = (LinearLayout) findViewById(R.id.ll_info_error);
        mLoading = (FrameLayout) findViewById(R.id.fl_info_loading);
        mInfo = (RelativeLayout) findViewById(R.id.rl_vaccinum_info);
        mVaccinumInfo = (TextView) findViewById(R.id.tv_vaccinum_vaccinumInfo);
        mNumber = (TextView) findViewById(R.id.tv_vaccinum_number);
        mFuture = (TextView) findViewById(R.id.tv_vaccinum_future);
        mDate = (TextView) findViewById(R.id.tv_vaccinum_date);
        mStatus = (TextView) findViewById(R.id.tv_vaccinum_status);
        mRefresh = (TextView) findViewById(R.id.tv_info_refresh);

        mHinkBg= (LinearLayout) findViewById(R.id.ll_detail_hinkBg);
        mHinkBg2= (LinearLayout) findViewById(R.id.ll_detail_hinkBg2);
        mHinkBg3= (LinearLayout) findViewById(R.id.ll_detail_hinkBg3);
        mHinkBg4= (LinearLayout) findViewById(R.id.ll_detail_hinkBg4);
        mHinkBg5= (LinearLayout) findViewById(R.id.ll_detail_hinkBg5);

        mIamge = (ImageView) findViewById(R.id.iv_vaccinum_iamge);
        mIamge2 = (ImageView) findViewById(R.id.iv_vaccinum_iamge2);
        mIamge3 = (ImageView) findViewById(R.id.iv_vaccinum_iamge3);
        mIamge4 = (ImageView) findViewById(R.id.iv_vaccinum_iamge4);
        mIamge5 = (ImageView) findViewById(R.id.iv_vaccinum_iamge5);

        mHink = (TextView) findViewById(R.id.tv_detail_hink);
        mHink2 = (TextView) findViewById(R.id.tv_detail_hink2);
        mHink3 = (TextView) findViewById(R.id.tv_detail_hink3);
        mHink4 = (TextView) findViewById(R.id.tv_detail_hink4);
        mHink5 = (TextView) findViewById(R.id.tv_detail_hink5);

        mDispaly = (ImageView) findViewById(R.id.iv_detail_dispaly);
        mDispaly2 = (ImageView) findViewById(R.id.iv_detail_dispaly2);
        mDispaly3 = (ImageView) findViewById(R.id.iv_detail_dispaly3);
        mDispaly4 = (ImageView) findViewById(R.id.iv_detail_dispaly4);
        mDispaly5 = (ImageView) findViewById(R.id.iv_detail_dispaly5);

        mRe1 = (RelativeLayout) findViewById(R.id.rl_detail_re1);
        mRe2 = (RelativeLayout) findViewById(R.id.rl_detail_re2);
        mRe3 = (RelativeLayout) findViewById(R.id.rl_detail_re3);
        mRe4 = (RelativeLayout) findViewById(R.id.rl_detail_re4);
        mRe5 = (RelativeLayout) findViewById(R.id.rl_detail_re5);
    }

    /**
     * 请求宝宝的信息，根据绑定状态设置接种按钮
     * @param childId
     * @param status
     */
    private void requestChildDetail(int childId, final String status) {
        // A childId of 0 means no child was supplied, so the request is skipped and the vaccinate
        // button keeps its default visibility.
        if(childId != 0) {
            // Body built by hand; for childId 42 it is {"childId" : 42}.
            String content = "{\"childId\" : " + childId + "}";
            CommonReq.sendReq(UrlsParams.CHILD_BINDING_GETCHILD, content, new CommonSuccessListener() {
                @Override
                public void processResponse(ResultCode resultCode) {
                    if(resultCode != null) {
                        String rtnCode = resultCode.getRtn_code();
                        // "0" is the success code. The generic data object is serialized back to
                        // JSON so it can be parsed as a ChildVO.
                        if(rtnCode != null && rtnCode.equals("0")) {
                            String data = JsonUtils.tojson(resultCode.getData());
                            ChildVO childVO = JsonUtils.toObject(data, ChildVO.class);
                            if(childVO != null) {
                                String bind = childVO.getIsBind();
                                // The bind value alone decides whether and how the vaccinate
                                // button appears.
                                setVaccineView(bind);
                            }
                        } else {
                            Log.e(TAG, "[ERROR][Message={" + resultCode.getRtn_msg() + "}]");
                        }
                    } else {
                        Log.e(TAG, "亲，服务器维护中，程序员正在奋力抢修~");
                    }
                }

                // Left empty, so nothing happens when this callback fires.
                @Override
                public void againRequestData() {

                }
            });
        }
    }

    /**
     * 向后台请求接种计划的详情
     */
    private void getVaccinedetail() {
        // Request body is {"code": <vaccine code>}, identifying the vaccine whose texts are
        // wanted.
        Map<String, Object> columnlist = new HashMap<String,Object>();
        columnlist.put("code",vaccinumInfo.getCode());
        String body = JsonUtils.tojson(columnlist);
        CommonReq.sendReq(UrlsParams.VACCINE_DETAIL,
                body, new CommonSuccessListener() {
            @Override
            public void processResponse(ResultCode resultCode) {

                Log.i("VaccinateInfoUI", "查询疫苗详情网络成功");
                if (resultCode != null) {
                    String code = resultCode.getRtn_code();
                    String msg = resultCode.getRtn_msg();
                    Log.i("VaccinateInfoUI", "接种计划code+++:" + code);
                    Log.i("VaccinateInfoUI", "接种计划msg+++:" + msg);
                    if ("0".equals(code)) {
                        Log.i("VaccinateInfoUI", "返回成功:请求接种计划返回成功");
                        String json = JsonUtils.tojson(resultCode.getData());
                        VaccineDetailVO vac = JsonUtils.toObject(json, VaccineDetailVO.class);
                        // A null detail leaves the five texts as they were, but the content panel
                        // is still shown below.
                        if (vac != null) {
                            mHink.setText(vac.getEffect());
                            mHink2.setText(vac.getDiseaseHazards());
                            mHink3.setText(vac.getBeforeAnnouncements());
                            mHink4.setText(vac.getAfterAnnouncements());
                            mHink5.setText(vac.getVaccinationProgram());
                        }
                        // Switches from loading to content once the texts are set.
                        Message obtain = Message.obtain();
                        obtain.what = TWO;
                        handler.sendMessage(obtain);
                    } else {
                            // A non-zero code only logs and toasts the server message; no panel
                            // message is posted, so the panels stay as they were.
                            Log.e(TAG, "[ERROR][Message={" + resultCode.getRtn_msg() + "},Code={" + resultCode.getRtn_code() + "}]");
                            ShowToast.show(resultCode.getRtn_msg(), VaccinateInfoUI.this);
                    }
                } else {
                    // A null result still shows the content panel, with whatever texts it held,
                    // plus a maintenance toast.
                    Log.e(TAG, "[ERROR][Message={请求接种计划返回失败}]");
                    Message obtain = Message.obtain();
                    obtain.what = TWO;
                    handler.sendMessage(obtain);
                    ShowToast.show("亲，服务器维护中，程序员正在奋力抢修~", VaccinateInfoUI.this);
                }
            }

            @Override
            public void againRequestData() {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failure shows the error panel, whose refresh text calls
                // getVaccinedetail again.
                Message obtain = Message.obtain();
                obtain.what=THREE;
                handler.sendMessage(obtain);
            }
        });
    }

    /**
     * 初始化接种疫苗的样式
     */
    private void initVaccinateStyle() {
        // Status text comes from VaccinateUtils and is compared with fixed Chinese literals. For
        // "未接种" (not vaccinated) the labels read as an expected date, and the title button shows
        // the status in red at size 12. Any other status is shown as is, and the prefix label is
        // cleared.
        String status = VaccinateUtils.getVaccinateStatus(vaccinumInfo.getInoculateStatus());
        if(status.equals("未接种")) {
            mFuture.setText("预计");
            mStatus.setText("接种");
            mTitle.getViewVaccinate().setText(status);
            mTitle.getViewVaccinate().setTextSize(12);
            mTitle.getViewVaccinate().setTextColor(Color.parseColor("#ff3e3e"));
        } else {
            mStatus.setText(status);
            mFuture.setText("");
        }
    }

    /**
     * 点击完成接种或已接种改变按钮文字效果
     * @param status
     */
    private void refreshData(String status) {
        // Called after a successful change. The button text and its listener are swapped so the
        // next click does the reverse: after "已接种" it offers a reset, and after "未接种" it offers
        // completion. Any other status leaves everything unchanged.
        if("已接种".equals(status)) {
            mTitle.getViewVaccinate().setText("设为未接种");
            mTitle.getViewVaccinate().setOnClickListener(new VaccinateNotListener());
            mStatus.setText(status);
            mFuture.setText("");
        } else if("未接种".equals(status)) {
            mTitle.getViewVaccinate().setText("完成接种");
            mTitle.getViewVaccinate().setOnClickListener(new VaccinateDoneListener());
            mFuture.setText("预计");
            mStatus.setText("接种");
        }
    }

    /**
     * 完成接种的Listener
     */
    class VaccinateDoneListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The dialog gets the inoculation id and the child id as a string. Its notice callback
            // receives the new date as a String, keeps the old date when that string is empty,
            // then flips the button to the reset action.
            InoculationDoneDialog vdd = new InoculationDoneDialog(VaccinateInfoUI.this, R.style.dialog, vaccinumInfo.getInoculationID(),  String.valueOf(childId), new NoticeListener() {
                @Override
                public void notice(Object obj) {
                    ShowToast.show("您已成功修改了宝宝的接种计划", VaccinateInfoUI.this);
                    String date = (String) obj;
                    if(StringUtils.isNotEmpty(date)) {
                        mDate.setText(date);
                    }
                    refreshData("已接种");
                }
            });
            // Pre-fills the dialog's time field with the dose's current date.
            TextView tvInculationTime = vdd.getTimeView();
            tvInculationTime.setText(vaccinumInfo.getInocDate());
        }
    }

    /**
     * 修改未接种的Listener
     */
    class VaccinateNotListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Resets the dose by sending the "not vaccinated" status with an empty date for this
            // child and inoculation id.
            InoculationVO vo = new InoculationVO();
            vo.setChildCode(String.valueOf(childId));
            vo.setId(vaccinumInfo.getInoculationID());
            vo.setInoculateStatus(InculationStatusEnums.STATUS_NOT.getStatus());
            vo.setInocDate("");
            InoculationBusinessService ibs = new InoculationBusinessService();
            ibs.updateInculationStatus(vo, new CommonSuccessListener() {
                @Override
                public void processResponse(ResultCode resultCode) {
                    String msg = "修改接种计划失败，请重试";
                    // The UI flips back only on code "0"; any other reply, including null, shows
                    // the failure toast instead.
                    if(resultCode != null && "0".equals(resultCode.getRtn_code())) {
                        msg = "您已成功修改了宝宝的接种计划";
                        refreshData("未接种");
                    }
                    ShowToast.show(msg, VaccinateInfoUI.this);
                }

                @Override
                public void againRequestData() {

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Transport failure only toasts, and the button keeps its current action.
                    ShowToast.show("请检查您的网络是否开启", VaccinateInfoUI.this);
                }
            });
        }
    }

    /**
     * 设置疫苗的样式
     * @param bind
     */
    private void setVaccineView(String bind) {
        // With bind "1", the button is shown only when the dose is not vaccinated; it keeps the
        // red style from initVaccinateStyle and gets no listener here. With bind "2", it is always
        // shown, green and clickable, with its action chosen by status. Any other value leaves the
        // button as it is.
        String status = VaccinateUtils.getVaccinateStatus(vaccinumInfo.getInoculateStatus());
        if(bind.equals("1")) {
            if(status.equals("未接种")) {
                mTitle.setVaccinateVisibility(true);
            }
        } else if(bind.equals("2")) {
            mTitle.setVaccinateVisibility(true);
            TextView vView = mTitle.getViewVaccinate();
            vView.setClickable(true);
            vView.setTextColor(Color.parseColor("#6fce32"));
            vView.setTextSize(14);
            if("已接种".equals(status)) {
                vView.setText("设为未接种");
                vView.setOnClickListener(new VaccinateNotListener());
            } else {
                vView.setText("完成接种");
                vView.setOnClickListener(new VaccinateDoneListener());
            }
        }
    }


    /**
     * The arrow's rotation depends only on isFlag2, which flips each call. The first click goes
     * 0→180 and the second goes -180→0; -180 and 180 look the same, so the arrow keeps turning the
     * same way. The same pattern holds for sections 3–5.
     */
    private void animationChange2(boolean flag,ImageView mImages) {

        if(!isFlag2){
            ObjectAnimator.ofFloat(mImages, "rotation", -180, 0).start();
        }else {
            ObjectAnimator.ofFloat(mImages, "rotation", 0, 180).start();
        }
        isFlag2 =!isFlag2;
    }
    private void animationChange3(boolean flag,ImageView mImages) {

        if(!isFlag3){
            ObjectAnimator.ofFloat(mImages, "rotation", -180, 0).start();
        }else {
            ObjectAnimator.ofFloat(mImages, "rotation", 0, 180).start();
        }
        isFlag3 =!isFlag3;
    }
    private void animationChange4(boolean flag,ImageView mImages) {

        if(!isFlag4){
            ObjectAnimator.ofFloat(mImages, "rotation", -180, 0).start();
        }else {
            ObjectAnimator.ofFloat(mImages, "rotation", 0, 180).start();
        }
        isFlag4 =!isFlag4;
    }
    private void animationChange5(boolean flag,ImageView mImages) {

        if(!isFlag5){
            ObjectAnimator.ofFloat(mImages, "rotation", -180, 0).start();
        }else {
            ObjectAnimator.ofFloat(mImages, "rotation", 0, 180).start();
        }
        isFlag5 =!isFlag5;
    }
    /**
     * Uses flag2, which starts false, so section 1's first click also rotates 0→180 even though it
     * starts open.
     */
    private void animationChange1(boolean flag,ImageView mImages) {

        if(flag2){
            ObjectAnimator.ofFloat(mImages, "rotation", -180, 0).start();
        }else {
            ObjectAnimator.ofFloat(mImages, "rotation", 0, 180).start();
        }
        flag2 =!flag2;
    }


    @Override
    public void onClick(View view) {
        // Each case flips its section's hidden flag, hides or shows the divider image and the hint
        // body together, and then animates that section's arrow.
        switch (view.getId()){
            case R.id.rl_detail_re1:

                if(!isClosed){
                    isClosed = true;
                    mDispaly.setVisibility(View.GONE);
                    mHinkBg.setVisibility(View.GONE);
                }else {
                    isClosed = false;
                    mDispaly.setVisibility(View.VISIBLE);
                    mHinkBg.setVisibility(View.VISIBLE);
                }
                animationChange1(false,mIamge);
                break;

            case R.id.rl_detail_re2:
                if(!isClosed2){
                    isClosed2 = true;
                    mDispaly2.setVisibility(View.GONE);
                    mHinkBg2.setVisibility(View.GONE);
                }else {
                    isClosed2 = false;
                    mDispaly2.setVisibility(View.VISIBLE);
                    mHinkBg2.setVisibility(View.VISIBLE);
                }
                animationChange2(isFlag2,mIamge2);
                break;

            case R.id.rl_detail_re3:
                if(!isClosed3){
                    isClosed3 = true;
                    mDispaly3.setVisibility(View.GONE);
                    mHinkBg3.setVisibility(View.GONE);
                }else {
                    isClosed3 = false;
                    mDispaly3.setVisibility(View.VISIBLE);
                    mHinkBg3.setVisibility(View.VISIBLE);
                }
                animationChange3(isFlag3,mIamge3);
                break;
            case R.id.rl_detail_re4:
                if(!isClosed4){
                    isClosed4 = true;
                    mDispaly4.setVisibility(View.GONE);
                    mHinkBg4.setVisibility(View.GONE);
                }else {
                    isClosed4 = false;
                    mDispaly4.setVisibility(View.VISIBLE);
                    mHinkBg4.setVisibility(View.VISIBLE);
                }
                animationChange4(isFlag4,mIamge4);
                break;
            case R.id.rl_detail_re5:
                if(!isClosed5){
                    isClosed5 = true;
                    mDispaly5.setVisibility(View.GONE);
                    mHinkBg5.setVisibility(View.GONE);
                }else {
                    isClosed5 = false;
                    mDispaly5.setVisibility(View.VISIBLE);
                    mHinkBg5.setVisibility(View.VISIBLE);
                }
                animationChange5(isFlag5,mIamge5);
                break;


        }
    }


    /**
     * Created without a Looper, so it runs on the thread that built the activity. Network
     * callbacks post here to switch panels.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Each code leaves exactly one of loading, content or error visible; unknown codes are
            // ignored.
            switch (msg.what){
                case ONE:
                    mLoading.setVisibility(View.VISIBLE);
                    mDisplay.setVisibility(View.GONE);
                    mError.setVisibility(View.GONE);
                    break;
                case TWO:
                    mLoading.setVisibility(View.GONE);
                    mError.setVisibility(View.GONE);
                    mDisplay.setVisibility(View.VISIBLE);
                    break;
                case THREE:
                    mLoading.setVisibility(View.GONE);
                    mError.setVisibility(View.VISIBLE);
                    mDisplay.setVisibility(View.GONE);
                    break;
            }
        }
    };

}
