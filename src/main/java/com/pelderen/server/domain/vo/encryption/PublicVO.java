/*
 * Carries a public key as text together with the name of its key algorithm; both are plain strings
 * with no format checks.
 */
package com.pelderen.server.domain.vo.encryption;

import com.pelderen.server.domain.model.BaseDO;

/**
 * 公钥
 */
public class PublicVO extends BaseDO {

    private static final long serialVersionUID = 582359354578716652L;

    /**
     * 公钥
     */
    private String publicKey;

    /**
     * 密钥算法
     */
    private String keyAlgorithm;

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getKeyAlgorithm() {
        return keyAlgorithm;
    }

    /**
     * The algorithm name is stored as given and is not matched against the key text here.
     */
    public void setKeyAlgorithm(String keyAlgorithm) {
        this.keyAlgorithm = keyAlgorithm;
    }
}
