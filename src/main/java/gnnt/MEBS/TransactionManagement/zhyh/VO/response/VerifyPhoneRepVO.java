/*
 * Represents the reply to the phone verification step of password recovery; the nested result
 * converts the return code to long on each call and returns the message unchanged.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * @desc 验证手机和随机数(忘记密码)响应VO
 */
public class VerifyPhoneRepVO extends RepVO
{
  /**
   * 返回结果
   */
  private MessageResult RESULT;

  public MessageResult getResult()
  {
    return RESULT;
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

    public long getRetcode()
    {
      return StrConvertTool.strToLong(RETCODE);
    }

    public String getRetMessage()
    {
      return MESSAGE;
    }
  }
}
