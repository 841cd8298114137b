/*
 * Bundles a child record with its mother's user record, as the ORM model types YmbChild and
 * YmbUser, so the two travel together.
 */
package com.pelderen.server.domain.vo.passport;

import com.pelderen.orm.domain.owner.model.YmbChild;
import com.pelderen.orm.domain.owner.model.YmbUser;

import java.io.Serializable;

public class UserChildVO implements Serializable {
	/**
	 * Both nested model types must themselves be serializable for Java serialization of a filled
	 * instance to succeed.
	 */
	private static final long serialVersionUID = -7756081623775181804L;
	
	//宝宝信息
	private YmbChild ymbChild;
	
	//妈妈信息
	private YmbUser ymbUser;

	public YmbChild getYmbChild() {
		return ymbChild;
	}

	public void setYmbChild(YmbChild ymbChild) {
		this.ymbChild = ymbChild;
	}

	public YmbUser getYmbUser() {
		return ymbUser;
	}

	public void setYmbUser(YmbUser ymbUser) {
		this.ymbUser = ymbUser;
	}
}
