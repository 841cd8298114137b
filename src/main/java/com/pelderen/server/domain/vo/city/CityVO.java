/*
 * One city entry with numeric id, display name and an initials string, used as the element type of
 * CityResultVO's lists.
 */
package com.pelderen.server.domain.vo.city;

import com.pelderen.server.domain.model.BaseDO;

/**
 * 城市
 */
public class CityVO extends BaseDO {

    private static final long serialVersionUID = 2785594934908226851L;

    /**
     * 城市ID
     */
    private Integer id;

    /**
     * 城市名称
     */
    private String name;

    /**
     * 首字母
     */
    private String initials;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Initials are kept as given; nothing here derives them from the name or changes their case.
     */
    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }
}
