package com.belnotec.persistence.detached.dialet;

import com.belnotec.persistence.detached.model.SimpleBaseVo;
import com.belnotec.persistence.detached.model.VoMapping;

import java.io.Serializable;
import java.util.List;

/**
 * Contract for one HAVING condition: getQueryString renders SQL with ? placeholders using the
 * mapping, and getParameters returns the values bound to them.
 */
public interface Having  extends Serializable{

	/**
	 * 生成Having的SQL查询串
	 */
	public String getQueryString(VoMapping<? extends SimpleBaseVo> mapping);

	public List<Object> getParameters();

	
}
