/*
 * Fills one vaccination timeline item from an InoculationVO: vaccine name, dose text, a free or
 * self-paid badge and the first substitute vaccine. Everything except the name and the dose text
 * comes from the nested VaccineVO. When that VaccineVO is null, only the name and dose views
 * change and the others keep their earlier state.
 */
package com.syvivio.emb.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvivio.emb.base.BaseHolder;
import com.syvivio.emb.utils.application.UIUtils;
import com.pelderen.server.domain.vo.inoculation.InoculationVO;
import com.pelderen.server.domain.vo.vaccine.VaccineVO;
import com.emiaobao.emiaobao.R;

import java.util.List;

/**
 * 时间轴上的每一项
 */
public class ExpectHolder extends BaseHolder<InoculationVO> {
    private TextView mVaccine;//疫苗
    private TextView mNumber;//第几剂
    private TextView mCost;//费用
    private TextView mReplace;//能被那些替代的疫苗
    private RelativeLayout mDisplay;//显示能被那些疫苗替代

    @Override
    protected View initView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.prevent_button_item,null);
        mVaccine = (TextView)view.findViewById(R.id.tv_prevent_item_vaccine);
        mNumber = (TextView)view.findViewById(R.id.tv_prevent_item_number);
        mCost = (TextView)view.findViewById(R.id.tv_prevent_item_cost);
        mReplace = (TextView)view.findViewById(R.id.tv_prevent_button_replace);
        mDisplay = (RelativeLayout)view.findViewById(R.id.rl_prevent_display);
        return view;
    }


    @Override
    protected void refreshUI(InoculationVO data) {
        VaccineVO vaccineVO = data.getVaccineVO();
        // A null VaccineVO gives a null name, which TextView shows as empty text.
        String vaccineName = vaccineVO != null ? vaccineVO.getVaccineName() : null;//疫苗名称
        mVaccine.setText(vaccineName);
        Integer time = data.getTime();//第几剂
        Integer totalTime = data.getTotalTime();//共几剂
        StringBuilder sb = new StringBuilder();
        // Dose text: time 2 and totalTime 3 give "第2剂/共3剂"; time null with totalTime 3 gives
        // "共3剂"; zero, negative or null for both gives empty text.
        if(time != null && time > 0) {
            sb.append("第"+time+"剂");
        }
        if(totalTime != null && totalTime > 0) {
            if(sb.length() > 0) {
                sb.append("/共"+totalTime+"剂");
            }else {
                sb.append("共"+totalTime+"剂");
            }
        }
        mNumber.setText(sb.toString());
        if(vaccineVO != null) {
            String isFree = vaccineVO.getIsFree();//是否免费 "1" 免费,"2" 自费
            // isFree "1" or "2" picks the text, border and colour; any other value leaves mCost as
            // it was.
            if("1".equals(isFree)){
                mCost.setText("免费");
                mCost.setBackgroundResource(R.drawable.prevent_item_border);
                mCost.setTextColor(Color.parseColor("#6fce32"));

            }else if("2".equals(isFree)){
                mCost.setText("自费");
                mCost.setBackgroundResource(R.drawable.prevent_item_border2);
                mCost.setTextColor(Color.parseColor("#ff8888"));
            }
            List<VaccineVO> vaccineList = vaccineVO.getFungibleVaccineList();
            // Only the first substitute is shown; a null first entry hides the panel, the same as
            // an empty list.
            if(vaccineList != null && vaccineList.size() > 0){//显示第一条替换疫苗
                mDisplay.setVisibility(View.VISIBLE);
                VaccineVO vo = vaccineList.get(0);
                if(vo !=null){
                    String name = vo.getVaccineName();
                    mReplace.setText("可被"+name+"替代");
                }else{
                    mDisplay.setVisibility(View.GONE);
                }
            }else{
                mDisplay.setVisibility(View.GONE);
            }
        }
    }

}
