/*
 * Holder for inoculation items that creates no view: initView returns null and refreshUI ignores
 * its data.
 */
package com.syvivio.emb.holder;

import android.view.View;

import com.syvivio.emb.base.BaseHolder;
import com.pelderen.server.domain.vo.inoculation.InoculationVO;

public class NextHolder extends BaseHolder<InoculationVO>{

	@Override
	protected View initView() {
		return null;
	}

	@Override
	protected void refreshUI(InoculationVO data) {
		
	}

}
