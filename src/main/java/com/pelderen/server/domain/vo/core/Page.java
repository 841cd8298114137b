/*
 * Generic page result pairing the current page's items with the total item count, both supplied by
 * whoever fills it.
 */
package com.pelderen.server.domain.vo.core;

import com.pelderen.server.domain.model.BaseDO;

import java.util.List;

/**
 * 分页结果
 */
public class Page<T> extends BaseDO {

    /**
     * Fixed serialization id; altering it breaks reading instances serialized earlier.
     */
    private static final long serialVersionUID = 2874818164081632177L;

    /**
     * 当前页数据
     */
    private List<T> objList;

    /**
     * 总条数
     */
    private Integer totalSize;

    public List<T> getObjList() {
        return objList;
    }

    public void setObjList(List<T> objList) {
        this.objList = objList;
    }

    public Integer getTotalSize() {
        return totalSize;
    }

    /**
     * totalSize is independent of objList.size(); for example, the last page of 95 items at 10 per
     * page has 5 items in objList and totalSize 95.
     */
    public void setTotalSize(Integer totalSize) {
        this.totalSize = totalSize;
    }
}
