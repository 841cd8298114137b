/*
 * Binds a hospital record to one list row: initView inflates the row layout and keeps the name and
 * address views, and refreshUI copies the hospital's name and address into them each time the row
 * is given a hospital.
 */
package com.syvivio.emb.holder;

import android.view.View;
import android.widget.TextView;

import com.syvivio.emb.base.BaseHolder;
import com.syvivio.emb.utils.application.UIUtils;
import com.pelderen.server.domain.vo.HospitalVO;
import com.emiaobao.emiaobao.R;

public class HospitalHolder extends BaseHolder<HospitalVO>{

    private TextView mName;
    private TextView mAddress;


    @Override
    protected View initView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.replace_hospital_item, null);
        mName = (TextView) view.findViewById(R.id.tv_hospital_name);
        mAddress = (TextView) view.findViewById(R.id.tv_hospital_address);
        return view;
    }

    @Override
    protected void refreshUI(HospitalVO data) {
        String name = data.getHospitalName();
        String address = data.getHospitalAddress();
        mName.setText(name);
        mAddress.setText(address);
    }
       

}
