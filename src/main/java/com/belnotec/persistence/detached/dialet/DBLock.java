package com.belnotec.persistence.detached.dialet;

/**
 * The lock a read takes. ForUpdateSyntax writes it as "for update"; FromSyntax writes its name as
 * SQL Server's table hint.
 */
public enum DBLock {
	UPDLOCK
}
