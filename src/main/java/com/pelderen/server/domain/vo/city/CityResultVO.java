/*
 * City list result pairing the full city list with a separate hot-city list, both holding CityVO
 * entries stored by reference as set.
 */
package com.pelderen.server.domain.vo.city;

import com.pelderen.server.domain.model.BaseDO;

import java.util.List;

/**
 * 城市列表结果
 */
public class CityResultVO extends BaseDO {

    private static final long serialVersionUID = 7408142916441925933L;

    /**
     * 全国城市列表
     */
    private List<CityVO> cityVOList;

    /**
     * 热门城市列表
     */
    private List<CityVO> hotCityVOList;

    /**
     * Returns the stored list itself, so a caller's edits to it change this result.
     */
    public List<CityVO> getCityVOList() {
        return cityVOList;
    }

    public void setCityVOList(List<CityVO> cityVOList) {
        this.cityVOList = cityVOList;
    }

    /**
     * Hot cities are a separate list; nothing here requires them to appear in the full list.
     */
    public List<CityVO> getHotCityVOList() {
        return hotCityVOList;
    }

    public void setHotCityVOList(List<CityVO> hotCityVOList) {
        this.hotCityVOList = hotCityVOList;
    }
}
