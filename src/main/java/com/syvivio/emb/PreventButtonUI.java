/*
 * Drives a vaccination appointment screen: on creation it asks PreventBusinessService for the
 * child's initial reservation data, fills in a recommended hospital, date, time slot and a grouped
 * list of due vaccines, then submits a reservation built from those on-screen values. Each service
 * call is given this activity, and answers are dispatched in callback by their BusinessTypeEnums
 * value to refreshPreventData, getVacctionInfo or the reservation dialogs. The handler switches
 * which of four panels (loading, data, empty hospital, message) is visible. The fields
 * hospitalCode, childId, cityId, page and mInoculationVO carry state between the initial load, the
 * hospital and calendar screens answered through onActivityResult, and the final submission.
 */
package com.syvivio.emb;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvivio.emb.activity.business.BusinessActivity;
import com.syvivio.emb.base.BaseHolder;
import com.syvivio.emb.base.SuperBaseAdapter;
import com.syvivio.emb.calendar.CalendarActivity;
import com.syvivio.emb.domain.InoculationBean;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.domain.SerializableVO;
import com.syvivio.emb.domain.enums.BusinessTypeEnums;
import com.syvivio.emb.holder.InoculationVOHolder;
import com.syvivio.emb.service.business.prevent.PreventBusinessService;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.view.ListViewForScrollView;
import com.syvivio.emb.widgt.NormalTopBar;
import com.syvivio.emb.widgt.ReplaceHospitalDialog;
import com.syvivio.emb.widgt.ReservationDialog;
import com.pelderen.server.domain.vo.HospitalVO;
import com.pelderen.server.domain.vo.core.Page;
import com.pelderen.server.domain.vo.hospital.GetHospitalReservationDateParam;
import com.pelderen.server.domain.vo.inoculation.InoculationVO;
import com.pelderen.server.domain.vo.reservation.InitReservationParam;
import com.pelderen.server.domain.vo.reservation.InitReservationVO;
import com.pelderen.server.domain.vo.reservation.ReservationDateVO;
import com.pelderen.server.domain.vo.reservation.ReservationParam;
import com.pelderen.server.domain.vo.reservation.ReservationTimeVO;
import com.emiaobao.emiaobao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 接种预约页面
 */
public class PreventButtonUI extends BusinessActivity implements View.OnClickListener {
    //接种预约页面状态显示
    private FrameLayout mLoading;//加载网络状态页面
    private LinearLayout mDisplay;//有数据显示的页面
    private LinearLayout mEmptys;//提示信息页面
    private TextView mRefresh;//刷新按钮
    /**
     * Shown by the handler for FOUR, which callback sends when the initialization request fails
     * with no data at all.
     */
    private LinearLayout mDisplay2;//接种预约点回显页面
    private TextView mMsgs;//提示信息文本框
    private ImageView mBg;//提示图片
    /**
     * Made visible only when the initialization error carries the result code checked in callback;
     * clicking it opens RelateUI and closes this screen.
     */
    private TextView mRelate;//跳转点击关联成员,若该用户无关联
    /**
     * Scrolled back to the top after each data load and after a hospital is picked.
     */
    private ScrollView mSv;

