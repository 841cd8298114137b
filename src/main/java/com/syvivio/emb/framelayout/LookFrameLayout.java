/*
 * Loads the list of look categories from the server and shows one tab page per category in a
 * ViewPager with a sliding tab strip. Construction inflates the layout, starts a three-second
 * timer thread and sends the category request. The request callbacks and the refresh button only
 * post message codes to the handler, which switches between four states: failure view, tabs, empty
 * view and loading view. HINK_FLAG stays true until the first result state is handled, which lets
 * a late slow-network hint from the timer be dropped once data has arrived. Each category yields a
 * title in mList and a controller in mController at the same index.
 */
package com.syvivio.emb.framelayout;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.controller.TabController;
import com.syvivio.emb.controller.VaccinumScienceController;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.utils.cache.CacheUtils;
import com.syvivio.emb.widgt.PagerSlidingTabStrip;
import com.pelderen.server.domain.vo.look.LookCategoryVO;
import com.emiaobao.emiaobao.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description: 发现
 */
public class LookFrameLayout extends FrameLayout{
    private static final String TAG = "LookFrameLayout" ;
    /**
     * Handler message codes: ONE for network failure, TWO for categories shown, THREE for an empty
     * or error result, FOUR for loading.
     */
    private static final int ONE = 1;
    private static final int TWO = 2;
    private static final int THREE = 3;
    private static final int FOUR = 4;

    /**
     * 发现
     */
    private PagerSlidingTabStrip mIndicator;
    private ViewPager mPager;
    /**
     * Tab titles; index i pairs with controller i in mController, because both are appended in the
     * same loop.
     */
    private List<String> mList = new ArrayList<>();
    private List<TabController> mController = new ArrayList<>();
    private Context myContext;
    private View mRootView;
    private TextView mRefresh;
    private TextView mMsg;
    private LinearLayout mEmpty;
    private FrameLayout mLoading;
    private LinearLayout display;
    private List<LookCategoryVO> lookCategory;
    private TextView mHink;
    /**
     * True until ONE, TWO or THREE is handled. The timer thread reads it, and so does FOUR, to
     * tell a late timer hint from a fresh load.
     */
    private boolean HINK_FLAG = true;

