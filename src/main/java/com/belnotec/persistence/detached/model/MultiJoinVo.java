/*
 * Wraps a JoinVo and gives names to its nested members. The left and right accessors delegate to
 * the wrapped object, and aliasMap maps each alias to a dot-separated path of left and right steps
 * through nested JoinVo objects. get resolves one alias by walking that path, and toMap resolves
 * every alias, leaving out those that come back null.
 */
package com.belnotec.persistence.detached.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MultiJoinVo extends JoinVo<SimpleBaseVo, SimpleBaseVo> {
	private static final long serialVersionUID = 3761791966123969660L;

	private Map<String, String> aliasMap;
	private JoinVo<SimpleBaseVo, SimpleBaseVo> vo;

	public MultiJoinVo(JoinVo<SimpleBaseVo, SimpleBaseVo> vo, Map<String, String> aliasMap) {
		this.vo = vo;
		this.aliasMap = aliasMap;
	}

	@Override
	public SimpleBaseVo getLeft() {
		return vo.getLeft();
	}

	@Override
	public void setLeft(SimpleBaseVo left) {
		vo.setLeft(left);
	}

	@Override
	public SimpleBaseVo getRight() {
		return vo.getRight();
	}

	@Override
	public void setRight(SimpleBaseVo right) {
		vo.setRight(right);
	}

	@Override
	public String toString() {
		return vo.toString();
	}

	public Set<String> getAlias() {
		// The returned set is backed by aliasMap.
		return aliasMap.keySet();
	}

	public SimpleBaseVo get(String alias) {
		// alias must be a key of aliasMap, because its path is passed on without a null check.
		String joinTableAlias = aliasMap.get(alias);
		return (SimpleBaseVo) getObjectFromJoinVo(joinTableAlias, this);
	}

	public Map<String, SimpleBaseVo> toMap() {
		Map<String, SimpleBaseVo> result = new HashMap<String, SimpleBaseVo>();
		for (String alias : aliasMap.keySet()) {
			SimpleBaseVo po = get(alias);
			if (po != null) {
				result.put(alias, po);
			}
		}
		return result;
	}

	/**
	 * Example: the path "left.right" takes joinVo.getLeft() and, if that is a JoinVo, its
	 * getRight(). A segment other than left or right yields null.
	 */
	private Object getObjectFromJoinVo(String joinTableAlias, JoinVo joinVo) {
		int index = joinTableAlias.indexOf(".");
		String first = joinTableAlias;
		String remain = "";
		if (index > 0) {
			first = joinTableAlias.substring(0, index);
			remain = joinTableAlias.substring(index + 1);
		}
		Object result = null;
		if (first.equals("left")) {
			result = joinVo.getLeft();
		} else if (first.equals("right")) {
			result = joinVo.getRight();
		}
		// Recursion stops at the first non-JoinVo, which is returned even if path segments remain,
		// and at the end of the path, whose JoinVo is returned.
		if (result != null && result instanceof JoinVo && index > 0) {
			return getObjectFromJoinVo(remain, (JoinVo) result);
		}
		return result;
	}
}
