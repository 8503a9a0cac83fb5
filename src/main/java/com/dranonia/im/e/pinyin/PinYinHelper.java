/*
 * Turns a string into pinyin form. fillPinyin asks PinyinConverter for tokens, joins them into one
 * upper-case pinyin string, and fills the element's token list and first-letter string along the
 * way. Pinyin tokens contribute their whole pinyin; every other token is split into single
 * upper-cased characters. PinYinElement is the reusable holder that fillPinyin resets and then
 * fills on each call.
 */
package com.dranonia.im.e.pinyin;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供拼音化的字符串
 */
public class PinYinHelper {

	/**
	 * 汉字转拼音接口
	 * 
	 * @param hanzi
	 *            汉字字符串
	 *            <p>
	 *            如："黄我"
	 *            </p>
	 * @param element
	 *            一组拼音元素，其中包括完整的字符串拼音，首字母组合以及分割的拼音列表
	 *            <p>
	 *            <ul>
	 *            <li>element.pinyin 完整拼音字符串，如："HUANGWO"</li>
	 *            <li>element.firstChars 首字母组合，如:"HW"</li>
	 *            <li>element.pinyinTokens 分割的拼音数组，汉字以整个拼音加入，其他字符逐个拆分并转为大写</li>
	 *            </ul>
	 *            </p>
	 */
	@SuppressLint("DefaultLocale")
	public static void fillPinyin(String hanzi, PinYinElement element) {

		final PinyinConverter pinyin = PinyinConverter.getInstance();
		final ArrayList<PinyinConverter.Token> tokenList = pinyin.getTokens(hanzi);

		StringBuilder sb = new StringBuilder();

		// Clears the previous result first so one element can be refilled; without this, tokens
		// and first letters would pile up across calls.
		element.reset();

		if (tokenList != null && tokenList.size() > 0) {
			for (PinyinConverter.Token t : tokenList) {
				// PINYIN tokens carry pinyin in target, which must be non-empty for substring.
				if (PinyinConverter.Token.PINYIN == t.type) {
					sb.append(t.target);
					element.pinyinTokens.add(t.target);
					element.firstChars += t.target.substring(0, 1);
				} else {
					sb.append(t.source);

					// Example: a non-pinyin token "a1" adds the tokens "A" and "1" and appends
					// "A1" to firstChars.
					for (int i = 0; i < t.source.length(); i++) {
						String character = t.source.substring(i, i + 1).toUpperCase();
						element.pinyinTokens.add(character);
						element.firstChars += character;
					}
				}
			}
		}

		String pinyinString = sb.toString().toUpperCase();

		if (!pinyinString.isEmpty()) {

			char c = pinyinString.charAt(0);

			// A result that starts with anything other than A–Z, such as "1A", becomes "#1A".
			if (c < 'A' || c > 'Z') {
				pinyinString = "#" + pinyinString;
			}
		}

		// Empty input, or no tokens at all, yields "#", so pinyin is never left null after this
		// call.
		element.pinyin = pinyinString == null || pinyinString.length() == 0 ? "#"
				: pinyinString;

	}

	public static class PinYinElement {
		public String pinyin;
		public List<String> pinyinTokens = new ArrayList<String>();
		public String firstChars = "";

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();

			sb.append("PinYinElement [");
			sb.append("pinyin=").append(pinyin);
			sb.append(", firstChars=");
			sb.append(firstChars).append("]");

			sb.append("tokenPinyinList:");

			for (String s : pinyinTokens) {
				sb.append(s).append(",");
			}

			return sb.toString();
		}

		/**
		 * Puts the element back to its empty state; pinyin stays null until fillPinyin sets it.
		 */
		public void reset() {
			firstChars = "";
			pinyinTokens.clear();
			pinyin = null;
		}
	}
}
