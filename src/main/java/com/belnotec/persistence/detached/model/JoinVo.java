package com.belnotec.persistence.detached.model;

/**
 * Pairs a left and a right value object, e.g. the two rows of a join. Either side may itself be a
 * JoinVo, which MultiJoinVo walks along "left.right" paths.
 */
public class JoinVo<L extends SimpleBaseVo, R extends SimpleBaseVo> implements SimpleBaseVo {
	private static final long serialVersionUID = -2093640465411460532L;

	private L left;
	private R right;

	public L getLeft() {
		return left;
	}

	public void setLeft(L left) {
		this.left = left;
	}

	public R getRight() {
		return right;
	}

	public void setRight(R right) {
		this.right = right;
	}

	@Override
	public String toString() {
		return "JoinVo [left=" + left + ", right=" + right + "]";
	}
}
