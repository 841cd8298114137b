/*
 * Shared base for the vaccination notice screens. It keeps the notice and child ids and the
 * child's city, avatar and binding state, and routes service results to subclasses. Subclasses
 * call init with the launching intent and then getNotifyDetail. The service answers through
 * callback, which stores the child details via setChildInfo and then calls the abstract notify so
 * each subclass can fill its own page. A failed child or notice result shows the returned message
 * in a toast when one is present, while a failed reservation check is dropped silently.
 */
package com.syvivio.emb.activity.push;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivio.emb.activity.business.BusinessActivity;
import com.pelderen.server.domain.vo.child.ChildVO;
import com.syvivio.emb.domain.SerializableVO;
import com.syvivio.emb.domain.enums.BusinessTypeEnums;
import com.syvivio.emb.domain.push.PushInfoVO;
import com.syvivio.emb.service.business.child.ChildInfoBusinessService;
import com.syvivio.emb.service.business.push.PushBusinessService;
import com.syvivio.emb.utils.OptionsUtils;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.application.ShowToast;
import com.emiaobao.emiaobao.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @TODO 接种通知
 *
 */
public abstract class InoculationNotifyActivity extends BusinessActivity {
    private static final String TAG = "InoculationNotifyActivity";
    /**
     * Set in onCreate, so setChildImage works only after super.onCreate has run.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    protected ImageView mIcon;
    protected TextView mName;
    protected int noticeId;
    /**
     * Starts as the id from the intent and is overwritten with the server's value by setChildInfo.
     */
    protected int childId;
    protected Integer cityId;
    protected String avatarUrl;
    protected String isBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoader.getInstance();
        options = OptionsUtils.getOptions();


    }

    /**
     * 初始化操作
     *
     * @param intent
     */
    protected void init(Intent intent) {
        Bundle bundle = intent.getExtras();
        // A missing extra gives 0 for either id.
        noticeId = bundle.getInt("noticeId", 0);
        childId = bundle.getInt("childId", 0);
    }

    /**
     * 获取当前孩子信息
     */
    protected void getChild() {
        ChildInfoBusinessService childInfoBusinessService = new ChildInfoBusinessService();
        // The answer arrives in callback as CHILD_GETDETAIL.
        childInfoBusinessService.getChildDetail(childId, this);
    }

    /**
     * 根据消息ID获取消息详情
     */
    protected void getNotifyDetail() {
        PushBusinessService pushBusinessService = new PushBusinessService();
        // The answer arrives in callback as PUSH_GETNOTIFYINFO.
        pushBusinessService.getContentByNoticeId(noticeId, this);
    }

    @Override
    public void callback(SerializableVO obj) {
        if (obj != null) {
            // Result types not listed in this switch are ignored.
            switch (BusinessTypeEnums.valueOf(obj.getType())) {
                case CHILD_GETDETAIL:
                    if (obj.isSuccess()) {
                        ChildVO childVO = (ChildVO) obj.getData();
                        setChildInfo(childVO);
                        notify(obj);
                    } else {
                        if (obj.getData() != null) {
                            ShowToast.show(obj.getData().toString(), this);
                        }
                    }
                    break;
                case PUSH_GETNOTIFYINFO:
                    if (obj.isSuccess()) {
                        PushInfoVO pushInfoVO = (PushInfoVO) obj.getData();
                        // On success the data is taken to be a PushInfoVO. Its child may be null,
                        // which setChildInfo ignores.
                        ChildVO childVO = pushInfoVO.getChildVO();
                        setChildInfo(childVO);
                        notify(obj);

                    } else if (obj.getData() != null) {
                        ShowToast.show(obj.getData().toString(), this);
                    }
                    break;

                case PREVENT_ISRESERVATION:
                    if (obj.isSuccess()) {
                        // Reservation answers are forwarded only when the call succeeded; on
                        // failure nothing is shown.
                        notify(obj);
                    }


                    break;
            }
        }
    }


    protected void setChildInfo(ChildVO childVO) {
        if (childVO != null) {
            setChildImage(childVO);
            // Later clicks and requests read these stored values, so they follow the most recent
            // child data.
            childId = childVO.getChildId();
            mName.setText(StringUtils.defaultTrim(childVO.getNickName()));
            cityId = childVO.getCityId();
            avatarUrl = childVO.getAvatarUrl();
            isBind = childVO.getIsBind();
        }
    }

    /**
     * 设置当前孩子的头像
     */
    protected void setChildImage(ChildVO childVO) {
        // The default drawable is set first, so it shows when the avatar URL is blank and until
        // the loader displays the image.
        mIcon.setImageResource(R.drawable.my_22);
        String url = childVO.getAvatarUrl();
        if (StringUtils.isNotBlank(url)) {
            imageLoader.displayImage(url, mIcon, options);
        } else {
            mIcon.setImageResource(R.drawable.my_22);
        }
    }

    public abstract void notify(SerializableVO obj);


}
