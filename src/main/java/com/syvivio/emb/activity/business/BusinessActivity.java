package com.syvivio.emb.activity.business;

import com.syvivio.emb.base.BaseActivity;
import com.syvivio.emb.service.business.BusinessCallBack;

/**
 * @TODO 业务界面基础类
 * 
 */
public abstract class BusinessActivity extends BaseActivity implements BusinessCallBack {
}
