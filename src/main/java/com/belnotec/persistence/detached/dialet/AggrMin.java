/*
 * Renders a MIN aggregate over one field. It resolves the field to its full column name through
 * the VoMapping passed at render time.
 */
package com.belnotec.persistence.detached.dialet;

import com.belnotec.persistence.detached.model.VoMapping;
import com.belnotec.persistence.detached.model.columntype.Column;

public class AggrMin extends Aggregate
{
	private static final long serialVersionUID = 4452879638995485953L;
	
	private String fieldName;
	private String alias;
	
	public AggrMin(String fieldName, String alias)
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
		StringBuilder sb = new StringBuilder().append("MIN(")
				.append(this.getColumnName(mapping)).append(")");
		if(withAlias)
		{
			// For example, field age with alias youngest renders as MIN(column) as youngest.
			// Without an alias only the function call is produced.
			sb.append(" as ").append(this.alias);
		}
		return sb.toString();
	}

	@Override
	public String toString()
	{
		// Shows the field name rather than the resolved column, and always includes the alias.
		return "MIN(" + this.fieldName + ") as " + this.alias;
	}

}
