/*
 * The child table of the Book tests. It holds a Dao subclass, which Book's Subquery fields create
 * by reflection, and a readonly View over the same table.
 */
package com.belnotec.persistence.detached;

import com.belnotec.persistence.detached.annotation.Column;
import com.belnotec.persistence.detached.annotation.PrimaryKey;
import com.belnotec.persistence.detached.annotation.Readonly;
import com.belnotec.persistence.detached.annotation.Table;
import com.belnotec.persistence.detached.model.SimpleBaseVo;

@Table("chapter")
public class Chapter implements SimpleBaseVo {
	private static final long serialVersionUID = 1L;

	/**
	 * Needs the public no-argument constructor below, because getSubqueryDaos creates this class
	 * through newInstance.
	 */
	public static class Dao extends SimpleVoDao<Chapter> {
		private static final long serialVersionUID = 1L;

		/**
		 * Passes Chapter.class, whose Table annotation names the chapter table.
		 */
		public Dao() {
			super(Chapter.class);
		}
	}

	/**
	 * The same table, read only.
	 */
	@Readonly
	@Table("chapter")
	public static class View extends Chapter {
		private static final long serialVersionUID = 1L;
	}

	@PrimaryKey(name = "id")
	private Long id;
	/**
	 * The column name book_id differs from the field name, while Book's Join refKey uses the field
	 * name bookId.
	 */
	@Column(name = "book_id")
	private Long bookId;
	@Column(stringLength = 100)
	private String title;

	public Chapter() {
	}

	public Chapter(Long bookId, String title) {
		this.bookId = bookId;
		this.title = title;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getBookId() {
		return bookId;
	}

	public void setBookId(Long bookId) {
		this.bookId = bookId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
