/*
 * Gathers the conditions of a WHERE clause into one RestrictionAnd through chained calls. Each
 * shortcut method builds its restriction through Restrictions and passes it to add, which ignores
 * null. As a result, a criterion whose value is missing is left out instead of becoming "= null".
 * Because it is itself a Restriction, rendering and parameter collection just hand off to the
 * inner group.
 */
package com.belnotec.persistence.detached.dialet;

import com.belnotec.persistence.detached.model.SimpleBaseVo;
import com.belnotec.persistence.detached.model.VoMapping;

import java.util.List;

public class WhereClause implements Restriction
{

	private static final long serialVersionUID = 7688561543151940491L;

	/**
	 * The single group every added condition joins; its query string and parameter order follow
	 * the order of the add calls.
	 */
	private RestrictionAnd restrictions = new RestrictionAnd();

	public WhereClause add(Restriction restriction)
	{
		// Dropping null here is what lets eq("name", null).gt("age", 18) end up as only the age
		// condition.
		if (restriction != null)
		{
			restrictions.add(restriction);
		}
		// Returns this so calls can be chained.
		return this;
	}

	public WhereClause addOr(Restriction... restrictions)
	{
		// With no restrictions, Restrictions.or returns null and nothing is added.
		add(Restrictions.or(restrictions));
		return this;
	}

	public WhereClause addAnd(Restriction... restriction)
	{
		// Builds the group directly rather than through Restrictions.and, so a non-null group is
		// added even when no restrictions are given.
		add(new RestrictionAnd(restriction));
		return this;
	}

	public WhereClause eq(String fieldName, Object parameter)
	{
		add(Restrictions.eq(fieldName, parameter));
		return this;
	}

	public WhereClause eqIfNotEmpty(String fieldName, Object parameter)
	{
		// Also skips the empty string, which suits optional text filters from forms.
		add(Restrictions.eqIfNotEmpty(fieldName, parameter));
		return this;
	}

	public WhereClause notEq(String fieldName, Object parameter)
	{
		add(Restrictions.notEq(fieldName, parameter));
		return this;
	}

	public WhereClause eqExpression(String fieldName, String expression)
	{
		add(Restrictions.eqExpression(fieldName, expression));
		return this;
	}

	public WhereClause gt(String fieldName, Object parameter)
	{
		add(Restrictions.gt(fieldName, parameter));
		return this;
	}

	public WhereClause ge(String fieldName, Object parameter)
	{
		add(Restrictions.ge(fieldName, parameter));
		return this;
	}

	public WhereClause lt(String fieldName, Object parameter)
	{
		add(Restrictions.lt(fieldName, parameter));
		return this;
	}

	public WhereClause le(String fieldName, Object parameter)
	{
		add(Restrictions.le(fieldName, parameter));
		return this;
	}

	public WhereClause in(String fieldName, Object... parameters)
	{
		// A null array adds nothing, while an empty array adds a condition that matches no rows.
		add(Restrictions.in(fieldName, parameters));
		return this;
	}

	public WhereClause notIn(String fieldName, Object... parameters)
	{
		// An empty array here adds a condition that matches every row.
		add(Restrictions.notIn(fieldName, parameters));
		return this;
	}

	public WhereClause isNull(String fieldName)
	{
		add(Restrictions.isNull(fieldName));
		return this;
	}

	public WhereClause notNull(String fieldName)
	{
		// Always adds a condition, since there is no value that could be missing.
		add(Restrictions.notNull(fieldName));
		return this;
	}

	public WhereClause between(String fieldName, Object lower, Object upper)
	{
		// Skipped unless both bounds are present.
		add(Restrictions.between(fieldName, lower, upper));
		return this;
	}

	public WhereClause like(String fieldName, String parameter)
	{
		add(Restrictions.like(fieldName, parameter));
		return this;
	}

	public WhereClause ilike(String fieldName, String parameter)
	{
		add(Restrictions.ilike(fieldName, parameter));
		return this;
	}

	public WhereClause query(String queryString, Object... parameters)
	{
		// Always added, because Restrictions.query never returns null.
		add(Restrictions.query(queryString, parameters));
		return this;
	}

	@Override
	public String getQueryString(VoMapping<? extends SimpleBaseVo> mapping)
	{
		// The returned text has placeholders in the same order as the list from getParameters, so
		// both must be taken from the same clause.
		return restrictions.getQueryString(mapping);
	}

	@Override
	public List<Object> getParameters(VoMapping<? extends SimpleBaseVo> mapping)
	{
		return restrictions.getParameters(mapping);

	}

	/**
	 * Returns a string representation.
	 */
	@Override
	public String toString()
	{
		return restrictions.toString();
	}

}
