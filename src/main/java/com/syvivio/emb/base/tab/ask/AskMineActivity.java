/*
 * Shows the user's own questions in a pull-to-refresh list, ten per page, and opens a detail
 * screen for a tapped row. onCreate runs initView, initData and initEvent in that order, because
 * the later two use the views that initView finds. getMyIssueList fetches a page that replaces the
 * list, and getMyIssueList2 appends the next page. Their outcomes post ONE to FOUR to the handler,
 * which shows exactly one of the loading, empty, list or failure views. An item click remembers
 * the tapped row and its IssueVO and resets static fields on AskAskMaActivity, which onStart reads
 * back to patch that row.
 */
package com.syvivio.emb.base.tab.ask;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.base.BaseActivity;
import com.syvivio.emb.base.BaseHolder;
import com.syvivio.emb.base.SuperBaseAdapter;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.holder.AskMineItemHolder;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.PullRefreshUtils;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.utils.cache.CacheUtils;
import com.syvivio.emb.widgt.NormalTopBar;
import com.pelderen.server.domain.vo.community.IssueVO;
import com.pelderen.server.domain.vo.core.Page;
import com.emiaobao.emiaobao.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户自己提出的问题列表
 *
 */
public class AskMineActivity extends BaseActivity {
    private String TAG = "AskMineActivity";
    /**
     * Handler message codes: ONE is the slow-network hint, TWO the empty view, THREE the list, and
     * FOUR the failure view.
     */
    private static final int ONE = 1;
    private static final int TWO = 2;
    private static final int THREE = 3;
    private static final int FOUR = 4;
    /**
     * One-based number of the last requested page; load-more raises it and pull-down resets it to
     * 1.
     */
    private int currentPage = 1;
    private Map<String, String> headers;
    private NormalTopBar mTitle_Bar;
    private PullToRefreshListView mListView;
    private MyAskMaAdapter adapter;
    /**
     * Rows behind the adapter; processData replaces it with a fresh first page and getMyIssueList2
     * appends to it.
     */
    private List<IssueVO> objList;
    private TextView mRefresh;
    private LinearLayout mEmpty;
    private TextView mHink;
    private FrameLayout mLoading;
    private LinearLayout mDisplay;
    private String usenToken;
    /**
     * Stays true until the handler first handles TWO, THREE or FOUR; while true, the 3-second
     * timer in initView may still show the slow-network hint.
     */
    private boolean HINK_FLAG = true;
    private TextView mMsg;
    /**
     * The views and IssueVO below belong to the last tapped row; they are null until the first
     * click, and onStart updates them after the detail screen returns.
     */
    private LinearLayout mLike;
    private LinearLayout mUnLike;
    private TextView total_like;
    private TextView total_mesg;
    private IssueVO issueVO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        mTitle_Bar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //点击每一个item跳转到详情页
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Resets the shared fields to their "no change" values (0 and -1), so onStart only
                // applies what changes after this click.
                AskAskMaActivity.PRAISE_STATUS = 0;
                AskAskMaActivity.PRAISE_NUMBER = -1;
                AskAskMaActivity.COMMENT_NUMBER = -1;
                // Positions are one greater than list indexes here, so position n reads objList
                // entry n - 1; for example, tapping position 1 opens the first question.
                if (position <= objList.size()) {
                    // Keeps references to this row's like widgets and counters so onStart can
                    // redraw them without rebuilding the list.
                    mLike = (LinearLayout) view.findViewById(R.id.ll_askdoc_mine_like);
                    mUnLike = (LinearLayout) view.findViewById(R.id.ll_askdoc_mine_unLike);
                    total_like = (TextView) view.findViewById(R.id.item_tv_mine_like);
                    total_mesg = (TextView) view.findViewById(R.id.item_tv_mine_mesg);
                    issueVO = objList.get(position - 1);
                    Intent intent = new Intent(AskMineActivity.this, DoctorReplyDetailUI.class);
                    Bundle bundle = new Bundle();
                    // The question travels to the detail screen as a Serializable inside a Bundle
                    // stored under the extra key "bundle".
                    bundle.putSerializable("issueVO", issueVO);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    Log.d(TAG, "我的问题跳转到详情页");
                }
            }
        });
        mRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with whatever page number the field holds, and getMyIssueList shows that
                // page alone in place of the list.
                getMyIssueList(currentPage);
            }
        });
    }

    private void initData() {
        // The token is read once here and reused by every later request of this screen.
        usenToken = CacheUtils.getString(UIUtils.getContext(), "userToken");
        PullRefreshUtils pull = new PullRefreshUtils();
        pull.PullRefreshData(mListView, this);
        pull.setOnRefreshListener(new PullRefreshUtils.OnRefreshListener() {
            @Override
            public void onRefreshing() {
                // Going back to page 1 means the next load-more asks for page 2.
                currentPage = 1;
                getMyIssueList(currentPage);

            }

            @Override
            public void onLoadingMore() {
                // currentPage is raised before the request and lowered again if the request
                // fails, so the next load-more asks for the same page.
                currentPage++;
                getMyIssueList2(currentPage);
            }
        });
        // First load; until it answers, only the initView timer can change the visible view.
        getMyIssueList(currentPage);
    }
    //加载并展示列表数据
    private void getMyIssueList(Integer currentPage) {
        headers = new HashMap<String, String>();
        headers.put("userToken", usenToken);
        Map<String, Object> parameters = new HashMap<String, Object>();
        // The request body is the JSON of these two values, for example
        // {"currentPage":1,"pageSize":10}.
        parameters.put("currentPage", currentPage);
        parameters.put("pageSize", 10);
        Gson gson = new Gson();
        String mBody = gson.toJson(parameters);
        String mUrl = UrlsParams.USER_ASK_MYISSUE_GET_LIST;
        CommonReq.sendReq(mUrl, mBody, new CommonSuccessListener() {

            @Override
            public void processResponse(ResultCode resultCode) {
                if (resultCode != null) {
                    Log.d(TAG, "我的问题页面访问网络成功");
                    String code = resultCode.getRtn_code();
                    String msg = resultCode.getRtn_msg();
                    // Any rtn_code other than "0", null included, counts as "no data": the empty
                    // view is shown with the server's message.
                    if (!"0".equals(code)) {
                        Log.d(TAG, "成功的返回:我的问题页面访问网络成功");
                        Log.d(TAG, "rtn_msg:" + msg);
                        mListView.onRefreshComplete();
                        Message message = Message.obtain();
                        message.what = TWO;
                        handler.sendMessage(message);
                        mMsg.setText(msg);
                    } else {
                        Object data = resultCode.getData();
                        Gson gson = new Gson();
                        String json = gson.toJson(data);
                        Log.d(TAG, "json:::" + json);
                        System.out.print("我的问题json::" + json);
                        Log.i(TAG, "我的问题页面json：" + json);
                        processData(json);
                    }
                } else {
                    // A null result also leads to the empty view, but the message text is left as
                    // it was.
                    mListView.onRefreshComplete();
                    Message message = Message.obtain();
                    message.what = TWO;
                    handler.sendMessage(message);
                }
            }
            @Override
            public void againRequestData() {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Log.d(TAG, "我的问题页面访问网络失败");
                // A transport error shows the failure view (FOUR) rather than the empty one.
                mListView.onRefreshComplete();
                Message message = Message.obtain();
                message.what = FOUR;
                handler.sendMessage(message);
            }
        });
    }
    //加载更多
    private void getMyIssueList2(Integer currentPage) {
        headers = new HashMap<String, String>();
        headers.put("userToken", usenToken);
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("currentPage", currentPage);
        parameters.put("pageSize", 10);
        Gson gson = new Gson();
        String mBody = gson.toJson(parameters);
        String mUrl = UrlsParams.USER_ASK_MYISSUE_GET_LIST;
        CommonReq.sendReq(mUrl, mBody, new CommonSuccessListener() {
            @Override
            public void processResponse(ResultCode resultCode) {
                if (resultCode != null) {
                    Log.d(TAG, "我的问题页面访问网络成功");
                    String code = resultCode.getRtn_code();
                    String msg = resultCode.getRtn_msg();
                    // The parameter currentPage hides the field, so the field is reached through
                    // AskMineActivity.this to undo the load-more increment.
                    if (!"0".equals(code)) {
                        Log.d(TAG, "成功的返回:我的问题页面访问网络成功");
                        Log.d(TAG, "rtn_msg:" + msg);
                        AskMineActivity.this.currentPage--;
                        mListView.onRefreshComplete();
                        // On load-more the list stays visible, so the server message appears as a
                        // toast instead of replacing the list.
                        ShowToast.show(msg, AskMineActivity.this);
                    } else {
                        Object data = resultCode.getData();
                        Gson gson = new Gson();
                        String json = gson.toJson(data);
                        Log.d(TAG, "json:::" + json);
                        System.out.print("我的问题json::" + json);
                        Log.i(TAG, "我的问题页面json：" + json);
                        // Same parsing as processData, but the rows are appended rather than
                        // swapped in with a new adapter.
                        Page<IssueVO> pags = gson.fromJson(json, new TypeToken<Page<IssueVO>>() {
                        }.getType());
                        if (pags != null) {
                            Integer totalSize = pags.getTotalSize();
                            List<IssueVO> pageList = pags.getObjList();
                            int ceil = 0;
                            if (totalSize != null) {
                                Log.i(TAG, "totalSize+++++++:" + totalSize);
                                // totalSize / 10 is integer division, so the result is always
                                // totalSize / 10 + 1: for 25 rows it is round(2 + 0.5) = 3, and
                                // for exactly 20 rows also 3.
                                ceil = Math.round(totalSize / 10 + 0.5f);//解决四舍五入问题
                                Log.i(TAG, "ceil+++++++:" + ceil);
                            }
                            // A page past ceil is dropped, and currentPage stays advanced; the
                            // refresh completes either way.
                            if (currentPage <= ceil && pageList != null) {
                                objList.addAll(pageList);
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                mListView.onRefreshComplete();
                            } else {
                                mListView.onRefreshComplete();
                            }
                        } else {
                            mListView.onRefreshComplete();
                        }
                    }
                } else {
                    mListView.onRefreshComplete();
                }
            }
            @Override
            public void againRequestData() {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Log.d(TAG, "我的问题页面访问网络失败");
                // Lowered so the next load-more asks for the same page again.
                AskMineActivity.this.currentPage--;
                mListView.onRefreshComplete();
            }
        });
    }


    /**
     * 解析数据
     *
     * @param json
     */
    private void processData(String json) {
        Log.d(TAG, "我的问题列表说的json:::" + json);
        Gson gson = new Gson();
        // Page wraps the list in objList and the overall count in totalSize; a null parse counts
        // as empty.
        Page<IssueVO> pags = gson.fromJson(json, new TypeToken<Page<IssueVO>>() {
        }.getType());
        if (pags == null) {
            mListView.onRefreshComplete();
            Message message = Message.obtain();
            message.what = TWO;
            handler.sendMessage(message);
        } else {
            // Replaces the list and builds a new adapter, so a pull-down shows only the fresh
            // first page and drops earlier appended pages.
            objList = pags.getObjList();
            if (objList != null && objList.size() > 0) {
                adapter = new MyAskMaAdapter(objList);
                mListView.setAdapter(adapter);
                mListView.onRefreshComplete();
                Message message = Message.obtain();
                message.what = THREE;
                handler.sendMessage(message);
            } else {
                // An empty or missing objList gives the empty view, even though parsing succeeded.
                mListView.onRefreshComplete();
                Message message = Message.obtain();
                message.what = TWO;
                handler.sendMessage(message);
            }
        }
    }

    private void initView() {
        setContentView(R.layout.question_home_hot);
        // After 3 seconds the timer thread posts ONE only if no result has been handled yet;
        // posting through the handler moves the view changes onto the main thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(3000);
                    // HINK_FLAG is checked again in the handler, so a result handled between this
                    // check and delivery still keeps the hint text unchanged.
                    if (HINK_FLAG) {
                        Message message = Message.obtain();
                        message.what = ONE;
                        handler.sendMessage(message);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
        mLoading = (FrameLayout) findViewById(R.id.fl_home_loading2);
        mDisplay = (LinearLayout) findViewById(R.id.ll_home_display2);
        mEmpty = (LinearLayout) findViewById(R.id.ll_askhot_empty2);
        mRefresh = (TextView) findViewById(R.id.tv_home_refresh2);
        mMsg = (TextView) findViewById(R.id.tv_look_msg2);
        mListView = (PullToRefreshListView) findViewById(R.id.lv_question_home_hot2);
        mTitle_Bar = (NormalTopBar) findViewById(R.id.title_bar);
        mTitle_Bar.setVaccinateVisibility(true);
        mTitle_Bar.setTitle("我的问题");
        mHink = (TextView) findViewById(R.id.tv_loading_hint);
        mHink.setText("正在为您加载...");
    }


    /**
     * Created as a field during construction on the main thread, so it has the main thread's
     * looper; each case makes exactly one of the four views visible.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ONE:
                    // ONE re-shows the loading frame and hides the list, so it is only meant to
                    // arrive before any result.
                    if (HINK_FLAG) {
                        mHink.setText("网络稍慢，正在为您努力加载…");
                    }
                    mLoading.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    mDisplay.setVisibility(View.GONE);
                    mEmpty.setVisibility(View.GONE);
                    break;
                case TWO:
                    // Clearing the flag in TWO, THREE and FOUR stops a later timer message from
                    // changing the hint text.
                    HINK_FLAG = false;
                    mLoading.setVisibility(View.GONE);
                    mListView.setVisibility(View.GONE);
                    mDisplay.setVisibility(View.GONE);
                    mEmpty.setVisibility(View.VISIBLE);
                    break;
                case THREE:
                    HINK_FLAG = false;
                    mLoading.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mDisplay.setVisibility(View.GONE);
                    mEmpty.setVisibility(View.GONE);
                    break;
                case FOUR:
                    HINK_FLAG = false;
                    mLoading.setVisibility(View.GONE);
                    mListView.setVisibility(View.GONE);
                    // mDisplay is the view shown after a transport error; mRefresh's click handler
                    // retries the request.
                    mDisplay.setVisibility(View.VISIBLE);
                    mEmpty.setVisibility(View.GONE);
                    break;
            }
        }
    };
    //获取数据源进行展现
    class MyAskMaAdapter extends SuperBaseAdapter<IssueVO> {

        /**
         * Holds the given list itself, so appending to objList and calling notifyDataSetChanged
         * shows the new rows.
         */
        public MyAskMaAdapter(List<IssueVO> bean) {
            super(bean);
        }

        @Override
        protected BaseHolder<IssueVO> getItemHolder(int position) {
            // A new AskMineItemHolder is returned for every position that asks for one.
            return new AskMineItemHolder();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //评论
        if (AskAskMaActivity.COMMENT_NUMBER != -1) {
            // A COMMENT_NUMBER other than -1 means the detail screen changed the reply count; it
            // is written to both the row text and the IssueVO, so the two match when the row is
            // redrawn.
            if (total_mesg != null) {
                total_mesg.setText("" + AskAskMaActivity.COMMENT_NUMBER);
            }
            if (issueVO != null) {
                issueVO.setCountReply(AskAskMaActivity.COMMENT_NUMBER);
            }
            // Reset to -1 so a later onStart does not apply the same count again.
            AskAskMaActivity.COMMENT_NUMBER = -1;
        }
        //点赞处理弹回类型
        if (AskAskMaActivity.PRAISE_STATUS == 1) {
            // Status 1 switches the row to its liked look; nothing happens if no row has been
            // tapped yet, because the saved views are then null.
            if (mLike != null && mUnLike != null && total_like != null) {
                mLike.setVisibility(View.GONE);
                mUnLike.setVisibility(View.VISIBLE);
                if (AskAskMaActivity.PRAISE_NUMBER != -1) {
                    total_like.setText("" + AskAskMaActivity.PRAISE_NUMBER);
                    if (issueVO != null) {
                        issueVO.setApprovalNum(AskAskMaActivity.PRAISE_NUMBER);
                    }
                    // Only the count is reset here; PRAISE_STATUS keeps its value, so this branch
                    // runs again on each onStart until another item click sets it to 0.
                    AskAskMaActivity.PRAISE_NUMBER = -1;

                }
                if (issueVO != null) {
                    issueVO.setIsLike(1);
                }
            }
        } else if (AskAskMaActivity.PRAISE_STATUS == 2) {
            // Status 2 switches the row back to its not-liked look and sets isLike to 2.
            if (mLike != null && mUnLike != null && total_like != null) {
                mLike.setVisibility(View.VISIBLE);
                mUnLike.setVisibility(View.GONE);
                // This branch treats any count of 0 or more as valid and leaves PRAISE_NUMBER as
                // it is, unlike the status-1 branch.
                if (AskAskMaActivity.PRAISE_NUMBER >= 0) {
                    total_like.setText("" + AskAskMaActivity.PRAISE_NUMBER);
                    if (issueVO != null) {
                        issueVO.setApprovalNum(AskAskMaActivity.PRAISE_NUMBER);
                    }
                }
                if (issueVO != null) {
                    issueVO.setIsLike(2);
                }
            }
        }
    }
}
