/*
 * Renders a SUM aggregate over one field. It resolves the field to its full column name through
 * the VoMapping passed at render time.
 */
package com.belnotec.persistence.detached.dialet;

import com.belnotec.persistence.detached.model.VoMapping;
import com.belnotec.persistence.detached.model.columntype.Column;

public class AggrSum extends Aggregate
{
	private static final long serialVersionUID = -8630934238238855466L;
	
	private String fieldName;
	private String alias;
	
	public AggrSum(String fieldName, String alias)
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
		StringBuilder sb = new StringBuilder().append("SUM(")
				.append(this.getColumnName(mapping)).append(")");
		if(withAlias)
		{
			// For example, field amount with alias total renders as SUM(column) as total. Without
			// an alias only the function call is produced.
			sb.append(" as ").append(this.alias);
		}
		return sb.toString();
	}

	@Override
	public String toString()
	{
		// Shows the field name rather than the resolved column, and always includes the alias.
		return "SUM(" + this.fieldName + ") as " + this.alias;
	}

}
