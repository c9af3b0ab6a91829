/*
 * Stores EncryptedString values in varchar columns, keeping the encrypted text in the database.
 * Each reader wraps the raw string with setEncrypted and passes it to decode. The writer passes
 * the value through encode before reading getEncrypted, so both directions attach a DaoEncoder
 * first. The encoder comes from the configured DaoEncoderFactory, which is asked for a new encoder
 * on every call; with no factory, values pass on without one. stringLength sets the declared
 * column size.
 */
package com.belnotec.persistence.detached.model.columntype;

import com.belnotec.persistence.detached.DaoEncoder;
import com.belnotec.persistence.detached.DaoEncoderFactory;
import com.belnotec.persistence.detached.DatabaseType;
import com.belnotec.persistence.detached.model.EncryptedString;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.log4j.Logger;

public class EncryptedStringColumn extends Column<EncryptedString> {
	private static final long serialVersionUID = -6571870433105515459L;
	private static final Logger logger = Logger.getLogger(EncryptedStringColumn.class);

	
	/**
	 * Declared length in the DDL type; 0 unless setStringLength is called.
	 */
	private int stringLength;
	
	/**
	 * Shared by reference with clones; may be null, in which case no encoder is attached.
	 */
	private DaoEncoderFactory encoderFactory;

	public EncryptedStringColumn(String fieldName, String columnName) {
		super(fieldName, columnName);
	}
	
	public int getStringLength() {
		return stringLength;
	}

	public EncryptedStringColumn setDaoEncoderFactory(DaoEncoderFactory encoderFactory){
		this.encoderFactory = encoderFactory;
		return this;
	}


	public EncryptedStringColumn setStringLength(int stringLength) {
		this.stringLength = stringLength;
		return this;
	}
	
	public static Logger getLogger() {
		return logger;
	}

	@Override
	public EncryptedString _getDbValue(ResultSet rs, int index) {
		try {
			// SQL NULL yields null content, yet the result is still a non-null EncryptedString
			// holding null.
			String content = rs.getString(index);
			
			EncryptedString result = new EncryptedString();
			result.setEncrypted(content);
			return decode(result);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void _setDbValue(PreparedStatement ps, int index, EncryptedString value) {
		// encode returns the same instance with the encoder set, so the caller's object is changed
		// too.
		value = encode(value);
		
		try {
			if (value != null) {
				String dbValue = value.getEncrypted();
				// A value whose encrypted text is null is written as a VARCHAR null, the same as a
				// null value.
				if(dbValue != null)
					ps.setString(index, dbValue);
				else
					ps.setNull(index, Types.VARCHAR);
			}else
				ps.setNull(index, Types.VARCHAR);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public EncryptedString _getDbValueByColumnName(ResultSet rs) {
		String columnName = getColumnName(DatabaseType.NO_CONNECTION);

		try {
			String dbValue = rs.getString(columnName);
			EncryptedString result = new EncryptedString();
			result.setEncrypted(dbValue);
			return decode(result);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public EncryptedString _getDbValueByColumnAlias(ResultSet rs) {
		String alias = getAliasName();

		try {
			String dbValue = rs.getString(alias);
			EncryptedString result = new EncryptedString();
			result.setEncrypted(dbValue);
			return decode(result);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public EncryptedStringColumn clone() {
		EncryptedStringColumn result = new EncryptedStringColumn(this.getFieldName(), this.getColumnName(DatabaseType.NO_CONNECTION));
		result.asEntity(getAsEntity()).asTable(getAsTable());
		result.readonly(isReadonly()).setNotNull(isNotNull()).setComment(getComment());
		result.setDefaultValue(getDefaultValue());
		result.setDaoEncoderFactory(this.encoderFactory);
		result.stringLength = this.stringLength;
		return result;
	}

	@Override
	public Class<EncryptedString> getColumnClass() {
		return EncryptedString.class;
	}

	@Override
	public String getSqlType(DatabaseType databaseType) {
		// A length of 64 gives "character varying(64)" on PostgreSQL and "varchar(64)" elsewhere.
		if(DatabaseType.POSTGRESQL.equals(databaseType))
			return "character varying(" + stringLength + ")";
		else
			return "varchar(" + stringLength + ")";

	}

	@Override
	public String getSqlDefaultValue(DatabaseType databaseType) {
		return null;
	}
	
	@Override
	public EncryptedString encode(EncryptedString content){
		DaoEncoder encoder = null;
		if(this.encoderFactory!=null){
			encoder = this.encoderFactory.create();
		}
		// A null value is returned unchanged, and the writer then stores it as NULL.
		if(encoder!=null && content!=null)
			content.setEncoder(encoder);
		return content;
	}
	@Override
	public EncryptedString decode(EncryptedString data){
		DaoEncoder encoder = null;
		if(this.encoderFactory!=null){
			encoder = this.encoderFactory.create();
		}
		// There is no null check on data; the readers here always pass an object they have just
		// built.
		if(encoder!=null)
			data.setEncoder(encoder);
		return data;
	}
	
}
