/*
 * Shows a paged, pull-to-refresh list of hot issues fetched from the server, and switches among
 * loading, empty, error and list panels by posting messages to a Handler. onCreate runs initView,
 * initData and initEvent in that order, and initData sends the first request. Pull-down and retry
 * call getHotIssueList, which replaces the list; pull-up calls getHotIssueList2, which appends to
 * objList. All of these paths share currentPage: it is reset to 1 on refresh, raised before a
 * load-more, and lowered again when the server rejects a load-more. Clicking a row opens the
 * detail screen and remembers that row's views and issue, so that onStart can reapply the praise
 * state read from static fields of AskAskMaActivity.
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
import com.syvivio.emb.holder.HotItemHolder;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.PullRefreshUtils;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.json.JsonUtils;
import com.syvivio.emb.widgt.NormalTopBar;
import com.pelderen.server.domain.vo.community.IssueVO;
import com.pelderen.server.domain.vo.core.Page;
import com.emiaobao.emiaobao.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AskHotActivity extends BaseActivity {
    private String TAG = "AskHotActivity";
    private NormalTopBar mTitle_Bar;
    private FrameLayout mLoading;
    private LinearLayout mDisplay;
    private LinearLayout mEmpty;
    private TextView mRefresh;
    private TextView mMsg;
    private TextView mHink;
    private String modelType;
    private String modelName;
    private PullToRefreshListView mListView;
    private MyHotAdapter adapter;
    /**
     * Rows shown by the adapter; replaced by processData, appended to by getHotIssueList2, and
     * indexed by the item click handler.
     */
    private List<IssueVO> objList;
    private Long issueId;
    private IssueVO issueVO1;
    /**
     * Handler message codes: ONE shows loading, TWO shows empty, THREE shows the list and FOUR
     * shows the error panel.
     */
    private static final int ONE = 1;
    private static final int TWO = 2;
    private static final int THREE = 3;
    private static final int FOUR = 4;
    /**
     * Page currently requested; shared by refresh, load-more and retry, starting at page 1.
     */
    private int currentPage = 1;
    // Like button of the clicked item
    private LinearLayout mLike;
    // Unlike button of the clicked item
    private LinearLayout mUnLike;
    // Issue of the clicked item
    private IssueVO issueVO;
    // Like count view of the clicked item
    private TextView total_like;
    // Whether the first load is still pending
    private boolean HINK_FLAG = true;
    /**
     * Created while the activity is constructed, so it runs on the main thread; this lets the
     * delayed thread in initView change views through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ONE:
                    // Loading
                    if (HINK_FLAG) {
                        // The hint text is replaced only while the first load is still pending;
                        // later loading states keep the current text.
                        mHink.setText("\u7f51\u7edc\u7a0d\u6162\uff0c\u6b63\u5728\u4e3a\u60a8\u52aa\u529b\u52a0\u8f7d\u2026");
                    }
                    mLoading.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    mDisplay.setVisibility(View.GONE);
                    mEmpty.setVisibility(View.GONE);
                    break;
                case TWO:
                    // Clearing the flag stops the delayed thread from switching back to the
                    // loading panel after a result has arrived.
                    HINK_FLAG = false;
                    // Empty result
                    mLoading.setVisibility(View.GONE);
                    mListView.setVisibility(View.GONE);
                    mDisplay.setVisibility(View.GONE);
                    mEmpty.setVisibility(View.VISIBLE);

                    break;
                case THREE:
                    // Show the list
                    HINK_FLAG = false;
                    mEmpty.setVisibility(View.GONE);
                    mLoading.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mDisplay.setVisibility(View.GONE);
                    break;
                case FOUR:
                    // Network error
                    HINK_FLAG = false;
                    mEmpty.setVisibility(View.GONE);
                    mLoading.setVisibility(View.GONE);
                    mListView.setVisibility(View.GONE);
                    mDisplay.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    /**
     * Sets up the listeners
     */
    private void initEvent() {
        // Retry after a network error
        mRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = Message.obtain();
                message.what = ONE;
                handler.sendMessage(message);
                // Message 1 shows loading right away. The list is then reloaded from the first page.
                currentPage = 1;
                getHotIssueList(currentPage);
            }
        });
        // Attaches pull-down and pull-up handling to the list and forwards both gestures to the
        // listener below.
        PullRefreshUtils pull = new PullRefreshUtils();
        pull.PullRefreshData(mListView, this);
        pull.setOnRefreshListener(new PullRefreshUtils.OnRefreshListener() {
            @Override
            public void onRefreshing() {
                // Pull down: reload the first page
                currentPage = 1;
                getHotIssueList(currentPage);
            }

            @Override
            public void onLoadingMore() {
                // Pull up: load the next page
                currentPage++;
                getHotIssueList2(currentPage);
            }
        });
    }

    /**
     * Reads the intent and loads the first page
     */
    private void initData() {
        Intent intent = getIntent();
        modelType = intent.getStringExtra("modelType");
        modelName = intent.getStringExtra("modelName");
        // The title comes from the caller's intent extra.
        mTitle_Bar.setTitle(modelName);
        mTitle_Bar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // currentPage is still 1 here, so the first request asks for page 1.
        getHotIssueList(currentPage);
    }

    /**
     * Loads a page of hot issues and replaces the list
     */
    private void getHotIssueList(Integer currentPage) {
        // Page size 10 must match the divisor used to count pages in getHotIssueList2.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("currentPage", currentPage);
        parameters.put("pageSize", 10);
        String mBody = JsonUtils.tojson(parameters);
        String mAddress = UrlsParams.USER_ASK_HOTISSUE_GET_LIST;
        CommonReq.sendReq(mAddress, mBody,
                new CommonSuccessListener() {
                    public void processResponse(ResultCode response) {
                        // Nothing is done for a null response, so the panels keep their current
                        // state.
                        if (response != null) {
                            Log.d(TAG, "\u70ed\u95e8\u8d34\u9875\u9762\u8bbf\u95ee\u7f51\u7edc\u6210\u529f");
                            String code = response.getRtn_code();
                            String msg = response.getRtn_msg();
                            Log.d(TAG, "\u70ed\u95e8\u8d34\u9875\u9762\u8bbf\u95ee\u7f51\u7edc\u6210\u529fcode:" + code);
                            Log.d(TAG, "\u70ed\u95e8\u8d34\u9875\u9762\u8bbf\u95ee\u7f51\u7edc\u6210\u529fmsg:" + msg);
                            // Any code other than "0" is treated as a failure: the empty panel is
                            // shown with the server's message in mMsg.
                            if (!"0".equals(code)) {
                                mListView.onRefreshComplete();
                                Message message = Message.obtain();
                                message.what = TWO;
                                handler.sendMessage(message);
                                mMsg.setText(msg);
                            } else {
                                // The data is turned back into JSON and parsed with a TypeToken so
                                // that Gson builds IssueVO elements for Page<IssueVO> instead of
                                // generic maps.
                                String json = JsonUtils.tojson(response.getData());
                                Gson gson = new Gson();
                                Type type = new TypeToken<Page<IssueVO>>() {
                                }.getType();
                                Page<IssueVO> pags = gson.fromJson(json, type);

                                processData(pags);
                            }
                        }
                    }

                    @Override
                    public void againRequestData() {
                        // currentPage here is the method parameter, which shadows the field, so
                        // the retry asks for the same page this call was given.
                        getHotIssueList(currentPage);
                    }
                },
                new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError arg0) {
                        Log.d(TAG, "\u70ed\u95e8\u8d34\u9875\u9762\u8bbf\u95ee\u7f51\u7edc\u5931\u8d25");
                        // A request failure ends the refresh indicator and shows the error panel,
                        // whose refresh button starts again from page 1.
                        mListView.onRefreshComplete();
                        Message message = Message.obtain();
                        message.what = FOUR;
                        handler.sendMessage(message);
                    }
                });
    }

    // Shows the loaded page
    private void processData(Page<IssueVO> pags) {
        // A null page only ends the refresh indicator and leaves the panels unchanged.
        if (pags != null) {
            objList = pags.getObjList();
            if (objList != null && objList.size() > 0) {
                // A new adapter is built on every first-page load; getHotIssueList2 later appends
                // to this same objList and then notifies the adapter.
                adapter = new MyHotAdapter(objList);
                mListView.setAdapter(adapter);
                // Open the detail screen of the clicked item
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Reset the praise state reported back by the detail screen
                        AskAskMaActivity.PRAISE_STATUS = 0;
                        AskAskMaActivity.PRAISE_NUMBER = -1;
                        // For example, position 1 maps to objList.get(0), and a position equal to
                        // the list size maps to the last item.
                        if (position <= objList.size()) {
                            // Positions are shifted by one for the refresh header
                            mLike = (LinearLayout) view.findViewById(R.id.ll_question_like);
                            mUnLike = (LinearLayout) view.findViewById(R.id.ll_question_unLike);
                            total_like = (TextView) view.findViewById(R.id.item_tv_total1);
                            issueVO = objList.get(position - 1);
                            Intent intent = new Intent(AskHotActivity.this, CommunityDetailUI.class);
                            Bundle bundle = new Bundle();
                            // The issue is passed as a Serializable inside a Bundle stored under
                            // the extra "bundle".
                            bundle.putSerializable("issueVO", issueVO);
                            intent.putExtra("bundle", bundle);
                            startActivity(intent);
                        }
                    }
                });
                mListView.onRefreshComplete();
                Message message = Message.obtain();
                message.what = THREE;
                handler.sendMessage(message);
            } else {
                mListView.onRefreshComplete();
                Message message = Message.obtain();
                message.what = TWO;
                handler.sendMessage(message);
            }
        } else {
            mListView.onRefreshComplete();
        }
    }

    /**
     * Finds the views
     */
    private void initView() {
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.question_home_hot);
        // After three seconds, show the slow network hint if still loading
        new Thread() {
            public void run() {
                try {
                    // The wait runs on a background thread, so the UI is not blocked, and the
                    // result is posted through the handler because views may only be changed on
                    // the main thread.
                    sleep(3000);

                    // If the first load has already finished, the flag is false and nothing is
                    // posted.
                    if (HINK_FLAG) {
                        Message message = Message.obtain();
                        message.what = ONE;
                        handler.sendMessage(message);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            ;
        }.start();

        mLoading = (FrameLayout) findViewById(R.id.fl_home_loading2);
        mDisplay = (LinearLayout) findViewById(R.id.ll_home_display2);
        mEmpty = (LinearLayout) findViewById(R.id.ll_askhot_empty2);
        mRefresh = (TextView) findViewById(R.id.tv_home_refresh2);
        mListView = (PullToRefreshListView) findViewById(R.id.lv_question_home_hot2);
        mTitle_Bar = (NormalTopBar) findViewById(R.id.title_bar);
        mMsg = (TextView) findViewById(R.id.tv_look_msg2);
        mHink = (TextView) findViewById(R.id.tv_loading_hint);
        // Initial hint text; message ONE replaces it when loading takes longer than the delay.
        mHink.setText("\u6b63\u5728\u4e3a\u60a8\u52a0\u8f7d...");
    }

    /**
     * Loads a further page of hot issues and appends it
     */
    private void getHotIssueList2(Integer currentPage) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("currentPage", currentPage);
        parameters.put("pageSize", 10);
        String mBody = JsonUtils.tojson(parameters);
        String mAddress = UrlsParams.USER_ASK_HOTISSUE_GET_LIST;
        CommonReq.sendReq(mAddress, mBody,
                new CommonSuccessListener() {
                    public void processResponse(ResultCode response) {
                        if (response != null) {
                            Log.d(TAG, "\u70ed\u95e8\u8d34\u9875\u9762\u8bbf\u95ee\u7f51\u7edc\u6210\u529f");
                            String code = response.getRtn_code();
                            String msg = response.getRtn_msg();
                            Log.d(TAG, "\u70ed\u95e8\u8d34\u9875\u9762\u8bbf\u95ee\u7f51\u7edc\u6210\u529fcode:" + code);
                            Log.d(TAG, "\u70ed\u95e8\u8d34\u9875\u9762\u8bbf\u95ee\u7f51\u7edc\u6210\u529fmsg:" + msg);
                            // On a rejected load-more, the calling thread pauses for one second
                            // and a toast shows the server message, while the list already shown
                            // stays visible.
                            if (!"0".equals(code)) {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // The page is asked again by the next load-more
                                AskHotActivity.this.currentPage--;
                                mListView.onRefreshComplete();
                                ShowToast.show(msg, AskHotActivity.this);
                            } else {
                                String json = JsonUtils.tojson(response.getData());
                                Gson gson = new Gson();
                                Type type = new TypeToken<Page<IssueVO>>() {
                                }.getType();
                                Page<IssueVO> pags = gson.fromJson(json, type);
                                if (pags != null) {
                                    Integer totalSize = pags.getTotalSize();
                                    List<IssueVO> pageList = pags.getObjList();
                                    int ceil = 0;
                                    if (totalSize != null) {
                                        Log.i(TAG, "totalSize+++++++:" + totalSize);
                                        // Number of pages, used to stop appending past the last one
                                        ceil = Math.round(totalSize / 10 + 0.5F);
                                        Log.i(TAG, "ceil+++++++:" + ceil);
                                    }
                                    // currentPage here is the requested page (the parameter). A
                                    // page beyond ceil, or a null list, only ends the refresh
                                    // indicator.
                                    if (currentPage <= ceil && pageList != null) {
                                        objList.addAll(pageList);
                                        mListView.onRefreshComplete();
                                        // adapter stays null until a first-page load has produced
                                        // a non-empty list.
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        // No more pages
                                        mListView.onRefreshComplete();
                                    }
                                } else {
                                    mListView.onRefreshComplete();
                                }
                            }
                        }
                    }

                    // A load-more is never repeated through this callback.
                    @Override
                    public void againRequestData() {
                    }
                },
                new Response.ErrorListener() {
                    // A load-more failure also switches to the error panel, hiding rows that were
                    // already loaded; the retry button then reloads from page 1.
                    public void onErrorResponse(VolleyError arg0) {
                        mListView.onRefreshComplete();
                        Log.d(TAG, "\u70ed\u95e8\u8d34\u9875\u9762\u8bbf\u95ee\u7f51\u7edc\u5931\u8d25");
                        Message message = Message.obtain();
                        message.what = FOUR;
                        handler.sendMessage(message);
                    }
                });
    }

    class MyHotAdapter extends SuperBaseAdapter<IssueVO> {
        public MyHotAdapter(List<IssueVO> bean) {
            super(bean);
        }

        @Override
        protected BaseHolder<IssueVO> getItemHolder(int position) {
            // Creates a new HotItemHolder on each call and also records the issue at that position
            // in issueVO1 and issueId.
            HotItemHolder hotItemHolder = new HotItemHolder();
            issueVO1 = objList.get(position);
            issueId = issueVO1.getArticleId();
            return hotItemHolder;
        }
    }

    // Applies the praise state changed on the detail screen to the clicked item
    @Override
    protected void onStart() {
        super.onStart();
        // Status 1 shows the unlike button, hides the like button and marks the issue as liked
        // (isLike 1). The view fields are null until a row has been clicked, so nothing happens
        // before that.
        if (AskAskMaActivity.PRAISE_STATUS == 1) {
            if (mLike != null && mUnLike != null && total_like != null) {
                mLike.setVisibility(View.GONE);
                mUnLike.setVisibility(View.VISIBLE);
                // -1 is the value set before opening the detail screen, so the count is updated
                // only when a new number was stored.
                if (AskAskMaActivity.PRAISE_NUMBER != -1) {
                    total_like.setText(AskAskMaActivity.PRAISE_NUMBER + "");
                    // issueVO is the element taken from objList, so the new count also reaches the
                    // list data used when rows are shown again.
                    issueVO.setApprovalNum(AskAskMaActivity.PRAISE_NUMBER);
                }
                issueVO.setIsLike(1);
            }
        } else if (AskAskMaActivity.PRAISE_STATUS == 2) {
            if (mLike != null && mUnLike != null && total_like != null) {
                mLike.setVisibility(View.VISIBLE);
                mUnLike.setVisibility(View.GONE);
                if (AskAskMaActivity.PRAISE_NUMBER >= 0) {
                    total_like.setText(AskAskMaActivity.PRAISE_NUMBER + "");
                    issueVO.setApprovalNum(AskAskMaActivity.PRAISE_NUMBER);
                }
                issueVO.setIsLike(2);
            }
        }
    }
}
