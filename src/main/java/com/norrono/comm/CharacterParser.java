/*
 * Converts a string character by character, taking the first reading pinyin4j gives, so 中国 becomes
 * zhongguo and a2 stays a2. One formatter, set to drop tones, serves all calls.
 */
package com.norrono.comm;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

// Chinese characters to their full pinyin, lower case; other characters pass through.
public class CharacterParser {
	private static final CharacterParser instance = new CharacterParser();
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static CharacterParser getInstance() {
		return instance;
	}

	public String getSpelling(String chs) {
		StringBuilder sb = new StringBuilder();
		// chs must not be null; an empty string gives an empty result.
		for (char c : chs.toCharArray()) {
			String[] pinyin = null;
			try {
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
			}
			// A character with no reading, or one that hits a format error, falls back to the
			// character itself.
			sb.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c));
		}
		return sb.toString();
	}
}
