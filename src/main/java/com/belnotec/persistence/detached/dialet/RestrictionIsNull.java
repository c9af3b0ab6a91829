/*
 * Builds a "column is null" condition for one mapped field. It binds no values.
 */
package com.belnotec.persistence.detached.dialet;

import com.belnotec.persistence.detached.model.SimpleBaseVo;
import com.belnotec.persistence.detached.model.VoMapping;
import com.belnotec.persistence.detached.model.columntype.Column;

import java.util.ArrayList;
import java.util.List;

/**
 * Simplified "is null" constraints
 * 
 * 
 */
public class RestrictionIsNull implements Restriction
{

	// Serialized version of the identifier
	private static final long serialVersionUID = 4398153868713896294L;
	// The name of the field to compare
	private String fieldName;

	public RestrictionIsNull(String fieldName)
	{
		this.fieldName = fieldName;
	}

	@Override
	public String getQueryString(
			VoMapping<? extends SimpleBaseVo> mapping)
	{
		Column<?> column = mapping.getColumnByFieldName(fieldName);
		// No placeholder is emitted, so getParameters must contribute nothing.
		return column.getFullColumnName() + " is null";
	}

	@Override
	public List<Object> getParameters(
			VoMapping<? extends SimpleBaseVo> mapping)
	{
		// Returns an empty list rather than null, so combining restrictions can append its
		// parameters without a null check.
		List<Object> parameters = new ArrayList<Object>();
		return parameters;
	}

	/**
	 * Returns a string representation.
	 */
	@Override
	public String toString()
	{
		// Uses the field name, not the mapped column name.
		return fieldName + " is null";
	}
}
