/*
 * Lets a user link an existing child record to their account: they pick a city and a birthday and
 * give either a scanned or typed code or a phone number, and the values are posted to the server.
 * onCreate runs initView, initData and initEvent in that order. initView reads the intent extras
 * and the cached user token; initData prepares the request parameter object and, when a city was
 * passed in, asks the server whether that city allows linking. That check sets the shared cityopen
 * field, which the next button reads, while the flag field blocks a second link request until the
 * first one answers. Results from the scanner and the city picker come back through
 * onActivityResult, which fills the fields and runs the city check again.
 */
package com.syvivio.emb;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.base.BaseActivity;
import com.syvivio.emb.citylist.CityChooseActivity;
import com.pelderen.server.domain.vo.city.CityVO;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.domain.enums.BackSourceEnums;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.BitmapFormat;
import com.syvivio.emb.utils.LoadingDialog;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.application.DialogUtils;
import com.syvivio.emb.utils.application.DoubleClickExitHelper;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.utils.business.ChildUtils;
import com.syvivio.emb.utils.cache.CacheUtils;
import com.syvivio.emb.utils.json.JsonUtils;
import com.syvivio.emb.widgt.NormalTopBar;
import com.pelderen.server.domain.vo.child.ChildVO;
import com.pelderen.server.domain.vo.child.RelationChildParamVO;
import com.emiaobao.emiaobao.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles every click itself through one switch on the view id, so each clickable view must be
 * registered in initEvent.
 */
public class RelateUI extends BaseActivity implements View.OnClickListener {
    private String TAG = "RelateUI";
    @ViewInject(R.id.childinfo_city1)
    private EditText et_bodycity;//宝宝城市
    @ViewInject(R.id.childinfo_barCode)
    private EditText et_bodyCode;//二维码
    @ViewInject(R.id.childinfo_data1)
    private EditText et_bodydata;//宝宝生日
    @ViewInject(R.id.childinfo_phonenumber)
    private EditText et_phonenumber;//手机号码
    @ViewInject(R.id.iv_bcode)
    private ImageView iv_bCode;//二维码扫描按钮
    @ViewInject(R.id.bt_toNext1)
    private Button bt_toNext;//跳转下一页按钮
    @ViewInject(R.id.relate)
    private TextView relate;//关联页面和完善页面跳转按钮
    @ViewInject(R.id.iv_correlation_guide)
    private ImageView mGuide;//手动关联引导
    private int childId;//宝宝id
    private String channelsource;//渠道来源
    private String userToken;//请求头用户令牌
    private Map<String, String> headers;//请求头
    private LoadingDialog dialog;//加载提示框
    private String data;//生日日期
    private String phonenumber;//手机号码

    private String barCode;//二维码
    private String cityId;//城市id
    private String city;//城市名称

