/*
 * One HAVING comparison: renders the aggregate's SQL from aggrFunc(mapping, false), then the
 * operator, then a single ? placeholder, and supplies the one value to bind.
 */
package com.belnotec.persistence.detached.dialet;

import com.belnotec.persistence.detached.model.SimpleBaseVo;
import com.belnotec.persistence.detached.model.VoMapping;

import java.util.ArrayList;
import java.util.List;

/**
 * 表达式
 * 
 */
public class HavingRestriction implements Having {

	private static final long serialVersionUID = 5490783648483660418L;

	private Aggregate aggregate;

	/**
	 * 表达式，如(=,<>,<,>,<=,>=)
	 */
	private String operator;

	private Object parameter;

	public HavingRestriction(Aggregate aggregate, String operator, Object parameter) {
		this.aggregate = aggregate;
		this.operator = operator;
		this.parameter = parameter;
	}

	public String getQueryString(VoMapping<? extends SimpleBaseVo> mapping) {

		// No spaces are added around the operator, so the text ends like ">=?" directly after the
		// aggregate SQL.
		return aggregate.aggrFunc(mapping, false) + operator + "?";

	}

	public List<Object> getParameters() {

		List<Object> result = new ArrayList<Object>();
		// Always a one-element list, even when the value is null.
		result.add(parameter);

		return result;

	}
	
	@Override
	public String toString() {
		// Inlines the value instead of a placeholder.
		return aggregate.toString() + operator + parameter ;
	}
	
}
