/*
 * Describes who performs an operation (login name, remote address, company, timezone, client type
 * and an invoker tag) and keeps one such object per thread in a static ThreadLocal. Callers bind a
 * principal with set and clear it with remove. get returns the bound principal or, when none is
 * bound, a fresh system principal.
 */
package com.belnotec.persistence.detached.model;

import java.io.Serializable;

public class Principal implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Each thread sees only its own binding, which stays until remove or another set, even on
	 * pooled threads reused for later work.
	 */
	private static transient ThreadLocal<Principal> instance = new ThreadLocal<Principal>();

	
	public static void set(Principal principal) {
		instance.set(principal);
	}
	
	public static void remove() {
		instance.remove();
	}

	/**
	 * The fallback is a new object on each call and is never bound, so changes made to it are lost
	 * to later get calls; its timezone is 0 and its company id null.
	 */
	public static Principal get() {
		Principal threadPrincipal = instance.get();
		if (threadPrincipal != null) {
			return threadPrincipal;
		}
		else {
			// No principal bound to this thread: fall back to a system principal
			return new Principal("system", "127.0.0.1");
		}
	}
	/**
	 * 登入帳號
	 */
	protected String loginName;

	/**
	 * 遠端ip
	 */
	protected String remoteIpAddress;
	/**
	 * log中的系統標記
	 */
	private String invoker;
	/**
	 * 分公司
	 */
	private Long companyId;
	/***
	 * 使用者時區
	 */
	private Integer timezone;
	
	private String clientType;
	
	public Principal() {
	}

	/**
	 * This constructor and the three-argument one default timezone to 0; the no-argument
	 * constructor leaves it null.
	 */
	public Principal(String loginName, String remoteIpAddress) {
		super();
		this.loginName = loginName;
		this.remoteIpAddress = remoteIpAddress;
		this.timezone = 0;
	}
	
	public Principal(String loginName, String remoteIpAddress, Long companyId) {
		super();
		this.loginName = loginName;
		this.remoteIpAddress = remoteIpAddress;
		this.companyId = companyId;
		this.timezone = 0;
	}
	public Principal(String loginName, String remoteIpAddress, Long companyId,
			Integer timezone) {
		super();
		this.loginName = loginName;
		this.remoteIpAddress = remoteIpAddress;
		this.companyId = companyId;
		this.timezone = timezone;
	}
	
	public String getInvoker() {
		return invoker;
	}

	public void setInvoker(String invoker) {
		this.invoker = invoker;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getRemoteIpAddress() {
		return remoteIpAddress;
	}

	public void setRemoteIpAddress(String remoteIpAddress) {
		this.remoteIpAddress = remoteIpAddress;
	}

	public Long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Long companyId) {
		this.companyId = companyId;
	}

	public Integer getTimezone() {
		return timezone;
	}

	public void setTimezone(Integer timezone) {
		this.timezone = timezone;
	}

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	@Override
	public String toString() {
		return "Principal [loginName=" + loginName + ", remoteIpAddress="
				+ remoteIpAddress + ", invoker=" + invoker + ", companyId="
				+ companyId + ", timezone=" + timezone + ", clientType="
				+ clientType + "]";
	}
	
}
