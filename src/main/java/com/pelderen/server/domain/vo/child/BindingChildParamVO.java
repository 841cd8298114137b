/*
 * Binding request that carries a list of ChildVO entries together with one cityId for the whole
 * request.
 */
package com.pelderen.server.domain.vo.child;

import com.pelderen.server.domain.model.BaseDO;

import java.util.List;

/**
 * 绑定接种人参数
 */
public class BindingChildParamVO extends BaseDO {

    private static final long serialVersionUID = 8408702391909499125L;

    /**
     * 要绑定的接种人列表
     */
    private List<ChildVO> childList;

    /**
     * 城市ID
     */
    private Integer cityId;

    public List<ChildVO> getChildList() {
        return childList;
    }

    /**
     * Keeps the caller's list reference as is, so later changes to that list show through this
     * object; null is accepted.
     */
    public void setChildList(List<ChildVO> childList) {
        this.childList = childList;
    }

    /**
     * One cityId covers the whole request rather than each listed ChildVO.
     */
    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }
}
