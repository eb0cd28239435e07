/*
 * Holds the registration terms reply: the result carries the return code, message and terms text,
 * while the result list carries one name and one address.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * @desc 获取注册条款响应VO
 */
public class RegisterTermRepVO extends RepVO
{
  /**
   * 返回信息
   */
  private MessageResult RESULT;
  /**
   * 返回结果列表
   */
  private ResultList RESULTLIST;

  public MessageResult getResult()
  {
    return RESULT;
  }

  public ResultList getResultList()
  {
    return RESULTLIST;
  }

  public class MessageResult
  {
    /**
     * 返回码
     */
    private String RETCODE;
    /**
     * 返回信息
     */
    private String MESSAGE;
    /**
     * 条款内容
     */
    private String CONTENT;

    public long getRetcode()
    {
      return StrConvertTool.strToLong(RETCODE);
    }

    public String getRetMessage()
    {
      return MESSAGE;
    }

    public String getContent()
    {
      return CONTENT;
    }

  }

  /**
   * Despite its name, this type holds a single name and address pair rather than a collection, and
   * the reply holds only one of it.
   */
  public class ResultList
  {
    /**
     * 名称
     */
    private String TEXT;
    /**
     * 地址
     */
    private String URL;

    public String getTEXT()
    {
      return TEXT;
    }

    public String getURL()
    {
      return URL;
    }
  }
}
