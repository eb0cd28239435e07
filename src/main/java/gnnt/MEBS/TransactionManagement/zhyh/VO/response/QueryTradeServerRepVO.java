/*
 * Holds the trade server list reply, made of a status result and a list of server entries. The
 * entries are a static nested class with setters, so unlike the other nested types they can be
 * built and edited without a response instance.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import android.text.TextUtils;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 交易服务器地址加载响应VO
 */
public class QueryTradeServerRepVO extends RepVO
{

  /**
   * 返回信息
   */
  private TradeServerResult RESULT;

  public TradeServerResult getResult()
  {
    return RESULT;
  }

  /**
   * 返回结果列表
   */
  private QueryResultList RESULTLIST;

  public QueryResultList getResultList()
  {
    return RESULTLIST;
  }

  public class TradeServerResult
  {
    /**
     * 返回码
     */
    private String RETCODE;
    /**
     * 返回信息
     */
    private String MESSAGE;

    public long getRetcode()
    {
      return StrConvertTool.strToLong(RETCODE);
    }

    public String getRetMessage()
    {
      return MESSAGE;
    }
  }

  public class QueryResultList
  {
    /**
     * 返回结果数组
     */
    private ArrayList<ServerInfo> REC;

    /**
     * Returns the list held by the reply itself, not a copy.
     */
    public ArrayList<ServerInfo> getREC()
    {
      return REC;
    }

  }

  public static class ServerInfo
  {
    /**
     * 名称
     */
    private String TRADENAME;
    /**
     * 地址
     */
    private String TRADEURL;
    /**
     * 服务器状态
     */
    private String TRADETYPE;

    public String getTRADENAME()
    {
      return TRADENAME;
    }

    public void setTRADENAME(String tRADENAME)
    {
      TRADENAME = tRADENAME;
    }

    public String getTRADEURL()
    {
      return TRADEURL;
    }

    public void setTRADEURL(String tRADEURL)
    {
      TRADEURL = tRADEURL;
    }

    /**
     * Null or empty type text maps to 0. Any other text goes to Integer.parseInt, so "2" gives 2,
     * while "x" or " 2" throws NumberFormatException to the caller.
     */
    public int getTRADETYPE()
    {
      if (TextUtils.isEmpty(TRADETYPE))
      {
        return 0;
      }
      return Integer.parseInt(TRADETYPE);
    }

    public void setTRADETYPE(String TRADETYPE)
    {
      this.TRADETYPE = TRADETYPE;
    }

  }

}
