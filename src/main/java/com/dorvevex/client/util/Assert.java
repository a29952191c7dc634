/*
 * Argument checks that throw IllegalArgumentException with the given or built message when a value
 * is null, blank, too long or not all digits.
 */
package com.dorvevex.client.util;

/**
 * 参数校验, 不通过时抛出IllegalArgumentException
 */
public abstract class Assert {

	public static void notNull(Object object, String message) {
		if (object == null) {
			throw new IllegalArgumentException(message);
		}
	}

	public static void hasText(String text) {
		hasText(text, "[Assertion failed] - this String argument must have text; it must not be null, empty, or blank");
	}

	public static void hasText(String text, String message) {
		// Text is trimmed first, so whitespace-only text such as "  " fails too.
		if (text == null || text.trim().isEmpty()) {
			throw new IllegalArgumentException(message);
		}
	}

	public static void hasMaxLength(String text, int maxLength, String fieldName) {
		// Null or blank text fails first, with the "cannot be empty" message; length counts chars,
		// so maxLength 8 allows "12345678" but not "123456789".
		hasText(text, fieldName + "不能为空");
		if (text.length() > maxLength) {
			throw new IllegalArgumentException(fieldName + "长度不能超过" + maxLength + "位");
		}
	}

	public static void isMatchCountRecord(String countRecord, String fieldName) {
		// The whole string must be one or more digits 0-9: "007" passes, while "", "-1" and "1.5"
		// fail.
		if (countRecord == null || !countRecord.matches("\\d+")) {
			throw new IllegalArgumentException(fieldName + "必须是数字");
		}
	}
}
