/*
 * Filters a SparseArray of market names against a search string and returns the matches re-keyed
 * 0, 1, 2 in source order. A name matches if it contains the query. For queries under 20
 * characters, it also matches if the query is found case-insensitively as a regex in the string
 * FirstLetterUtil.getFirstLetter returns for the name. Punctuation in the query is first replaced
 * by a run of 'm' letters, so it cannot act as regex syntax; for example a.b becomes a, the run,
 * then b.
 */
package gnnt.MEBS.gnntUtil.tools;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.regex.Pattern;

public class SearchMarkets {
  private SparseArray<SimpleMarket> saData;
  /**
   * Result container that is reused: each inputMatch call clears and refills it, so an array
   * returned earlier changes on the next search.
   */
  private SparseArray<SimpleMarket> matchesData;

  public SearchMarkets(SparseArray<SimpleMarket> data) {
    if (data != null)
      this.saData = data;
    else {
      this.saData = new SparseArray<SimpleMarket>();
    }
    matchesData = new SparseArray<SimpleMarket>();
  }

  public SearchMarkets() {
    this(null);
  }

  public void setData(SparseArray<SimpleMarket> saData) {
    if (saData != null)
      this.saData = saData;
    else {
      this.saData.clear();
    }
  }

  public SparseArray<SimpleMarket> inputMatch(String strSrc) {
    this.matchesData.clear();
    strSrc = strSrc.replaceAll("[\\p{Punct}+]", "mmmmmmmmmmmmmmmmm");
    int len = this.saData.size();
    if (!TextUtils.isEmpty(strSrc)) {
      int position = 0;
      for (int i = 0; i < len; i++) {
        // Looks entries up by key i, so the data is expected under keys 0 to size()-1.
        SimpleMarket sm = this.saData.get(i);
        if (contains(sm.getMarketName(), strSrc)) {
          this.matchesData.append(position++, sm);
        }
      }
    }
    return this.matchesData;
  }

  public static boolean contains(String str, String sub) {
    if (TextUtils.isEmpty(str)) {
      return false;
    }
    boolean matched = str.contains(sub);
    if (matched)
      return matched;
    if (sub.length() < 20) {
      String firstLetter = FirstLetterUtil.getFirstLetter(str);
      String searchTmp = sub.replaceAll("[\\p{Punct}+]", "mmmmmmmmmmmmmmmmm");
      Pattern p = Pattern.compile(searchTmp, Pattern.CASE_INSENSITIVE);
      java.util.regex.Matcher matcher = p.matcher(firstLetter);
      matched = matcher.find();
    }
    return matched;
  }

  public static class SimpleMarket {
    private String marketName;
    private int srcPos;

    public String getMarketName() {
      return this.marketName;
    }

    public void setMarketName(String marketName) {
      this.marketName = marketName;
    }

    public int getSrcPos() {
      return this.srcPos;
    }

    public void setSrcPos(int srcPos) {
      this.srcPos = srcPos;
    }
  }
}
