/*
 * Composite WHERE condition that joins child restrictions with " and ". Children come from the
 * varargs constructor or add, and reset removes them all. getQueryString and getParameters walk
 * the children in the same order, so placeholders and values line up.
 */
package com.belnotec.persistence.detached.dialet;

import com.belnotec.persistence.detached.model.SimpleBaseVo;
import com.belnotec.persistence.detached.model.VoMapping;

import java.util.ArrayList;
import java.util.List;

/**
 * 逻辑运算 and
 */
public class RestrictionAnd implements Restriction {
	private static final long serialVersionUID = -2129029669426298802L;

	private List<Restriction> restrictions = new ArrayList<Restriction>();

	/**
	 * 构造函数.
	 */
	public RestrictionAnd(Restriction... restrictions) {
		add(restrictions);
	}

	/**
	 * 增加
	 * 
	 * @param restrictions
	 *            添加
	 */
	public void add(Restriction... restrictions) {
		for (Restriction restriction : restrictions) {
			this.restrictions.add(restriction);
		}
	}

	/**
	 * 生成Restriction的SQL查询串.
	 * 
	 * @return String SQL查询串
	 */
	public String getQueryString(VoMapping<? extends SimpleBaseVo> mapping) {
		StringBuilder sb = new StringBuilder();
		for (Restriction r : restrictions) {
			// No parentheses are added: children A and B give "A and B", each child's text is
			// inlined as is, and an empty list gives "".
			if (sb.length() > 0) {
				sb.append(" and ");
			}
			sb.append(r.getQueryString(mapping));
		}
		return sb.toString();
	}

	/**
	 * 取Restriction的参数列表.
	 * 
	 * @return List 参数列表
	 */
	public List<Object> getParameters(VoMapping<? extends SimpleBaseVo> mapping) {
		List<Object> parameters = new ArrayList<Object>();
		for (Restriction restriction : restrictions) {
			// Each child's getParameters runs twice, once for the null check and once to iterate;
			// a null result adds nothing.
			if (restriction.getParameters(mapping) != null) {
				for (Object p : restriction.getParameters(mapping)) {
					parameters.add(p);
				}
			}
		}
		return parameters;
	}

	/**
	 * 重置restrictions.
	 */
	public void reset() {
		// After reset the condition renders as "" and has no parameters.
		this.restrictions.clear();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Restriction r : restrictions) {
			if (sb.length() > 0) {
				sb.append(" and ");
			}
			sb.append(r.toString());
		}
		return sb.toString();
	}

}
