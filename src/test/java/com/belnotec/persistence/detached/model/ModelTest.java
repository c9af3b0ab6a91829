/*
 * Tests the model classes: alias paths through nested MultiJoinVo joins, EncryptedString
 * converting between plain and encoded text with encoders called in batches, Principal held per
 * thread, and the audit fields SimpleVo stamps from a Principal. Principal is thread-bound state,
 * so it is cleared after every test.
 */
package com.belnotec.persistence.detached.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.belnotec.persistence.detached.ReverseEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class ModelTest {

	/**
	 * Without this, a Principal set by one test would stay bound to the runner's thread and change
	 * the user seen by later tests.
	 */
	@AfterEach
	public void removePrincipal() {
		Principal.remove();
	}

	private static JoinVo<SimpleBaseVo, SimpleBaseVo> join(SimpleBaseVo left, SimpleBaseVo right) {
		JoinVo<SimpleBaseVo, SimpleBaseVo> join = new JoinVo<SimpleBaseVo, SimpleBaseVo>();
		join.setLeft(left);
		join.setRight(right);
		return join;
	}

	@Test
	public void multiJoinVoWalksAliasPathsThroughNestedJoins() {
		SimpleBaseVo a = new SimpleVo();
		SimpleBaseVo b = new SimpleVo();
		SimpleBaseVo c = new SimpleVo();
		JoinVo<SimpleBaseVo, SimpleBaseVo> inner = join(a, b);
		Map<String, String> aliases = new HashMap<String, String>();
		aliases.put("inner", "left");
		aliases.put("c", "right");
		aliases.put("b", "left.right");
		aliases.put("pastC", "right.left");
		aliases.put("missing", "left.middle");
		MultiJoinVo vo = new MultiJoinVo(join(inner, c), aliases);

		assertSame(inner, vo.get("inner"));
		assertSame(c, vo.get("c"));
		assertSame(b, vo.get("b"));
		assertSame(c, vo.get("pastC"));
		assertNull(vo.get("missing"));
		Map<String, SimpleBaseVo> map = vo.toMap();
		assertEquals(4, map.size());
		assertFalse(map.containsKey("missing"));
	}

	/**
	 * Records the size of each batch it is given.
	 */
	public static class RecordingEncoder extends ReverseEncoder {
		final List<Integer> batches = new ArrayList<Integer>();

		@Override
		public String[] encode(String[] content) {
			batches.add(content.length);
			return super.encode(content);
		}
	}

	private static EncryptedString encrypted(RecordingEncoder encoder, String value) {
		EncryptedString s = new EncryptedString();
		s.setEncoder(encoder);
		s.setValue(value);
		return s;
	}

	@Test
	public void encryptedStringComputesOneFormFromTheOther() {
		EncryptedString s = encrypted(new RecordingEncoder(), "abc");
		assertEquals("cba", s.getEncrypted());
		s.setEncrypted("zyx");
		assertEquals("xyz", s.getValue());
		s.setValue("new");
		assertEquals("wen", s.getEncrypted());

		EncryptedString plain = new EncryptedString();
		plain.setValue("same");
		assertEquals("same", plain.getEncrypted());
	}

	@Test
	public void encryptAndDecryptCallEachEncoderOnceWithItsBatch() {
		RecordingEncoder first = new RecordingEncoder();
		RecordingEncoder second = new RecordingEncoder();
		EncryptedString a = encrypted(first, "ab");
		EncryptedString b = encrypted(first, "cd");
		EncryptedString c = encrypted(second, "ef");
		EncryptedString bare = new EncryptedString();
		bare.setValue("ij");
		// a and b share an encoder and reach it in one batch of two, c reaches its own encoder in
		// a batch of one, and bare, which has no encoder, keeps "ij" as its encrypted form.
		EncryptedString.encrypt(a, b, c, bare);

		assertEquals(List.of(2), first.batches);
		assertEquals(List.of(1), second.batches);
		assertEquals("ba", a.getEncrypted());
		assertEquals("fe", c.getEncrypted());
		assertEquals("ij", bare.getEncrypted());
		EncryptedString d = new EncryptedString();
		d.setEncoder(first);
		d.setEncrypted("hg");
		// Decryption treats bare the same way, so its value stays "ij".
		EncryptedString.decrypt(d, bare);
		assertEquals("gh", d.getValue());
		assertEquals("ij", bare.getValue());
	}

	@Test
	public void encryptedStringsAreEqualByPlainText() {
		EncryptedString encoded = encrypted(new RecordingEncoder(), "x");
		EncryptedString plain = new EncryptedString();
		plain.setEncrypted("x");

		// The encoded object's plain text is "x", and the bare object's value is its encrypted
		// "x", so they compare equal.
		assertEquals(encoded, plain);
		assertNotEquals(encoded, encrypted(new RecordingEncoder(), "y"));
	}

	@Test
	public void principalIsBoundPerThreadWithASystemFallback() throws Exception {
		Principal.set(new Principal("alice", "127.0.0.1"));
		AtomicReference<String> other = new AtomicReference<String>();
		// The new thread has no bound Principal and sees the "system" fallback.
		Thread thread = new Thread(() -> other.set(Principal.get().getLoginName()));
		thread.start();
		thread.join();

		assertEquals("alice", Principal.get().getLoginName());
		assertEquals("system", other.get());
		Principal.remove();
		assertEquals("system", Principal.get().getLoginName());
	}

	@Test
	public void insertPrincipalKeepsExistingValuesForEmptyNames() {
		SimpleVo vo = new SimpleVo();
		vo.setCreateUser("old");
		vo.setUpdateUser("older");
		// With an empty login name the existing user fields are kept, the IP and create date are
		// still set, and the version number stays null.
		vo.setInsertPrincipal(new Principal("", "127.0.0.1"));

		assertEquals("old", vo.getCreateUser());
		assertEquals("older", vo.getUpdateUser());
		assertEquals("127.0.0.1", vo.getCreateIp());
		assertNotNull(vo.getCreateDate());
		assertNull(vo.getVersionNo());
	}

	@Test
	public void updatePrincipalAddsOneToVersionNo() {
		SimpleVo vo = new SimpleVo();
		vo.setVersionNo(4);
		// The version number goes from 4 to 5 and only the update user is set.
		vo.setUpdatePrincipal(new Principal("bob", "127.0.0.1"));

		assertEquals(5, vo.getVersionNo());
		assertEquals("bob", vo.getUpdateUser());
		assertNull(vo.getCreateUser());
	}
}
