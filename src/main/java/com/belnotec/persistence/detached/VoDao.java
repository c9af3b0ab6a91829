/*
 * Generic data-access contract for value objects that extend SimpleBaseVo, covering inserts,
 * updates, merges, deletes, counts, lookups and queries. A query is described either by a
 * DetachedCriteria, whose select and count methods call back into query and count here, or by raw
 * query text with positional parameters. An optional DBLock argument on get, count and query
 * carries the locking choice. The findAndUpdate and findAndExecute methods work inside one
 * transaction, handing selected rows to the caller or to a callback.
 */
package com.belnotec.persistence.detached;

import com.belnotec.persistence.detached.dialet.DBLock;
import com.belnotec.persistence.detached.dialet.DetachedCriteria;
import com.belnotec.persistence.detached.model.SimpleBaseVo;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

public interface VoDao<V extends SimpleBaseVo>
{
	/**
	 * Both insert forms return a Long and may throw any Exception, not only SQLException.
	 */
	public Long insert(V vo) throws Exception;

	public Long insert(List<V> voList) throws Exception;

	/**
	 * The clone variants throw Exception, while plain update throws SQLException.
	 */
	public void cloneInsert(V vo) throws Exception;

	public void cloneInsert(List<V> voList) throws Exception;

	public void update(V vo) throws SQLException;

	public void update(List<V> voList) throws SQLException;

    /**
     * 当update执行后返回的id无法找到旧数据的时候，执行该方法会报错，如果不能确定是否可以找到旧数据，则可以使用该方法来进行保存
     * 功能作用大致与merge类似，实现方式不同
     */
	public void cloneUpdate(V vo) throws Exception;

    /**
     * 功能作用大致与merge类似，实现方式不同
     */
	public void cloneUpdate(List<V> voList) throws Exception;

    /**
     * 在select后的事务内对该行数据进行update
     * @param whereVo 查询用的Template，查询条件
     * @param findAnyOne false表示如果找不到就抛出异常，true表示可以找任意一行更新。
     */
	public V findAndUpdateFirst(V whereVo, DetachedCriteria<V> dc, boolean findAnyOne) throws SQLException;

    /**
     * 在select后的事务内对多行数据进行update
     * @param whereVo 查询用的Template，查询条件
     */
    public List<V> findAndUpdateAll(V whereVo, DetachedCriteria<V> dc) throws SQLException;

	/**
	 * Restricts the update to the named fields. The overload below picks them through a Class
	 * argument.
	 */
	public void updateFields(V vo, String... fieldNames) throws SQLException;

	public void updateFields(V vo, Class<?> groupClass) throws SQLException;

    /**
     * id不空 则update非null字段 否则 insert
     */
	public void merge(V vo) throws Exception;

	/**
	 * Deletes by a single Serializable key, and deleteAll takes a list of such keys.
	 */
	public void delete(Serializable id) throws SQLException, Exception;

	public void deleteAll(List<Serializable> ids) throws SQLException;

	public int count(DetachedCriteria<V> dc, DBLock lock);

	/**
	 * Counts with raw query text whose placeholders are filled from the varargs parameters in
	 * order.
	 */
	public int count(String query, Object... parameters);

	public V get(final Serializable pk);

	public V get(final Serializable pk, DBLock lock);

	public List<V> query(DetachedCriteria<V> dc);

    public List<V> query(DetachedCriteria<V> dc, DBLock dblock);

    /**
     * The raw-text query also takes a boolean initType flag ahead of its parameters.
     */
    public List<V> query(String query, boolean initType, Object... parameters);

    /**
     * 事务：查询后对每一行select到的数据进行的操作。只能在当前事务所使用的链接内进行。所有update操作都会在返回时做merge。
     * @return 最终返回list中的值会被update
     */
    public List<V> findAndExecuteAll(DetachedCriteria<V> dc, DBLock dblock, QueryAllCallback<V> callback) throws SQLException;

    /**
     * 事务：查询后对第一行select到的数据进行的操作。只能在当前事务所使用的链接内进行。所有update操作都会在返回时做merge。
     * @return 最终返回值会被update
     */
    public V findAndExecuteFirst(DetachedCriteria<V> dc, DBLock dblock, QueryFirstCallback<V> callback) throws SQLException;

}
