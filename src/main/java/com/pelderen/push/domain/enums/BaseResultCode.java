/*
 * Contract under which each implementer supplies one detail text through a single accessor.
 */
package com.pelderen.push.domain.enums;

/**
 * 结果码：每个业务枚举给出面向用户的描述
 */
public interface BaseResultCode {

    String getDetail();
}
