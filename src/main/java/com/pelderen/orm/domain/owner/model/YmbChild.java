/*
 * Serializable class with no state besides its fixed serialization version id.
 */
package com.pelderen.orm.domain.owner.model;

import java.io.Serializable;

/**
 * ORM 模型，UserChildVO 原样携带
 */
public class YmbChild implements Serializable {
    private static final long serialVersionUID = 1L;
}
