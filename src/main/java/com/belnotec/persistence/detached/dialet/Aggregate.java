/*
 * Serializable base for aggregate expressions. Subclasses resolve a column through a VoMapping and
 * render the SQL function call, with or without an alias.
 */
package com.belnotec.persistence.detached.dialet;

import com.belnotec.persistence.detached.model.VoMapping;

import java.io.Serializable;

public abstract class Aggregate implements Serializable
{
	private static final long serialVersionUID = -5714543078573269867L;
	
	public abstract String getColumnName(VoMapping mapping);

	public abstract String aggrFunc(VoMapping mapping, boolean withAlias);
}
