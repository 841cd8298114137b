/*
 * Shows a dialog listing vaccine doses that a child may already have had, lets the user untick the
 * ones not given, and posts the ticked ones back. The constructor stores childId and at once
 * starts the list request, then shows the dialog while that request runs. A successful reply
 * becomes a flat row list in vaccinum, with an age header row before the first dose of each new
 * recommended age, and only then are the adapter, row clicks and confirm button wired. Checked
 * states live in two position-keyed maps shared by the adapter, the click handler and the submit
 * step. Every outcome of the confirm request, and a non-zero reply to the list request, deletes
 * the select_index cache entry, opens MainUI and dismisses the dialog.
 */
package com.syvivio.emb.widgt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.MainUI;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.domain.VaccinumConfirmInfo;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.utils.cache.CacheUtils;
import com.syvivio.emb.utils.date.MonthUtils;
import com.syvivio.emb.utils.json.JsonUtils;
import com.pelderen.server.domain.vo.inoculation.ConfirmInoculationParam;
import com.pelderen.server.domain.vo.vaccine.VaccineLowVO;
import com.emiaobao.emiaobao.R;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dialog that asks the user to confirm which recommended vaccine doses a child has had. It loads
 * the candidate list from the server, shows it grouped by recommended age, and posts back the
 * doses the user left checked.
 */
public class VaccinumConfirmDialog extends CircleDialog {
    /**
     * Holds the checked value that the last row click applied; onItemClick writes it and reads it
     * back at once to set that row's checkbox.
     */
    private boolean flag = true;
    private boolean canConfirm = true;//重复点击拦截器
    private int childId;
    private ListView mListView;
    private TextView mConfirm;
    /**
     * Keys are positions in vaccinum, header rows included; getView writes it on every bind and
     * onItemClick on every toggle, and chilkRequestNetwork reads it to choose what is sent.
     */
    private Map<Integer, Boolean> map = new HashMap<>();//存放checkBox的选择状态
    /**
     * Only the checkbox change listener set in getView writes here; getView reads it back so a row
     * that is rebound keeps the state last seen at its position instead of the default true.
     */
    private Map<Integer, Boolean> mHashMap = new HashMap<>();//存放checkBox不确定的点击状态
    /**
     * Null until the list request returns rtn_code "0"; then holds header rows (flag true, only
     * recommendAge set) and dose rows (flag false) in display order.
     */
    private List<VaccinumConfirmInfo> vaccinum;
    protected static final String TAG="VaccinumConfirmDialog";

    /**
     * childId must be set before getMayBeInoculation runs, because the request body is built from
     * it, and mListView must already be set by then, because that method configures it first.
     */
    public VaccinumConfirmDialog(Context context, int theme, int childId) {
        super(context, theme);
        //获取未关联的疫苗
        this.childId=childId;
        getMayBeInoculation();
    }

    @Override
    protected View initView(Context context) {
        View view = View.inflate(UIUtils.getContext(), R.layout.vaccinum_confirm_dialog, null);
        mListView = (ListView) view.findViewById(R.id.lv_confirm_data);
        mConfirm = (TextView) view.findViewById(R.id.tv_confirm_confirm);
        return view;
    }

    @Override
    protected void initData() {
    }

