/*
 * Collects field names for grouping and renders them against a VoMapping in two matching forms.
 * getGroupBy gives the comma-separated column aliases for the GROUP BY list, and getGroupColumn
 * gives "full name as alias" items for the select list, so both refer to the same alias. Names the
 * mapping cannot resolve are written as given in both. toString joins the raw field names.
 */
package com.belnotec.persistence.detached.dialet;

import com.belnotec.persistence.detached.model.SimpleBaseVo;
import com.belnotec.persistence.detached.model.VoMapping;
import com.belnotec.persistence.detached.model.columntype.Column;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupByClause implements Serializable {
	private static final long serialVersionUID = -931999861532230609L;
	private List<String> groupByList = new ArrayList<String>();

	public GroupByClause() {
		super();
	}

	public GroupByClause add(String fieldName) {
		groupByList.add(fieldName);
		return this;
	}

	public String getGroupBy(VoMapping<? extends SimpleBaseVo> mapping) {
		StringBuilder sb = new StringBuilder();

		for (String fieldName : groupByList) {
			@SuppressWarnings("rawtypes")
			Column column = mapping.getColumnByFieldName(fieldName);
			// A name the mapping does not know, such as an expression, goes into the SQL verbatim.
			String columnName = fieldName;
			if (column != null) {
				columnName = column.getAliasName();
			}
			// Commas go only between items: fields a and b give "a,b", and an empty list gives "".
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(columnName);
		}
		return sb.toString();
	}

	public String getGroupColumn(VoMapping<? extends SimpleBaseVo> mapping) {
		StringBuilder sb = new StringBuilder();

		for (String fieldName : groupByList) {
			@SuppressWarnings("rawtypes")
			Column column = mapping.getColumnByFieldName(fieldName);
			if (sb.length() > 0) {
				sb.append(",");
			}
			if (column != null) {
				sb.append(getColumnSql(column));
			} else {
				sb.append(fieldName);
			}

		}
		return sb.toString();
	}

	/**
	 * A column with full name X and alias Y yields "X as Y", the same alias getGroupBy emits for
	 * that field.
	 */
	private String getColumnSql(@SuppressWarnings("rawtypes") Column column) {
		StringBuilder sql = new StringBuilder();
		sql.append(column.getFullColumnName());
		sql.append(" as ").append(column.getAliasName());
		return sql.toString();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (String fieldName : groupByList) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(fieldName);
		}
		return sb.toString();
	}

}
