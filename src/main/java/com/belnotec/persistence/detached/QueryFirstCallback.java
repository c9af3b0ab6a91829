/*
 * Single-row counterpart taken by VoDao.findAndExecuteFirst.
 */
package com.belnotec.persistence.detached;

import com.belnotec.persistence.detached.model.SimpleBaseVo;

public interface QueryFirstCallback<T extends SimpleBaseVo>
{
	public T execute(T vo);
}
