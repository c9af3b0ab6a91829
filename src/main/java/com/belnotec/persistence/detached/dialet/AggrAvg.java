/*
 * Renders an AVG aggregate over one field. It resolves the field to its full column name through
 * the VoMapping passed at render time.
 */
package com.belnotec.persistence.detached.dialet;

import com.belnotec.persistence.detached.model.VoMapping;
import com.belnotec.persistence.detached.model.columntype.Column;

public class AggrAvg extends Aggregate
{
	private static final long serialVersionUID = 5032224375972667057L;
	
	private String fieldName;
	private String alias;
	
	public AggrAvg(String fieldName, String alias)
	{
		this.fieldName = fieldName;
		this.alias = alias;
	}
	
	@Override
	public String getColumnName(VoMapping mapping)
	{
		Column column = mapping.getColumnByFieldName(fieldName);
		return column.getFullColumnName();
	}

	@Override
	public String aggrFunc(VoMapping mapping, boolean withAlias)
	{
		StringBuilder sb = new StringBuilder().append("AVG(")
				.append(this.getColumnName(mapping)).append(")");
		if(withAlias)
		{
			// For example, field price with alias avgPrice renders as AVG(column) as avgPrice,
			// where column is the mapped full column name.
			sb.append(" as ").append(this.alias);
		}
		return sb.toString();
	}

	@Override
	public String toString()
	{
		// Shows the field name rather than the resolved column, and always includes the alias.
		return "AVG(" + this.fieldName + ") as " + this.alias;
	}
	
}
