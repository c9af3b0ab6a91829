/*
 * Extends the audited SimpleVo with one Integer column, fortune_agent, declared with readonly=true
 * and scale 1; FORTUNE_AGENT holds its field name.
 */
package com.belnotec.persistence.detached.model;

import com.belnotec.persistence.detached.annotation.Column;

import org.apache.log4j.Logger;

public class SimplePartitionVo extends SimpleVo {
	private static final long serialVersionUID = -3760390477557581636L;
	public static Logger logger = Logger.getLogger(SimplePartitionVo.class);
	
	public static final String FORTUNE_AGENT = "fortuneAgent";
	@Column(name="fortune_agent", scale=1, readonly=true)
	private Integer fortuneAgent;
	
	// setter getter
	public Integer getFortuneAgent() {
		return fortuneAgent;
	}
	public void setFortuneAgent(Integer fortuneAgent) {
		this.fortuneAgent = fortuneAgent;
	}

	
}
