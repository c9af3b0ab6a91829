/*
 * Fluent builder for a HAVING clause made of aggregate comparisons joined with " and ". Each
 * condition needs two calls in order: an aggregate method (avg, count, max, min, sum) stores a
 * pending aggregate, then a comparison (eq, notEq, gt, ge, lt, le) combines it with the value into
 * a restriction from Havings and clears it. getQueryString and getParameters walk the same list in
 * the same order, so placeholders and values line up.
 */
package com.belnotec.persistence.detached.dialet;

import com.belnotec.persistence.detached.model.SimpleBaseVo;
import com.belnotec.persistence.detached.model.VoMapping;

import java.util.ArrayList;
import java.util.List;

public class HavingClause implements Having {

	private static final long serialVersionUID = 8403049681753685114L;

	private List<Having> havings = new ArrayList<Having>();

	/**
	 * Pending aggregate waiting for its comparison; null means none is waiting.
	 */
	private Aggregate aggregate = null;

	/**
	 * 添加
	 */
	private HavingClause add(Having... havings) {
		for (Having having : havings) {
			this.havings.add(having);
		}
		return this;
	}

	public HavingClause avg(String fieldName) {
		// A second aggregate call before a comparison replaces the pending one, so
		// count("a").sum("b").gt(5) records only the sum of b compared with 5.
		aggregate = Aggregates.avg(fieldName, "");
		return this;
	}
	
	public HavingClause count(String fieldName) {
		aggregate = Aggregates.count(fieldName, "");
		return this;
	}
	
	public HavingClause max(String fieldName) {
		aggregate = Aggregates.max(fieldName, "");
		return this;
	}
	
	public HavingClause min(String fieldName) {
		aggregate = Aggregates.min(fieldName, "");
		return this;
	}
	
	public HavingClause sum(String fieldName) {
		aggregate = Aggregates.sum(fieldName, "");
		return this;
	}

	public HavingClause eq(Object parameter) {
		// A comparison with no pending aggregate adds nothing, so eq(1) on its own leaves the
		// clause unchanged and the value is not kept.
		if (aggregate != null) {
			add(Havings.eq(aggregate, parameter));
			// Clearing means each aggregate is consumed by exactly one comparison.
			aggregate = null;
		}
		return this;
	}

	public HavingClause notEq(Object parameter) {

		if (aggregate != null) {
			add(Havings.notEq(aggregate, parameter));
			aggregate = null;
		}
		return this;
	}

	public HavingClause gt(Object parameter) {

		if (aggregate != null) {
			add(Havings.gt(aggregate, parameter));
			aggregate = null;
		}
		return this;
	}

	public HavingClause ge(Object parameter) {

		if (aggregate != null) {
			add(Havings.ge(aggregate, parameter));
			aggregate = null;
		}
		return this;
	}

	public HavingClause lt(Object parameter) {

		if (aggregate != null) {
			add(Havings.lt(aggregate, parameter));
			aggregate = null;
		}
		return this;
	}

	public HavingClause le(Object parameter) {

		if (aggregate != null) {
			add(Havings.le(aggregate, parameter));
			aggregate = null;
		}
		return this;
	}

	@Override
	public String getQueryString(VoMapping<? extends SimpleBaseVo> mapping) {

		StringBuilder result = new StringBuilder();
		for (Having having : havings) {

			if (result.length() > 0) {
				// Conditions A and B render as "A and B"; an empty clause renders as "".
				result.append(" and ");
			}

			result.append(having.getQueryString(mapping));
		}

		return result.toString();
	}

	@Override
	public List<Object> getParameters() {

		List<Object> parameters = new ArrayList<Object>();
		for (Having having : havings) {
			// Child value lists are concatenated in list order, matching the placeholder order
			// from getQueryString.
			parameters.addAll(having.getParameters());
		}

		return parameters;

	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		for (Having having : havings) {
			if (result.length() > 0) {
				result.append(" and ");
			}
			result.append(having.toString());
		}

		return result.toString();
	}

}
