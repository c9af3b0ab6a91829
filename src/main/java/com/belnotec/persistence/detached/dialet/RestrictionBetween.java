/*
 * WHERE condition "column between ? and ?" for one mapped field, binding the lower bound and then
 * the upper bound.
 */
package com.belnotec.persistence.detached.dialet;

import com.belnotec.persistence.detached.model.SimpleBaseVo;
import com.belnotec.persistence.detached.model.VoMapping;
import com.belnotec.persistence.detached.model.columntype.Column;

import java.util.ArrayList;
import java.util.List;

/**
 * 表达式：区间(between)
 * 
 */
public class RestrictionBetween implements Restriction {

	private static final long serialVersionUID = -1202966547770022900L;

	/**
	 * 字段名称
	 */
	private String fieldName;

	private Object lower;

	private Object upper;

	public RestrictionBetween(String fieldName, Object lower, Object upper) {
		this.fieldName = fieldName;
		this.lower = lower;
		this.upper = upper;
	}

	/**
	 * 生成表达式的SQL查询串.
	 * 
	 * @return String SQL查询串
	 */
	public String getQueryString(VoMapping<? extends SimpleBaseVo> mapping) {
		@SuppressWarnings("rawtypes")
		Column column = mapping.getColumnByFieldName(fieldName);
		// There is no fallback for unknown fields here, unlike GroupByClause and OrderByClause; a
		// null column fails on this line.
		return column.getFullColumnName() + " between ? and ?";
	}

	/**
	 * 取表达式的参数.
	 * 
	 * @return List 参数列表
	 */
	public List<Object> getParameters(VoMapping<? extends SimpleBaseVo> mapping) {
		List<Object> parameters = new ArrayList<Object>();
		// Values are bound as given, without the column encoding RestrictionEq applies; lower
		// before upper matches the two placeholders.
		parameters.add(lower);
		parameters.add(upper);
		return parameters;
	}

	@Override
	public String toString() {
		// Inlines the values, so field age with 18 and 30 gives "age between 18 and 30".
		return fieldName + " between " + lower + " and " + upper;
	}
}
