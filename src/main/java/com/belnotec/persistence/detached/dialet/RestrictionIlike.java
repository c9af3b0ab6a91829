/*
 * Builds a case-insensitive LIKE condition by lowering both the column and the bound pattern. The
 * single parameter is bound unchanged, so the caller must supply any "%" or "_" wildcards.
 */
package com.belnotec.persistence.detached.dialet;

import com.belnotec.persistence.detached.model.SimpleBaseVo;
import com.belnotec.persistence.detached.model.VoMapping;
import com.belnotec.persistence.detached.model.columntype.Column;
import com.belnotec.persistence.detached.utils.EnumDbValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Fuzzy case-insensitive query, LIKE ignoring case
 * 
 * 
 */
public class RestrictionIlike implements Restriction
{
	private static final long serialVersionUID = 1218770622149525620L;
	private String fieldName;
	private Object parameter;

	/**
	 * The constructor takes only a String, while the field is declared as Object.
	 */
	public RestrictionIlike(String fieldName, String parameter)
	{
		this.fieldName = fieldName;
		this.parameter = parameter;
	}

	@Override
	public String getQueryString(VoMapping<? extends SimpleBaseVo> mapping)
	{
		Column<?> column = mapping.getColumnByFieldName(fieldName);
		// Both sides go through lower(), so the pattern "%smith%" matches a stored "SMITH" as well
		// as "Smith".
		return "lower(" + column.getFullColumnName() + ") like lower(?)";
	}

	@Override
	public List<Object> getParameters(VoMapping<? extends SimpleBaseVo> mapping)
	{
		List<Object> parameters = new ArrayList<Object>();
		
		Object p = parameter;
		if(p instanceof EnumDbValue)
		{
			p = ((EnumDbValue)p).getDbValue();
		}
		
		// One value for the one placeholder produced by getQueryString.
		parameters.add(p);
		return parameters;
	}

	/**
	 * Returns a string representation.
	 */
	@Override
	public String toString()
	{
		return fieldName + " ilike " + parameter;
	}
}
