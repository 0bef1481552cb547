package com.qualanex.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AesCipherTest {

	@Test
	public void encryptedUidDecryptsBackToTheSpacePaddedUid() {
		AesCipher cipher = new AesCipher();
		String encrypted = cipher.encrypt("10086");
		assertTrue(encrypted.matches("[0-9a-f]{32}"));
		assertEquals("10086           ", cipher.decrypt(encrypted));
		assertNull(cipher.encrypt(null));
	}
}
