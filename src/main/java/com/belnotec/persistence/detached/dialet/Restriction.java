/*
 * Contract for one WHERE condition: SQL text with ? placeholders built from the mapping, and the
 * values to bind, which unlike Having also take the mapping.
 */
package com.belnotec.persistence.detached.dialet;

import com.belnotec.persistence.detached.model.SimpleBaseVo;
import com.belnotec.persistence.detached.model.VoMapping;

import java.io.Serializable;
import java.util.List;

public interface Restriction  extends Serializable{

	/**
	 * 生成Restriction的SQL查询串
	 */
	public String getQueryString(VoMapping<? extends SimpleBaseVo> mapping);

	public List<Object> getParameters(VoMapping<? extends SimpleBaseVo> mapping);

	
}
