/*
 * Marker type for value objects; declares nothing beyond Serializable.
 */
package com.belnotec.persistence.detached.model;

import java.io.Serializable;

public interface SimpleBaseVo extends Serializable {
}
