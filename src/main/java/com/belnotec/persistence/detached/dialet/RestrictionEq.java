/*
 * WHERE equality "column = ?" for one mapped field. getParameters passes the value through the
 * column's encode when the value's class fits the column class, then unwraps an EncryptedString to
 * getEncrypted or an EnumDbValue to getDbValue before binding.
 */
package com.belnotec.persistence.detached.dialet;

import com.belnotec.persistence.detached.model.EncryptedString;
import com.belnotec.persistence.detached.model.SimpleBaseVo;
import com.belnotec.persistence.detached.model.VoMapping;
import com.belnotec.persistence.detached.model.columntype.Column;
import com.belnotec.persistence.detached.utils.EnumDbValue;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.ClassUtils;

/**
 * 表达式
 * 
 */
public class RestrictionEq implements Restriction {

	private static final long serialVersionUID = -7211618368292192556L;

	/**
	 * 字段名称
	 */
	private String fieldName;

	private Object parameter;

	public RestrictionEq(String fieldName, Object parameter) {
		this.fieldName = fieldName;
		this.parameter = parameter;
	}

	/**
	 * 生成表达式的SQL查询串.
	 * 
	 * @return String SQL查询串
	 */
	public String getQueryString(VoMapping<? extends SimpleBaseVo> mapping) {
		@SuppressWarnings("rawtypes")
		Column column = mapping.getColumnByFieldName(fieldName);
		return column.getFullColumnName() + " = ?";
	}

	/**
	 * 取表达式的参数.
	 * 
	 * @return List 参数列表
	 */
	@SuppressWarnings("unchecked")
	public List<Object> getParameters(VoMapping<? extends SimpleBaseVo> mapping) {

		List<Object> parameters = new ArrayList<Object>();

		@SuppressWarnings("rawtypes")
		Column column =  mapping.getColumnByFieldName(fieldName);
		
		Object p = parameter;
		// isAssignable is true when the value's type can be assigned to the column type, wrapper
		// and primitive pairs included; otherwise the raw value is bound. A null parameter throws
		// at getClass().
		if (ClassUtils.isAssignable(column.getColumnClass(), parameter.getClass())) {
			p = column.encode(parameter);
			if (p instanceof EncryptedString) {
				p = ((EncryptedString)p).getEncrypted();
			} else if (p instanceof EnumDbValue) {
				p = ((EnumDbValue)p).getDbValue();
			}
		}
		parameters.add(p);

		return parameters;
	}

	@Override
	public String toString() {
		// Shows the parameter before any encoding.
		return fieldName + " = " + parameter ;
	}
}