    /**
     * Each row opens a picker: the hospital screen, the date request or the time-slot request,
     * told apart by id in onClick.
     */
    private RelativeLayout mVaccinate, mVaccinate2, mVaccinate3;//可点击控件
    /**
     * The text of these views is what gets submitted: onClick checks them for emptiness and
     * reservationSuccess reads the date and time from them.
     */
    private TextView mAddress, mTime, mDate, mPreventButton;//接种预约页面显示的点
    private ListViewForScrollView mPreventData;//接种类型数据
    private static final String TAG = "PreventButtonUI";
    private NormalTopBar mTitle;//标题栏
    /**
     * Holds at most two groups, overdue first and next dose second; it is cleared before each
     * reload so groups are not duplicated, and flattened into vaccine codes on submission.
     */
    private List<InoculationBean> mInoculationVO;//接种类型
    /**
     * Rebuilt from mInoculationVO on each submission and sent as the vaccine code list.
     */
    private List<String> mVaccineCode;//疫苗编码
    /**
     * Loading dialog shown while a reservation is submitted; callback dismisses it on both success
     * and failure.
     */
    private AlertDialog create;
    /**
     * Read from the launching intent, -1 when absent; sent with the initialization request and
     * forwarded to the hospital picker.
     */
    private int cityId;//城市id
    /**
     * Read from the launching intent with -1 as default; sent with the initialization, date,
     * available-vaccine and reservation requests.
     */
    private int childId;//小孩的id
    private String nickName;//小孩的昵称
    /**
     * Null until refreshPreventData takes it from the first hospital or onActivityResult takes it
     * from the picker; every date, time and reservation request sends the current value as it is.
     */
    private String hospitalCode;//某些请求的医院编码
    /**
     * Begin and end of the first time slot, and the first recommended date, kept from the
     * initialization result.
     */
    private String begin;
    private String date;
    private String end;
    /**
     * Request code for the hospital picker; onActivityResult tells results apart by result code,
     * not by this value.
     */
    private static final int REQUESTCODE = 0;
    /**
     * Hospital page from the initialization result, handed back to the hospital picker inside a
     * Bundle.
     */
    private Page<HospitalVO> page;
    private boolean flag = false;
    /**
     * Message codes for handler; each handled code leaves exactly one of the four panels visible
     * and hides the other three.
     */
    private static final int ONE = 1;
    private static final int TWO = 2;
    private static final int THREE = 3;
    private static final int FOUR = 4;
    private static final int FIVE = 5;

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the activity; sendMessage queues the panel switch, which runs when the looper
     * reaches it rather than inline.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A code with no matching case leaves every panel's visibility unchanged.
            switch (msg.what) {
                case ONE://显示状态加载框,表示当前正在读取网络
                    mLoading.setVisibility(View.VISIBLE);//加载网络对话框
                    mDisplay.setVisibility(View.GONE);//接种点显示界面
                    mDisplay2.setVisibility(View.GONE);//提示站点接种信息为空界面
                    mEmptys.setVisibility(View.GONE);//加载页面为空时,显示点
                    break;
                case TWO://显示正常页面,表示当前页面正常显示
                    mLoading.setVisibility(View.GONE);
                    mDisplay.setVisibility(View.VISIBLE);
                    mDisplay2.setVisibility(View.GONE);
                    mEmptys.setVisibility(View.GONE);
                    break;
                case FOUR://表示当前接种站点信息为空
                    mLoading.setVisibility(View.GONE);
                    mDisplay.setVisibility(View.GONE);
                    mDisplay2.setVisibility(View.VISIBLE);
                    mEmptys.setVisibility(View.GONE);
                    break;
                case FIVE:
                    mLoading.setVisibility(View.GONE);
                    mDisplay.setVisibility(View.GONE);
                    mDisplay2.setVisibility(View.GONE);
                    mEmptys.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
    /**
     * Created anew in requestInitReservation, which initView calls, so an instance exists before
     * any click handler or onActivityResult uses it.
     */
    PreventBusinessService preventBusinessService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initView loads the layout and binds every view before initData and
        // initEvent touch them, and it also starts the initialization request.
        initView();
        initData();
        initEvent();
    }

