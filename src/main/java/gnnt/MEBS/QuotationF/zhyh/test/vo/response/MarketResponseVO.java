/*
 * Wraps a response with a result header and a list of market records. The header's return code and
 * update time are kept as strings and converted to long on each read. MarketInfo holds a market's
 * fields as strings and parses the numeric ones on read. All three nested classes are non-static,
 * so each instance belongs to an enclosing MarketResponseVO.
 */
package gnnt.MEBS.QuotationF.zhyh.test.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class MarketResponseVO extends RepVO {
  private MarketResult RESULT;
  private MarketResultList RESULTLIST;

  public MarketResult getResult() {
    return this.RESULT;
  }
  public MarketResultList getResultList() {
    return this.RESULTLIST;
  }

  public class MarketInfo implements Comparable<MarketInfo> {
    private String ID;
    private String NAME;
    private String LOGO;
    private String MURL;
    private String AURL;
    private String ST;
    private String SORT;
    private String HQI;
    /**
     * ISSHOW defaults to "Y", so an unset value reads as shown.
     */
    private String ISSHOW = "Y";
    /**
     * TYPE and TRADETYPE default to "2". TRADETYPE has no setter in this class, so here it changes
     * only through direct field assignment.
     */
    private String TYPE ="2";
    private String TRADETYPE = "2";

    public int getMarketID() {
      return StrConvertTool.strToInt(this.ID);
    }

    public String getName() {
      return this.NAME;
    }

    public String getLogo() {
      return this.LOGO;
    }

    public String getMarketInfoURL() {
      return this.MURL;
    }

    public String getAddURL() {
      return this.AURL;
    }

    public int getState() {
      return StrConvertTool.strToInt(this.ST);
    }

    public int getSort() {
      return StrConvertTool.strToInt(this.SORT);
    }

    public void setMarketID(int marketID) {
      this.ID = String.valueOf(marketID);
    }

    public void setMarketName(String marketName) {
      this.NAME = marketName;
    }

    public String getHQI() {
      return this.HQI;
    }

    public void setHQI(String hqi) {
      this.HQI = hqi;
    }

    public boolean getIsShow() {
      // Only the exact string "Y" counts as shown.
      return "Y".equals(this.ISSHOW);
    }

    public void setIsShow(String isShow) {
      this.ISSHOW = isShow;
    }

    public String getTYPE() {
      return this.TYPE;
    }

    public void setTYPE(String tYPE) {
      this.TYPE = tYPE;
    }
    
    public String getTradeType() {
        return TRADETYPE;
    }

    /**
     * Orders by sort value. Equal sort values yield 0.
     */
    public int compareTo(MarketInfo another) {
      // Gives -1, 0 or 1 from the parsed ints, for example sort 5 against 2 yields 1. Each getSort
      // call parses the string again.
      return getSort() < another.getSort() ? -1 : (getSort() == another.getSort() ? 0 : 1);
    }

    public String toString() {
      return "MarketInfo [ID=" + this.ID + ", NAME=" + this.NAME + "]";
    }
  }

  public class MarketResult {
    private String RETCODE;
    private String MESSAGE;
    private String UPTIME;

    public long getRetCode()
    {
      // Parsed on every call rather than cached, so repeated reads convert the same string again.
      return StrConvertTool.strToLong(this.RETCODE);
    }

    public String getRetMessage() {
      return this.MESSAGE;
    }

    public long getUpTime() {
      return StrConvertTool.strToLong(this.UPTIME);
    }
  }

  public class MarketResultList {
    private ArrayList<MarketInfo> REC;

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller also change this
     * response's records.
     */
    public ArrayList<MarketInfo> getRecords() {
      return this.REC;
    }
  }
}
