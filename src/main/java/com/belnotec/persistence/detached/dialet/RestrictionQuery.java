/*
 * Wraps a hand-written SQL fragment and its positional values, so callers can express conditions
 * the other restrictions cannot. The text is used verbatim and the mapping is ignored. The values
 * must follow the order of the "?" marks in the fragment.
 */
package com.belnotec.persistence.detached.dialet;

import com.belnotec.persistence.detached.model.SimpleBaseVo;
import com.belnotec.persistence.detached.model.VoMapping;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.util.ClassUtils;

/**
 * Custom constraint query string
 * 
 * 
 */
public class RestrictionQuery implements Restriction
{
	private static final long serialVersionUID = 9004368810229717434L;
	private String queryString;
	private Object[] parameters;

	public RestrictionQuery(String queryString, Object... parameters)
	{
		this.queryString = queryString;

		if (parameters != null)
		{
			// Copies into a new array, so changing the caller's array later does not alter the
			// bound values.
			this.parameters = new Object[parameters.length];
			for (int i = 0; i < parameters.length; i++)
			{
				Object param = parameters[i];
				if (param != null)
				{
					// Dates are passed to the database as timestamps
					if (ClassUtils.isAssignableValue(Date.class, param))
					{
						this.parameters[i] = new Timestamp(((Date) param).getTime());
					} else
					{
						this.parameters[i] = param;
					}
				} else
				{
					this.parameters[i] = null;
				}
			}
		}
	}

	@Override
	public String getQueryString(VoMapping<? extends SimpleBaseVo> mapping)
	{
		// No field-to-column translation happens here, so the fragment must already use real
		// column names.
		return queryString;
	}

	@Override
	public List<Object> getParameters(VoMapping<? extends SimpleBaseVo> mapping)
	{
		List<Object> parameters = new ArrayList<Object>();

		// If the constructor received a null array, the field stays null and this returns an empty
		// list.
		if (this.parameters != null)
		{
			for (Object parameter : this.parameters)
			{
				parameters.add(parameter);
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
		return queryString;
	}
}
