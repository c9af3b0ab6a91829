/*
 * Keeps an ordered list of OrderBy keys and renders them as the ORDER BY item list. getOrderBy
 * maps each field to its full column name through the VoMapping, can keep only the fields in a
 * given list, and appends the direction and any NULLS FIRST or NULLS LAST. toString writes the
 * same shape with the raw field names.
 */
package com.belnotec.persistence.detached.dialet;

import com.belnotec.persistence.detached.model.SimpleBaseVo;
import com.belnotec.persistence.detached.model.VoMapping;
import com.belnotec.persistence.detached.model.columntype.Column;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class OrderByClause implements Serializable {
	private static final long serialVersionUID = 5128731123462056841L;
	private static final Logger logger = Logger.getLogger(OrderByClause.class);
	
	private List<OrderBy> orderByList = new ArrayList<OrderBy>();

	public OrderByClause() {
		super();
	}

	public OrderByClause add(OrderBy orderBy) {
		orderByList.add(orderBy);
		return this;
	}
	
	public String getOrderBy(VoMapping<? extends SimpleBaseVo> mapping) {
		// A null field list turns the filtering off.
		return getOrderBy(null, mapping);
		
	}

	public String getOrderBy(List<String> fields, VoMapping<? extends SimpleBaseVo> mapping) {
		StringBuilder sb = new StringBuilder();

		for (OrderBy orderBy : orderByList) {
			// A null or empty list keeps every key; otherwise a key whose field is not listed is
			// skipped with a warning and the query still builds.
			if (fields != null && fields.size() > 0) {
				if (!fields.contains(orderBy.getFieldName())) {
					logger.warn("Order by field " + orderBy.getFieldName()  +" not in the field list.");
					continue;
				}
			}

			@SuppressWarnings("rawtypes")
			Column column = mapping.getColumnByFieldName(orderBy.getFieldName());
			String columnName = orderBy.getFieldName();
			// Fields the mapping cannot resolve are written as given.
			if (column != null) {
				columnName = column.getFullColumnName();
			}
		
			if (sb.length() > 0) {
				sb.append(",");
			}
			// Each item ends with a space, so unmapped keys asc(a) and desc(b) with NullsLast give
			// "a asc ,b desc NULLS LAST ".
			sb.append(columnName).append(" ").append(orderBy.getType()).append(" ");
			
			// This continue only skips the nulls suffix; the item itself is already written.
			if (orderBy.getNullsOrder() == null) {
				continue;
			}
			if (NullsOrder.NullsFirst.equals(orderBy.getNullsOrder())) {
				sb.append("NULLS FIRST").append(" ");
			} else if (NullsOrder.NullsLast.equals(orderBy.getNullsOrder())) {
				sb.append("NULLS LAST").append(" ");
			}
		}

		return sb.toString();
	}


	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		for (OrderBy orderBy : orderByList) {

			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(orderBy.getFieldName()).append(" ").append(orderBy.getType()).append(" ");
			
			if (orderBy.getNullsOrder() == null) {
				continue;
			}
			if (NullsOrder.NullsFirst.equals(orderBy.getNullsOrder())) {
				sb.append("NULLS FIRST").append(" ");
			} else if (NullsOrder.NullsLast.equals(orderBy.getNullsOrder())) {
				sb.append("NULLS LAST").append(" ");
			}
		}
		return sb.toString();
	}

}
