/*
 * Decides whether a typed fill-in-the-blank answer matches any accepted answer. checkFillAnswer
 * splits the accepted string on "/" and tries each option with blurMatch. blurMatch tries looser
 * comparisons in turn: exact text ignoring case and edge spaces, then with leading and trailing
 * punctuation removed, then with common English phrases turned into contractions, then word by
 * word ignoring repeated spaces.
 */
package com.quavivik.ocs.player.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AnswerUtils {

	public static final String MULTI_ANSWER_SPLIT_STR = "/";

	/**
	 * matchStaticAnswerStr must be non-null. "cat/kitten" accepts either word, and an empty option
	 * between two slashes never matches.
	 */
	public static boolean checkFillAnswer(String matchStaticAnswerStr, String userInput) {

		String[] matchStaticAnswers = matchStaticAnswerStr.split(MULTI_ANSWER_SPLIT_STR);

		for (String staticAnswer : matchStaticAnswers) {
			if (blurMatch(staticAnswer, userInput)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns false whenever either side is null or empty. Both sides get the same normalizing, so
	 * they are compared on equal terms.
	 */
	private static boolean blurMatch(String staticAnswer, String inputFillAnswer) {
		if (!TextUtils.isEmpty(inputFillAnswer) && !TextUtils.isEmpty(staticAnswer)) {
			if (inputFillAnswer.trim().equalsIgnoreCase(staticAnswer.trim())) {
				return true;
			} else {
				inputFillAnswer = inputFillAnswer.toLowerCase().trim();
				// The | characters inside the brackets are literal, so a leading or trailing | is
				// stripped as well; "don't!" becomes "don't".
				inputFillAnswer = inputFillAnswer
						.replaceAll(
								"^[!|@|#|\\$|%|\\^|&|\\*|\\(|\\)|\\{|\\}|\\?|？|\\.|。|<|>|`|~|=|\\+|;|:|,|，|'|`|\"|‘|’|“|”]+",
								"");
				inputFillAnswer = inputFillAnswer
						.replaceAll(
								"[!|@|#|\\$|%|\\^|&|\\*|\\(|\\)|\\{|\\}|\\?|？|\\.|。|<|>|`|~|=|\\+|;|:|,|，|'|`|\"|‘|’|“|”]+$",
								"");
				staticAnswer = staticAnswer.toLowerCase().trim();
				staticAnswer = staticAnswer
						.replaceAll(
								"^[!|@|#|\\$|%|\\^|&|\\*|\\(|\\)|\\{|\\}|\\?|？|\\.|。|<|>|`|~|=|\\+|;|:|,|，|'|`|\"|‘|’|“|”]+",
								"");
				staticAnswer = staticAnswer
						.replaceAll(
								"[!|@|#|\\$|%|\\^|&|\\*|\\(|\\)|\\{|\\}|\\?|？|\\.|。|<|>|`|~|=|\\+|;|:|,|，|'|`|\"|‘|’|“|”]+$",
								"");
				if (inputFillAnswer.equalsIgnoreCase(staticAnswer)) {
					return true;
				} else {
					inputFillAnswer = replaceAbbreviation(inputFillAnswer);
					staticAnswer = replaceAbbreviation(staticAnswer);
					if (inputFillAnswer.trim().equalsIgnoreCase(staticAnswer.trim())) {
						return true;
					} else {
						// Splitting on a single space leaves empty pieces where spaces repeat.
						// Those pieces are dropped here, so "a  b" and "a b" give the same word
						// lists.
						String[] userParts = inputFillAnswer.split(" ");
						List<String> userInputItems = new ArrayList<String>();
						List<String> answerItems = new ArrayList<String>();
						for (String str : userParts) {
							if (!str.isEmpty()) {
								userInputItems.add(str);
							}
						}
						String[] answerParts = staticAnswer.split(" ");
						for (String str : answerParts) {
							if (!str.isEmpty()) {
								answerItems.add(str);
							}
						}
						if (userInputItems.size() != answerItems.size()) {
							return false;
						}
						for (int i = 0, size = userInputItems.size(); i < size; i++) {
							if (!userInputItems.get(i).equalsIgnoreCase(answerItems.get(i))) {
								return false;
							}
						}
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Whole-string phrases are handled first; other phrases are rewritten in place. For example,
	 * "it is" becomes "it's", so "it is" and "it's" end up equal.
	 */
	private static String replaceAbbreviation(String content) {
		if ("shall not".equals(content)) {
			return "shan't";
		}
		if ("will not".equals(content)) {
			return "won't";
		}
		if ("cannot".equals(content) || "can not".equals(content)) {
			return "can't";
		}

		// The added spaces let the \W and \s patterns match at the very start and end of the text.
		content = " " + content + " ";

		content = content.replaceAll("(\\W)shall(\\W+)not(\\W)", " shan't ");
		content = content.replaceAll("(\\W)will(\\W+)not(\\W)", " won't ");
		// " i can not go " becomes " i can't go ".
		content = content.replaceAll("(\\W)can(\\W+)not(\\W)", " can't ");
		content = content.replaceAll("(\\W)cannot(\\W)", " can't ");
		content = content.replaceAll("(\\s)is(\\s)", "'s ");
		content = content.replaceAll("(\\s)am(\\s)", "'m ");
		content = content.replaceAll("(\\s)not(\\s)", "n't ");
		content = content.replaceAll("(\\s)are(\\s)", "'re ");
		content = content.replaceAll("(\\s)should(\\s)", "'d ");
		content = content.replaceAll("(\\s)would(\\s)", "'d ");
		content = content.replaceAll("(\\s)had(\\s)", "'d ");
		content = content.replaceAll("(\\s)will(\\s)", "'ll ");
		// 务必放置在获取should过去分词had之后
		content = content.replaceAll("(\\s)has(\\s)", "'s ");
		content = content.replaceAll("(\\s)have(\\s)", "'ve ");
		// Adds a period after these titles, so "mr smith" and "mr. smith" end up equal.
		content = content.replaceAll("mr(\\s)", "mr. ");
		content = content.replaceAll("mrs(\\s)", "mrs. ");
		content = content.replaceAll("ms(\\s)", "ms. ");
		content = content.replaceAll("miss(\\s)", "miss. ");
		content = content.replaceAll("dr(\\s)", "dr. ");
		content = content.replaceAll("(\\W)not$", "n't");
		content = content.replaceAll("(\\W)is$", "'s");
		content = content.replaceAll("(\\W)am$", "'m");
		content = content.replaceAll("(\\W)are$", "'re");
		content = content.replaceAll("(\\W)should$", "'d");
		content = content.replaceAll("(\\W)would$", "'d");
		content = content.replaceAll("(\\W)had$", "'d");
		content = content.replaceAll("(\\W)will$", "'ll");
		// 务必放置在获取should过去分词had之后
		content = content.replaceAll("(\\W)has$", "'s");
		content = content.replaceAll("(\\W)have$", "'ve");
		return content.trim();
	}
}
