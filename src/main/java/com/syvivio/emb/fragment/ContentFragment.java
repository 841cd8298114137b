/*
 * Hosts the home screen's four tab pages in a non-swiping ViewPager driven by a bottom RadioGroup,
 * plus a first-run guide overlay. Selecting a tab goes one way: setPager checks a radio button,
 * the RadioGroup calls onCheckedChanged, and that maps the button id to an index and moves the
 * pager without animation. The inner adapter hands each tab page's root view to the pager and runs
 * that page's initData whenever the page is created. Four stacked guide images are shown one after
 * another on tap, until the last tap stores a cached flag so they stop appearing.
 */
package com.syvivio.emb.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syvivio.emb.base.BaseFragment;
import com.syvivio.emb.base.TabBasePager;
import com.syvivio.emb.base.tab.TabLookPager;
import com.syvivio.emb.base.tab.TabMinePager;
import com.syvivio.emb.base.tab.TabNeedlePager;
import com.syvivio.emb.base.tab.TabQuestionPager;
import com.syvivio.emb.utils.BitmapFormat;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.utils.cache.CacheUtils;
import com.syvivio.emb.widgt.NoScrollViewPager;
import com.emiaobao.emiaobao.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 内容相关fragment
 */
public class ContentFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener,View.OnClickListener{
    /** 定位:传递过来的参数,决定默认打开第几项  */
    private String mPosition="0" ;
    /** 导航栏的模块 */
    @ViewInject(R.id.tab_needle)
    private RadioButton rb_needle;
    @ViewInject(R.id.tab_look)
    private RadioButton rb_look;
    @ViewInject(R.id.tab_mine)
    private RadioButton rb_mine;

    /**
     * Index 0-3 of the selected tab. setPager's parameter shadows this field, so after initData
     * only onCheckedChanged updates it.
     */
    private int mCurrentIndex;//  当前item项

    private static final String TAG = "ContentFragment" ;

    /**
     * Tab pages in pager order. The adapter's position indexes straight into this list, so its
     * order must match the index each radio button maps to in onCheckedChanged.
     */
    private List<TabBasePager> mPagerList;
    /**
     * Radio button id chosen by setPager. An index outside 0-3 leaves it at its earlier value,
     * which starts as 0.
     */
    private int id;

    /** ViewPager 页面 */
    @ViewInject(R.id.content_pager)
    private NoScrollViewPager mPager;
    /** 底部导航栏 */
    @ViewInject(R.id.content_rg)
    private RadioGroup mRadioGroup ;

    /**
     * Badge text views on the bottom bar, changed from outside through the setters below.
     */
    @ViewInject(value = R.id.tv_askhome_redpoint)
        private TextView askhome_redpoint;
    @ViewInject(value = R.id.tv_minehome_redpoint)
    private TextView minehome_redpoint;

    private View view;
    /**
     * Optional callback run from onStart; while null, nothing happens on start.
     */
    private OnRefreshNewworkListener mListener;


    public interface OnRefreshNewworkListener {
        void onRefreshData(Context context);
    }

    public ContentFragment(){

    }

    /**
     * Keeps the position only if it parses to 0-3. For example, "2" is kept, while "4", "-1" or
     * "abc" fall back to "0". An empty or null string leaves the default "0" untouched.
     */
    public ContentFragment(String position){
        if(StringUtils.isNotEmpty(position)){
            try {
                int pos = Integer.parseInt(position);
                if(pos<4 && pos>=0){
                    this.mPosition = position ;
                }else{
                    // 默认为0
                    this.mPosition = "0" ;
                }
            } catch (Exception e) {
                // 默认为0
                this.mPosition = "0" ;
            }
        }
    }


    /**
     * 创建视图
     */
    @Override
    protected View initView() {
            // ViewUtils.inject fills every @ViewInject field from this inflated view, including
            // the guide images declared further down; until it runs, those fields are null.
            view = View.inflate(mActivity, R.layout.content, null);
            ViewUtils.inject(this,view);
        return view;
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // 初始化四个子页面
        // 1准备好四个子页面集合

        mPagerList = new ArrayList<TabBasePager>();
        // The order here defines pager positions 0 to 3 and must match the ids mapped in
        // onCheckedChanged.
        mPagerList.add(new TabNeedlePager(mActivity));
        mPagerList.add(new TabQuestionPager(mActivity));
        mPagerList.add(new TabLookPager(mActivity));
        mPagerList.add(new TabMinePager(mActivity));


        // 2设置ViewPager 的适配器
        mPager.setAdapter(new ContentPagerAdapter());


        // 3监听哪个RadioButton切换
        mRadioGroup.setOnCheckedChangeListener(this) ;

        // After either constructor mPosition holds only "0" to "3", so parsing cannot fail here.
        // The listener is registered above so that the check made in setPager reaches
        // onCheckedChanged and moves the pager.
        if(StringUtils.isNotEmpty(mPosition)){
            mCurrentIndex = Integer.parseInt(mPosition) ;
        }else{
            mCurrentIndex = 0 ;
        }
        // 4设置默认选中项
        setPager(mCurrentIndex);


        // The flag reads as false when it was never stored, so the guide shows on first launch;
        // only the last guide tap in onClick stores true. Only the first image is decoded now, and
        // later ones are loaded as each step is reached.
        boolean guide = CacheUtils.getBoolean(UIUtils.getContext(), "ui_guide", false);
        if(!guide){
            mGuide1.setVisibility(View.VISIBLE);
          Bitmap readBitMap = BitmapFormat.readBitMap(getActivity(), R.drawable.home_guide_1);
            mGuide1.setImageBitmap(readBitMap);
            mGuide1.setOnClickListener(this);
            mGuide2.setOnClickListener(this);
            mGuide3.setOnClickListener(this);
            mGuide4.setOnClickListener(this);
        }
    }
    @ViewInject(R.id.iv_home_guide1)
    private ImageView mGuide1 ;

