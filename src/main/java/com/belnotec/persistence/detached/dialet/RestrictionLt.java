/*
 * Builds a strict less-than condition, "column < ?", for one mapped field. The query string and
 * the one-element parameter list are produced separately, so they must stay paired.
 */
package com.belnotec.persistence.detached.dialet;

import com.belnotec.persistence.detached.model.SimpleBaseVo;
import com.belnotec.persistence.detached.model.VoMapping;
import com.belnotec.persistence.detached.model.columntype.Column;
import com.belnotec.persistence.detached.utils.EnumDbValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Less-than comparison constraint
 * 
 * 
 */
public class RestrictionLt implements Restriction
{

	// Serialized version of the identifier
	private static final long serialVersionUID = 6891120890402256101L;
	// The name of the field to compare
	private String fieldName;
	// Parameters used in the comparison
	private Object parameter;

	public RestrictionLt(String fieldName, Object parameter)
	{
		this.fieldName = fieldName;
		this.parameter = parameter;
	}

	@Override
	public String getQueryString(
			VoMapping<? extends SimpleBaseVo> mapping)
	{
		Column<?> column = mapping.getColumnByFieldName(fieldName);
		// Only the placeholder goes into the SQL; the value itself is never concatenated into the
		// text.
		return column.getFullColumnName() + " < ?";
	}

	@Override
	public List<Object> getParameters(
			VoMapping<? extends SimpleBaseVo> mapping)
	{
		List<Object> parameters = new ArrayList<Object>();

		Object p = parameter;
		// Enum-like values are swapped for their database representation before binding.
		if (p instanceof EnumDbValue)
		{
			p = ((EnumDbValue) p).getDbValue();
		}

		parameters.add(p);

		return parameters;
	}

	/**
	 * Returns a string representation.
	 */
	@Override
	public String toString()
	{
		// Shows the field name and the value before any enum conversion.
		return fieldName + " < " + parameter;
	}
}
