/*
 * Shows one group of inoculation records: a status heading followed by a nested list of vaccine
 * rows. refreshUI picks the status icon and text colour from the group name, writes the name, and
 * then, for a non-empty record list, attaches a NextAdapter that builds an ExpectHolder for each
 * record. Tapping a nested row opens VaccinateInfoUI for that record's vaccine, sending its name
 * and code. The click listener reads from the same list the adapter displays, so a row's position
 * maps directly to the record it shows.
 */
package com.syvivio.emb.holder;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivio.emb.VaccinateInfoUI;
import com.syvivio.emb.base.BaseHolder;
import com.syvivio.emb.base.SuperBaseAdapter;
import com.syvivio.emb.domain.InoculationBean;
import com.syvivio.emb.domain.VaccinumInfo;
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.view.ListViewForScrollView;
import com.pelderen.server.domain.vo.inoculation.InoculationVO;
import com.pelderen.server.domain.vo.vaccine.VaccineVO;
import com.emiaobao.emiaobao.R;

import java.util.List;

/**
 * 疫苗详情预约记录
 */
public class InoculationVOHolder extends BaseHolder<InoculationBean>{
    
    private LinearLayout mNext;
    private TextView mNextDose;
    private ImageView mYuyue;
    private ListViewForScrollView mPreventData;
    

    @Override
    protected View initView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.prevent_button_listview, null);
        mNext = (LinearLayout) view.findViewById(R.id.ll_prevent_button_next);
        mNextDose = (TextView) view.findViewById(R.id.tv_prevent_button_nextdose);
        mYuyue = (ImageView) view.findViewById(R.id.iv_prevent_button_yuyue);
        mPreventData = (ListViewForScrollView) view.findViewById(R.id.lv_prevent_preventData2);
        
        return view;
    }

    @Override
    protected void refreshUI(InoculationBean data) {
        if(data!=null){
            String name = data.getName();
            //设置接种状态的图片
            if("已逾期".equals(name)){
                mYuyue.setImageResource(R.drawable.home_yuyue_overdue);
                mNextDose.setTextColor(Color.parseColor("#ff8888"));
            }else{
                mYuyue.setImageResource(R.drawable.home_yuyue_agent);
                mNextDose.setTextColor(Color.parseColor("#6fce32"));
            }
            //设置对应的状态标识
            mNextDose.setText(name);
            // The list is final so the click listener can capture it. Only a non-empty list
            // replaces the adapter and the item listener.
            final List<InoculationVO> list = data.getmList();
            if(list!=null && list.size()>0){
                // A new adapter is created on every binding, so the nested list always reflects
                // this group's records.
                mPreventData.setAdapter(new NextAdapter(list));
                mPreventData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // position indexes the captured list directly. This holds because the
                        // adapter is built over that same list.
                        InoculationVO inoculationVO = list.get(position);
                        VaccineVO vaccineVO = inoculationVO.getVaccineVO();
                        Intent intent = new Intent(UIUtils.getContext(),VaccinateInfoUI.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        // Only the vaccine's name and code are copied into the VaccinumInfo. It is
                        // sent under "vaccinumInfo" together with isRight set to false, as flat
                        // extras on the intent.
                        VaccinumInfo vaccinumInfo = new VaccinumInfo();
                        vaccinumInfo.setVaccineName(vaccineVO.getVaccineName());
                        vaccinumInfo.setCode(vaccineVO.getCode());
                        
                        bundle.putSerializable("vaccinumInfo", vaccinumInfo);
                        bundle.putBoolean("isRight", false);
                        intent.putExtras(bundle);
                        UIUtils.getContext().startActivity(intent);
                    }
                });
            }
            
        }
    }
    /**
     * Adapts the group's records for the nested list. getItemHolder returns a fresh ExpectHolder
     * whatever the position.
     */
    class NextAdapter extends SuperBaseAdapter<InoculationVO>{

        public NextAdapter(List<InoculationVO> bean) {
            super(bean);
        }

        @Override
        protected BaseHolder<InoculationVO> getItemHolder(int position) {
            return new ExpectHolder();
        }
        
    }
       

}
