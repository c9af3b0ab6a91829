package com.belnotec.persistence.detached.model;

import org.springframework.cglib.proxy.MethodInterceptor;

/**
 * VoMapping.createObject uses the wrapped object in place of the new vo.
 */
public interface Interceptor<T> extends MethodInterceptor {
	/**
	 * 把对象传入给这个接口, 获取经过 cglib wrapper 之后的对象
	 * @param target 要被 wrapper 的对象
	 * @return 经过 cglib wrapper 之后的对象
	 */
	T wrap(T target);
}
