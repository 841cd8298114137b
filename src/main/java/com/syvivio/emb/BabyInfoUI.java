/*
 * Shows the signed-in user's list of children, fetched from the server, and lets the user open,
 * add, unlink or delete entries. getChildsInfoNetWork fills the shared childVO list, rebuilds the
 * adapter and listeners, and posts a handler message that picks the visible state (list, empty or
 * error). A long press opens a confirm dialog whose confirm button calls deleteChild, which
 * removes the entry from childVO and refreshes the adapter on success. Opening a child's details
 * clears flag so that onStart fetches the list again on return. A guide overlay appears until it
 * is tapped once, tracked by a cached boolean.
 */
package com.syvivio.emb;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.base.BaseActivity;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.BitmapFormat;
import com.syvivio.emb.utils.OptionsUtils;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.utils.cache.CacheUtils;
import com.syvivio.emb.utils.json.JsonUtils;
import com.syvivio.emb.widgt.CancelReservationDialog;
import com.pelderen.server.domain.vo.child.ChildVO;
import com.emiaobao.emiaobao.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * note: 我的宝宝页面
 */
public class BabyInfoUI extends BaseActivity implements OnClickListener {

    //为false时表示进入过宝宝详情, 回到此页面时重新获取数据
    private boolean flag = true;
    private ImageView mBack;
    private TextView mRefresh;
    private TextView mTitle;
    private TextView mMsg;
    private LinearLayout mAdd;
    private ListView mListView;
    private FrameLayout mLoading;
    private LinearLayout mError;
    private ImageView mGuide;
    private LinearLayout mEmpty;
    protected static final String TAG = "BabyInfoUI";
    private BadyChildsAdapter adapter;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * List shared by the adapter, the item listeners and deleteChild. A successful fetch replaces
     * it, but when the response data is null or blank it keeps its previous contents.
     */
    private List<ChildVO> childVO;

    /**
     * Message codes for the handler. Each one shows exactly one of the list, loading, empty and
     * error views and hides the other three.
     */
    private static final int ONE = 1;
    private static final int TWO = 2;
    private static final int THREE = 3;
    private static final int FOUR = 4;

