/*
 * A test value object with one field per supported column type and two Subquery links to chapters.
 * It exercises SimpleVoDao's handling of length, precision, defaults, encoders, readonly columns
 * and subquery filling.
 */
package com.belnotec.persistence.detached;

import com.belnotec.persistence.detached.annotation.Column;
import com.belnotec.persistence.detached.annotation.Comment;
import com.belnotec.persistence.detached.annotation.Join;
import com.belnotec.persistence.detached.annotation.PrimaryKey;
import com.belnotec.persistence.detached.annotation.Subquery;
import com.belnotec.persistence.detached.annotation.Table;
import com.belnotec.persistence.detached.model.EncryptedString;
import com.belnotec.persistence.detached.model.SimpleVo;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * The vo of the DAO tests: one field of each column type, and two Subquery links to its chapters.
 */
@Table("book")
public class Book extends SimpleVo {
	private static final long serialVersionUID = 1L;

	/**
	 * Maps to column id and becomes a LongColumn in SimpleVoDao.
	 */
	@PrimaryKey(name = "id")
	private Long id;
	/**
	 * nvarchar makes this a UtfStringColumn, and the Comment text is set on that column.
	 */
	@Column(stringLength = 100, nvarchar = true)
	@Comment("shown to readers")
	private String title;
	@Column(uuid = true, stringLength = 32)
	private String code;
	@Column(scale = 9)
	private Integer pages;
	@Column
	private Long words;
	@Column(scale = 12, decimal = 2)
	private BigDecimal price;
	@Column
	private Boolean available;
	@Column(defaultNow = true)
	private Date published;
	/**
	 * Stored as BookStatus's Integer db value. The default "1" converts to DRAFT, which insert
	 * writes back when status is null.
	 */
	@Column(defaultValue = "1")
	private BookStatus status;
	/**
	 * The encoder class reaches the default encoder factory that this column's encoder factory is
	 * built from.
	 */
	@Column(encoder = ReverseEncoder.class, stringLength = 100)
	private String secret;
	@Column(encoder = ReverseEncoder.class, stringLength = 100)
	private EncryptedString password;
	/**
	 * readonly keeps note out of insert and update.
	 */
	@Column(readonly = true, stringLength = 20)
	private String note;
	/**
	 * Both links join Chapter.bookId to this book's id: the List field receives every matching
	 * chapter, and the single field receives only the first one, or null.
	 */
	@Subquery(on = @Join(key = "id", refKey = "bookId"), dao = Chapter.Dao.class)
	private List<Chapter> chapters;
	@Subquery(on = @Join(key = "id", refKey = "bookId"), dao = Chapter.Dao.class)
	private Chapter firstChapter;

	public Book() {
	}

	public Book(String title, Integer pages) {
		this.title = title;
		this.pages = pages;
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

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Integer getPages() {
		return pages;
	}

	public void setPages(Integer pages) {
		this.pages = pages;
	}

	public Long getWords() {
		return words;
	}

	public void setWords(Long words) {
		this.words = words;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public Boolean getAvailable() {
		return available;
	}

	public void setAvailable(Boolean available) {
		this.available = available;
	}

	public Date getPublished() {
		return published;
	}

	public void setPublished(Date published) {
		this.published = published;
	}

	public BookStatus getStatus() {
		return status;
	}

	public void setStatus(BookStatus status) {
		this.status = status;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public EncryptedString getPassword() {
		return password;
	}

	public void setPassword(EncryptedString password) {
		this.password = password;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public List<Chapter> getChapters() {
		return chapters;
	}

	public void setChapters(List<Chapter> chapters) {
		this.chapters = chapters;
	}

	public Chapter getFirstChapter() {
		return firstChapter;
	}

	public void setFirstChapter(Chapter firstChapter) {
		this.firstChapter = firstChapter;
	}
}
