/*
 * Holds a string in two forms, plain and encoded, and converts lazily between them with an
 * optional DaoEncoder, caching each result. Setting one form clears the other, so the next getter
 * rebuilds it; with no encoder both forms are the same text. The static encrypt and decrypt
 * methods group strings by encoder and convert each group in one batch call. Equality and hashing
 * use the plain form.
 */
package com.belnotec.persistence.detached.model;

import com.belnotec.persistence.detached.DaoEncoder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class EncryptedString implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Once a non-null setter has run, at least one of encrypted and value is set; the other stays
	 * null until its getter derives and caches it.
	 */
	private String encrypted;
	private String value;
	private DaoEncoder encoder;

	public void setEncoder(DaoEncoder encoder) {
		this.encoder = encoder;
	}

	/**
	 * Encodes only when the encoded form is missing, and caches the result, so later calls, even
	 * after setEncoder, do not re-encode. Returns null when both forms are null.
	 */
	public String getEncrypted() {
		if (encrypted == null && value != null) {
			if (encoder != null) {
				encrypted = encoder.encode(value);
			} else {
				// encoder is null , if the encrypted is null also value will be null.so encrypted equal value
				encrypted = value;
			}
		}
		return encrypted;
	}

	public void setEncrypted(String encrypted) {
		// Null and unchanged input are ignored, so the cached plain form survives; a different
		// encoded text drops it, and getValue decodes again.
		if (encrypted != null && !encrypted.equals(this.encrypted)) {
			this.encrypted = encrypted;
			this.value = null;
		}
	}

	public String getValue() {
		if (value == null && encrypted != null) {
			if (encoder != null) {
				value = encoder.decode(encrypted);
			} else {
				// the same reason above!
				value = encrypted;
			}
		}
		return value;
	}

	public void setValue(String value) {
		// Example: setValue("a") followed by getEncrypted caches the encoded text; a second
		// setValue("a") keeps that cache, while setValue("b") clears it.
		if (value != null && !value.equals(this.value)) {
			this.value = value;
			this.encrypted = null;
		}
	}

	/**
	 * Strings that share an encoder are encoded together, including those with a null encoder,
	 * which HashMap accepts as a key.
	 */
	public static void encrypt(Collection<EncryptedString> data) {
		Map<DaoEncoder, List<EncryptedString>> encoders = new HashMap<DaoEncoder, List<EncryptedString>>();

		for (EncryptedString s : data) {
			List<EncryptedString> ess = encoders.get(s.encoder);
			if (ess == null) {
				ess = new ArrayList<EncryptedString>();
				encoders.put(s.encoder, ess);
			}

			ess.add(s);
		}

		for (DaoEncoder encoder : encoders.keySet()) {
			List<EncryptedString> ess = encoders.get(encoder);

			List<String> contents = new ArrayList<String>();
			for (int i = 0; i < ess.size(); i++) {
				EncryptedString es = ess.get(i);
				// getValue supplies the plain text, decoding first when only the encoded form is
				// cached.
				contents.add(es.getValue());
			}

			String[] encryptedStrings = contents.toArray(new String[contents.size()]);
			// With no encoder the plain text is reused as the encoded form, as in getEncrypted.
			if (encoder != null) {
				encryptedStrings = encoder.encode(encryptedStrings);
			}
			// Results are matched to strings by index, so the batch encode must return one result
			// per input, in input order.
			for (int i = 0; i < ess.size(); i++) {
				EncryptedString es = ess.get(i);
				es.encrypted = encryptedStrings[i];
			}
		}
	}

	public static void encrypt(EncryptedString... data) {
		encrypt(Arrays.asList(data));
	}

	/**
	 * Mirrors encrypt: each group's encoded forms, derived first where needed, are decoded in one
	 * batch and written back as plain values.
	 */
	public static void decrypt(Collection<EncryptedString> data) {
		Map<DaoEncoder, List<EncryptedString>> encoders = new HashMap<DaoEncoder, List<EncryptedString>>();

		for (EncryptedString s : data) {
			List<EncryptedString> ess = encoders.get(s.encoder);
			if (ess == null) {
				ess = new ArrayList<EncryptedString>();
				encoders.put(s.encoder, ess);
			}

			ess.add(s);
		}

		for (DaoEncoder encoder : encoders.keySet()) {
			List<EncryptedString> ess = encoders.get(encoder);

			List<String> contents = new ArrayList<String>();
			for (int i = 0; i < ess.size(); i++) {
				EncryptedString es = ess.get(i);
				contents.add(es.getEncrypted());
			}

			String[] decryptedStrings = contents.toArray(new String[contents.size()]);
			// Likewise, with no encoder the encoded text is the plain text.
			if (encoder != null) {
				decryptedStrings = encoder.decode(decryptedStrings);
			}
			for (int i = 0; i < ess.size(); i++) {
				EncryptedString es = ess.get(i);
				es.value = decryptedStrings[i];
			}
		}
	}

	public static void decrypt(EncryptedString... data) {
		decrypt(Arrays.asList(data));
	}

	@Override
	public String toString() {
		// Reads only the cached forms, so it never calls the encoder; it gives the plain text if
		// known, else the encoded text.
		if (value != null) {
			return value;
		}
		return encrypted;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		EncryptedString other = (EncryptedString) obj;
		// currently, 2 EncryptedString object is equal only when both of their passwords in textual plain representation is same
		if (Objects.equals(other.getValue(), getValue())) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Hashes what equals compares.
		return Objects.hashCode(getValue());
	}

}
