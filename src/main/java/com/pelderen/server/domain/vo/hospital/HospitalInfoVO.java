/*
 * Hospital detail with name, address, telephone and image URL, all plain strings stored without
 * checks.
 */
package com.pelderen.server.domain.vo.hospital;

import com.pelderen.server.domain.model.BaseDO;

/**
 * 医院信息
 */
public class HospitalInfoVO extends BaseDO {

    /**
     * Fixed serialization id; altering it breaks reading instances serialized earlier.
     */
    private static final long serialVersionUID = -8027430314373269483L;

    /**
     * 医院名称
     */
    private String name;

    /**
     * 地址
     */
    private String address;

    /**
     * 电话
     */
    private String telephone;

    /**
     * 医院图片地址
     */
    private String hospitalUrl;

    public String getName() {
        return name;
    }

    /**
     * Unlike HospitalVO, this type carries no hospital code, so it does not identify a hospital by
     * itself.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelephone() {
        return telephone;
    }

    /**
     * Telephone is free text and is not normalized.
     */
    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getHospitalUrl() {
        return hospitalUrl;
    }

    public void setHospitalUrl(String hospitalUrl) {
        this.hospitalUrl = hospitalUrl;
    }
}
