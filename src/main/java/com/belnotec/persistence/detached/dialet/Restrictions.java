/*
 * Offers static factories for every restriction type. Most of them return null when a required
 * value is missing. Combiners such as RestrictionOr and WhereClause drop null restrictions, so
 * optional search criteria can be passed straight through without checks by the caller.
 */
package com.belnotec.persistence.detached.dialet;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Factory methods for query restrictions
 * 
 * 
 */
public class Restrictions
{
	public static Restriction and(Restriction... restrictions)
	{
		// No children means no condition, so null is returned instead of an empty group.
		if (restrictions == null || restrictions.length == 0)
		{
			return null;
		}
		return new RestrictionAnd(restrictions);
	}

	public static Restriction or(Restriction... restrictions)
	{
		if (restrictions == null || restrictions.length == 0)
		{
			return null;
		}
		return new RestrictionOr(restrictions);
	}

	public static Restriction eq(String fieldName, Object parameter)
	{
		// A null value means "no criterion", not "column is null"; use isNull for that.
		if (parameter == null)
		{
			return null;
		}
		return new RestrictionEq(fieldName, parameter);
	}

	public static Restriction eqIfNotEmpty(String fieldName, Object parameter)
	{
		if (parameter == null)
		{
			return null;
		}

		// Only the empty string counts as empty here; StringUtils.isEmpty treats " " as not empty,
		// so a blank string still builds a condition.
		if (parameter instanceof String)
		{
			if (StringUtils.isEmpty((String) parameter))
			{
				return null;
			}
		}

		return new RestrictionEq(fieldName, parameter);
	}

	public static Restriction notEq(String fieldName, Object parameter)
	{
		if (parameter == null)
		{
			return null;
		}
		// Builds a RestrictionNot around the equality restriction, so the resulting SQL is wrapped
		// in "not (...)".
		return not(eq(fieldName, parameter));
	}

	public static Restriction eqExpression(String fieldName, String expression)
	{
		// Unlike the other factories, this does no null check and always builds a restriction.
		return new RestrictionEqExpression(fieldName, expression);
	}

	public static Restriction gt(String fieldName, Object parameter)
	{
		if (parameter == null)
		{
			return null;
		}
		return new RestrictionGt(fieldName, parameter);
	}

	public static Restriction ge(String fieldName, Object parameter)
	{
		if (parameter == null)
		{
			return null;
		}
		return new RestrictionGe(fieldName, parameter);
	}

	public static Restriction lt(String fieldName, Object parameter)
	{
		if (parameter == null)
		{
			return null;
		}
		return new RestrictionLt(fieldName, parameter);
	}

	public static Restriction le(String fieldName, Object parameter)
	{
		if (parameter == null)
		{
			return null;
		}
		return new RestrictionLe(fieldName, parameter);
	}

	public static Restriction in(String fieldName, Object... parameters)
	{
		// An empty varargs array is not null, so in("id") still builds a restriction, and it
		// renders as "1 = 0".
		if (parameters == null)
		{
			return null;
		}
		return new RestrictionIn(fieldName, parameters);
	}

	@SuppressWarnings("rawtypes")
	public static Restriction in(String fieldName, List parameters)
	{
		// An empty List gives null here, so the condition is dropped entirely. The varargs
		// overload instead matches no rows.
		if (parameters == null || parameters.size() == 0)
		{
			return null;
		}
		return new RestrictionIn(fieldName, parameters.toArray());
	}

	public static Restriction notIn(String fieldName, Object... parameters)
	{
		if (parameters == null)
		{
			return null;
		}
		// With no values, this becomes "not (1 = 0)", which matches every row.
		return not(in(fieldName, parameters));
	}

	public static Restriction isNull(String fieldName)
	{
		return new RestrictionIsNull(fieldName);
	}

	public static Restriction notNull(String fieldName)
	{
		// Always builds "not (column is null)", since there is no value to be missing.
		return not(isNull(fieldName));
	}

	public static Restriction between(String fieldName, Object lower,
			Object upper)
	{
		// Both bounds are required; a half-open range has to be built from ge or le instead.
		if (lower == null || upper == null)
		{
			return null;
		}
		return new RestrictionBetween(fieldName, lower, upper);
	}

	public static Restriction like(String fieldName, String parameter)
	{
		if (parameter == null)
		{
			return null;
		}
		return new RestrictionLike(fieldName, parameter);
	}

	public static Restriction ilike(String fieldName, String parameter)
	{
		if (parameter == null)
		{
			return null;
		}
		return new RestrictionIlike(fieldName, parameter);
	}

	public static Restriction query(String query, Object... parameters)
	{
		// No null check, so the raw query fragment is always added.
		return new RestrictionQuery(query, parameters);
	}

	public static Restriction not(Restriction restriction)
	{
		if (restriction == null)
		{
			// A null input gives back null, so not(eq(f, null)) quietly drops out, just like eq
			// does.
			return restriction;
		}
		return new RestrictionNot(restriction);
	}
}
