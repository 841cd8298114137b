/*
 * Binds one row of the vaccine confirm list, header or dose, with the same item layout and
 * visibility rules as the dialog's own adapter, and exposes the row checkbox through
 * getCheckBoxView. initView inflates the layout and keeps its views in fields; refreshUI then
 * picks the age header block or the named dose block by the flag of the given info.
 */
package com.syvivio.emb.widgt;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvivio.emb.base.BaseHolder;
import com.syvivio.emb.domain.VaccinumConfirmInfo;
import com.syvivio.emb.utils.application.UIUtils;
import com.emiaobao.emiaobao.R;

import java.util.HashMap;
import java.util.Map;

public class VaccinumConfirmHolder extends BaseHolder<VaccinumConfirmInfo> {
    private Map<Integer, Boolean> mHashMap = new HashMap<>();//存放checkBox不确定的点击状态
    private RelativeLayout mDisplay1;
    private LinearLayout mDisplay2;
    private TextView mTime;
    private TextView mName;
    private CheckBox mPress;
    private View mLine;

    @Override
    protected View initView() {
        View view = View.inflate(UIUtils.getContext(),R.layout.vaccinum_confirm_dialog_item,null);
        mDisplay1 = (RelativeLayout) view.findViewById(R.id.rl_confirm_display1);
        mDisplay2 = (LinearLayout) view.findViewById(R.id.ll_confirm_display2);
        mTime = (TextView)view.findViewById(R.id.tv_confirm_time);
        mName = (TextView)view.findViewById(R.id.tv_confirm_name);
        mPress = (CheckBox)view.findViewById(R.id.ck_confirm_press);
        mLine = view.findViewById(R.id.vv_line);
        return view;
    }

    /**
     * A null info changes nothing, so the views keep whatever was last bound.
     */
    @Override
    protected void refreshUI(VaccinumConfirmInfo vaccinumConfirmInfo) {
        boolean flag;
        if (vaccinumConfirmInfo != null) {
            flag = vaccinumConfirmInfo.isFlag();
            String recommendAge = vaccinumConfirmInfo.getRecommendAge();
            // Header rows hide the name block and divider and show the age; dose rows do the
            // reverse and show shortName.
            if (flag) {
                mDisplay1.setVisibility(View.GONE);
                mDisplay2.setVisibility(View.VISIBLE);
                mLine.setVisibility(View.GONE);
                mTime.setText(recommendAge);
            } else {
                mDisplay1.setVisibility(View.VISIBLE);
                mDisplay2.setVisibility(View.GONE);
                mLine.setVisibility(View.VISIBLE);
                String shortName = vaccinumConfirmInfo.getShortName();
                mName.setText(shortName);
            }

        }
    }

    /**
     * Returns the checkbox found in initView, so it is null until initView has run.
     */
    @Override
    public CheckBox getCheckBoxView() {
        return mPress;
    }
}
