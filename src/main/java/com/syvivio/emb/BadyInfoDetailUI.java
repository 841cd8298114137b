/*
 * Shows one child's record, fetched by the id passed in the launching intent, and lets the user
 * edit it and send the changes back to the server. onCreate binds the views, then starts the
 * getChild request and wires the back button, then attaches the save and refresh listeners. A
 * successful fetch goes through updateDisPlay, which fills the fields, keeps a snapshot of the
 * loaded values and unlocks or locks rows by the isBind value. Saving, whether from the save
 * button or from the unsaved-changes dialog on back, validates the input and fires updateChildInfo
 * and updateRelation together. The shared flag blocks a second submission until a request fails.
 * myHandler switches between the loading, error and content panes.
 */
package com.syvivio.emb;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.base.BaseActivity;
import com.syvivio.emb.citylist.CityChooseActivity;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.domain.ValidateParamsDO;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.CreateBarCode;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.business.ChildUtils;
import com.syvivio.emb.utils.date.DateUtils;
import com.syvivio.emb.utils.json.JsonUtils;
import com.syvivio.emb.widgt.CancelReservationDialog;
import com.syvivio.emb.widgt.NormalTopBar;
import com.syvivio.emb.widgt.SexSelectDialog;
import com.syvivio.emb.widgt.StatusSelectDialog;
import com.pelderen.server.domain.vo.child.ChildParamVO;
import com.pelderen.server.domain.vo.child.ChildVO;
import com.emiaobao.emiaobao.R;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.umeng.socialize.utils.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Activity that also serves as the click listener for the editable rows; onClick picks the action
 * by the clicked view's id, and updateDisPlay decides which rows get this listener.
 */
public class BadyInfoDetailUI extends BaseActivity implements View.OnClickListener {
    private NormalTopBar mTitle;
    private RelativeLayout mName;
    private RelativeLayout mDate;
    private RelativeLayout mSex;
    private RelativeLayout mParents;
    private RelativeLayout mCity;
    private RelativeLayout mHospital;
    private TextView mName2;
    private TextView mDate2;
    private TextView mSex2;
    private TextView mParents2;
    private TextView mCity2;
    private TextView mHospital2;
    private ImageView mIv;
    private TextView mRefresh;
    private FrameLayout mLoading;
    private LinearLayout mError;
    private LinearLayout mSuccess;


    /**
     * Extra key under which the string "ChildInfoUI" is passed to the city picker.
     */
    private String JUDGE = "flag";
    private static final String TAG = "BadyInfoDetailUI";


    /**
     * Filled with today's date just before the date picker opens and used only as the picker's
     * starting values; month is zero-based, as Calendar.MONTH returns it.
     */
    private int year;
    private int month;
    private int day;
    private Window window;
    /**
     * Request code for the city picker; onActivityResult handles a result only when it carries
     * this code.
     */
    private static final int CITYLIST_GREQUEST_CODE = 2;

    /**
     * Set only from the city picker's result, so it stays null until a city is picked, and
     * updateChildInfo then leaves the city out of the body.
     */
    private String cityId;

    /**
     * Message.what codes read by myHandler: ONE shows the loading pane, TWO the content pane,
     * THREE the error pane.
     */
    private static final int ONE = 1;
    private static final int TWO = 2;
    private static final int THREE = 3;
    private TextView actionView;