    @ViewInject(R.id.iv_home_guide2)
    private ImageView mGuide2 ;

    @ViewInject(R.id.iv_home_guide3)
    private ImageView mGuide3 ;

    @ViewInject(R.id.iv_home_guide4)
    private ImageView mGuide4 ;



    /**
     * 监听到选项变化
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 1获取点击的RadioButton对应的索引值
        switch (checkedId) {
            // tab_question has no injected field here but still maps to index 1.
            case R.id.tab_needle:
                mCurrentIndex = 0;
                break;
            case R.id.tab_question:
                mCurrentIndex = 1;
                break;
            case R.id.tab_look:
                mCurrentIndex = 2;
                break;
            case R.id.tab_mine:
                mCurrentIndex = 3;
                break;
            default:
                break;
        }

        // Passing false switches pages without a scroll animation. If the id matched no case, the
        // previous index is used again.
        mPager.setCurrentItem(mCurrentIndex , false);
    }

    /**
     * Turns an index into a radio button id and checks it; the pager moves only through the
     * onCheckedChanged call that follows.
     */
    public void setPager(int mCurrentIndex) {
        switch (mCurrentIndex) {
            case 0:
                id = R.id.tab_needle;
                break;
            case 1:
                id = R.id.tab_question;
                break;
            case 2:
                id = R.id.tab_look;
                break;
            case 3:
                id = R.id.tab_mine;
                break;
        }

        // 选中对应项
        mRadioGroup.check(id);
    }
    /**
     * INVISIBLE rather than GONE, so the badge keeps its space in the layout while hidden.
     */
    public void setTextVisibility(boolean show){
        askhome_redpoint.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setAskText(String text){
        askhome_redpoint.setText(text);
    }
    public void setMineTextVisibility(boolean show){
        minehome_redpoint.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setMineText(String text){
        minehome_redpoint.setText(text);
    }


    /**
     * Adapter over mPagerList. Each page's key object is its root view, which isViewFromObject
     * compares by identity.
     */
    class ContentPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return (mPagerList != null) ? mPagerList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }



        /**
         * ViewPager calls this each time a page is created or recreated, so pager.initData runs
         * again when a destroyed page comes back, not just once.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.d(TAG, "加载第"+position+"页");
            // 不同界面的界面不一样
            // 1.获取TabPager对象
            TabBasePager pager = mPagerList.get(position);
            // 2.获取pager对象的rootView
            View view = pager.getRootView();

            // 将view添加到container
            container.addView(view);

            // 调用子类的initData
            pager.initData();

            return view;
        }



        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.d(TAG, "销毁第"+position+"页");
            // Removes only the view; the TabBasePager object stays in mPagerList and is reused on
            // the next instantiateItem.
            container.removeView((View) object);
        }

    }
    public TextView getTextView(){
        return askhome_redpoint;
    }
    /**
     * Runs the refresh callback on every start of the fragment, so the listener must be set before
     * onStart for the first start to trigger it.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mListener != null) {
            mListener.onRefreshData(getActivity());
        }
    }


    public void setOnRefreshNewworkListener(OnRefreshNewworkListener listener){
        this.mListener = listener;
    }

    /**
     * Guide steps: tapping image 1 shows image 2, tapping 2 shows 3 and tapping 3 shows 4, each
     * step decoding its bitmap on demand and hiding the rest; tapping 4 stores the ui_guide flag
     * and hides all four.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_home_guide1:{
            mGuide1.setVisibility(View.GONE);
            Bitmap readBitMap = BitmapFormat.readBitMap(getActivity(), R.drawable.home_guide_2);
            mGuide2.setImageBitmap(readBitMap);
            mGuide2.setVisibility(View.VISIBLE);
            mGuide3.setVisibility(View.GONE);
            mGuide4.setVisibility(View.GONE);}
                break;
            case R.id.iv_home_guide2:{
                mGuide1.setVisibility(View.GONE);
                mGuide2.setVisibility(View.GONE);
                Bitmap readBitMap = BitmapFormat.readBitMap(getActivity(), R.drawable.home_guide_3);
                mGuide3.setImageBitmap(readBitMap);
                mGuide3.setVisibility(View.VISIBLE);
                mGuide4.setVisibility(View.GONE);}
                break;
            case R.id.iv_home_guide3:{
                mGuide1.setVisibility(View.GONE);
                mGuide2.setVisibility(View.GONE);
                mGuide3.setVisibility(View.GONE);
                Bitmap readBitMap = BitmapFormat.readBitMap(getActivity(), R.drawable.home_guide_4);
                mGuide4.setImageBitmap(readBitMap);
                mGuide4.setVisibility(View.VISIBLE);}
                break;
            case R.id.iv_home_guide4:
                // Stored before hiding, so the next initData skips the guide.
                CacheUtils.setBoolean(UIUtils.getContext(),"ui_guide",true);
                mGuide1.setVisibility(View.GONE);
                mGuide2.setVisibility(View.GONE);
                mGuide3.setVisibility(View.GONE);
                mGuide4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
