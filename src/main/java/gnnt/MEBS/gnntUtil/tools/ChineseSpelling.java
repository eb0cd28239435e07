/*
 * Converts a stored string to lowercase pinyin without tones through pinyin4j. It uses one shared
 * instance: setResource sets the text and getSpelling reads it. Those two calls must come in that
 * order, and their state is shared across all callers.
 */
package gnnt.MEBS.gnntUtil.tools;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音：setResource设置原文，getSpelling取得其全拼（非汉字原样保留）
 */
public class ChineseSpelling {
  private static final ChineseSpelling INSTANCE = new ChineseSpelling();
  private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

  static {
    FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
    FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
  }

  private String resource;

  public static ChineseSpelling getInstance() {
    return INSTANCE;
  }

  public void setResource(String resource) {
    this.resource = resource;
  }

  public String getSpelling() {
    if (resource == null) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    for (char c : resource.toCharArray()) {
      String py = toPinyin(c);
      // Characters with no reading keep their own form, so "中a" becomes "zhonga". A null resource
      // gives an empty string.
      sb.append(py == null ? String.valueOf(c) : py);
    }
    return sb.toString();
  }

  /**
   * 一个汉字的拼音（多音字取第一个读音），非汉字返回null
   */
  static String toPinyin(char c) {
    try {
      String[] all = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
      return all == null || all.length == 0 ? null : all[0];
    } catch (BadHanyuPinyinOutputFormatCombination e) {
      // A format error is handled like a character with no reading, so the character stays
      // unchanged.
      return null;
    }
  }
}
