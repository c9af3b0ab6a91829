/*
 * Supplies a fixed integer flag through a static getter.
 */
package com.belnotec.persistence.detached.utils;

public class Constants {

	public static final Integer getIsAgent() {
		// The literal is autoboxed to an Integer on each call.
		return 1;
	}

}
