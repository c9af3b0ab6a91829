/*
 * Base value object carrying audit columns: who created and last updated a row, from which address
 * and when, plus a version number. The string constants give the field names and are collected in
 * BASE_FIELD_ARR. setInsertPrincipal stamps both the creation and the update fields from a
 * Principal, while setUpdatePrincipal stamps only the update fields and increments the version.
 */
package com.belnotec.persistence.detached.model;

import com.belnotec.persistence.detached.annotation.Column;

import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class SimpleVo implements SimpleBaseVo {
	private static final long serialVersionUID = 1655221783181746594L;
	public static Logger logger = Logger.getLogger(SimpleVo.class);
	
	
	/**
	 * Each constant equals the name of the field it labels, so renaming a field means changing its
	 * constant too.
	 */
	public static final String CREATE_USER = "createUser";
	public static final String CREATE_IP = "createIp";
	public static final String CREATE_DATE = "createDate";
	public static final String UPDATE_USER = "updateUser";
	public static final String UPDATE_IP = "updateIp";
	public static final String UPDATE_DATE = "updateDate";
	public static final String VERSION_NO = "versionNo";
	public static final String[] BASE_FIELD_ARR = {CREATE_USER,CREATE_IP,CREATE_DATE,UPDATE_USER,UPDATE_IP,UPDATE_DATE,VERSION_NO};
	
	
	@Column(name="create_user", stringLength = 50)
	private String createUser;
	@Column(name="create_ip", stringLength = 50)
	private String createIp;
	@Column(name="create_date")
	private Date createDate;
	
	@Column(name="update_user", stringLength = 50)
	private String updateUser;
	@Column(name="update_ip", stringLength = 50)
	private String updateIp;
	@Column(name="update_date")
	private Date updateDate;

	@Column(name="version_no", scale = 10, defaultValue = "0", notNull = true)
	private Integer versionNo;
	
	// setter getter
	public String getCreateUser() {
		return createUser;
	}
	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}
	public String getCreateIp() {
		return createIp;
	}
	public void setCreateIp(String createIp) {
		this.createIp = createIp;
	}
	public Date getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	public String getUpdateUser() {
		return updateUser;
	}
	public void setUpdateUser(String updateUser) {
		this.updateUser = updateUser;
	}
	public String getUpdateIp() {
		return updateIp;
	}
	public void setUpdateIp(String updateIp) {
		this.updateIp = updateIp;
	}
	public Date getUpdateDate() {
		return updateDate;
	}
	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
	public Integer getVersionNo() {
		return versionNo;
	}
	public void setVersionNo(Integer versionNo) {
		this.versionNo = versionNo;
	}
	
	
	
	/**
	 * defaultIfEmpty keeps the current value when the principal's login or address is null or
	 * empty, so a blank principal never erases existing audit data. The two dates come from
	 * separate new Date() calls and may differ by a millisecond. The assert runs only when
	 * assertions are enabled; otherwise a null principal fails with NullPointerException at
	 * getLoginName. versionNo is left unchanged.
	 */
	public void setInsertPrincipal(Principal principal) {
		assert principal != null;
		
		this.createUser = StringUtils.defaultIfEmpty(principal.getLoginName(), this.createUser);
		this.createIp = StringUtils.defaultIfEmpty(principal.getRemoteIpAddress(), this.createIp);
		this.createDate = new Date();
		
		this.updateUser = StringUtils.defaultIfEmpty(principal.getLoginName(), this.updateUser);
		this.updateIp = StringUtils.defaultIfEmpty(principal.getRemoteIpAddress(), this.updateIp);
		this.updateDate = new Date();
		
	}
	
	/**
	 * versionNo must be non-null before this runs, because ++ unboxes it and null throws
	 * NullPointerException. Example: version 3 becomes 4.
	 */
	public void setUpdatePrincipal(Principal principal) {
		
		this.updateUser = StringUtils.defaultIfEmpty(principal.getLoginName(), this.updateUser);
		this.updateIp = StringUtils.defaultIfEmpty(principal.getRemoteIpAddress(), this.updateIp);
		this.updateDate = new Date();

		// add 1 to version no
		this.versionNo++;
	}
	
}
