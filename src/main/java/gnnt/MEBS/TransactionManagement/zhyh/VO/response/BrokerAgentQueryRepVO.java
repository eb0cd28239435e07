/*
 * Models the agent list reply as two parts that sit side by side: a status result with return code
 * and message, and a result list. Each entry in that list carries a code and a name, read straight
 * from its fields.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.RHVListView.util.StrConvertTool;

import java.util.ArrayList;

/**
 * @desc 获取代理商列表响应VO
 */
public class BrokerAgentQueryRepVO extends RepVO
{

  private BrokerAgentResult RESULT;

  public BrokerAgentResult getResult()
  {
    return RESULT;
  }

  private BrokerAgentResultList RESULTLIST;

  public BrokerAgentResultList getResultList()
  {
    return RESULTLIST;
  }
  
  public class BrokerAgentResult
  {
    /**
     * 返回码
     */
    private String RETCODE;
    /**
     * 返回信息
     */
    private String ARGS;

    public long getRetcode()
    {
      return StrConvertTool.strToLong(RETCODE);
    }
    
    public String getRetMessage()
    {
      return ARGS;
    }
  }

  public class BrokerAgentResultList
  {
    /**
     * getList returns this list itself, so any change a caller makes is seen by every later reader
     * of the same response.
     */
    private ArrayList<BrokerAgent> REC;

    public ArrayList<BrokerAgent> getList()
    {
      return REC;
    }
  }

  public class BrokerAgent
  {
    /**
     * 编码
     */
    private String TEXT;

    public String getCode()
    {
      return TEXT;
    }
    
    /**
     * 名称
     */
    private String RENAME;

    public String getName()
    {
      return RENAME;
    }
  }

}
