/*
 * Describes a funds query reply made of a totals record and a per-pool list. Only the return code
 * is converted, to long. Every amount, whether a total or a per-pool figure, stays the string
 * received, so any arithmetic or formatting is left to the caller. Nothing links or checks the
 * totals against the entries of the list.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class FundsInfoQueryRepVO extends RepVO
{

  private FundsInfoQueryResult RESULT;

  public FundsInfoQueryResult getResult()
  {
    return RESULT;
  }

  private FundsInfoQueryResultList RESULTLIST;

  public FundsInfoQueryResultList getResultList()
  {
    return RESULTLIST;
  }

  public class FundsInfoQueryResult
  {
    /**
     * 返回码
     */
    private String RETCODE;
    /**
     * 返回信息
     */
    private String MESSAGE;
    private String TF; // 总资金
    private String TOF; // 总可提资金
    private String TAF; // 总可用资金 
    private String TFF; // 总冻结资金

    /**
     * Named getRetCode, with a capital C, where the other replies shown use getRetcode, so callers
     * written against one name will not find the other.
     */
    public long getRetCode()
    {
      return StrConvertTool.strToLong(RETCODE);
    }

    public String getRetMessage()
    {
      return MESSAGE;
    }
    
    /**
     * 总资金
     */
    public String getTotalFunds()
    {
      return TF;
    }
    
    /**
     * 总可提资金
     */
    public String getTotalWithdraw()
    {
      return TOF;
    }
    
    /**
     * 总可用资金
     */
    public String getTotalAvailable()
    {
      return TAF;
    }
    
    /**
     * 总冻结资金
     */
    public String getTotalFreeze()
    {
      return TFF;
    }
    
  }

  public class FundsInfoQueryResultList
  {
    /**
     * Holds one entry per funds pool; the getter hands out this list itself, and it stays null if
     * the reply carried no list.
     */
    private ArrayList<MyAssetInfo> REC;

    public ArrayList<MyAssetInfo> getInfoList()
    {
      return REC;
    }
  }

  public class MyAssetInfo
  {
    /**
     * 资金池编号
     */
    private String FPID;
    /**
     * 可提资金
     */
    private String OF;
    /**
     * 可用资金
     */
    private String AF;
    /**
     * 冻结资金
     */
    private String FF;
    /**
     * 持仓浮动盈亏
     */
    private String HPL;
    /**
     * 持仓市值
     */
    private String MV;

    public String getFundsPoolId()
    {
      return FPID;
    }

    public String getWithdrawFunds()
    {
      return OF;
    }

    public String getAvailableFunds()
    {
      return AF;
    }

    public String getFreezeFunds()
    {
      return FF;
    }

    public String getHoldingFloat()
    {
      return HPL;
    }

    public String getHoldingValue()
    {
      return MV;
    }
  }
}