    /**
     * 事件监听方法
     */
    private void initEvent() {
        mPreventButton.setOnClickListener(this);//立即预约点的监听方法
        mVaccinate.setOnClickListener(this);//接种点的点击方法
        mVaccinate2.setOnClickListener(this);//接种日期的点击方法
        mVaccinate3.setOnClickListener(this);//预约时间
        mRelate.setOnClickListener(this);
        // The top bar's back area only finishes this screen; nothing is returned to the caller.
        LinearLayout backView = mTitle.getBackView();//点击返回键结束当前页面
        backView.setClickable(true);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//结束当前Activity
            }
        });
        //刷新按钮的点击方法
        mRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading panel before retrying, so the previous empty or message panel
                // is hidden while the request runs.
                Message msg = Message.obtain();
                msg.what = ONE;//显示状态加载框,表示当前正在读取网络
                handler.sendMessage(msg);
                requestInitReservation();//请求服务器
            }
        });
    }

    /**
     * 请求预约初始化数据
     */
    private void requestInitReservation() {
        // Groups are cleared here because refreshPreventData only appends to mInoculationVO;
        // without this a refresh would list each group twice.
        mInoculationVO.clear();
        // A new service replaces the old one on each call, and later requests use whichever
        // instance was created last.
        preventBusinessService = new PreventBusinessService();
        Intent intent = getIntent();
        // Intent extras are read again on every refresh; missing ids become -1 and a missing
        // nickname stays null.
        childId = intent.getIntExtra("childId", -1);
        nickName = intent.getStringExtra("nickName");
        cityId = intent.getIntExtra("cityId", -1);

        //服务器请求,请求参数
        InitReservationParam initReservationParam = new InitReservationParam();
        initReservationParam.setChildId(childId);
        initReservationParam.setCityId(cityId);

        // The service is given this activity so its result can come back through callback.
        preventBusinessService.getInitInoculation(initReservationParam,this);
    }

    /**
     * 数据初始化
     */
    private void initData() {
        mTitle.setTitle("预约");
    }

    /**
     * 初始化视图组件
     */

    private void initView() {
        // setContentView must come before every findViewById below, or those lookups find no
        // views.
        setContentView(R.layout.prevent_button);
        mLoading = (FrameLayout) findViewById(R.id.fl_loading);//加载网络状态页面
        mDisplay = (LinearLayout) findViewById(R.id.rl_display);//有数据显示的页面
        mRefresh = (TextView) findViewById(R.id.tv_button_refresh);//刷新
        mDisplay2 = (LinearLayout) findViewById(R.id.ll_button_display);//接种预约点回显
        mEmptys = (LinearLayout) findViewById(R.id.ll_home_emptys);//初始化没有数据
        mMsgs = (TextView) findViewById(R.id.tv_button_msgs);//提示信息文本框
        mBg = (ImageView) findViewById(R.id.iv_button_bg);//展示图片信息
        mRelate = (TextView) findViewById(R.id.tv_button_relate);//跳转到关联成员
        mSv = (ScrollView) findViewById(R.id.sl_prevent__button_container);//展示的ScrollView

        mVaccinate = (RelativeLayout) findViewById(R.id.rl_prevent_button_vaccinate);//接种点
        mVaccinate2 = (RelativeLayout) findViewById(R.id.rl_prevent_button_vaccinate2);//接种日期
        mVaccinate3 = (RelativeLayout) findViewById(R.id.rl_prevent_button_vaccinate3);//预约时间
        mAddress = (TextView) findViewById(R.id.tv_prevent_button_address);//接种点
        mTime = (TextView) findViewById(R.id.tv_prevent_button_time);//预约时间
        mDate = (TextView) findViewById(R.id.tv_prevent_button_date);//接种日期
        mPreventButton = (TextView) findViewById(R.id.tv_prevent_preventButton);//立即预约点
        mPreventData = (ListViewForScrollView) findViewById(R.id.lv_prevent_preventData);//接种类型数据

        mTitle = (NormalTopBar) findViewById(R.id.title_bar);//标题栏
        // Lists are created only when still null, so the same list objects are reused across
        // reloads.
        if (mVaccineCode == null) {
            mVaccineCode = new ArrayList<>();
        }
        if (mInoculationVO == null) {
            mInoculationVO = new ArrayList<>();
        }
        // Starts loading reservation data as soon as views are bound; initEvent runs later, so
        // listeners are wired after the request is sent.
        requestInitReservation();
    }

    /**
     * 监听点击事件
     *
     * @param v 返回当前被点击控件的信息
     */
    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; each id here belongs to a view given this
        // listener in initEvent.
        switch (v.getId()) {
            case R.id.tv_button_relate://点击执行跳转时后,跳转到点击关联成员页面
                Intent intentRelate = new Intent(PreventButtonUI.this, RelateUI.class);
                // A childId of -1 means the launching intent had none, so no extra is passed on.
                if (childId != -1) {
                    intentRelate.putExtra("childId", childId);
                }
                startActivity(intentRelate);
                // Finishing here means leaving RelateUI does not return to this screen.
                finish();
                break;
            case R.id.rl_prevent_button_vaccinate://选择接种点
                // Opens the picker at page 1 and hands over the hospital page already loaded; the
                // choice comes back in onActivityResult.
                Intent intent = new Intent(PreventButtonUI.this, ReplaceHospital.class);//生成一个intent对象
                intent.putExtra("currentPage", 1);//界面的刷新
                intent.putExtra("cityId", cityId);
                intent.putExtra("isFlag", true);
                Bundle bundle = new Bundle();
                bundle.putSerializable("mPage", page);
                intent.putExtra("page", bundle);
                startActivityForResult(intent, REQUESTCODE);
                break;
            case R.id.rl_prevent_button_vaccinate2://选择接种日期
                // Sends the current hospitalCode, which is null if no hospital has been set yet.
                getREservationDateNetWork(hospitalCode);
                break;
            case R.id.rl_prevent_button_vaccinate3://选择预约时间
                getReservationTimeNetWork();
                break;
            case R.id.tv_prevent_preventButton://立即预约
                // Checks run in the order address, date, time; the first empty one shows its toast
                // and stops, so a reservation is sent only when all three views hold text.
                String address = mAddress.getText().toString().trim();
                // This local date hides the field of the same name inside this case.
                String date = mDate.getText().toString().trim();
                String time = mTime.getText().toString().trim();
                if(TextUtils.isEmpty(address)){
                    ShowToast.show("请选择接种点", this);
                    break;
                }
                if(TextUtils.isEmpty(date)){
                    ShowToast.show("请选择接种日期", this);
                    break;
                }
                if(TextUtils.isEmpty(time)){
                    ShowToast.show("请选择接种时间", this);
                    break;
                }
                // The loading dialog is kept in create so callback can dismiss it when the
                // reservation answer arrives.
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                View view = View.inflate(this, R.layout.loading_data_dialog, null);
                builder.setView(view);
                create = builder.create();
                create.show();//显示dialog
                reservationSuccess();
                break;
        }
    }

    /**
     * 获取预约好的日期数据
     *
     * @param hospitalCode 传递过来的一个医院编码
     */
    private void getREservationDateNetWork(String hospitalCode) {
        // Asks for bookable dates of the given hospital for this child; it differs from the time
        // request by its type value and by sending childId rather than a date.
        GetHospitalReservationDateParam getPreventSchedule = new GetHospitalReservationDateParam();
        getPreventSchedule.setHospitalCode(hospitalCode);
        getPreventSchedule.setChildId(childId);//小孩的id
        getPreventSchedule.setType("1");
        preventBusinessService.getReservationDate(getPreventSchedule,this);
    }

    /**
     * 获取预约好的时间数据
     */
    private void getReservationTimeNetWork() {
        GetHospitalReservationDateParam getPreventSchedule = new GetHospitalReservationDateParam();
        getPreventSchedule.setHospitalCode(hospitalCode);
        //接种日期
        getPreventSchedule.setInocDate(mDate.getText().toString().trim());
        getPreventSchedule.setType("2");
        preventBusinessService.getReservationTime(getPreventSchedule,this,mTime);
    }
    /**
     * 提交预约
     */
    private void reservationSuccess() {
        //服务器请求,请求参数
        ReservationParam reservationParam = new ReservationParam();
        // Time text is expected as begin~end, the form refreshPreventData writes; for example
        // "08:30~11:00" splits into begin "08:30" and end "11:00".
        String[] split = mTime.getText().toString().split("~");
        reservationParam.setBeginTime(split[0]);
        reservationParam.setChildId(childId);
        reservationParam.setEndTime(split[1]);
        reservationParam.setHospitalCode(hospitalCode);
        reservationParam.setInocDate(mDate.getText().toString().trim());
        //预约列表中显示的疫苗
        mVaccineCode.clear();
        // Flattens every group, overdue first and then next dose, into one list of vaccine codes;
        // mVaccineCode was cleared just before so codes from an earlier submission are not resent.
        for (InoculationBean bean : mInoculationVO) {
            for (InoculationVO vo : bean.getmList()) {
                mVaccineCode.add(vo.getVaccineVO().getCode());
            }
        }
        reservationParam.setVaccineCodeList(mVaccineCode);
        // callback's PREVENT_RESERVATION branch closes the loading dialog opened in onClick.
        preventBusinessService.reservation(reservationParam,this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored whatever its code.
        if (data != null) {
            // Both hospital result codes are handled the same way: take the chosen name and code,
            // clear date and time because they belonged to the old hospital, then ask for the new
            // hospital's dates.
            if (ReplaceHospital.ONESUCCESS == resultCode) {
                String hospitalName = data.getStringExtra("hospitalName");
                hospitalCode = data.getStringExtra("hospitalCode");
                mAddress.setText(hospitalName);
                mDate.setText("");
                mTime.setText("");
                getREservationDateNetWork(hospitalCode);
                mSv.smoothScrollTo(0, 0);
                mPreventData.setFocusable(false);

            } else if (ReplaceHospital.TWOSUCCESS == resultCode) {//显示名称
                String hospitalName = data.getStringExtra("hospitalName");
                hospitalCode = data.getStringExtra("hospitalCode");
                mAddress.setText(hospitalName);
                mDate.setText("");
                mTime.setText("");
                getREservationDateNetWork(hospitalCode);
                mSv.smoothScrollTo(0, 0);
                mPreventData.setFocusable(false);

            }
            // Checked separately from the hospital codes; a picked date refreshes the time slots
            // and the vaccines available on that date at the current hospital.
            if (CalendarActivity.RESULT_DATE == resultCode) {//选择接种日期后,重新获取预约时间和可接种疫苗
                String date = data.getStringExtra("date");
                mDate.setText(date);
                // Must run after mDate is set, because getReservationTimeNetWork reads the date
                // from that view.
                getReservationTimeNetWork();
                //可接种疫苗列表再次获取
                //服务器请求,请求参数
                GetHospitalReservationDateParam getPreventSchedule = new GetHospitalReservationDateParam();
                getPreventSchedule.setHospitalCode(hospitalCode);
                getPreventSchedule.setChildId(childId);
                getPreventSchedule.setInocDate(date);
                // The vaccine groups are rebuilt by getVacctionInfo when callback receives
                // PREVENT_GETINOCULATION.
                preventBusinessService.getAvailableInoculation(getPreventSchedule,this);
            }
        }
    }

    /**
     * 初始化医院信息/获取推荐接种点接口返回的数据
     *
     * @param bean 列表
     */
    private void refreshPreventData(InitReservationVO bean) {
        // A null result changes nothing, so the loading panel stays as it was.
        if(bean!=null){
            page=bean.getHospitalVOList();//医院列表
            if (page != null) {
                List<HospitalVO> list = page.getObjList();
                // Only the first hospital in the page is used as the recommendation.
                if (list != null && list.size() > 0) {
                    HospitalVO hospitalVO = list.get(0);//接种点
                    String isAppointment = hospitalVO.getIsAppointment();//是否预约
                    // In this full case the reserve button is disabled and recolored, and
                    // hospitalCode is not taken from this hospital.
                    if ("2".equals(isAppointment)) {//接种点已经满了
                        //当接种点被订满时
                        mPreventButton.setClickable(false);
                        mPreventButton.setBackgroundColor(Color.parseColor("#c9c8c8"));
                        Message msg =Message.obtain();
                        msg.what = TWO;//显示完整界面
                        handler.sendMessage(msg);

                        // The dialog's hospital view opens the same picker as the address row; the
                        // reserve button stays disabled until getVacctionInfo finds at least one
                        // vaccine group.
                        final ReplaceHospitalDialog dialog = new ReplaceHospitalDialog(this, R.style.dialog);
                        TextView hospitalView = dialog.getHospitalView();
                        hospitalView.setOnClickListener( new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(PreventButtonUI.this, ReplaceHospital.class);//生成一个intent对象
                                intent.putExtra("currentPage", 1);//界面的刷新
                                intent.putExtra("cityId", cityId);
                                intent.putExtra("isFlag", true);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("mPage", page);
                                intent.putExtra("page", bundle);
                                startActivityForResult(intent, REQUESTCODE);
                                dialog.dismiss();
                                mPreventButton.setClickable(false);
                                mPreventButton.setBackgroundColor(Color.parseColor("#c9c8c8"));
                            }
                        });
                    } else {
                        //拿到第一个医院的名称
                        String name = hospitalVO.getHospitalName();//名称
                        // Only a hospital outside the full case supplies hospitalCode, which later
                        // date, time and reservation requests use.
                        hospitalCode = hospitalVO.getHospitalCode();//医院编码
                        Log.i(TAG, "医院的名称:" + name);
                        //将拿到第一个点设置给接种点控件
                        mAddress.setText(name);
                    }
                }

            }
            //初始化日期和数据
            List<ReservationTimeVO> timeList = bean.getReservationTimeVOList();
            // The first slot becomes the default time, written as begin~end so reservationSuccess
            // can split it again.
            if (timeList != null && timeList.size() > 0) {
                ReservationTimeVO timeVO = timeList.get(0);
                begin = timeVO.getBegin();
                end = timeVO.getEnd();
                Log.i(TAG, "开始结束时间++++++++++++++" + end + "~" + begin);
                mTime.setText(begin + "~" + end);//预约时间取第一个
            }
            List<ReservationDateVO> dateList = bean.getReservationDateVOList();//推荐预约时间
            // The first recommended date becomes the default; a null date leaves the view as it
            // was.
            if (dateList != null && dateList.size() > 0) {
                ReservationDateVO reservationDateVO = dateList.get(0);
                date = reservationDateVO.getDate();
                Log.i(TAG, "预约时间" + date);
                if (date != null) {
                    mDate.setText(date);//接种日期取第一个
                }
            }
            // These groups are appended; mInoculationVO was cleared in requestInitReservation
            // before the request, not here.
            List<InoculationVO> overdue = bean.getOverdueInoculationVOList();
            List<InoculationVO> inoculation = bean.getTobeInoculationVOList();
            //保存已逾期
            if (overdue != null && overdue.size() > 0) {
                InoculationBean inoculationBean = new InoculationBean();
                inoculationBean.setName("已逾期");
                inoculationBean.setmList(overdue);
                mInoculationVO.add(inoculationBean);
            }

            //保存以下一剂疫苗数据
            if (inoculation != null && inoculation.size() > 0) {
                InoculationBean inoculationBean = new InoculationBean();
                inoculationBean.setName("下一剂");
                inoculationBean.setmList(inoculation);
                mInoculationVO.add(inoculationBean);
            }
            //将接种类型数据放入设配器中进行显示
            if (mInoculationVO != null && mInoculationVO.size() > 0) {
                // With no groups no adapter is set, so the list keeps whatever adapter it had
                // before.
                mPreventData.setDividerHeight(0);//将分割线设置0
                mPreventData.setAdapter(new ExpectAdapter(mInoculationVO));
            }
            //滚动视图ScrollView默认不会不在顶部,会滚动到中间
            mSv.smoothScrollTo(0, 0);
            //用以将焦点定在ScrollView的顶端
            mPreventData.setFocusable(false);

            // Shows the data panel last, after all views are filled; in the full-hospital case
            // this is the second TWO sent.
            Message msg = Message.obtain();
            msg.what = TWO;//显示完整界面
            handler.sendMessage(msg);
        }
    }

    @Override
    public void callback(SerializableVO serializableVO) {
        if(serializableVO!=null){
            // The type string must name a BusinessTypeEnums constant, since valueOf throws
            // IllegalArgumentException for any other name.
            BusinessTypeEnums businessTypeEnums = BusinessTypeEnums.valueOf(serializableVO.getType());
            switch (businessTypeEnums){
                case PREVENT_GETINOCULATION:
                    if(serializableVO.isSuccess()){
                        //初始化页面信息
                        InitReservationVO data = (InitReservationVO) serializableVO.getData();
                        // On success the data is cast to InitReservationVO, so this branch relies
                        // on the service delivering that type.
                        getVacctionInfo(data);
                    }else{//服务器请求失败
                        // Failure data, if any, is shown as a toast through its toString.
                        Object data = serializableVO.getData();
                        if(data!=null){
                            ShowToast.show(data.toString(),this);
                        }
                    }
                    break;
                case PREVENT_INITINOCULATION:
                    if(serializableVO.isSuccess()){
                        //初始化页面信息
                        InitReservationVO data = (InitReservationVO) serializableVO.getData();
                        refreshPreventData(data);
                    }else{//服务器请求失败
                        Object data = serializableVO.getData();
                        // No data means the request itself failed and is shown on the
                        // empty-hospital panel via FOUR; otherwise the data is a ResultCode whose
                        // message is shown on the message panel via FIVE.
                        if(data==null){//网络连接失败
                            Log.i(TAG,"访问预约初始化网络失败");
                            Message msg = Message.obtain();
                            msg.what= FOUR;
                            handler.sendMessage(msg);
                        }else {//服务器返回错误信息
                            ResultCode resultInfo = (ResultCode) data;
                            Log.i(TAG,"失败的返回:访问预约初始化网络失败的返回");
                            //返回码000000000009时显示关联成员入口
                            if ("000000000009".equals(resultInfo.getRtn_code())) {
                                // Only the result code matched above shows the relate link with
                                // its image; any other code hides the link and shows the general
                                // empty image.
                                mBg.setImageResource(R.drawable.goto_relevance);//设置图片
                                mRelate.setVisibility(View.VISIBLE);//超链接可见
                            } else{
                                mRelate.setVisibility(View.GONE);
                                mBg.setImageResource(R.drawable.all_empty);//设置图片
                            }
                            Message msg = Message.obtain();
                            msg.what= FIVE;
                            handler.sendMessage(msg);//提示信息页面

                            // The server's message text is what explains the empty state to the
                            // user.
                            mMsgs.setText(resultInfo.getRtn_msg());//提示信息

                        }
                    }

                    break;
                case PREVENT_RESERVATION:
                    if(serializableVO.isSuccess()){
                        // Dismisses only a dialog that exists and is still showing, so a
                        // never-created or already closed dialog is skipped.
                        if (create!=null&&create.isShowing()) {
                            create.dismiss();//加载对话框
                        }
                        //给弹出框进行显示
                        final ReservationDialog dialog = new ReservationDialog(this, R.style.dialog);
                        // The summary joins date and time with " , " and adds the hospital name,
                        // all read back from the views that were submitted.
                        dialog.setTime(mDate.getText().toString() + " , " + mTime.getText().toString());
                        //设置医院的地址
                        dialog.setAddress(mAddress.getText().toString());
                        TextView confirmView = dialog.getConfirmView();
                        confirmView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.i(TAG, "确定按钮被点击了");
                                // Confirming opens CancelReservationUI for the same child and
                                // nickname without finishing this screen.
                                Intent intent = new Intent(PreventButtonUI.this, CancelReservationUI.class);
                                intent.putExtra("childId", childId);
                                intent.putExtra("nickName", nickName);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);//不让外部点击,之让取消按钮和确定按钮才能取消dialog
                    }else{
                        // On failure only the loading dialog is closed; no message is shown here.
                        if (create!=null&&create.isShowing()) {
                            create.dismiss();//加载对话框
                        }
                    }
                    break;
            }
        }
    }
    //初始化推荐疫苗展示数据
    private void getVacctionInfo(InitReservationVO bean) {
        // Clears before rebuilding, unlike refreshPreventData, because this path is not preceded
        // by requestInitReservation.
        mInoculationVO.clear();//在重新刷新数据时需要先清空
        // A null result leaves mInoculationVO empty and changes no view.
        if (bean != null) {
            List<InoculationVO> overdue = bean.getOverdueInoculationVOList();
            List<InoculationVO> inoculation = bean.getTobeInoculationVOList();

            //保存已逾期
            if (overdue != null && overdue.size() > 0) {
                InoculationBean inoculationBean = new InoculationBean();
                inoculationBean.setName("已逾期");
                inoculationBean.setmList(overdue);
                mInoculationVO.add(inoculationBean);
            }

            //保存以下一剂疫苗数据
            if (inoculation != null && inoculation.size() > 0) {
                InoculationBean inoculationBean = new InoculationBean();
                inoculationBean.setName("下一剂");
                inoculationBean.setmList(inoculation);
                mInoculationVO.add(inoculationBean);
            }
            //将疫苗信息显示出来
            if (mInoculationVO != null && mInoculationVO.size() > 0) {
                //预约按钮恢复颜色
                mPreventButton.setClickable(true);
                // Only a non-empty result re-enables the reserve button and restores its drawable,
                // undoing the full-hospital state set in refreshPreventData.
                mPreventButton.setBackgroundResource(R.drawable.prevent_button_fillet);
                mPreventData.setDividerHeight(0);
                //调用设配器,将数据传出
                mPreventData.setAdapter(new ExpectAdapter(mInoculationVO));
            }
            //滚动视图ScrollView默认不会不在顶部,会滚动到中间
            mSv.smoothScrollTo(0, 0);
            //用以将焦点定在ScrollView的顶端
            mPreventData.setFocusable(false);
        }
    }

    /**
     * 设配器数据
     */
    class ExpectAdapter extends SuperBaseAdapter<InoculationBean> {

        /**
         * Each list row is one InoculationBean group, overdue or next dose, bound through an
         * InoculationVOHolder.
         */
        public ExpectAdapter(List<InoculationBean> list) {
            super(list);
        }

        @Override
        protected BaseHolder<InoculationBean> getItemHolder(int position) {
            // Every row uses the same holder type regardless of position.
            return new InoculationVOHolder();
        }
    }
}
