/*
 * Row-list callback, generic over SimpleBaseVo subtypes, that VoDao.findAndExecuteAll takes as its
 * last argument.
 */
package com.belnotec.persistence.detached;

import com.belnotec.persistence.detached.model.SimpleBaseVo;

import java.util.List;

public interface QueryAllCallback<T extends SimpleBaseVo>
{
	/**
	 * 批量查询结果处理,如果不需要在该方法后修改数据则可以直接返回原参数
     * 可在方法内调用update等方法对数据库进行修改，并最终返回list。
	 */
	public List<T> execute(List<T> list);
}
