/*
 * Builds an SQL "in" list for one mapped field. The constructor flattens Collection arguments into
 * one value array. getQueryString emits one placeholder per value, and getParameters encodes each
 * value through the field's column, so the two outputs always line up.
 */
package com.belnotec.persistence.detached.dialet;

import com.belnotec.persistence.detached.model.SimpleBaseVo;
import com.belnotec.persistence.detached.model.VoMapping;
import com.belnotec.persistence.detached.model.columntype.Column;
import com.belnotec.persistence.detached.utils.EnumDbValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Simplified "in" constraints
 * 
 * 
 */
public class RestrictionIn implements Restriction
{

	// Serialized version of the identifier
	private static final long serialVersionUID = -8668081786271002974L;
	// The name of the field to compare
	private String fieldName;
	// Parameters used in the comparison
	private Object[] parameters;

	public RestrictionIn(String fieldName, Object... parameters)
	{
		this.fieldName = fieldName;

		if (parameters != null)
		{
			// Collection arguments are flattened into their elements
			List<Object> pList = new ArrayList<Object>();
			for (Object p : parameters)
			{
				// A Collection argument adds its elements and anything else adds itself, so ("id",
				// list of 1 and 2, 3) stores 1, 2, 3. A null argument stays as one null value.
				if (p != null && p instanceof Collection<?>)
				{
					Collection<?> collection = (Collection<?>) p;
					for (Object o : collection)
					{
						pList.add(o);
					}
				} else
				{
					pList.add(p);
				}
			}
			// The stored array is a new one built here, so later changes to the caller's array do
			// not affect it.
			this.parameters = pList.toArray();
		} else
		{
			parameters = null;
		}
	}

	@Override
	public String getQueryString(VoMapping<? extends SimpleBaseVo> mapping)
	{
		// The column is resolved before the empty check, so an unknown field name still reaches
		// the mapping lookup even when there are no values.
		Column<?> column = mapping.getColumnByFieldName(fieldName);
		// "in ()" is no valid SQL; an empty list matches no row.
		if (parameters.length == 0)
		{
			return "1 = 0";
		}

		StringBuilder instr = new StringBuilder();
		// Emits one "?" per stored value, joined by commas; three values give "col in (?,?,?)".
		for (int i = 0; i < parameters.length; i++)
		{
			if (i > 0)
			{
				instr.append(",");
			}
			instr.append("?");
		}

		return column.getFullColumnName() + " in (" + instr + ")";
	}

	@Override
	public List<Object> getParameters(VoMapping<? extends SimpleBaseVo> mapping)
	{
		List<Object> parameters = new ArrayList<Object>();
		Column column = mapping.getColumnByFieldName(fieldName);

		if (this.parameters != null)
		{
			for (Object parameter : this.parameters)
			{
				// Each value passes through the column's encode before the EnumDbValue check. This
				// differs from the single-value restrictions, which bind the value without
				// encoding it.
				Object p = column.encode(parameter);
				if(p instanceof EnumDbValue)
				{
					p = ((EnumDbValue)p).getDbValue();
				}
				parameters.add(p);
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
		StringBuilder instr = new StringBuilder();
		// Lists the raw stored values rather than placeholders, e.g. "status in (1,2,3)".
		for (int i = 0; i < parameters.length; i++)
		{
			if (i > 0)
			{
				instr.append(",");
			}
			instr.append(parameters[i]);
		}

		return fieldName + " in (" + instr + ")";
	}
}
