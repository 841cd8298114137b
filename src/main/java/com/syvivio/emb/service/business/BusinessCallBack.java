/*
 * Receives the SerializableVO produced when a business operation finishes.
 */
package com.syvivio.emb.service.business;

import com.syvivio.emb.domain.SerializableVO;

public interface BusinessCallBack {
	/**
	 * @Description:业务处理完成后的回调方法<br>
	 * @param vo
	 *            SerializableVO
	 */
	public void callback(SerializableVO vo);
}
