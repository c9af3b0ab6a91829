/*
 * Renders a COUNT aggregate over one field or over all rows. Field names are resolved to full
 * column names through the VoMapping given at render time.
 */
package com.belnotec.persistence.detached.dialet;

import com.belnotec.persistence.detached.model.VoMapping;
import com.belnotec.persistence.detached.model.columntype.Column;

public class AggrCount extends Aggregate
{
	private static final long serialVersionUID = 8298077636157832795L;
	
	private String fieldName;
	private String alias;
	
	public AggrCount(String fieldName, String alias)
	{
		this.fieldName = fieldName;
		this.alias = alias;
	}
	
	@Override
	public String getColumnName(VoMapping mapping) {
		// The literal star skips the column lookup, so count("*", "n") renders COUNT(*) as n with
		// no mapping needed.
		if("*".equals(this.fieldName))
		{
			return this.fieldName;
		} else {
			Column column = mapping.getColumnByFieldName(this.fieldName);
			return column.getFullColumnName();
		}
	}

	@Override
	public String aggrFunc(VoMapping mapping, boolean withAlias)
	{
		StringBuilder sb = new StringBuilder().append("COUNT(")
				.append(this.getColumnName(mapping)).append(")");
		if(withAlias)
		{
			sb.append(" as ").append(this.alias);
		}
		return sb.toString();
	}

	@Override
	public String toString()
	{
		// Shows the raw field name and alias and does no mapping lookup.
		return "COUNT(" + this.fieldName + ") as " + this.alias;
	}
}
