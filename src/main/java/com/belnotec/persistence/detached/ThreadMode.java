/*
 * A two-value enum that separates synchronous from asynchronous execution.
 */
package com.belnotec.persistence.detached;

public enum ThreadMode
{
	Sync, Asyn
}