    /**
     * Created only when back is pressed with unsaved edits and replaced on each such press, so
     * every response callback checks it for null and for showing before dismissing.
     */
    private CancelReservationDialog cr;//提交修改信息的对话框
    /**
     * Submission gate: true means a save may start. Both save paths set it false before sending,
     * and it returns to true only on a failure or network error in either request, because a
     * successful child update finishes the activity.
     */
    private boolean flag = true;
    /**
     * Each case makes exactly one of the three panes visible. The handler is created with the
     * activity, so its messages run on that activity's thread.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ONE:
                    mLoading.setVisibility(View.VISIBLE);
                    mError.setVisibility(View.GONE);
                    mSuccess.setVisibility(View.GONE);
                    break;
                case TWO:
                    mLoading.setVisibility(View.GONE);
                    mError.setVisibility(View.GONE);
                    mSuccess.setVisibility(View.VISIBLE);
                    break;
                case THREE:
                    mLoading.setVisibility(View.GONE);
                    mError.setVisibility(View.VISIBLE);
                    mSuccess.setVisibility(View.GONE);
                    break;
            }
        }
    };
    private ChildVO childVO;
    /**
     * Together with cityName, relation, sex and dateString, holds the values last loaded from the
     * server; the back button compares the current field texts against them to detect unsaved
     * edits.
     */
    private String nickName;
    private String cityName;
    /**
     * Barcode bitmap built from the child's barcode string; it stays null if no barcode was given
     * or the encoder threw.
     */
    private Bitmap createOneDCode;
    private String relation;
    private String sex;
    private RelativeLayout mNickName;
    private EditText mNickName2;
    private TextView mCode;
    /**
     * Read from the intent extra "childId", which defaults to 0 when absent; it is used for every
     * request on this screen.
     */
    private int childId;
    private String dateString;
    /**
     * "1" locks birthday, sex, city and hospital and sends a reduced update body; "2" unlocks
     * those rows and turns the hospital field into a link to RelateUI.
     */
    private String isBind;

    /**
     * The order matters: initView must bind the views before anything uses them, and initData
     * assigns actionView, which initEvent then gives its click listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        //编辑框的内容监听
        mNickName2.addTextChangedListener(new PersonTextWatcher());
        //form表单提交，这里的按钮即是提交按钮
        actionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the soft keyboard first, so it closes whether or not validation passes.
                colseHidden();

                //昵称
                String nickName = mNickName2.getText().toString().trim();

                if (TextUtils.isEmpty(nickName)) {
                    ShowToast.show("输入的昵称不能为空", BadyInfoDetailUI.this);
                } else {
                    //关系
                    String relation = mParents2.getText().toString().trim();
                    // Turns the displayed relation label into its numeric id; unknown labels fall
                    // back to 1.
                    int relationId = judgeRelation(relation);
                    //性别
                    String sex = mSex2.getText().toString().trim();
                    int sexCode;
                    // Any sex text other than "男", including an empty one, is sent as 2.
                    if ("男".equals(sex)) {
                        sexCode = 1;
                    } else {
                        sexCode = 2;
                    }
                    //获取生日字段，判断生日
                    String date = mDate2.getText().toString().trim();
                    // The birthday text is checked by ChildUtils; on failure its message is shown
                    // and nothing is sent.
                    ValidateParamsDO birthdayValid = ChildUtils.isBirthdayValid(date);
                    if (!birthdayValid.isIstrue()) {
                        ShowToast.show(birthdayValid.getMessage(), BadyInfoDetailUI.this);
                    } else {
                        boolean istrue = birthdayValid.isIstrue();
                        if (istrue) {
                            // While a save is in progress, another tap only shows a toast and
                            // sends nothing.
                            if (flag) {
                                flag = false;
                                // Both requests are sent without waiting for each other. The child
                                // update's success callback moves to BabyInfoUI and finishes,
                                // whatever happens to the relation request.
                                updateChildInfo(nickName, date, sexCode, relationId, cityId);
                                updateRelation(relationId);
                            } else {
                                ShowToast.show("亲,正在请求网络,请不要重复点击", BadyInfoDetailUI.this);
                            }
                        }
                    }
                }
            }
        });
        // Repeats the detail fetch for the same childId; the panes stay as they are until the
        // response switches them.
        mRefresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //刷新
                getChild(childId);
            }
        });
    }

    /**
     * Sends only the child id and relation id. A "0" code dismisses the dialog but leaves flag
     * false. A non-zero code or a network error resets flag so the user can retry. A null result
     * changes nothing.
     */
    protected void updateRelation(int relationId) {
        ChildParamVO param = new ChildParamVO();
        param.setChildId(childId);
        param.setRealtionId(relationId);

        String tojson = JsonUtils.tojson(param);

        String url = UrlsParams.CHILD_UPDATERELATION;
        CommonReq.sendReq(url, tojson, new CommonSuccessListener() {
            @Override
            public void processResponse(ResultCode resultCode) {
                if (resultCode != null) {
                    Log.i(TAG, "更新关系信息网络成功");

                    String code = resultCode.getRtn_code();
                    String msg = resultCode.getRtn_msg();

                    Log.i(TAG, "更新关系信息网络成功code:" + code);
                    Log.i(TAG, "更更新关系信息网络成功msg" + msg);

                    if ("0".equals(code)) {
                        Log.i(TAG, "成功的返回:更新关系信息网络成功");
                        if (cr != null && cr.isShowing()) {
                            cr.dismiss();
                        }
                    } else {
                        Log.i(TAG, "失败的返回:更新关系信息网络成功");
                        flag = true;
                        if (cr != null && cr.isShowing()) {
                            cr.dismiss();
                        }
                    }
                }
            }

            @Override
            public void againRequestData() {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Log.i(TAG, "更新关系信息网络失败");
                flag = true;
                if (cr != null && cr.isShowing()) {
                    cr.dismiss();
                }
            }
        });
    }

