/*
 * Shows the signed-in user's notice list with pull-to-refresh and load-more paging, fetched from
 * the server one page at a time. getMyMessageList posts the page request, and its callback merges
 * the results into objList. NoticeAdapter renders objList, and the click listeners index into it.
 * A Handler switches between the empty, list, loading and error panels, but only for first loads
 * and refreshes, which isUp flags. Tapping a row opens a detail screen chosen by notice type, a
 * long press offers deletion, and binding an unread row sends a mark-as-read request.
 */
package com.syvivio.emb;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.activity.business.BusinessActivity;
import com.syvivio.emb.activity.push.InoculationBeforeNotifyActivity;
import com.syvivio.emb.activity.push.InoculationBehindNotifyActivity;
import com.syvivio.emb.domain.GetMyMessage;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.domain.SerializableVO;
import com.syvivio.emb.domain.enums.NotificationTypeEnums;
import com.syvivio.emb.domain.enums.Params;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.service.business.message.MessageBusinessService;
import com.syvivio.emb.utils.PullRefreshUtils;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.utils.json.JsonUtils;
import com.syvivio.emb.utils.page.PageUtils;
import com.syvivio.emb.widgt.CancelReservationDialog;
import com.syvivio.emb.widgt.EditUtilsDialog;
import com.syvivio.emb.widgt.NormalTopBar;
import com.pelderen.server.domain.vo.core.Page;
import com.pelderen.server.domain.vo.hospital.NoticeQueryVO;
import com.pelderen.server.domain.vo.notice.NoticeVO;
import com.emiaobao.emiaobao.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */
public class NewsCenterUI extends BusinessActivity {

    private PullToRefreshListView mListView;
    private LinearLayout mEmpty;
    private FrameLayout mLoading;
    private LinearLayout mError;
    private TextView mRefresh;
    private TextView mMsg;
    protected static final String TAG = "NewsCenterUI";

    /**
     * 1-based number of the page last requested; load-more raises it before the request and the
     * error listener lowers it again.
     */
    private int currentPage = 1;
    /**
     * Page count from PageUtils.getPageCeil; it stays -1 until a response carries a non-null
     * totalSize, and a response that leaves it there fails the currentPage <= pageCeil test.
     */
    private int pageCeil = -1;
    /**
     * True for the first load and pull-down refresh, false for load-more; it decides whether
     * objList is replaced or appended, whether panels switch, and where an error message goes.
     */
    private boolean isUp = true;
    /**
     * Rows shared by the adapter, the click listeners and the delete dialog; null until the first
     * non-empty page arrives.
     */
    private List<NoticeVO> objList;
    private NoticeAdapter adapter;
    /**
     * Handler message codes: ONE shows the empty panel, TWO the list, THREE loading and FOUR the
     * error panel.
     */
    private static final int ONE = 1;
    private static final int TWO = 2;
    private static final int THREE = 3;
    private static final int FOUR = 4;
    private NormalTopBar mTitle;
    private TextView viewVaccinate;
    private MessageBusinessService messageBusinessService = new MessageBusinessService();

