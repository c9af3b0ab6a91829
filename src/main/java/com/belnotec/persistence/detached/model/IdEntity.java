package com.belnotec.persistence.detached.model;

import java.io.Serializable;

/**
 * Entity的基类接口.
 * 
 *
 */
public interface IdEntity extends Serializable {

    /**
     * getId.
     * 
     * @return Serializable
     */
    Serializable getId();

    /**
     * setId.
     * 
     * @param id
     *            id
     */
    void setId(Serializable id);
}
