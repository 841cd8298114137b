/*
 * Serializable base class whose toString lists the subclass's fields by reflection.
 */
package com.pelderen.server.domain.model;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

public class BaseDO implements Serializable {
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