    /**
     * initView must run first, since initData and initEvent use the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    /**
     * Created with no looper argument, so it handles messages on the thread that built the
     * activity; each code makes exactly one of the four panels visible and hides the other three.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ONE:
                    mEmpty.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    mLoading.setVisibility(View.GONE);
                    mError.setVisibility(View.GONE);
                    break;
                case TWO:
                    mEmpty.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mLoading.setVisibility(View.GONE);
                    mError.setVisibility(View.GONE);
                    break;
                case THREE:
                    mEmpty.setVisibility(View.GONE);
                    mListView.setVisibility(View.GONE);
                    mLoading.setVisibility(View.VISIBLE);
                    mError.setVisibility(View.GONE);
                    break;
                case FOUR:
                    mEmpty.setVisibility(View.GONE);
                    mListView.setVisibility(View.GONE);
                    mLoading.setVisibility(View.GONE);
                    mError.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * The edit button starts hidden; the page callback shows it only while a non-empty page is
     * loaded.
     */
    private void initEvent() {
        mTitle.setTitle("消息中心");
        LinearLayout backView = mTitle.getBackView();
        viewVaccinate = mTitle.getViewVaccinate();
        viewVaccinate.setText("编辑");
        viewVaccinate.setVisibility(View.GONE);
        viewVaccinate.setClickable(true);
        viewVaccinate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both dialog hooks do the same reload: back to page 1 as a refresh, so objList is
                // replaced with fresh data, and then the dialog closes.
                new EditUtilsDialog(NewsCenterUI.this, R.style.dialog) {
                    @Override
                    protected void updataNotice() {
                        isUp = true;
                        currentPage = 1;
                        getMyMessageList(currentPage);
                        dismiss();
                    }

                    @Override
                    protected void updataNoticeInfo() {
                        isUp = true;
                        currentPage = 1;
                        getMyMessageList(currentPage);
                        dismiss();
                    }
                };

            }
        });
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NewsCenterUI.this.finish();
            }
        });
    }

    private void initData() {
        // Pull-down resets to page 1 as a refresh, and pull-up asks for the next page as an
        // append. The last call fetches page 1 on open, with isUp still at its initial true.
        PullRefreshUtils pull = new PullRefreshUtils();
        pull.PullRefreshData(mListView, this);
        pull.setOnRefreshListener(new PullRefreshUtils.OnRefreshListener() {
            @Override
            public void onRefreshing() {

                // 请求数据
                isUp = true;
                currentPage = 1;
                getMyMessageList(currentPage);
            }

            @Override
            public void onLoadingMore() {

                isUp = false;
                // For example, when page 2 is shown, pulling up sets currentPage to 3 before the
                // request; if the request fails, the error listener sets it back to 2.
                currentPage = currentPage + 1;
                getMyMessageList(currentPage);

            }
        });
        getMyMessageList(currentPage);
    }

    /**
     * 获取用户消息列表
     *
     */
    private void getMyMessageList(int cp) {

        // Builds the paging body from the given page and Params.PAGER_SIZE and serializes it to
        // JSON for CommonReq.
        GetMyMessage myMessage = new GetMyMessage();
        myMessage.setCurrentPage(cp);
        myMessage.setPageSize(Params.PAGER_SIZE);
        // 拿到请求参数
        String tojson = JsonUtils.tojson(myMessage);

        // The callbacks read isUp and currentPage when the response arrives, not when it was sent,
        // so a later pull changes how an earlier response is handled.
        CommonReq.sendReq(UrlsParams.USER_GETMYMESSAGELIST, tojson,
                new CommonSuccessListener() {
                    @Override
                    public void processResponse(ResultCode resultCode) {
                        if (null != resultCode) {

                            Log.i(TAG, "请求消息中心网络成功");
                            String code = resultCode.getRtn_code();
                            String msg = resultCode.getRtn_msg();
                            Log.i(TAG, "请求消息中心网络成功code:" + code);
                            Log.i(TAG, "请求消息中心网络成功msg:" + msg);
                            // Only code "0" counts as success; any other code shows the empty
                            // panel and reports rtn_msg.
                            if ("0".equals(code)) {

                                // getData is turned back into JSON and parsed with a TypeToken, so
                                // Gson builds a typed Page<NoticeVO> even though generic types are
                                // erased.
                                Gson gson = new Gson();
                                String json = gson.toJson(resultCode.getData());

                                Page<NoticeVO> page = gson.fromJson(
                                        json,
                                        new TypeToken<Page<NoticeVO>>() {
                                        }.getType());
                                if (page != null) {
                                    Integer totalSize = page.getTotalSize();
                                    List<NoticeVO> list = page.getObjList();
                                    if (list != null && list.size() > 0) {
                                        // The edit button appears once a page has rows; the empty
                                        // and error branches hide it again.
                                        if (viewVaccinate != null) {
                                            viewVaccinate.setVisibility(View.VISIBLE);
                                        }

                                        if (totalSize != null) {
                                            // A null totalSize keeps the previous pageCeil.
                                            pageCeil = PageUtils.getPageCeil(totalSize);
                                        }
                                        // A page numbered above pageCeil is dropped, and the list
                                        // is left unchanged.
                                        if (currentPage <= pageCeil) {

                                            // A refresh starts a new list, so old rows disappear;
                                            // a load-more keeps objList and appends, so 10 rows
                                            // plus a second page of 10 gives 20.
                                            if (objList == null || isUp) {
                                                objList = new ArrayList<NoticeVO>();
                                            }
                                            objList.addAll(list);
                                            // The adapter is created once and kept; later pages
                                            // only notify it, because it reads objList directly.
                                            if (adapter == null) {
                                                adapter = new NoticeAdapter();
                                                mListView.setAdapter(adapter);
                                            }
                                            if (adapter != null) {
                                                adapter.notifyDataSetChanged();
                                            }
                                            // The listeners are attached again on each successful
                                            // page; they read the objList field at click time, so
                                            // they index whatever list is current.
                                            mListView
                                                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                                        @Override
                                                        public void onItemClick(AdapterView<?> parent, View view,
                                                                                int position, long id) {

                                                            // The header shifts positions by one, so with 3 rows
                                                            // the positions 1 to 3 map to indexes 0 to 2, and
                                                            // the upper bound allows position equal to the size.
                                                            if (position <= objList.size()) {

                                                                // 列表位置含下拉头部，数据下标需减一
                                                                view.findViewById(
                                                                        R.id.iv_notice_read_flag).setVisibility(View.GONE);
                                                                NoticeVO noticeVO = objList.get(position - 1);
                                                                jumpJudge(noticeVO);

                                                            }
                                                        }
                                                    });
                                            /**
                                             * 长时间点击此item 给出停留在当前页面或删除
                                             */

                                            mListView.getRefreshableView()
                                                    .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                                                        @Override
                                                        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                                                                       int position, long id) {
                                                            // Returning true consumes the long press, so the
                                                            // row's normal click does not also fire; the index
                                                            // passed on is the objList index, already shifted
                                                            // past the header.
                                                            boolean flag = false;
                                                            if (position <= objList.size()) {
                                                                NoticeVO noticeVO = objList.get(position - 1);
                                                                showDeleteDialog(noticeVO, position - 1);
                                                                flag = true;
                                                            }
                                                            return flag;
                                                        }
                                                    });
                                            // Stops the pull spinner and shows the list panel;
                                            // during a load-more, jumpHandle changes nothing and
                                            // the list stays visible.
                                            mListView.onRefreshComplete();
                                            jumpHandle(TWO);
                                        }
                                    } else {
                                        // An empty page on first load or refresh shows the empty
                                        // panel; during a load-more only the spinner stops and the
                                        // edit button hides, and the loaded rows stay on screen.
                                        mListView.onRefreshComplete();
                                        jumpHandle(ONE);
                                        if (viewVaccinate != null) {
                                            viewVaccinate.setVisibility(View.GONE);
                                        }
                                    }

                                } else {
                                    mListView.onRefreshComplete();
                                    if (viewVaccinate != null) {
                                        viewVaccinate.setVisibility(View.GONE);
                                    }
                                    jumpHandle(ONE);

                                }
                            } else {
                                mListView.onRefreshComplete();
                                jumpHandle(ONE);
                                if (viewVaccinate != null) {
                                    viewVaccinate.setVisibility(View.GONE);
                                }
                                // On a refresh, the server message goes into mMsg on the panel;
                                // during a load-more the panels do not switch, so a toast shows it
                                // instead.
                                if (isUp) {
                                    mMsg.setText(msg);
                                } else {
                                    ShowToast.show(msg, NewsCenterUI.this);
                                }

                            }

                        } else {
                            // A null result only stops the spinner; the panels and the page number
                            // stay as they were.
                            mListView.onRefreshComplete();

                        }
                    }

                    @Override
                    public void againRequestData() {
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        // 加载更多失败时退回页码，下次上拉仍请求这一页
                        if (!isUp) {
                            currentPage = currentPage - 1;
                        }
                        // A failed first load or refresh shows the error panel; a failed load-more
                        // keeps the list on screen.
                        mListView.onRefreshComplete();
                        if (viewVaccinate != null) {
                            viewVaccinate.setVisibility(View.GONE);
                        }
                        jumpHandle(FOUR);
                    }
                });

    }

    /**
     * Renders objList, with one cached holder per recycled row; getItem and getItemId return fixed
     * values, so the listeners read objList directly.
     */
    class NoticeAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return objList != null ? objList.size() : 0;
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            HolderView holder = null;

            // A new row is inflated without a parent and its four views are cached in the tag; a
            // recycled row reuses its cached holder.
            if (convertView == null) {

                holder = new HolderView();
                // 解析条目的布局
                convertView = View.inflate(UIUtils.getContext(),
                        R.layout.hospatil_note_item1, null);
                holder.title = ((TextView) convertView
                        .findViewById(R.id.item_note_title));
                holder.mTime = ((TextView) convertView
                        .findViewById(R.id.item_note_time));
                holder.mDesc = ((TextView) convertView
                        .findViewById(R.id.item_note_desc));
                holder.orderPoint = ((ImageView) convertView
                        .findViewById(R.id.iv_notice_read_flag));
                convertView.setTag(holder);

            } else {

                holder = (HolderView) convertView.getTag();
            }

            // position here is the adapter's own index, so no header offset applies.
            NoticeVO data = objList.get(position);

            if (data != null) {

                // 设置title
                String title = data.getTitle();
                holder.title.setText(title);
                // 设置content
                String content = data.getContent();
                if (StringUtils.isNotEmpty(content)) {
                    // Html.fromHtml parses the markup and toString drops the styling, so only
                    // plain text is shown.
                    holder.mDesc.setText(Html.fromHtml(content).toString());
                }

                String createDate = data.getCreateDate();
                if (createDate == null) {
                    holder.mTime.setVisibility(View.GONE);
                } else {
                    holder.mTime.setText(createDate);
                }

                String isNew = data.getIsNew();
                // isNew "1" hides the unread dot, and "2" shows it and reports the notice as read;
                // any other value leaves the dot as the recycled view had it.
                if ("1".equals(isNew)) {
                    holder.orderPoint.setVisibility(View.GONE);
                }

                if ("2".equals(isNew)) {
                    holder.orderPoint.setVisibility(View.VISIBLE);
                    int noticeID = data.getNoticeID();
                    Integer userNoticeId = data.getUserNoticeId();
                    // Sent each time this row is bound while its isNew is still "2"; nothing here
                    // changes isNew.
                    setNoticeIsRead(noticeID, userNoticeId);
                }
            }

            return convertView;
        }

        class HolderView {
            private ImageView orderPoint;
            private TextView title;
            private TextView mTime;
            private TextView mDesc;
        }
    }

    /**
     * Posts a panel change only when isUp is true, so load-more responses do not change which
     * panel is shown.
     */
    private void jumpHandle(int messageType) {
        if (isUp) {

            Message message = Message.obtain();
            message.what = messageType;
            handler.sendMessage(message);
        }

    }

    /**
     * Inflates the layout and looks up the views; the other methods expect these fields to be set.
     */
    private void initView() {

        setContentView(R.layout.news_center);
        // 初始化content view
        mListView = (PullToRefreshListView) findViewById(R.id.lv_news_listview);
        // 初始化标题
        mTitle = (NormalTopBar) findViewById(R.id.nt_news_title);
        // 提示无消息
        mEmpty = ((LinearLayout) findViewById(R.id.ll_news_empty));
        // loading
        mLoading = ((FrameLayout) findViewById(R.id.fl_news_loading));
        // 网络错误
        mError = ((LinearLayout) findViewById(R.id.ll_news_error));
        // 点击重新加载
        mRefresh = (TextView) findViewById(R.id.tv_news_refresh);
        // 网络提示内容
        mMsg = (TextView) findViewById(R.id.tv_news_msg);
    }

    /**
     * 访问将消息设置为已读
     *
     * @param noticeId
     */
    private void setNoticeIsRead(int noticeId, Integer userNoticeId) {

        // 获取消息Id
        NoticeQueryVO prarm = new NoticeQueryVO();
        // Both ids go into the body; userNoticeId is boxed, so it may be null.
        prarm.setNoticeId(noticeId);
        prarm.setUserNoticeId(userNoticeId);
        // 拿到请求参数
        String tojson = JsonUtils.tojson(prarm);

        // Success, failure and network errors are only logged, and the reply does not update the
        // row's dot or data.
        CommonReq.sendReq(UrlsParams.CHILD_SETNOTICEISREAD, tojson, new CommonSuccessListener() {
            @Override
            public void processResponse(ResultCode resultCode) {

                if (null != resultCode) {

                    Log.i(TAG, "访问将消息设置为已读网络成功");
                    String code = resultCode.getRtn_code();
                    String msg = resultCode.getRtn_msg();
                    Log.i(TAG, "访问将消息设置为已读网络成功code:" + code);
                    Log.i(TAG, "访问将消息设置为已读网络成功msg:" + msg);
                    if ("0".equals(code)) {

                        Log.i(TAG, "成功的返回:访问将消息设置为已读网络成功");
                        Log.i(TAG, "将消息设置为已读成功");

                    } else {
                        Log.i(TAG, "失败的返回:访问将消息设置为已读网络成功");

                    }

                }

            }

            @Override
            public void againRequestData() {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Log.i(TAG, "访问将消息设置为已读网络失败");

            }
        });
    }

    private void jumpJudge(NoticeVO noticeVO) {

        // Picks the detail screen by notice type: 4 and 5 open InoculationBeforeNotifyActivity,
        // and 9 and 10 open InoculationBehindNotifyActivity with an extra messageType. Type 16
        // opens HospitalNoticeInfo, and any other type does nothing.
        int type = noticeVO.getNoticyType();
        switch (type) {

            case 4:
            case 5:

                Intent intent = new Intent(this,
                        InoculationBeforeNotifyActivity.class);
                intent.putExtra("title", noticeVO.getTitle());
                intent.putExtra("noticeId", noticeVO.getNoticeID());
                startActivity(intent);
                break;

            case 9:
            case 10:

                Intent intent2 = new Intent(this,
                        InoculationBehindNotifyActivity.class);
                intent2.putExtra("noticeId", noticeVO.getNoticeID());
                intent2.putExtra("title", noticeVO.getTitle());
                intent2.putExtra("messageType", NotificationTypeEnums.NOTICE_INOCULATE_DONE.getType());
                startActivity(intent2);
                break;

            case 16:
                Intent intent3 = new Intent(this, HospitalNoticeInfo.class);
                intent3.putExtra("noticeId", noticeVO.getNoticeID());
                intent3.putExtra("title", noticeVO.getTitle());
                startActivity(intent3);
                break;
        }
    }

    @Override
    public void callback(SerializableVO serializableVO) {
        // Shows the callback's data as a toast when it is a non-blank string; the data must be a
        // String, or the cast throws ClassCastException.
        Object obj = serializableVO.getData();
        if (obj != null) {
            String data = (String) obj;
            if (StringUtils.isNotBlank(data)) {
                ShowToast.show(data, this);
            }
        }
    }


    /**
     * 长时间选中可以删除通知
     *
     * @param noticeVO
     */
    private void showDeleteDialog(final NoticeVO noticeVO, final int position) {

        // position is the objList index captured at long-press time, so it must still match the
        // list when confirm is tapped.
        final CancelReservationDialog dialog = new CancelReservationDialog(
                this, R.style.dialog);
        dialog.getInfoTextView().setText("确认删除本条通知吗?");

        TextView cancelView = dialog.getCancelView();// 取消
        TextView confirmView = dialog.getConfirmView();// 确认
        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // getUserNoticeId is unboxed to int here, and the row is removed locally right
                // after deleteMessage is called, without waiting for its result.
                int userNoticeId = noticeVO.getUserNoticeId();
                messageBusinessService.deleteMessage(userNoticeId, NewsCenterUI.this);
                // 去把row从集合中去掉
                objList.remove(position);

                adapter.notifyDataSetChanged();
                dialog.dismiss();

            }
        });

    }

}