    /**
     * Built with the Looper of the constructing thread, so the views are changed on that thread
     * even when the timer thread posts.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ONE:
                    HINK_FLAG = false;
                    display.setVisibility(View.VISIBLE);
                    mLoading.setVisibility(View.GONE);
                    mEmpty.setVisibility(View.GONE);
                    mIndicator.setVisibility(View.GONE);
                    mPager.setVisibility(View.GONE);
                    break;
                case TWO:
                    HINK_FLAG = false;
                    display.setVisibility(View.GONE);
                    mLoading.setVisibility(View.GONE);
                    mIndicator.setVisibility(View.VISIBLE);
                    mPager.setVisibility(View.VISIBLE);
                    mEmpty.setVisibility(View.GONE);
                    break;
                case THREE:
                    HINK_FLAG = false;
                    display.setVisibility(View.GONE);
                    mLoading.setVisibility(View.GONE);
                    mIndicator.setVisibility(View.GONE);
                    mPager.setVisibility(View.GONE);
                    mEmpty.setVisibility(View.VISIBLE);
                    break;
                case FOUR:
                    // arg1 is 1 only for the timer's message. For example, if data arrives at 2 s,
                    // TWO clears HINK_FLAG, and the timer's FOUR at 3 s is dropped so the tabs
                    // stay visible. The refresh button's FOUR has arg1 0 and still shows the
                    // loading view.
                    if(msg.arg1 == 1 && !HINK_FLAG) break;//数据已返回后才到的提示不再隐藏列表
                    // The slow-network text replaces the initial loading text only while no result
                    // has been handled yet.
                    if(HINK_FLAG){
                        mHink.setText("网络稍慢，正在为您努力加载…");
                    }
                    display.setVisibility(View.GONE);
                    mLoading.setVisibility(View.VISIBLE);
                    mIndicator.setVisibility(View.GONE);
                    mPager.setVisibility(View.GONE);
                    mEmpty.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

        }
    };

    public LookFrameLayout(Context context) {
        this(context, null);
    }

    /**
     * The order of these calls matters, because initData and initEvent use views that initView
     * looks up.
     */
    public LookFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.myContext = context;
        this.mRootView = initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        mRefresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading view before the request is sent again.
                Message message = Message.obtain();
                message.what = FOUR;
                handler.sendMessage(message);
                getLookCategoryList();
            }
        });
    }

    private void initData() {
        getLookCategoryList();
    }

    /**
     * The layout is inflated without a parent, and callers reach it through getRootView.
     */
    private View initView() {
        View view = LayoutInflater.from(myContext).inflate(R.layout.look_framelayout, null);

        // 3秒后仍未加载完成则提示网络较慢
        new Thread(){
            // Waits three seconds and, if no result state has been handled yet, posts FOUR with
            // arg1 set to 1, which switches the hint to the slow-network text.
            @Override
            public void run() {
                try {
                    sleep(3000);
                    if(HINK_FLAG){
                        Message message = Message.obtain();
                        message.what = FOUR;
                        message.arg1 = 1;
                        handler.sendMessage(message);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();


        mIndicator = (PagerSlidingTabStrip) view.findViewById(R.id.tp_look_indicator);
        mPager = (ViewPager) view.findViewById(R.id.vp_look_pager);
        mIndicator.setTextColor(getResources().getColor(R.color.tab_indicator_normal), getResources().getColor(R.color.tab_indicator_selected));
        //加载布局
        mLoading = (FrameLayout) view.findViewById(R.id.fl_look_loading);
        display = (LinearLayout) view.findViewById(R.id.ll_look_display);
        mEmpty = (LinearLayout) view.findViewById(R.id.ll_look_empty);
        mMsg = (TextView) view.findViewById(R.id.tv_look_msg);
        mRefresh = (TextView) view.findViewById(R.id.tv_look_refresh);
        mHink = (TextView) view.findViewById(R.id.tv_look_hink);
        mHink.setText("正在为您加载...");
        return view;
    }

    /**
     * Overrides View.getRootView to return the inflated layout instead of the top of the view
     * hierarchy.
     */
    @Override
    public View getRootView(){
        return mRootView;
    }
    /**
     * 功能描述: 访问查询分类列表网络
     * 分类列表的请求用户
     */
    private void getLookCategoryList(){
        // The request body is a JSON object with a single userToken key, filled from the cached
        // token.
        String userToken = CacheUtils.getString(UIUtils.getContext(), "userToken");

        Map<String,Object> mMap = new HashMap<String,Object>();
        mMap.put("userToken",userToken);
        Gson gson = new Gson();
        String json = gson.toJson(mMap);
        CommonReq.sendReq(UrlsParams.USER_LOOK_GET_CATEGORY_LIST,json,new CommonSuccessListener() {
            @Override
            public void processResponse(ResultCode resultCode) {
                // 成功的返回
                if(null != resultCode){
                    Log.i(TAG,"访问查询分类列表网络成功");
                    String code = resultCode.getRtn_code();
                    String msg = resultCode.getRtn_msg();
                    Log.i(TAG,"访问查询分类列表网络成功code"+code);
                    Log.i(TAG,"访问查询分类列表网络成功msg"+msg);
                    // Rtn_code "0" means success. Any other code shows the server's message in
                    // mMsg and switches to the empty view.
                    if("0".equals(code)){
                        // 成功的返回
                        Log.i(TAG,"成功的返回:访问查询分类列表网络");
                        Gson gson = new Gson();
                        // Round-trips data through JSON so that Gson can rebuild it as a typed
                        // List<LookCategoryVO>.
                        String json = gson.toJson(resultCode.getData());
                        lookCategory = gson.fromJson(json, new TypeToken<List<LookCategoryVO>>() {
                        }.getType());
                        if(lookCategory != null && lookCategory.size() >0 ){
                            // Example: categories (5, A) and (9, B) give mList [A, B] and
                            // controllers for ids 5 and 9, so page 1 is titled B and shows
                            // category 9.
                            for(int i=0;i<lookCategory.size();i++){
                                LookCategoryVO lookCategoryVO = lookCategory.get(i);
                                Long categoryId = lookCategoryVO.getCategoryId();
                                String categoryName = lookCategoryVO.getCategoryName();
                                mList.add(categoryName);
                                mController.add(new VaccinumScienceController(myContext,categoryId));
                            }
                            Log.i(TAG,"mController++++++++"+mController.size());
                            // The adapter and the strip are set before TWO is posted, so the tabs
                            // are already filled when they become visible.
                            mPager.setAdapter(new LookAdapter());
                            mIndicator.setViewPager(mPager);

                            Message message = Message.obtain();
                            message.what = TWO;
                            handler.sendMessage(message);
                        }else {
                            // A missing or empty category list counts as empty and shows the empty
                            // view.
                            Message message = Message.obtain();
                            message.what = THREE;
                            handler.sendMessage(message);
                        }
                    }else{
                        Log.i(TAG,"错误的返回:访问查询分类列表网络错误的返回");
                        mMsg.setText(msg);
                        Message message = Message.obtain();
                        message.what = THREE;
                        handler.sendMessage(message);
                    }
                }else{
                    Message message = Message.obtain();
                    message.what = THREE;
                    handler.sendMessage(message);
                }
            }

            // Sends the same request again, reading the cached token afresh.
            @Override
            public void againRequestData() {
                getLookCategoryList();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // 通知网络失败
                Log.i(TAG,"访问查询分类列表网络失败");
                // A transport failure shows the display view (ONE), which is separate from the
                // empty view used for server-side errors and empty results.
                Message message = Message.obtain();
                message.what = ONE;
                handler.sendMessage(message);
            }
        });
    }

    class LookAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return (mController != null) ? mController.size()
                    : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each time a page is created, its controller's initData runs before the view is
            // added.
            TabController controller = mController.get(position);
            View rootView = controller.getRootView();
            controller.initData();
            container.addView(rootView);

            return rootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Only the view is removed; the controller stays in mController and is used again.
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // mList is set at its declaration and never reassigned, so the title comes from mList
            // at the same index as the page's controller.
            return (mList != null) ? mList.get(position)
                    : super.getPageTitle(position);
        }
    }
}
