/*
 * Request parameter naming a child by id and the vaccines chosen for it, each as a VaccineLowVO
 * holding a code and a times count. The main method builds one such object with a single entry and
 * prints its fastjson form to standard output.
 */
package com.pelderen.server.domain.vo.inoculation;

import com.alibaba.fastjson.JSON;
import com.pelderen.server.domain.vo.vaccine.VaccineLowVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConfirmInoculationParam implements Serializable {
    
    private static final long serialVersionUID = 1931843604277332945L;
    
    private Integer childId;
    
    /**
     * Selected vaccines, null until set; the setter keeps the caller's list reference, so later
     * edits to that list show up here.
     */
    private List<VaccineLowVO> selectCodeList;
    
    public Integer getChildId() {
        return childId;
    }
    
    public void setChildId(Integer childId) {
        this.childId = childId;
    }
    
    public List<VaccineLowVO> getSelectCodeList() {
        return selectCodeList;
    }
    
    public void setSelectCodeList(List<VaccineLowVO> selectCodeList) {
        this.selectCodeList = selectCodeList;
    }
    
    /**
     * Builds child 686 with one vaccine entry (code "0201", times 1) and prints JSON.toJSON of it,
     * showing the keys childId and selectCodeList that the getters produce.
     */
    public static void main(String[] args) {
        ConfirmInoculationParam confirmInoculationParam = new ConfirmInoculationParam();
        List<VaccineLowVO> selectCodeList = new ArrayList<>();
        VaccineLowVO vaccineLowVO = new VaccineLowVO();
        vaccineLowVO.setCode("0201");
        vaccineLowVO.setTimes(1);
        selectCodeList.add(vaccineLowVO);
        confirmInoculationParam.setSelectCodeList(selectCodeList);
        confirmInoculationParam.setChildId(686);
        System.out.println(JSON.toJSON(confirmInoculationParam));
        
    }
}
