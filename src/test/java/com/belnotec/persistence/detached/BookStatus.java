/*
 * An enum whose db values, the Integers 1 and 2, are what a status column stores and matches on
 * read.
 */
package com.belnotec.persistence.detached;

import com.belnotec.persistence.detached.utils.EnumDbValue;

public enum BookStatus implements EnumDbValue<Integer> {
	DRAFT(1), PUBLISHED(2);

	private final int dbValue;

	private BookStatus(int dbValue) {
		this.dbValue = dbValue;
	}

	@Override
	public Integer getDbValue() {
		return dbValue;
	}

	@Override
	public boolean matchDbValue(Integer val) {
		return val != null && val == dbValue;
	}
}
