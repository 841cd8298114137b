/*
 * Binds a notice to one list row: initView inflates the row layout and keeps its title and
 * description views, and refreshUI copies the notice's title and content into them each time the
 * row is given a notice.
 */
package com.syvivio.emb.holder;

import android.view.View;
import android.widget.TextView;

import com.syvivio.emb.base.BaseHolder;
import com.syvivio.emb.utils.application.UIUtils;
import com.pelderen.server.domain.vo.notice.NoticeVO;
import com.emiaobao.emiaobao.R;

public class HospitalChangeHolder extends BaseHolder<NoticeVO>{

    private TextView mDesc;
    private TextView mTime;
    private TextView mTitle;

    @Override
    protected View initView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.hospatil_note_item2, null);
        mTitle = (TextView) view.findViewById(R.id.item_tv_title);
        mDesc = (TextView) view.findViewById(R.id.item_tv_desc);
        return view;
    }

    @Override
    protected void refreshUI(NoticeVO data) {
        String title = data.getTitle();
        String content = data.getContent();
        data.getCreateDate();
        
        mTitle.setText(title);
        mDesc.setText(content);
        
    }
       

}
