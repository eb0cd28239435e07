/*
 * Maps each char of the text to exactly one output char, so the result is as long as the input;
 * null input gives an empty string.
 */
package gnnt.MEBS.gnntUtil.tools;

/**
 * 取汉字拼音的首字母（大写），非汉字原样保留
 */
public class FirstLetterUtil {
  public static String getFirstLetter(String text) {
    if (text == null) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    for (char c : text.toCharArray()) {
      String py = ChineseSpelling.toPinyin(c);
      // When toPinyin returns null the char is kept; otherwise the first letter of its pinyin is
      // upper-cased, so a pinyin of "zhong" yields 'Z'.
      sb.append(py == null ? c : Character.toUpperCase(py.charAt(0)));
    }
    return sb.toString();
  }
}
