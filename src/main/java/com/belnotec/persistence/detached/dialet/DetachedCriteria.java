/*
 * Serializable, fluent description of a query over value objects of type V, in which each builder
 * method stores or extends one clause and returns this for chaining. Where restrictions and
 * group-by fields accumulate in clause objects created on first use. where(WhereClause), having
 * and distinct replace the previous value instead. Order-by entries accumulate until clearOrderBy
 * drops them, and paging is held as offset and size. The select and count methods pass the
 * criteria to a VoDao, which reads it back through the getters.
 */
package com.belnotec.persistence.detached.dialet;

import com.belnotec.persistence.detached.VoDao;
import com.belnotec.persistence.detached.model.SimpleBaseVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetachedCriteria<V extends SimpleBaseVo> implements Serializable {
    private static final long serialVersionUID = -5919547734875134104L;

    private WhereClause whereClause;
    private OrderByClause orderByClause;
    private GroupByClause groupByClause;
    /**
     * Initialised at construction, so aggregateFunc can append without a null check and the getter
     * never returns null.
     */
    private List<Aggregate> aggregates = new ArrayList<>();
    private HavingClause havingClause;
    private boolean distinct;
    /**
     * Both stay 0 until offset or page is called.
     */
    protected int offset = 0;
    protected int size = 0;

    public DetachedCriteria<V> distinct(boolean distinct) {
        this.distinct = distinct;
        return this;
    }

    public DetachedCriteria<V> where(WhereClause whereClause) {
        // Replaces any existing where clause, discarding restrictions added earlier through the
        // other where overloads.
        this.whereClause = whereClause;
        return this;
    }

    public DetachedCriteria<V> where(Restriction... restrictions) {
        // Created on first use so that later calls append to the same clause. where(WhereClause)
        // can still replace it wholesale afterwards.
        if (this.whereClause == null) {
            this.whereClause = new WhereClause();
        }
        for (Restriction restriction : restrictions) {
            this.whereClause.add(restriction);
        }
        return this;
    }

    //@formatter:off
    /**
     * 自定义sql的where语句， 格式为数据库的where后的sql，其中变量为?，可以方便的使用数据库自定义函数处理。
     * 如果要进行AND、OR逻辑处理，可以在语句内自行设计。
     * 在表字段名前面最好表明是哪个表的字段。
     * 本表字段为: Po.fieldName; Po.column;
     * 被join表字段为: Po.innerJoinPoFieldName; Po.innerJoinPo.fieldName; Po.innerJoinPo.column; PoName.fieldName; PoName.column;
     */
    //@formatter:on
    public DetachedCriteria<V> where(String query, Object... parameters) {
        // The raw text becomes one more restriction in the same where clause, alongside any
        // restrictions added before or after it.
        this.where(Restrictions.query(query, parameters));
        return this;
    }

    public DetachedCriteria<V> groupBy(String... fieldNames) {
        if (this.groupByClause == null) {
            this.groupByClause = new GroupByClause();
        }
        for (String fn : fieldNames) {
            this.groupByClause.add(fn);
        }
        return this;
    }

    public DetachedCriteria<V> having(HavingClause havingClause) {
        this.havingClause = havingClause;
        return this;
    }

    public DetachedCriteria<V> orderByAsc(String fieldName) {
        // Passes a null nulls order, so the placement of nulls is left to whatever OrderBy does
        // with null.
        return orderByAsc(fieldName, null);
    }

    public DetachedCriteria<V> orderByDesc(String fieldName) {
        return orderByDesc(fieldName, null);
    }

    public DetachedCriteria<V> orderByAsc(String fieldName, NullsOrder nullsOrder) {
        if (this.orderByClause == null) {
            this.orderByClause = new OrderByClause();
        }
        // Each call appends, so orderByAsc("a").orderByDesc("b") sorts by a, then by b descending.
        this.orderByClause.add(OrderBy.asc(fieldName).setNullsOrder(nullsOrder));
        return this;
    }

    public DetachedCriteria<V> orderByDesc(String fieldName, NullsOrder nullsOrder) {
        if (this.orderByClause == null) {
            this.orderByClause = new OrderByClause();
        }
        this.orderByClause.add(OrderBy.desc(fieldName).setNullsOrder(nullsOrder));
        return this;
    }

    public DetachedCriteria<V> clearOrderBy() {
        // Sets the clause to null rather than emptying it, so getOrderByClause reports no ordering
        // and the next orderBy call starts a fresh clause.
        this.orderByClause = null;
        return this;
    }

    public DetachedCriteria<V> aggregateFunc(Aggregate... aggrs) {

        // Aggregates are appended in argument order, and repeated calls keep adding, with
        // duplicates kept.
        for (Aggregate aggr : aggrs) {
            this.aggregates.add(aggr);
        }
        return this;
    }

    public DetachedCriteria<V> offset(int offset, int size) {
        this.offset = offset;
        this.size = size;
        return this;
    }

    public DetachedCriteria<V> page(int page, int size) {
        // Page numbers start at 1: page(3, 20) gives offset (3 - 1) * 20 = 40 and size 20, and
        // page(1, 20) gives offset 0.
        this.offset = (page - 1) * size;
        this.size = size;
        return this;
    }

    public List<V> select(VoDao<V> dao) {
        // Delegates straight to the DAO, so the result depends entirely on how that implementation
        // reads this criteria.
        return dao.query(this);
    }

    public List<V> select(VoDao<V> dao, DBLock dblock) {
        return dao.query(this, dblock);
    }

    public int count(VoDao<V> dao, DBLock dblock) {
        return dao.count(this, dblock);
    }

    // getter
    public boolean isDistinct() {
        return distinct;
    }

    public WhereClause getWhereClause() {
        return this.whereClause;
    }

    public OrderByClause getOrderByClause() {
        return this.orderByClause;
    }

    public GroupByClause getGroupByClause() {
        return this.groupByClause;
    }

    public HavingClause getHavingClause() {
        return this.havingClause;
    }

    public List<Aggregate> getAggregates() {
        // Returns the internal list itself, so changes made through the result change this
        // criteria.
        return this.aggregates;
    }

    public int getOffset() {
        return offset;
    }

    public int getSize() {
        return size;
    }

    @Override
    public String toString() {
        // Lists every clause and the paging values through their own toString methods and prints
        // null for clauses never set.
        return "DetachedCriteria [whereClause=" + this.whereClause + ", orderByClause=" + this.orderByClause
                + ", groupByClause=" + this.groupByClause + ", aggregates=" + this.aggregates + ", havingClause="
                + this.havingClause + ", distinct=" + this.distinct + ", offset=" + this.offset + ", size=" + this.size
                + "]";
    }
}
