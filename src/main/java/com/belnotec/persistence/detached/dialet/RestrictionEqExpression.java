/*
 * WHERE condition that compares a mapped column with a raw SQL expression string, rendering
 * "column = expression" with no placeholder and no values to bind.
 */
package com.belnotec.persistence.detached.dialet;

import com.belnotec.persistence.detached.model.SimpleBaseVo;
import com.belnotec.persistence.detached.model.VoMapping;
import com.belnotec.persistence.detached.model.columntype.Column;

import java.util.ArrayList;
import java.util.List;

/**
 * 表达式
 * 
 */
public class RestrictionEqExpression implements Restriction {

	private static final long serialVersionUID = 7058788008307834135L;

	/**
	 * 字段名称
	 */
	private String fieldName;

	/**
	 * 值来自字段
	 */
	private String expression;

	public RestrictionEqExpression(String fieldName, String expression) {
		this.fieldName = fieldName;
		this.expression = expression;
	}

	/**
	 * 生成表达式的SQL查询串.
	 * 
	 * @return String SQL查询串
	 */
	public String getQueryString(VoMapping<? extends SimpleBaseVo> mapping) {
		@SuppressWarnings("rawtypes")
		Column column = mapping.getColumnByFieldName(fieldName);
		// The expression is concatenated verbatim rather than bound, so it must already be valid
		// SQL for the target database.
		return column.getFullColumnName() + " = " + expression;
	}

	/**
	 * 取表达式的参数.
	 * 
	 * @return List 参数列表
	 */
	public List<Object> getParameters(VoMapping<? extends SimpleBaseVo> mapping) {

		// Empty because nothing is bound; a RestrictionAnd parent therefore adds no values for
		// this child.
		List<Object> parameters = new ArrayList<Object>();

		return parameters;
	}

	@Override
	public String toString() {
		return fieldName + " = " + expression ;
	}
}
