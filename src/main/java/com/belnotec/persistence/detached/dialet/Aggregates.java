/*
 * Static factory with one method per aggregate kind. Each call returns a new instance built from a
 * field name and an alias, ready to be passed to DetachedCriteria.aggregateFunc.
 */
package com.belnotec.persistence.detached.dialet;

public class Aggregates
{

	public static AggrAvg avg(String fieldName, String alias)
	{
		return new AggrAvg(fieldName, alias);
	}

	public static AggrCount count(String fieldName, String alias)
	{
		return new AggrCount(fieldName, alias);
	}

	/**
	 * 服务于max(col) alias情形
	 */
	public static AggrMax max(String fieldName, String alias)
	{
		return new AggrMax(fieldName, alias);
	}

	/**
	 * 服务于min(col) alias情形
	 */
	public static AggrMin min(String fieldName, String alias)
	{
		return new AggrMin(fieldName, alias);
	}

	/**
	 *  服务于sum(col) alias情形
	 */
	public static AggrSum sum(String fieldName, String alias)
	{
		return new AggrSum(fieldName, alias);
	}

}
