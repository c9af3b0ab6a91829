/*
 * Joins any number of child restrictions with "or". Null children are ignored when added. Query
 * strings and parameters are each produced by walking the children in the same order, so every
 * value lines up with its placeholder.
 */
package com.belnotec.persistence.detached.dialet;

import com.belnotec.persistence.detached.model.SimpleBaseVo;
import com.belnotec.persistence.detached.model.VoMapping;

import java.util.ArrayList;
import java.util.List;

/**
 * Disjunction of restrictions, joined with "or"
 * 
 * 
 */
public class RestrictionOr implements Restriction
{
	private static final long serialVersionUID = -8709358384952335988L;
	/**
	 * Initialised at declaration, so the list exists before the constructor body calls add.
	 */
	private List<Restriction> restrictions = new ArrayList<Restriction>();

	public RestrictionOr(Restriction... restrictions)
	{
		add(restrictions);
	}

	public void add(Restriction... restrictions)
	{
		for (Restriction restriction : restrictions)
		{
			// Skipping nulls lets callers pass factory results directly, since Restrictions
			// methods return null when a value is missing.
			if (restriction != null)
			{
				this.restrictions.add(restriction);
			}
		}
	}

	@Override
	public String getQueryString(VoMapping<? extends SimpleBaseVo> mapping)
	{
		StringBuilder sb = new StringBuilder();

		for (Restriction r : restrictions)
		{
			if (sb.length() > 0)
			{
				sb.append(" or ");
			}
			sb.append(r.getQueryString(mapping));
		}

		// Only adds parentheses when there are two or more children. "a = ?" and "b > ?" become
		// "(a = ? or b > ?)". A single child is left bare, and no children give an empty string.
		if (restrictions.size() > 1)
		{
			sb.insert(0, "(").append(")");
		}

		return sb.toString();
	}

	@Override
	public List<Object> getParameters(VoMapping<? extends SimpleBaseVo> mapping)
	{
		List<Object> parameters = new ArrayList<Object>();

		for (Restriction restriction : restrictions)
		{
			if (restriction.getParameters(mapping) != null)
			{
				// Appends each child's values in child order, matching the order of the
				// placeholders in the joined string.
				for (Object p : restriction.getParameters(mapping))
				{
					parameters.add(p);
				}
			}
		}

		return parameters;
	}

	/**
	 * Returns a string representation.
	 */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();

		for (Restriction r : restrictions)
		{
			if (sb.length() > 0)
			{
				sb.append(" or ");
			}
			sb.append(r.toString());
		}

		if (restrictions.size() > 1)
		{
			sb.insert(0, "(").append(")");
		}

		return sb.toString();
	}
}