    /**
     * 请求确认接种档案
     */
    private void getMayBeInoculation() {
        // No list dividers; dose rows draw their own separator through the vv_line view.
        mListView.setDividerHeight(0);
        mListView.setCacheColorHint(0);
        Map<String, Integer> mMap = new HashMap<>();
        mMap.put("childId", childId);
        Log.i(TAG,"childId:"+childId);
        // The body is a JSON object with the single key childId.
        String body = JsonUtils.tojson(mMap);
        // The request is asynchronous, so these listeners run after show() at the end of this
        // method has already displayed the dialog.
        CommonReq.sendReq(UrlsParams.VACCINE_GETMAYBEINOCULATION, body,new CommonSuccessListener() {
            @Override
            public void processResponse(ResultCode code) {
                if (code != null) {
                    Log.i(TAG,"请求获取确认儿童疫苗网络成功");
                    String rtn_code = code.getRtn_code();
                    String msg = code.getRtn_msg();
                    Log.i(TAG,"code"+rtn_code);
                    Log.i(TAG,"msg"+msg);
                    // Only rtn_code "0" builds the list; a null ResultCode is ignored and leaves
                    // the dialog open with nothing bound.
                    if ("0".equals(rtn_code)) {
                        Log.i(TAG,"成功的返回:请求获取确认儿童疫苗网络成功");
                        // getData() is serialized and parsed again to get a typed
                        // List<VaccineLowVO>.
                        String tojson = JsonUtils.tojson(code.getData());
                        List<VaccineLowVO> vaccine = JsonUtils.toObject(tojson, new TypeReference<List<VaccineLowVO>>() {
                        }.getType());
                        // Raw ages that already have a header row, compared as Integer values.
                        List<Integer> recommendAges = new ArrayList<>();
                        vaccinum = new ArrayList<>();
                        // With a null or empty list no adapter, row click handler or confirm
                        // handler is set here.
                        if (vaccine != null && vaccine.size() > 0) {
                            for (int i = 0; i < vaccine.size(); i++) {
                                VaccineLowVO vaccineLowVO = vaccine.get(i);
                                String aliasName = vaccineLowVO.getAliasName();
                                String vaccineCode = vaccineLowVO.getCode();
                                String fullName = vaccineLowVO.getFullName();
                                Integer recommendAge = vaccineLowVO.getRecommendAge();
                                String shortName = vaccineLowVO.getShortName();
                                Integer times = vaccineLowVO.getTimes();
                                Integer type = vaccineLowVO.getType();//疫苗的类型
                                // The same month text is used for the dose row and for any header
                                // created for it.
                                String month = MonthUtils.toMonth(recommendAge);
                                VaccinumConfirmInfo vaccinumConfirmInfo = new VaccinumConfirmInfo();
                                vaccinumConfirmInfo.setFlag(false);
                                vaccinumConfirmInfo.setAliasName(aliasName);
                                vaccinumConfirmInfo.setCode(vaccineCode);
                                vaccinumConfirmInfo.setFullName(fullName);
                                vaccinumConfirmInfo.setRecommendAge(month);
                                vaccinumConfirmInfo.setShortName(shortName);
                                vaccinumConfirmInfo.setTimes(times);
                                vaccinumConfirmInfo.setType(type);
                                //将月龄填入，表头
                                if (!recommendAges.contains(recommendAge)) {
                                    recommendAges.add(recommendAge);
                                    VaccinumConfirmInfo ageHeader = new VaccinumConfirmInfo();
                                    ageHeader.setRecommendAge(month);
                                    ageHeader.setFlag(true);
                                    vaccinum.add(ageHeader);
                                }
                                vaccinum.add(vaccinumConfirmInfo);
                            }
                            Log.i(TAG,"size+vaccinum+++" + vaccinum.size());
                            VaccinumConfirmAdapter adapter = new VaccinumConfirmAdapter();
                            mListView.setAdapter(adapter);
                            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // position indexes vaccinum directly, which is how header rows
                                    // are found by flag and left alone.
                                    VaccinumConfirmInfo vaccinumConfirmInfo = vaccinum.get(position);
                                    boolean flag = vaccinumConfirmInfo.isFlag();
                                    if (!flag) {
                                        // view is the clicked row, so this is its own checkbox;
                                        // setChecked also fires the listener set in getView, which
                                        // stores the same value in mHashMap.
                                        CheckBox mPress = (CheckBox) view.findViewById(R.id.ck_confirm_press);
                                        //若果没有选择则选中,选择则不选
                                        VaccinumConfirmDialog.this.flag = !mPress.isChecked();
                                        mPress.setChecked(VaccinumConfirmDialog.this.flag);
                                        if (map != null) {
                                            // map gets the new value as well, so
                                            // chilkRequestNetwork sees the toggle even if the row
                                            // is not rebound.
                                            map.put(position, mPress.isChecked());
                                            Log.i(TAG,"map+++++++++" + map.toString());
                                        }
                                    }
                                }
                            });
                            mConfirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // canConfirm blocks a second confirm while the request is in
                                    // flight. Every failure path in chilkRequestNetwork resets it
                                    // to true.
                                    if (canConfirm) {
                                        canConfirm = false;
                                        chilkRequestNetwork(vaccinum);
                                    } else {
                                        ShowToast.show("亲,正在请求网络,请不要重复点击", UIUtils.getContext());
                                    }
                                }
                            });

                        }
                    } else {
                        Log.i(TAG,"失败的返回:请求获取确认儿童疫苗网络成功");
                        // A non-zero rtn_code leaves the dialog without showing any list.
                        CacheUtils.deleteCache(UIUtils.getContext(), "select_index");
                        Intent intent = new Intent(UIUtils.getContext(), MainUI.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("emb://mainpage?position=0"));
                        UIUtils.getContext().startActivity(intent);
                        if (isShowing()) {
                            dismiss();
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
                Log.i(TAG,"请求获取确认儿童疫苗网络失败");
                // On a network error nothing is listed and the confirm button is rewired to leave
                // instead of submitting; the dialog stays open until it is tapped.
                mConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CacheUtils.deleteCache(UIUtils.getContext(), "select_index");
                        Intent intent = new Intent(UIUtils.getContext(), MainUI.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("emb://mainpage?position=0"));
                        UIUtils.getContext().startActivity(intent);
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                });
            }
        });
        // Runs right after the request is queued, before any reply.
        show();
    }

    /**
     * Sends the vaccines whose checkbox is checked, looked up by position in vaccine. Header rows
     * (flag true) are skipped.
     */
    private void chilkRequestNetwork(List<VaccinumConfirmInfo> vaccine) {
        ConfirmInoculationParam mInoculationParam = new ConfirmInoculationParam();
        List<VaccineLowVO> mSelectCodeList = new ArrayList<>();
        mInoculationParam.setChildId(childId);
        if (map != null) {
            // The loop walks every row. A row never bound or clicked has no entry and counts as
            // checked, as every row starts checked.
            for (int i = 0; i < vaccine.size(); i++) {
                // Example: rows H(2), A, B with map {1=false}: i=0 is a header, i=1 is false, i=2
                // has no key and counts as true, so only B is sent.
                Boolean checked = map.containsKey(i) ? map.get(i) : Boolean.TRUE;
                if (checked != null) {
                    // true means checked. Rows start checked, so the rows the user left ticked
                    // are sent.
                    if (checked && !vaccine.get(i).isFlag()) {
                        VaccinumConfirmInfo vaccinumConfirmInfo = vaccine.get(i);
                        String code = vaccinumConfirmInfo.getCode();
                        Integer times = vaccinumConfirmInfo.getTimes();
                        // Each entry sent carries only code and times, the dose number of that
                        // vaccine.
                        VaccineLowVO vaccineLowVO = new VaccineLowVO();
                        vaccineLowVO.setCode(code);
                        vaccineLowVO.setTimes(times);
                        mSelectCodeList.add(vaccineLowVO);
                    }
                }
            }
        }
        Log.i(TAG,mSelectCodeList.size() + "++++++++++++++++++++");

        mInoculationParam.setSelectCodeList(mSelectCodeList);
        String tojson = JsonUtils.tojson(mInoculationParam);
        // Reply rtn_code "0" keeps canConfirm false, as the dialog is dismissed and MainUI opened;
        // every other outcome resets it and then leaves the same way.
        CommonReq.sendReq(UrlsParams.VACCINE_CONFIRMINOCULATION, tojson, new CommonSuccessListener() {
            @Override
            public void processResponse(ResultCode code) {
                if (code != null) {
                    Log.i(TAG,"请求未关联儿童确认接种档案 网络成功");
                    String rtn_code = code.getRtn_code();
                    String msg = code.getRtn_msg();
                    Log.i(TAG,"请求未关联儿童确认接种档案 网络成功"+"code"+rtn_code);
                    Log.i(TAG,"请求未关联儿童确认接种档案 网络成功"+"msg"+msg);
                    if ("0".equals(rtn_code)) {
                        Log.i(TAG,"成功的返回:请求未关联儿童确认接种档案 网络成功");
                        CacheUtils.deleteCache(UIUtils.getContext(), "select_index");
                        Intent intent = new Intent(UIUtils.getContext(), MainUI.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("emb://mainpage?position=0"));
                        UIUtils.getContext().startActivity(intent);
                        if (isShowing()) {
                            dismiss();
                        }
                    } else {
                        Log.i(TAG,"失败的返回:请求未关联儿童确认接种档案 网络成功");
                        canConfirm = true;
                        CacheUtils.deleteCache(UIUtils.getContext(), "select_index");
                        Intent intent = new Intent(UIUtils.getContext(), MainUI.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("emb://mainpage?position=0"));
                        UIUtils.getContext().startActivity(intent);
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                } else {
                    // A null ResultCode is handled as a failure.
                    canConfirm = true;
                    CacheUtils.deleteCache(UIUtils.getContext(), "select_index");
                    Intent intent = new Intent(UIUtils.getContext(), MainUI.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("emb://mainpage?position=0"));
                    UIUtils.getContext().startActivity(intent);
                    if (isShowing()) {
                        dismiss();
                    }
                }
            }

            @Override
            public void againRequestData() {

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                Log.i(TAG,"请求未关联儿童确认接种档案 网络失败");
                canConfirm = true;
                CacheUtils.deleteCache(UIUtils.getContext(), "select_index");
                Intent intent = new Intent(UIUtils.getContext(), MainUI.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("emb://mainpage?position=0"));
                UIUtils.getContext().startActivity(intent);
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }


    /**
     * Renders both row kinds from one item layout: header rows show only the age block, dose rows
     * show the name block and a divider.
     */
    class VaccinumConfirmAdapter extends BaseAdapter {
        class ViewHolder {
            private RelativeLayout mDisplay1;
            private LinearLayout mDisplay2;
            private TextView mTime;
            private TextView mName;
            private CheckBox mPress;
            private View mLine;
        }

        @Override
        public int getCount() {
            // Zero while vaccinum is still null, before the list request succeeds.
            return vaccinum != null ? vaccinum.size() : 0;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new view is inflated only when none is recycled; the ViewHolder in its tag saves
            // the findViewById lookups on later binds.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(UIUtils.getContext(), R.layout.vaccinum_confirm_dialog_item, null);
                holder.mDisplay1 = (RelativeLayout) convertView.findViewById(R.id.rl_confirm_display1);
                holder.mDisplay2 = (LinearLayout) convertView.findViewById(R.id.ll_confirm_display2);
                holder.mTime = (TextView) convertView.findViewById(R.id.tv_confirm_time);
                holder.mName = (TextView) convertView.findViewById(R.id.tv_confirm_name);
                holder.mPress = (CheckBox) convertView.findViewById(R.id.ck_confirm_press);
                holder.mLine = convertView.findViewById(R.id.vv_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The listener is replaced on every bind before setChecked below, so a recycled view
            // reports changes under its new position, not the one it was last bound to.
            holder.mPress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mHashMap.put(position, isChecked);
                }
            });
            VaccinumConfirmInfo vaccinumConfirmInfo = vaccinum.get(position);
            boolean flag;
            if (vaccinumConfirmInfo != null) {
                flag = vaccinumConfirmInfo.isFlag();
                String recommendAge = vaccinumConfirmInfo.getRecommendAge();
                // Header rows carry only recommendAge, so only mTime is filled for them.
                if (flag) {
                    holder.mDisplay1.setVisibility(View.GONE);
                    holder.mDisplay2.setVisibility(View.VISIBLE);
                    holder.mLine.setVisibility(View.GONE);
                    holder.mTime.setText(recommendAge);
                } else {
                    holder.mDisplay1.setVisibility(View.VISIBLE);
                    holder.mDisplay2.setVisibility(View.GONE);
                    holder.mLine.setVisibility(View.VISIBLE);
                    String shortName = vaccinumConfirmInfo.getShortName();
                    holder.mName.setText(shortName);
                }

            }
            // A position not yet in mHashMap starts checked, which is why chilkRequestNetwork
            // counts missing map entries as checked.
            if (mHashMap != null && mHashMap.containsKey(position)) {
                holder.mPress.setChecked(mHashMap.get(position));
            } else {
                holder.mPress.setChecked(true);
            }
            // Records the state just applied to this position.
            map.put(position, holder.mPress.isChecked());
            return convertView;
        }
    }
}
