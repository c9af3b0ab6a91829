/*
 * Negates another restriction by wrapping its SQL in "not (...)", reusing the inner restriction's
 * parameters unchanged.
 */
package com.belnotec.persistence.detached.dialet;

import com.belnotec.persistence.detached.model.SimpleBaseVo;
import com.belnotec.persistence.detached.model.VoMapping;

import java.util.List;

/**
 * logic negation
 * 
 * 
 */
public class RestrictionNot implements Restriction
{
	private static final long serialVersionUID = -5835038735159195914L;
	private Restriction restriction;

	public RestrictionNot(Restriction restriction)
	{
		this.restriction = restriction;
	}

	@Override
	public String getQueryString(VoMapping<? extends SimpleBaseVo> mapping)
	{
		// The parentheses keep the negation over the whole inner condition, e.g. "not (a = ? or b
		// = ?)" instead of negating only "a = ?".
		return "not (" + restriction.getQueryString(mapping) + ")";
	}

	@Override
	public List<Object> getParameters(VoMapping<? extends SimpleBaseVo> mapping)
	{
		// Negation adds no placeholders, so the inner parameter list is already in the right
		// order.
		return restriction.getParameters(mapping);
	}

	@Override
	public String toString()
	{
		return "not (" + restriction.toString() + ")";
	}
}
