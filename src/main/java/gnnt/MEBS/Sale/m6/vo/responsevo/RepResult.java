/*
 * Shared RESULT node with only a code and a message, used by many reply VOs. Its fields are
 * public, so they can be read directly.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 只有返回码和返回信息的返回结果（RESULT节点），各应答VO共用。
 * 字段公开：仓单界面直接读MESSAGE。
 */
public class RepResult {
    public String RETCODE;
    public String MESSAGE;

    public long getRetcode() {
        return StrConvertTool.strToLong(RETCODE);
    }

    public String getRetMessage() {
        return MESSAGE;
    }
}
