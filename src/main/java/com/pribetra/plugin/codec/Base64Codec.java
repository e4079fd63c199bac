/*
 * Converts bytes to Base64 text and back using two static tables: ALPHABET maps each 6-bit value
 * to an output byte for encode, and DECODETABLE maps ASCII codes back to 6-bit values for decode.
 * encode works in groups of 3 bytes, writing 4 characters each, with '=' padding at the end.
 * decode first filters its input, then sizes the output from the padding and reverses the
 * grouping.
 */
package com.pribetra.plugin.codec;

/**
 * Base64 编码与解码的自有实现
 */
public final class Base64Codec {
	/**
	 * The ASCII characters that are used for Base-64 encoding, as a byte array.
	 * 
	 */
	private static final byte[] ALPHABET = { 65, 66, 67, 68, 69, 70, 71, 72,
			73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89,
			90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109,
			110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122,
			48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47
	};

	/**
	 * The 'DECODETABLE' table, built statically at class-initialisation time.
	 * Characters outside the Base-64 alphabet map to -1.
	 */
	private static final byte[] DECODETABLE;
	static { // Static initialiser for 'DECODETABLE'
		// The 128 entries cover the ASCII range; every entry starts at -1, and only A-Z (0-25),
		// a-z (26-51), 0-9 (52-61), '+' (62) and '/' (63) get values.
		DECODETABLE = new byte[128];
		for (int i = 0; i < DECODETABLE.length; i++)
			DECODETABLE[i] = -1;
		for (int i = 'A'; i <= 'Z'; i++)
			DECODETABLE[i] = (byte) (i - 'A');
		for (int i = 'a'; i <= 'z'; i++)
			DECODETABLE[i] = (byte) (i - 'a' + 26);
		for (int i = '0'; i <= '9'; i++)
			DECODETABLE[i] = (byte) (i - '0' + 52);
		DECODETABLE['+'] = 62;
		DECODETABLE['/'] = 63;
	}

	/**
	 * 对字节数组编码
	 * 
	 * @param raw
	 *            要编码的字节数组
	 * @return 编码后的字符串
	 */
	public static String encode(byte[] raw) {
		// Four characters for each started group of three bytes: 5 bytes give (5/3+1)*4 = 8, 6
		// bytes give 6*4/3 = 8, and an empty array gives an empty string.
		byte[] out = new byte[((raw.length % 3 == 0) ? raw.length * 4 / 3
				: (raw.length / 3 + 1) * 4)];
		// The loop also encodes a final partial group with zero bytes filled in; the branch after
		// it rewrites those last four positions with the right characters and padding.
		for (int i = 0, j = 0; i < raw.length; i += 3) {
			int raw0 = raw[i] & 0xff;
			int raw1 = (i + 1 >= raw.length) ? 0 : raw[i + 1] & 0xff;
			int raw2 = (i + 2 >= raw.length) ? 0 : raw[i + 2] & 0xff;

			// raw0,raw1,raw2 are in range 0-255

			out[j] = ALPHABET[(raw0 >>> 2) & 0x3f];
			// Each output index takes 6 bits; for input bytes 0xff, 0xff, 0xff all four indices
			// are 63.
			out[j + 1] = ALPHABET[((raw0 << 4) | (raw1 >>> 4)) & 0x3f];
			out[j + 2] = ALPHABET[((raw1 << 2) | (raw2 >>> 6)) & 0x3f];
			out[j + 3] = ALPHABET[raw2 & 0x3f];
			j += 4;
		}
		if (raw.length % 3 == 1) {
			// 剩余一个字节，补两个'='
			int raw0 = raw[raw.length - 1] & 0xff;
			out[out.length - 4] = ALPHABET[(raw0 >>> 2) & 0x3f];
			out[out.length - 3] = ALPHABET[(raw0 << 4) & 0x3F];
			out[out.length - 2] = '=';
			out[out.length - 1] = '=';
		} else if (raw.length % 3 == 2) {
			int raw0 = raw[raw.length - 2] & 0xff;
			int raw1 = raw[raw.length - 1] & 0xff;
			out[out.length - 4] = ALPHABET[(raw0 >>> 2) & 0x3f];
			out[out.length - 3] = ALPHABET[((raw0 << 4) | (raw1 >>> 4)) & 0x3f];
			out[out.length - 2] = ALPHABET[(raw1 << 2) & 0x3f];
			out[out.length - 1] = '=';
		}
		return new String(out);
	}

	/**
	 * 将字符串解码,输入的字符串必须是合法的
	 * 
	 * @param str
	 *            待解码的字符串
	 * @return 字节数组
	 */
	public static byte[] decode(String str) {
		StringBuffer constraints = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			int b = str.charAt(i);
			// Keeps only characters the table maps plus 0x3d, so spaces and line breaks are
			// dropped before the output is sized.
			if (b == 0x3d || (b >= 0 && b < 128 && DECODETABLE[b] != -1)) {
				constraints.append(str.charAt(i));
			}
		}
		String string = constraints.toString();
		// For 8 kept characters, ending in two '=' gives (8/4-1)*3+1 = 4 bytes, ending in one '='
		// gives 5, and no '=' gives 6. Fewer than two kept characters make charAt throw
		// StringIndexOutOfBoundsException.
		byte[] bytes = new byte[(string.charAt(string.length() - 2) == '=') ? (string
				.length() / 4 - 1) * 3 + 1
				: (string.charAt(string.length() - 1) == '=') ? (string
						.length() / 4 - 1) * 3 + 2 : (string.length() / 4) * 3];
		// Stops before the last four characters, which the padding branches below decode.
		for (int i = 0, j = 0; i < string.length() - 4; i += 4) {
			byte n0 = DECODETABLE[string.charAt(i)];
			byte n1 = DECODETABLE[string.charAt(i + 1)];
			byte n2 = DECODETABLE[string.charAt(i + 2)];
			byte n3 = DECODETABLE[string.charAt(i + 3)];
			bytes[j] = (byte) ((n0 << 2) | (n1 >> 4));
			bytes[j + 1] = (byte) ((n1 << 4) | (n2 >> 2));
			bytes[j + 2] = (byte) ((n2 << 6) | n3);
			j += 3;
		}
		if (string.charAt(string.length() - 2) == '=') {
			byte n0 = DECODETABLE[string.charAt(string.length() - 4)];
			byte n1 = DECODETABLE[string.charAt(string.length() - 3)];
			bytes[bytes.length - 1] = (byte) ((n0 << 2) | (n1 >> 4));
		} else if (string.charAt(string.length() - 1) == '=') {
			byte n0 = DECODETABLE[string.charAt(string.length() - 4)];
			byte n1 = DECODETABLE[string.charAt(string.length() - 3)];
			byte n2 = DECODETABLE[string.charAt(string.length() - 2)];
			bytes[bytes.length - 2] = (byte) ((n0 << 2) | (n1 >> 4));
			bytes[bytes.length - 1] = (byte) ((n1 << 4) | (n2 >> 2));
		} else {
			byte n0 = DECODETABLE[string.charAt(string.length() - 4)];
			byte n1 = DECODETABLE[string.charAt(string.length() - 3)];
			byte n2 = DECODETABLE[string.charAt(string.length() - 2)];
			byte n3 = DECODETABLE[string.charAt(string.length() - 1)];
			bytes[bytes.length - 3] = (byte) ((n0 << 2) | (n1 >> 4));
			bytes[bytes.length - 2] = (byte) ((n1 << 4) | (n2 >> 2));
			bytes[bytes.length - 1] = (byte) ((n2 << 6) | n3);
		}

		return bytes;
	}
}