    private NormalTopBar titleBar;//标题栏
    /**
     * Starts true, so linking is allowed when no city check has run, for example when no city id
     * has been set yet, because cityCanbeRelate sends nothing for a blank id.
     */
    private boolean cityopen = true;
    private static final int SCANNIN_GREQUEST_CODE = 1;//启动照相页面标识
    private static final int CITYLIST_GREQUEST_CODE = 2;//跳转城市试图对应标识
    private RelationChildParamVO relationChildParamVO;//请求参数VO
    private String FLAG = "flag";
    /**
     * Set to false when a link request is sent; every response or error path sets it back to true,
     * so the next button can only send one request at a time.
     */
    private boolean flag = true;//关联二次点击标识
    private DoubleClickExitHelper doubleClick;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        bt_toNext.setOnClickListener(this);
        et_bodydata.setOnClickListener(this);
        relate.setOnClickListener(this);
        et_bodycity.setOnClickListener(this);
        iv_bCode.setOnClickListener(this);
        et_bodycity.setOnClickListener(this);
        // The guide overlay shows only until it is tapped once, because that tap stores true under
        // the same cache key.
        boolean guide = CacheUtils.getBoolean(UIUtils.getContext(), "ui_guide2", false);
        if (!guide){
            mGuide.setVisibility(View.VISIBLE);
            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
            int w = mDisplayMetrics.widthPixels;
            int h = mDisplayMetrics.heightPixels;
            Log.i(TAG, "Width = " + w);
            Log.i(TAG, "Height = " + h);
            // Picks the guide image by screen size: width strictly between 700 and 750 and height
            // strictly between 1200 and 1300 gets guide 2. For example, 720x1280 gets guide 2 and
            // 1080x1920 gets guide 1.
            if (w > 700 && w < 750 && h > 1200 && h < 1300){
                Bitmap readBitMap = BitmapFormat.readBitMap(this, R.drawable.correlation_guide_2);
                mGuide.setImageBitmap(readBitMap);
            }else{
                Bitmap readBitMap = BitmapFormat.readBitMap(this, R.drawable.correlation_guide_1);
                mGuide.setImageBitmap(readBitMap);
            }
            // Without this listener the tap that hides and dismisses the guide would never reach
            // onClick.
            mGuide.setOnClickListener(this);
        }
        titleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        headers = new HashMap<String, String>();
        // TYPE_NULL stops the soft keyboard from opening, so the birthday can only be set through
        // the date dialog opened in onClick.
        et_bodydata.setInputType(InputType.TYPE_NULL);//设置只读
        relationChildParamVO = new RelationChildParamVO();
        String clientInfo = CacheUtils.getString(this, "clientInfo");
        // city is only non-blank here if initBackView copied it from the registration extras;
        // otherwise the field stays empty until the picker returns.
        if (StringUtils.isNotBlank(city)){
            et_bodycity.setText(city);
        }
        headers.put("clientInfo", clientInfo);
        // With a null or blank cityId no request is made and cityopen keeps its initial true.
        cityCanbeRelate(cityId);
    }

    private void initView() {
        setContentView(R.layout.childinfo_relate);
        ViewUtils.inject(this);
        titleBar = (NormalTopBar) findViewById(R.id.title_bar);
        titleBar.setTitle("关联宝宝");
        Intent intent = getIntent();
        userToken = CacheUtils.getString(UIUtils.getContext(), "userToken");
        et_bodycity.setInputType(InputType.TYPE_NULL);//设置只读
        // -1 means no child id was passed; the next-button handler only copies the id into the
        // request when it is not -1.
        childId = intent.getIntExtra("childId", -1);
        channelsource = intent.getStringExtra("channelsource");
        initBackView(channelsource,intent);
    }

    private void initBackView(String channelsource, Intent intent) {
        // The if branch is empty. Only when channelsource equals the registration source key does
        // the else branch run: it hides the title bar back button and reads the city name and id
        // from the intent.
        if (channelsource == null || "".equals(channelsource)|| !(channelsource.equals(BackSourceEnums.SOURCE_REGISTER.getKey()))){
        }else {
            titleBar.setBackVisibility(false);
            city = intent.getStringExtra("bar_city");
            cityId = intent.getStringExtra("city_id");
        }
    }

    /**
     * 重写返回键，返回键退出提示
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // The back key is intercepted only for the registration source; every other case goes to
        // the default behaviour. The helper and its toast are created on the first press and
        // reused afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && channelsource != null && !"".equals(channelsource) && channelsource.equals(BackSourceEnums.SOURCE_REGISTER.getKey())){
            if (doubleClick == null) {
                Toast toast = Toast.makeText(this, "您已经注册成功，还差一步就能完善资料，继续点击返回键将退出育儿通哦", 2000);
                doubleClick = new DoubleClickExitHelper(this, toast);
            }
            ret = doubleClick.onKeyDown(keyCode, event);
        }else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        // All three text values are read on every click before the switch, so the validation in
        // the next-button case sees the current input.
        data = et_bodydata.getText().toString().trim();
        phonenumber = et_phonenumber.getText().toString().trim();
        barCode = et_bodyCode.getText().toString().trim();
        switch (v.getId()) {
            //当点击城市时，跳转到已开通的城市页面
            case R.id.childinfo_city1:
                Intent intent = new Intent();
                // Tells the city picker which screen opened it; its result comes back under
                // CITYLIST_GREQUEST_CODE.
                intent.putExtra(FLAG,"RelateUI");
                intent.setClass(RelateUI.this, CityChooseActivity.class);
                intent.putExtra("channelsource",channelsource);
                startActivityForResult(intent, CITYLIST_GREQUEST_CODE);
                break;
            //当点击生日时，弹出日期选择框
            case R.id.childinfo_data1:
                Log.d(TAG, "生日编辑框被点击===");
                DialogUtils.creatDataDialog(et_bodydata, RelateUI.this);
                break;
            //当点击二维码时，弹出二维码扫描页面
            case R.id.iv_bcode:
                Intent barIntent = new Intent();
                barIntent.setClass(RelateUI.this, MipcaActivityCapture.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing scanner activity in the task instead
                // of stacking a new one; the scanned text comes back under SCANNIN_GREQUEST_CODE.
                barIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(barIntent, SCANNIN_GREQUEST_CODE);
                break;
            //当点击此按钮时，显示加载提示框,并请求网络
            case R.id.bt_toNext1:
                // The checker receives the city id, birthday, phone and code; if it returns false,
                // this case does nothing more.
                boolean is2Next = ChildUtils.toCheckRelate(cityId, data, phonenumber, barCode);
                if(is2Next){
                    if(cityopen){
                        data = et_bodydata.getText().toString().trim();
                        phonenumber = et_phonenumber.getText().toString().trim();
                        barCode = et_bodyCode.getText().toString().trim();
                        // Code linking (type 1) is used only when the phone is empty and a code is
                        // present; in every other case phone linking (type 2) is used. For
                        // example, if both are filled, the phone wins.
                        if (phonenumber.equals("") && barCode.length() > 0){
                            relationChildParamVO.setType(1);//二维码关联
                            relationChildParamVO.setBarcode(barCode);
                        }else {
                            relationChildParamVO.setType(2);//手机号关联
                            relationChildParamVO.setMobile(phonenumber);
                        }
                        relationChildParamVO.setBirthDay(data);
                        if (childId != -1){
                            relationChildParamVO.setChildId(childId);
                        }
                        // cityId must be a numeric string for parseInt; when it is null the fixed
                        // id 440300 is sent instead.
                        if (cityId != null){
                            relationChildParamVO.setCityId(Integer.parseInt(cityId));
                        }else {
                            relationChildParamVO.setCityId(440300);
                        }
                        // The loading dialog is shown only for the request that actually gets
                        // sent; a repeat tap just shows a toast.
                        if (flag){
                            flag = false;
                            dialog = new LoadingDialog();
                            dialog.showLoadingDialog(this);
                            dialog.setCanceledOnTouchOutside();
                            relationChild(userToken, relationChildParamVO);
                        }else {
                            ShowToast.show("亲,正在请求网络,请不要重复点击", this);
                        }
                    }else {
                        ShowToast.show("您选择的城市暂时未开通育儿通的服务哦，请手动添加您的宝宝", this);
                    }
                }
                break;
            //不存在，当点击此字样时跳转到完善页面
            case R.id.relate:
                Log.d(TAG,"去添加您的宝宝字样被点击了");
                // The city extras are read from the intent that started this screen, not from a
                // city chosen here in the picker, and are passed on to the add-child screen with
                // the channel source.
                Intent nowIntent = getIntent();
                String cityName = nowIntent.getStringExtra("bar_city");
                String cityID = nowIntent.getStringExtra("city_id");
                Intent childInfoIntent = new Intent(RelateUI.this, ChildInfoUI.class);
                childInfoIntent.putExtra("channelsource",channelsource);
                childInfoIntent.putExtra("city_id",cityID);
                childInfoIntent.putExtra("bar_city",cityName);
                startActivity(childInfoIntent);
                break;
            case R.id.iv_correlation_guide:
                // Storing true means initEvent will not show the guide again on later launches.
                CacheUtils.setBoolean(UIUtils.getContext(), "ui_guide2", true);
                mGuide.setVisibility(View.GONE);
            default:
                break;
        }

    }

    /**
     * 判断城市是否能关联
     * @param cityId
     */
    private void cityCanbeRelate(String cityId) {
        // Nothing is sent for a blank id, so cityopen keeps whatever value it already has.
        if (StringUtils.isNotBlank(cityId)){
            CityVO cityVO = new CityVO();
            if (cityId != null) {
                cityVO.setId(Integer.parseInt(cityId));
            } else {
                cityVO.setId(440300);
            }
            String requestContent = JsonUtils.tojson(cityVO);
            CommonReq.sendReq(UrlsParams.CITY_CANBE_RELATE, requestContent, new CommonSuccessListener() {
                @Override
                public void processResponse(ResultCode resultCode) {
                    // Code "0" means the call succeeded; data is turned into text and parsed with
                    // Boolean.parseBoolean, so only "true", in any case, counts as open. Any other
                    // data value or any failure code sets cityopen to false and shows the not-open
                    // toast.
                    if (resultCode != null && resultCode.getRtn_code().equals("0")){
                        boolean data = Boolean.parseBoolean(resultCode.getData().toString());
                        if (!data) {
                            cityopen = false;
                            ShowToast.show("您选择的城市暂时未开通育儿通的服务哦，请手动添加您的宝宝", RelateUI.this);
                        } else {
                            cityopen = true;
                        }
                    }else {
                        cityopen = false;
                        ShowToast.show("您选择的城市暂时未开通育儿通的服务哦，请手动添加您的宝宝", RelateUI.this);
                    }
                }

                @Override
                public void againRequestData() {

                }
            });
        }
    }

    /**
     * 手动关联宝宝请求网络的封装方法
     *
     * @param usertoken 用户令牌
     * @param vo        请求参数VO
     */

    private void relationChild(final String usertoken, final RelationChildParamVO vo) {
        Log.d(TAG, "手动关联宝宝的方法执行");
        // The whole parameter object is sent as the JSON body; its type decides whether the
        // barcode or the mobile field is the one used for matching.
        final String requestContent = JsonUtils.tojson(vo);
        CommonReq.sendReq(UrlsParams.CHILD_RELATIONCHILD, requestContent, new CommonSuccessListener() {
            @Override
            public void processResponse(ResultCode resultCode) {
                String rtn_code = resultCode.getRtn_code();
                Log.d(TAG, "返回的code:：" + rtn_code);
                // Any code other than "0" frees the button and closes the dialog first. One
                // specific code then opens the main page through the emb deep link and closes this
                // screen; every other code shows the server's message.
                if (!rtn_code.equals("0")) {
                    flag = true;
                    if (dialog != null && dialog.isShowing()){
                        dialog.dismissDialog();
                    }
                    if ("008000000007".equals(rtn_code)){
                        Intent intent = new Intent(RelateUI.this,MainUI.class);// 正在启动主页
                        intent.setData(Uri.parse("emb://mainpage?position=0"));//设置Scheme
                        startActivity(intent);
                        RelateUI.this.finish();
                    }else{
                        String rtn_msg = resultCode.getRtn_msg();
                        Log.d(TAG, "输出的错误信息为：" + rtn_msg);
                        ShowToast.show(resultCode.getRtn_msg(), RelateUI.this);
                    }
                } else {
                    // The generic data object is turned back into JSON and then parsed as ChildVO
                    // so that it can be passed to the main page as a typed extra.
                    String resultData = JsonUtils.tojson(resultCode.getData());
                    Log.d(TAG, "手动关联获取的data::" + resultData);
                    ChildVO childVo = JsonUtils.toObject(resultData, ChildVO.class);
                    ShowToast.show(StringUtils.defaultIfEmpty(childVo.getNickName()) + "宝宝已经关联成功，为您跳转首页！", RelateUI.this);
                    flag = true;
                    Intent intent = new Intent(RelateUI.this, MainUI.class);
                    intent.putExtra("childVO", childVo);
                    intent.setData(Uri.parse("emb://mainpage?position=0"));
                    RelateUI.this.startActivity(intent);
                    RelateUI.this.finish();
                    // finish() only asks for the activity to close, so the dialog is still
                    // dismissed here after it is called.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismissDialog();
                    }
                }
            }

            @Override
            public void againRequestData() {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure frees the button and closes the dialog so the user can tap
                // next again.
                flag = true;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismissDialog();
                }
                ShowToast.show("请检查您的网络是否开启", RelateUI.this);
            }
        });
    }

    /**
     * 处理二维码扫描和城市选择页面返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                // The scanner returns its text in the "result" extra; a cancelled scan leaves the
                // code field as it was.
                if (resultCode == RESULT_OK) {//判断结果代码
                    Bundle bundle = data.getExtras();
                    //显示扫描到的内容
                    et_bodyCode.setText(bundle.getString("result"));
                }
                break;
            case CITYLIST_GREQUEST_CODE:
                if (resultCode == RESULT_OK) {//判断结果代码
                    Bundle bundle = data.getExtras();
                    // Both values replace the ones from the registration intent, so later link
                    // requests use the city picked here.
                    cityId = bundle.getString("city_id");//城市id
                    city = bundle.getString("bar_city");
                    Log.d(TAG,"返回来的cityid:::"+cityId+"city:::"+city);
                    //显示选择的城市
                    et_bodycity.setText(bundle.getString("bar_city"));
                    // The check runs again for the new city; until its answer arrives, cityopen
                    // keeps the previous city's value.
                    cityCanbeRelate(cityId);
                }
                break;
            default:
                break;
        }
    }
}
