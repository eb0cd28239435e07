/*
 * Carries the reply to the hidden-asset hint request: a single nested result gives the return code
 * as a long, parsed on each call, and the message unchanged.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class HiddenAssetHintRepVO extends RepVO
{
  private Result RESULT;

  public Result getResult()
  {
    return RESULT;
  }

  public class Result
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
