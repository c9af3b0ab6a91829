/*
 * Defines an example value object that annotations map to the table example_task, with an id key,
 * title, estimate, due date and a priority enum kept as an integer; audit fields and the version
 * number come from SimpleVo.
 */
package com.belnotec.persistence.detached.example;

import com.belnotec.persistence.detached.annotation.Column;
import com.belnotec.persistence.detached.annotation.PrimaryKey;
import com.belnotec.persistence.detached.annotation.Table;
import com.belnotec.persistence.detached.model.SimpleVo;
import com.belnotec.persistence.detached.utils.EnumDbValue;

import java.util.Date;

/**
 * The example's value object: a task with audit columns from SimpleVo.
 */
@Table("example_task")
public class Task extends SimpleVo {
	private static final long serialVersionUID = 1L;

	/**
	 * Priorities are stored by position plus one, so LOW is 1 and HIGH is 2; reordering the
	 * constants changes the stored values.
	 */
	public enum Priority implements EnumDbValue<Integer> {
		LOW, HIGH;

		@Override
		public Integer getDbValue() {
			return ordinal() + 1;
		}

		/**
		 * The check uses equals on the stored value, so a null argument gives false and does not
		 * throw.
		 */
		@Override
		public boolean matchDbValue(Integer val) {
			return getDbValue().equals(val);
		}
	}

	@PrimaryKey(name = "id")
	private Long id;
	@Column(stringLength = 100)
	private String title;
	@Column(scale = 9)
	private Integer estimate;
	/**
	 * The default string "1" equals LOW's database value.
	 */
	@Column(defaultValue = "1")
	private Priority priority;
	@Column(name = "due_date", defaultNow = true, offset = 7)
	private Date dueDate;

	public Task() {
	}

	/**
	 * Leaves id, priority and dueDate null.
	 */
	public Task(String title, Integer estimate) {
		this.title = title;
		this.estimate = estimate;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getEstimate() {
		return estimate;
	}

	public void setEstimate(Integer estimate) {
		this.estimate = estimate;
	}

	public Priority getPriority() {
		return priority;
	}

	public void setPriority(Priority priority) {
		this.priority = priority;
	}

	public Date getDueDate() {
		return dueDate;
	}

	public void setDueDate(Date dueDate) {
		this.dueDate = dueDate;
	}

	@Override
	public String toString() {
		return "Task " + id + " '" + title + "', estimate " + estimate + ", priority " + priority + ", version " + getVersionNo();
	}
}
