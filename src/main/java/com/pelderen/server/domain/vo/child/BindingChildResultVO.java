/*
 * Holds the result of binding several children in one request, split into the children that were
 * bound and those that failed. Both lists are stored by reference, with no copying, and they stay
 * null until set.
 */
package com.pelderen.server.domain.vo.child;

import java.io.Serializable;
import java.util.List;

/**
 * 批量绑定宝宝返回得实体对象
 */
public class BindingChildResultVO implements Serializable {

    private static final long serialVersionUID = 484340020279554484L;

    /**
     * 绑定成功的宝宝信息
     */
    private List<ChildVO> successChildVO;

    /**
     * 绑定失败的宝宝信息
     */
    private List<ChildVO> failureChildVO;

    public List<ChildVO> getSuccessChildVO() {
        return successChildVO;
    }

    public void setSuccessChildVO(List<ChildVO> successChildVO) {
        this.successChildVO = successChildVO;
    }

    public List<ChildVO> getFailureChildVO() {
        return failureChildVO;
    }

    public void setFailureChildVO(List<ChildVO> failureChildVO) {
        this.failureChildVO = failureChildVO;
    }

}