    /**
     * When isBind is "1", the body carries only nickname, relation and child id, matching the rows
     * that stay editable. Otherwise it also carries birthday, sex as text ("2" for sexCode 2) and,
     * if picked, the city. On a "0" code the screen toasts, opens BabyInfoUI and finishes; on any
     * other code it resets flag.
     */
    protected void updateChildInfo(String nickName, String date, int sexCode, int relationId, String cityId) {
        String body;
        ChildParamVO param = new ChildParamVO();

        if ("1".equals(isBind)) {
            Log.i(TAG, "绑定++++++++++");
            param.setNickName(nickName);
            param.setRealtionId(relationId);
            param.setChildId(childId);

            body = JsonUtils.tojson(param);
        } else {
            Log.i(TAG, "未绑定++++++++++");
            param.setNickName(nickName);
            param.setBirthDay(date);
            param.setChildId(childId);
            param.setRealtionId(relationId);
            param.setSex("" + sexCode);

            if (cityId != null) {
                // cityId is the string returned by the city picker; Integer.parseInt throws
                // NumberFormatException unless it is decimal integer text.
                param.setCityId(Integer.parseInt(cityId));
            }
            body = JsonUtils.tojson(param);
        }
        String url = UrlsParams.CHILD_UPDATECHILDINFO;
        CommonReq.sendReq(url, body, new CommonSuccessListener() {
            @Override
            public void processResponse(ResultCode resultCode) {
                if (resultCode != null) {
                    Log.i(TAG, "更新宝宝信息网络成功");

                    String code = resultCode.getRtn_code();
                    String msg = resultCode.getRtn_msg();

                    Log.i(TAG, "更新宝宝信息网络成功code:" + code);
                    Log.i(TAG, "更新宝宝信息网络成功msg" + msg);

                    if ("0".equals(code)) {
                        Log.i(TAG, "成功的返回:更新宝宝信息网络成功");
                        if (cr != null && cr.isShowing()) {
                            cr.dismiss();
                        }

                        ShowToast.show("更新宝宝信息成功", BadyInfoDetailUI.this);

                        Intent intent = new Intent(BadyInfoDetailUI.this, BabyInfoUI.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Log.i(TAG, "失败的返回:更新宝宝信息网络成功");
                        if (cr != null && cr.isShowing()) {
                            cr.dismiss();
                        }
                        flag = true;

                        ShowToast.show("更新宝宝信息失败", BadyInfoDetailUI.this);
                    }
                }
            }

            @Override
            public void againRequestData() {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Log.i(TAG, "更新宝宝信息网络失败");
                flag = true;
                if (cr != null && cr.isShowing()) {
                    cr.dismiss();
                }
            }
        });
    }

    /**
     * The fetch starts before actionView is looked up below; updateDisPlay, which uses actionView,
     * runs only from that fetch's response callback.
     */
    private void initData() {
        Intent intent = getIntent();
        childId = intent.getIntExtra("childId", 0);
        getChild(childId);

        LinearLayout backView = mTitle.getBackView();
        actionView = (TextView) mTitle.getActionView();
        // The save button starts hidden and appears only after an edit: typing, a new date or a
        // picked city.
        actionView.setVisibility(View.GONE);
        actionView.setText("保存");
        actionView.setTextColor(Color.parseColor("#73b9ff"));
        // Back compares every editable field with the loaded snapshot. If all match, the screen
        // simply closes; otherwise a dialog offers to submit.
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //获取所以更新信息
                final String nickName = mNickName2.getText().toString().trim();
                final String city = mCity2.getText().toString().trim();
                final String relation = mParents2.getText().toString().trim();
                final String date = mDate2.getText().toString().trim();
                final String sex = mSex2.getText().toString().trim();

                // For example, if only the nickname changed from the loaded value, the first
                // comparison fails and the dialog opens; restoring the original text lets back
                // close directly.
                if (nickName.equals(BadyInfoDetailUI.this.nickName) && city.equals(cityName) && relation.equals(BadyInfoDetailUI.this.relation) && date.equals(dateString) && sex.equals(BadyInfoDetailUI.this.sex)) {
                    finish();
                } else {
                    cr = new CancelReservationDialog(BadyInfoDetailUI.this, R.style.dialog);
                    TextView infoTextView = cr.getInfoTextView();
                    infoTextView.setText("您有未提交的修改信息，是否提交");
                    infoTextView.setGravity(Gravity.CENTER_VERTICAL);

                    TextView confirmView = cr.getConfirmView();
                    TextView cancelView = cr.getCancelView();

                    confirmView.setText("提交");
                    cancelView.setText("取消");

                    // Confirm repeats the save-button validation on the values captured when back
                    // was pressed, not on the current field texts.
                    confirmView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(nickName)) {
                                ShowToast.show("输入的昵称不能为空", BadyInfoDetailUI.this);
                                cr.dismiss();
                            } else {
                                ValidateParamsDO birthdayValid = ChildUtils.isBirthdayValid(date);
                                if (!birthdayValid.isIstrue()) {
                                    ShowToast.show(birthdayValid.getMessage(), BadyInfoDetailUI.this);
                                    cr.dismiss();
                                } else if (flag) {
                                    flag = false;
                                    int sexCode;
                                    if ("男".equals(sex)) {
                                        sexCode = 1;
                                    } else {
                                        sexCode = 2;
                                    }
                                    int relationId = judgeRelation(relation);
                                    updateChildInfo(nickName, date, sexCode, relationId, cityId);
                                    //更新关系
                                    updateRelation(relationId);
                                }
                            }
                        }
                    });
                    // Cancel drops the edits and leaves without sending anything.
                    cancelView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            cr.dismiss();
                            finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the id as a one-entry JSON map; for id 15 the body is {"childId":15}. Only a "0" code
     * with data that parses to a ChildVO fills the views. A non-zero code, a null result or a null
     * ChildVO still shows the content pane with whatever text it held. A network error shows the
     * error pane with its refresh button.
     */
    private void getChild(int childId) {
        Map<String, Object> mMap = new HashMap<String, Object>();
        mMap.put("childId", childId);

        //查询我的宝宝详情
        Gson gson = new Gson();
        String body = gson.toJson(mMap);

        String url = UrlsParams.CHILD_BINDING_GETCHILD;
        CommonReq.sendReq(url, body, new CommonSuccessListener() {
            @Override
            public void processResponse(ResultCode resultCode) {
                if (resultCode != null) {
                    Log.i(TAG, "查询我的宝宝详情网络成功");

                    String code = resultCode.getRtn_code();
                    String msg = resultCode.getRtn_msg();

                    Log.i(TAG, "返回的信息code:" + code);
                    Log.i(TAG, "返回的信息" + msg);

                    if ("0".equals(code)) {
                        Log.i(TAG, "成功的返回:查询我的宝宝详情成功的返回:");
                        Object data = resultCode.getData();
                        // getData returns a generic object, so it is serialised back to JSON and
                        // parsed as ChildVO.
                        String tojson = JsonUtils.tojson(data);

                        //反序列化为ChildVO
                        childVO = JsonUtils.toObject(tojson, ChildVO.class);

                        if (childVO != null) {
                            updateDisPlay(childVO);
                        } else {
                            Message message = Message.obtain();
                            message.what = TWO;
                            myHandler.sendMessage(message);
                        }
                    } else {
                        Log.i(TAG, "失败的返回:查询我的宝宝详情失败的返回:");
                        Message message = Message.obtain();
                        message.what = TWO;
                        myHandler.sendMessage(message);
                    }
                } else {
                    Message message = Message.obtain();
                    message.what = TWO;
                    myHandler.sendMessage(message);
                }
            }

            @Override
            public void againRequestData() {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Log.i(TAG, "访问查询我的宝宝详情网络失败");
                Message message = Message.obtain();
                message.what = THREE;
                myHandler.sendMessage(message);

            }
        });
    }

    /**
     * Stores the snapshot fields, fills every view, sets row clickability by isBind, and posts TWO
     * only after the fields are filled. A null childVO changes nothing and posts no message.
     */
    protected void updateDisPlay(ChildVO childVO) {
        if (childVO != null) {

            //名字
            nickName = childVO.getNickName();
            //城市
            cityName = childVO.getCityName();
            //医院
            String hospitalName = childVO.getHospitalName();
            //生日
            Date time = childVO.getBirthTime();
            //关系
            relation = childVO.getRelation();
            //性别
            sex = childVO.getSex();
            //条码
            String barCode = childVO.getBarCode();
            //绑定状态
            isBind = childVO.getIsBind();
            //真实姓名
            String realName = childVO.getRealName();

            //生日
            if (time == null) {
                // With no birthday, placeholder text is shown and dateString keeps its previous
                // value.
                mDate2.setText("没有填写出生日期");
            } else {
                dateString = DateUtils.getWebDateString(time);
                mDate2.setText(dateString);
            }

            //条形码
            if (StringUtils.isNotBlank(barCode)) {
                mCode.setText("条码:" + barCode);
                // If encoding throws, the exception is only printed and createOneDCode keeps its
                // earlier value, which is null on the first load.
                try {
                    createOneDCode = CreateBarCode.CreateOneDCode(barCode);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }

            //真实姓名
            if (StringUtils.isNotEmpty(realName)) {
                // The real name is shown when present; otherwise the nickname appears in the name
                // row.
                mName2.setText(realName);
            } else {
                mName2.setText(nickName);
            }

            // Setting this text fires PersonTextWatcher, which shows the save button; the hide
            // call that follows undoes that, so it must stay after this line. setSelection moves
            // the cursor to the end and calls length() on nickName, so nickName must not be null
            // here.
            mNickName2.setText(nickName);
            mNickName2.setSelection(nickName.length());
            //屏蔽保存按钮
            actionView.setVisibility(View.GONE);
            //性别
            mSex2.setText(sex);
            //关系
            mParents2.setText(relation);
            //城市
            mCity2.setText(cityName);
            //医院
            mHospital2.setText(hospitalName);

            Log.i(TAG, "nickName+++++" + nickName);
            Log.i(TAG, "isBind+++++" + isBind);

            Log.i(TAG, "barCode+++++" + barCode);

            // The top bar title follows the loaded nickname, not later edits.
            mTitle.setTitle(nickName);
            //昵称监听
            mNickName.setOnClickListener(this);
            //关系监听
            mParents.setOnClickListener(this);
            // Greys the real name and hospital, which no branch lets the user type into.
            mHospital2.setTextColor(Color.parseColor("#888888"));
            mName2.setTextColor(Color.parseColor("#888888"));

            // Bound record: the barcode row shows only when a barcode exists. The locked rows get
            // setClickable(false), so a listener left from an earlier "2" load no longer fires.
            if ("1".equals(isBind)) {
                if (StringUtils.isBlank(barCode)) {
                    mIv.setVisibility(View.GONE);
                    mCode.setVisibility(View.GONE);
                } else {
                    mIv.setVisibility(View.VISIBLE);
                    mCode.setVisibility(View.VISIBLE);
                    // The image is set only when encoding produced a bitmap; otherwise the view
                    // keeps its layout content.
                    if (createOneDCode != null) {
                        mIv.setImageBitmap(createOneDCode);
                    }
                }

                //出生日期不能填写
                mDate.setClickable(false);
                //性别不能填写
                mSex.setClickable(false);
                //就诊医院无法填写
                mHospital.setClickable(false);
                //城市不能修改
                mCity.setClickable(false);

                mCity2.setTextColor(Color.parseColor("#888888"));
                mDate2.setTextColor(Color.parseColor("#888888"));
                mSex2.setTextColor(Color.parseColor("#888888"));
            } else if ("2".equals(isBind)) {

                // Unbound record: no barcode is shown, and the hospital field becomes a red link
                // that opens RelateUI. The child id is passed only when it is non-zero.
                mIv.setVisibility(View.GONE);
                mCode.setVisibility(View.GONE);

                //就诊医院
                mHospital2.setText("去关联");
                mHospital2.setTextColor(Color.parseColor("#ff0000"));
                mHospital2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BadyInfoDetailUI.this, RelateUI.class);

                        if (childId != 0) {
                            intent.putExtra("childId", childId);
                        }
                        startActivity(intent);
                    }
                });
                //出生日期
                mDate.setClickable(true);
                //性别
                mSex.setClickable(true);
                //就诊医院
                mHospital.setClickable(true);
                //城市
                mCity.setClickable(true);

                //城市点击事件
                mCity.setOnClickListener(this);
                //出生日期
                mDate.setOnClickListener(this);
                //性别
                mSex.setOnClickListener(this);
                //就诊医院
                mHospital.setOnClickListener(this);
            }
            // Reached only for a non-null childVO; for isBind values other than "1" and "2", the
            // rows keep their layout defaults and no row listeners are attached.
            Message message = Message.obtain();
            message.what = TWO;
            myHandler.sendMessage(message);
        }
    }

    /**
     * Binds every view field; this must run before any other method touches a view.
     */
    private void initView() {
        setContentView(R.layout.baby_info);
        mTitle = (NormalTopBar) findViewById(R.id.nb_baby_info_title);

        mName = (RelativeLayout) findViewById(R.id.rl_baby_info_name);
        mDate = (RelativeLayout) findViewById(R.id.rl_baby_info_date);
        mSex = (RelativeLayout) findViewById(R.id.rl_baby_info_sex);
        mParents = (RelativeLayout) findViewById(R.id.rl_baby_info_parents);
        mCity = (RelativeLayout) findViewById(R.id.rl_baby_info_city);
        mHospital = (RelativeLayout) findViewById(R.id.rl_baby_info_hospital);
        mNickName = (RelativeLayout) findViewById(R.id.rl_baby_info_nickName);

        mCode = (TextView) findViewById(R.id.tv_bady_info_code);
        mName2 = (TextView) findViewById(R.id.tv_baby_info_name2);
        mNickName2 = (EditText) findViewById(R.id.tv_baby_info_nickName2);
        mDate2 = (TextView) findViewById(R.id.tv_baby_info_date2);
        mSex2 = (TextView) findViewById(R.id.tv_baby_info_sex2);
        mParents2 = (TextView) findViewById(R.id.tv_baby_info_parents2);
        mCity2 = (TextView) findViewById(R.id.tv_baby_info_city2);
        mHospital2 = (TextView) findViewById(R.id.tv_baby_info_hospital2);

        mIv = (ImageView) findViewById(R.id.iv_baby_info_iv);

        mLoading = (FrameLayout) findViewById(R.id.fl_baby_info_loading);
        mError = (LinearLayout) findViewById(R.id.ll_baby_info_error);
        mSuccess = (LinearLayout) findViewById(R.id.ll_bady_info_success);
        mRefresh = (TextView) findViewById(R.id.tv_baby_info_refresh);
    }


    // 单击事件的处理函数
    @Override
    public void onClick(View v) {
        // 通过switch语句来区分不同id,从而完成各自响应
        switch (v.getId()) {
            // The picker opens on today's date, not on the loaded birthday, and the choice goes to
            // updateDate.
            case R.id.rl_baby_info_date: {//日期
                Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
                //获取当前时间的时间毫秒数
                Date mydate = new Date();
                //时间设定在当前时间
                mycalendar.setTime(mydate);
                //                    根据这个时间点初始化选择框的值
                year = mycalendar.get(Calendar.YEAR);
                month = mycalendar.get(Calendar.MONTH);
                day = mycalendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        updateDate(year, monthOfYear, dayOfMonth);
                    }
                }, year, month, day);
                dpd.setTitle("选择日期");
                //调试代码
                Log.d(TAG, "日期编辑框被点击了");
                // Kept in a field so onDestroy can drop it; shows the picker at the bottom of the
                // screen.
                window = dpd.getWindow();
                window.setGravity(Gravity.BOTTOM);

                dpd.show();
            }
            break;
            case R.id.rl_baby_info_sex: {//性别
                // The dialog is given the sex text view and the save button; no reference to it is
                // kept here.
                new SexSelectDialog(this, R.style.dialog, mSex2, actionView);
            }
            break;
            case R.id.rl_baby_info_parents: {//关系
                new StatusSelectDialog(this, R.style.dialog, mParents2, actionView);
            }
            break;
            // Opens the city picker for a result, marking the caller with the JUDGE extra; the
            // choice comes back through onActivityResult.
            case R.id.rl_baby_info_city: {//城市
                Intent intent2 = new Intent();
                intent2.putExtra(JUDGE, "ChildInfoUI");
                intent2.setClass(BadyInfoDetailUI.this, CityChooseActivity.class);
                //加入带回结果的flag
                startActivityForResult(intent2, CITYLIST_GREQUEST_CODE);
            }
            break;
        }
    }

    // 日期控件里的日期改变时触发的事件
    private void updateDate(int year, int month, int day) {
        // The picker's month is zero-based, so 1 is added and both parts are zero-padded; for year
        // 2020, month 0, day 5 the text becomes "2020-01-05", the same text the save paths
        // validate.
        String strday = String.format("%02d", day);
        String strmonth = String.format("%02d", month + 1);
        //测试代码
        System.out.print("strmonth:" + strmonth + "strday::" + strday);
        //更新日期
        mDate2.setText(year + "-" + strmonth + "-" + strday);

        //显示保存按钮
        actionView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the date picker window reference kept from onClick.
        window = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CITYLIST_GREQUEST_CODE:
                // Only RESULT_OK is handled; a cancelled pick leaves cityId and the city text
                // unchanged. A successful result is expected to carry extras.
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // The picker returns the id under "city_id" and the display name under
                    // "bar_city"; the id is stored as text and parsed only when the update is
                    // sent.
                    cityId = bundle.getString("city_id");
                    String city = bundle.getString("bar_city");
                    //测试代码
                    Log.d(TAG, "返回来的cityid:::" + cityId + "city:::" + city);
                    mCity2.setText(city);
                    //显示保存按钮
                    actionView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    //文本框改变监听
    class PersonTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        //监听输入框改变时的回调
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any change, including a programmatic setText, makes the save button visible.
            actionView.setVisibility(View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * 关闭软键盘
     */
    private void colseHidden() {
        // Uses the decor view's window token, so the keyboard closes whichever field has focus; if
        // the service is unavailable, nothing happens.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Maps the seven fixed labels to ids 1 to 7, for example "外婆" to 6. Any other text, including
     * an empty or null label, returns 1, the same as "爸爸".
     */
    public int judgeRelation(String relation) {
        int relationId = 1;
        if ("爸爸".equals(relation)) {
            relationId = 1;
        } else if ("妈妈".equals(relation)) {
            relationId = 2;
        } else if ("爷爷".equals(relation)) {
            relationId = 3;
        } else if ("奶奶".equals(relation)) {
            relationId = 4;
        } else if ("外公".equals(relation)) {
            relationId = 5;
        } else if ("外婆".equals(relation)) {
            relationId = 6;
        } else if ("其他亲人".equals(relation)) {
            relationId = 7;
        }
        return relationId;
    }


}
