/*
 * Builds a case-sensitive LIKE condition for one mapped field. The pattern is bound as one
 * parameter exactly as given, with no wildcards added.
 */
package com.belnotec.persistence.detached.dialet;

import com.belnotec.persistence.detached.model.SimpleBaseVo;
import com.belnotec.persistence.detached.model.VoMapping;
import com.belnotec.persistence.detached.model.columntype.Column;
import com.belnotec.persistence.detached.utils.EnumDbValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Like fuzzy query
 * 
 * 
 */
public class RestrictionLike implements Restriction
{
	private static final long serialVersionUID = 1218770622149525620L;
	private String fieldName;
	private Object parameter;

	/**
	 * Only Strings can be passed in, although the field is typed Object.
	 */
	public RestrictionLike(String fieldName, String parameter)
	{
		this.fieldName = fieldName;
		this.parameter = parameter;
	}

	@Override
	public String getQueryString(VoMapping<? extends SimpleBaseVo> mapping)
	{
		Column<?> column = mapping.getColumnByFieldName(fieldName);
		// Unlike RestrictionIlike, the column is not lowered, so matching follows the database's
		// own collation rules.
		return column.getFullColumnName() + " like ?";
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
		
		// One value for the one "?" in the query string.
		parameters.add(p);
		return parameters;
	}

	/**
	 * Returns a string representation.
	 */
	@Override
	public String toString()
	{
		return fieldName + " like " + parameter;
	}
}