    /**
     * All view-state changes go through this handler, so the network callbacks only post a code.
     * The handler is created with the activity, so it runs on the thread that built the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // ONE shows loading, TWO the list, THREE the empty view and FOUR the error view.
            switch (msg.what) {
                case ONE:
                    mListView.setVisibility(View.GONE);
                    mLoading.setVisibility(View.VISIBLE);
                    mError.setVisibility(View.GONE);
                    mEmpty.setVisibility(View.GONE);
                    break;
                case TWO:
                    mListView.setVisibility(View.VISIBLE);
                    mLoading.setVisibility(View.GONE);
                    mError.setVisibility(View.GONE);
                    mEmpty.setVisibility(View.GONE);
                    break;
                case THREE:
                    mListView.setVisibility(View.GONE);
                    mLoading.setVisibility(View.GONE);
                    mError.setVisibility(View.GONE);
                    mEmpty.setVisibility(View.VISIBLE);
                    break;
                case FOUR:
                    mListView.setVisibility(View.GONE);
                    mLoading.setVisibility(View.GONE);
                    mError.setVisibility(View.VISIBLE);
                    mEmpty.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first because initData and initEvent use the views it looks up.
        super.onCreate(savedInstanceState);
        initView();
        initData();

        initEvent();
    }

    private void initEvent() {
        // Refresh sends the same request again without first switching to the loading state.
        mRefresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getChildsInfoNetWork();
            }
        });
        mBack.setOnClickListener(this);
        mAdd.setOnClickListener(this);
        // The guide stays visible only while "ui_guide3" is false in the cache. Tapping it in
        // onClick stores true, so it is shown a single time.
        boolean guide = CacheUtils.getBoolean(UIUtils.getContext(), "ui_guide3", false);
        if (!guide) {
            mGuide.setVisibility(View.VISIBLE);
            // 适配多种屏幕分辨率
            final DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(mDisplayMetrics);
// 手机分辨率更宽的像素
            int width = mDisplayMetrics.widthPixels;
// 手机分辨率更高的像素
            int height = mDisplayMetrics.heightPixels;
            Log.i(TAG, "Width = " + width);
            Log.i(TAG, "Height = " + height);

            // All four bounds are strict. A 720x1280 screen gets my_guide_5, while 1080x1920 or
            // 750x1334 falls through to my_guide_1.
            if (width > 700 && width < 750 && height > 1170 && height < 1300) {
                Bitmap readBitMap = BitmapFormat.readBitMap(this, R.drawable.my_guide_5);
                mGuide.setImageBitmap(readBitMap);
            } else {
                // 进行图片的位图转换
                Bitmap readBitMap = BitmapFormat.readBitMap(this, R.drawable.my_guide_1);
                mGuide.setImageBitmap(readBitMap);
            }

            // The guide's click listener is set only when the guide is shown.
            mGuide.setOnClickListener(this);
        }

    }

    private void initData() {
        mTitle.setText("我的宝宝");
        getChildsInfoNetWork();

    }

    /**
     * note: 请求宝宝列表数据
     */
    private void getChildsInfoNetWork() {
        // The cached user token is sent as the JSON body {"userToken": token}.
        String userToken = CacheUtils.getString(UIUtils.getContext(), "userToken");

        Map<String, Object> mMap = new HashMap<String, Object>();
        mMap.put("userToken", userToken);
        Gson gson = new Gson();
        String body = gson.toJson(mMap);
        CommonReq.sendReq(UrlsParams.USER_GET_CHILD_LIST, body, new CommonSuccessListener() {

            @Override
            public void processResponse(ResultCode resultCode) {
                // A null result shows the empty state without any message text.
                if (resultCode != null) {
                    Log.i(TAG, "访问我的宝宝网络成功");
                    String code = resultCode.getRtn_code();
                    String msg = resultCode.getRtn_msg();
                    Log.i(TAG, "返回的信息code:" + code);
                    Log.i(TAG, "返回的信息" + msg);
                    // Only the code "0" counts as success. Any other code shows the empty state
                    // and puts the server's message into mMsg.
                    if ("0".equals(code)) {
                        Log.i(TAG, "我的宝宝成功的返回:");
                        Object obj = resultCode.getData();
                        if (obj != null) {
                            // The data object is serialized back to JSON and then parsed as
                            // List<ChildVO> through a TypeToken, because Gson needs the full
                            // generic type.
                            String json = JsonUtils.tojson(obj);
                            if (StringUtils.isNotBlank(json)) {
                                childVO = JsonUtils.toObject(json, new TypeToken<List<ChildVO>>() {
                                }.getType());
                            }
                        }
                        // Every successful fetch with at least one child builds a new adapter and
                        // binds both item listeners again.
                        if (childVO != null && childVO.size() > 0) {
                            adapter = new BadyChildsAdapter();
                            mListView.setAdapter(adapter);
                            mListView.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The guard ignores any position beyond the current list, so a
                                    // stale index cannot cause get() to throw.
                                    if (position < childVO.size()) {
                                        // Clearing flag makes onStart fetch the list again when
                                        // the user comes back from the detail screen.
                                        flag=false;
                                        ChildVO child = childVO.get(position);
                                        Integer childId = child.getChildId();
                                        Intent intent = new Intent(BabyInfoUI.this, BadyInfoDetailUI.class);
                                        intent.putExtra("childId",childId);
                                        startActivity(intent);

                                    }
                                }
                            });

                            // Returning true consumes the long press, so the normal item click
                            // does not also fire.
                            mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                @Override
                                public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
                                    if (position < childVO.size()) {
                                        final ChildVO child = childVO.get(position);
                                        final String isBind = child.getIsBind();
                                        // The live childVO list is passed, not a copy, so the
                                        // dialog's size check sees the current number of children.
                                        showDeleteDialog(childVO,position,isBind);
                                        return true;
                                    }
                                    return false;
                                }
                            });
                            Message message = Message.obtain();
                            message.what=TWO;
                            handler.sendMessage(message);

                        } else {
                            Message message = Message.obtain();
                            message.what=THREE;
                            handler.sendMessage(message);

                        }

                    } else {
                        Message message = Message.obtain();
                        message.what=THREE;
                        handler.sendMessage(message);

                        // mMsg is filled only on this path, when the server returns a non-zero
                        // code.
                        mMsg.setText(msg);
                    }
                }else{
                    Message message = Message.obtain();
                    message.what=THREE;
                    handler.sendMessage(message);
                }

            }

            @Override
            public void againRequestData() {
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure shows the error view instead of the empty view.
                Log.i(TAG, "访问我的宝宝网络失败");
                Message message = Message.obtain();
                message.what=FOUR;
                handler.sendMessage(message);

            }
        });

    }

    /**
     * setContentView must run before the findViewById calls. The image loader and options set here
     * are used by the adapter to load avatars.
     */
    private void initView() {
        setContentView(R.layout.my_bady);
        mBack = (ImageView) findViewById(R.id.iv_baby_back);
        mTitle = (TextView) findViewById(R.id.tv_baby_title);
        mMsg = (TextView) findViewById(R.id.tv_baby_msg);
        mAdd = (LinearLayout) findViewById(R.id.ll_baby_add);
        mListView = (ListView) findViewById(R.id.lv_baby_myBaby);
        mLoading = (FrameLayout) findViewById(R.id.fl_baby_loading);
        mError = (LinearLayout) findViewById(R.id.ll_baby_error);
        mEmpty = (LinearLayout) findViewById(R.id.ll_baby_empty);
        mRefresh = (TextView) findViewById(R.id.tv_baby_refresh);
        mGuide = (ImageView) findViewById(R.id.iv_baby_guide);
        imageLoader = ImageLoader.getInstance();
        options = OptionsUtils.getOptions();
    }

    /**
     * Handles the back button, the add button and a tap on the guide overlay.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_baby_back:
                finish();
                break;
            case R.id.ll_baby_add:
                // Adding a child opens RelateUI with no childId extra, unlike the relevance button
                // in each row.
                Intent intent = new Intent(BabyInfoUI.this, RelateUI.class);
                startActivity(intent);
                break;
            case R.id.iv_baby_guide:
                CacheUtils.setBoolean(UIUtils.getContext(), "ui_guide3", true);
                mGuide.setVisibility(View.GONE);

                break;
            default:
                break;
        }
    }

    /**
     * Posts {"childId": id}. When the code is "0" it shows a toast chosen by isBind ("1" means
     * unlink, "2" means delete), then removes the row at position. When the server fails, it shows
     * the matching failure toast. A null result or a network error is only logged.
     */
    protected void deleteChild(Integer childId,final int position,final String isBind) {

        Map<String,Integer> mMap=new HashMap<String, Integer>();
        mMap.put("childId", childId);
        String body = JsonUtils.tojson(mMap);
        CommonReq.sendReq(UrlsParams.CHILD_DELCHILD, body, new CommonSuccessListener() {

            @Override
            public void processResponse(ResultCode resultCode) {
                if (resultCode != null) {
                    Log.i(TAG, "访问删除儿童网络成功");
                    String code = resultCode.getRtn_code();
                    String msg = resultCode.getRtn_msg();
                    Log.i(TAG, "访问删除儿童网络成功code:" + code);
                    Log.i(TAG, "访问删除儿童网络成功msg:" + msg);
                    if ("0".equals(code)) {
                        Log.i(TAG, "成功的返回:访问删除儿童网络成功");
                        if ("1".equals(isBind)) {
                            ShowToast.show("解除关联宝宝成功",BabyInfoUI.this);
                        }else if("2".equals(isBind)){
                            ShowToast.show("删除宝宝成功",BabyInfoUI.this);

                        }
                        // Removing by index changes the list the adapter reads, and
                        // notifyDataSetChanged redraws the rows without a new fetch.
                        childVO.remove(position);
                        adapter.notifyDataSetChanged();

                    } else {
                        Log.i(TAG, "失败的返回:访问删除儿童网络成功");
                        if ("1".equals(isBind)) {
                            ShowToast.show("解除关联宝宝失败",BabyInfoUI.this);
                        }else if("2".equals(isBind)){
                            ShowToast.show("删除宝宝失败",BabyInfoUI.this);

                        }

                    }


                }
            }

            @Override
            public void againRequestData() {
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "访问删除儿童网络失败");

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        //从我的宝宝详情返回的重新到此页面获取数据
        if(!flag) {
            getChildsInfoNetWork();
        }
    }

    /**
     * Reads childVO straight from the activity, so any change to that list shows up after
     * notifyDataSetChanged.
     */
    class BadyChildsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return childVO != null ? childVO.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return childVO != null ? childVO.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderView mHolderView;
            // View-holder pattern: a recycled row reuses the child views cached in its tag instead
            // of looking them up again.
            if (convertView == null) {
                mHolderView = new HolderView();
                convertView = View.inflate(UIUtils.getContext(), R.layout.my_baby_item, null);
                mHolderView.mIcon = (ImageView) convertView
                        .findViewById(R.id.cv_baby_icon);
                mHolderView.mName = (TextView) convertView
                        .findViewById(R.id.tv_baby_name);
                mHolderView.mAge = (TextView) convertView
                        .findViewById(R.id.tv_baby_age);
                mHolderView.mRelevance = (TextView) convertView
                        .findViewById(R.id.tv_baby_relevance);
                convertView.setTag(mHolderView);
            } else {
                mHolderView = (HolderView) convertView.getTag();
            }
            ChildVO data = childVO.get(position);
            String url=data.getAvatarUrl();
            String name=data.getNickName();
            String age=data.getAge();
            final String isBind=data.getIsBind();
            final Integer childId=data.getChildId();
            // The placeholder is set first so that a recycled row does not keep showing the
            // previous child's avatar while the new one loads or when url is null.
            mHolderView.mIcon.setImageResource(R.drawable.my_22);
            if(url!=null) {
                imageLoader.displayImage(url, mHolderView.mIcon, options);
            }
            mHolderView.mName.setText(name);
            mHolderView.mAge.setText(age);
            // Only "1" and "2" change visibility. Any other value leaves whatever state the
            // recycled row had.
            if("1".equals(isBind)) {
                mHolderView.mRelevance.setVisibility(View.GONE);
            }else if("2".equals(isBind)){
                mHolderView.mRelevance.setVisibility(View.VISIBLE);
            }
            mHolderView.mRelevance.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(BabyInfoUI.this,RelateUI.class);
                    // The childId extra is added only for a non-zero id.
                    if(childId!=0) {
                        intent.putExtra("childId", childId);
                    }
                    startActivity(intent);
                }
            });

            return convertView;
        }
        class HolderView {
            private ImageView mIcon;
            private TextView mName;
            private TextView mAge;
            private TextView mRelevance;
        }

    }

    /**
     * Builds the confirm dialog for unlinking ("1") or deleting ("2") a child. The confirm button
     * refuses to remove the last remaining child.
     */
    private void showDeleteDialog(final List<ChildVO> children, final int position, final String isBind){
        final CancelReservationDialog dialog = new CancelReservationDialog(this, R.style.dialog);
        TextView infoTextView = dialog.getInfoTextView();

        if ("1".equals(isBind)) {
            infoTextView.setText("确定要解除关联吗?");
        }else if("2".equals(isBind)){
            infoTextView.setText("确定要删除吗?");
        }
        TextView cancelView = dialog.getCancelView();
        TextView confirmView = dialog.getConfirmView();
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirmView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With one child, for example, the user gets a toast and nothing is removed. With
                // two or more, the selected child is deleted.
                if(children!=null&& children.size()>0){
                    if(children.size()<=1){
                        ShowToast.show("亲，您必须至少关联一个宝宝",BabyInfoUI.this);
                        dialog.dismiss();

                    }else{
                        ChildVO child = children.get(position);
                        Integer childId = child.getChildId();
                        // The dialog closes as soon as the request is sent. The result arrives
                        // later through deleteChild's callbacks.
                        deleteChild(childId, position,isBind);
                        dialog.dismiss();
                    }
                }
            }
        });
    }
}
