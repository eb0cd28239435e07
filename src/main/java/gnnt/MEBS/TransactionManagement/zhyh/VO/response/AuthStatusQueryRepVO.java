/*
 * Carries the reply to an authentication status query: the outer response holds one nested result
 * whose string fields are converted only when a getter is called. Four getters turn review-state
 * strings into int codes. The name, type and message come back as stored text, and one getter
 * compares the asset flag against a literal.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import android.text.TextUtils;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.RHVListView.util.StrConvertTool;

public class AuthStatusQueryRepVO extends RepVO
{

  /**
   * No code here assigns this field, so getResult returns whatever was set when the response was
   * filled, or null if nothing was.
   */
  private AuthStatusResult RESULT;

  public AuthStatusResult getResult()
  {
    return RESULT;
  }

  public class AuthStatusResult
  {
    /**
     * 返回码
     */
    private String RETCODE;
    /**
     * 返回信息
     */
    private String ARGS;
    /**
     * 实名认证状态,实名认证审核状态: 0-未认证；1-待审核； 2-已认证；3-审核拒绝。
     */
    private String RST;
    /**
     * 预估记录认证状态。预估记录审核状态: 0-未认证；1-待审核
     * ；2-已认证；3-审核拒绝。
     */
    private String FST;
    /**
     * 资金账户认证状态。资金账户审核状态: 0-未认证；1-待审核； 2-已认证；3-审核拒绝
     */
    private String APST;
    /**
     * 银行卡认证状态。银行卡审核状态: 0-未认证；1-待审核； 2-已认证；3-审核拒绝。
     */
    private String BST;
    /**
     * 用户真实姓名
     */
    private String RN;
    /**
     * 资金账户类型
     */
    private String T;
    /**
     * 是否隐藏资产
     */
    private String IHAP;

    public long getRetcode()
    {
      return StrConvertTool.strToLong(RETCODE);
    }

    public String getRetMessage()
    {
      return ARGS;
    }

    /**
     * 实名认证审核状态: 0-未认证；1-待审核； 2-已认证；3-审核拒绝。
     */
    public int getAuthStatus()
    {
      // The same int conversion backs all four status getters, so each of them returns the numeric
      // review code rather than the raw string.
      return StrConvertTool.strToInt(RST);
    }

    /**
     * 预估记录审核状态: 0-未认证；1-待审核；2-已认证；3-审核拒绝。
     */
    public int getEstimateStatus()
    {
      return StrConvertTool.strToInt(FST);
    }

    /**
     * 资金账户审核状态: 0-未认证；1-待审核； 2-已认证；3-审核拒绝
     */
    public int getAssetsStatus()
    {
      return StrConvertTool.strToInt(APST);
    }

    /**
     * 银行卡审核状态: 0-未认证；1-待审核； 2-已认证；3-审核拒绝。
     */
    public int getCardStatus()
    {
      return StrConvertTool.strToInt(BST);
    }

    /**
     * 用户真实姓名
     */
    public String getRealName()
    {
      return RN;
    }

    /**
     * 资金账户类型
     */
    public String getType()
    {
      return T;
    }

    /**
     * 0为隐藏，其他为不隐藏
     */
    public boolean isHideAsset()
    {
      // TextUtils.equals is null-safe, so only exactly "0" returns true; null, "1" or " 0" all
      // return false and the asset is shown.
      return TextUtils.equals(IHAP, "0");
    }

  }
}
