package gnnt.MEBS.TradeManagementInterfaces.zhyh;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6FundsFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

import java.util.List;

/**
 * Contract for the funds module. init takes the trader, market, trade mode, framework callback and
 * menu list. changeFundPwd returns null on success and otherwise the message to show. destory
 * releases the module's cached singleton data.
 */
public interface I_M6FundsManagement {

    /**
     * 设置init
     *
     * @Title: init
     * @return: boolean
     */
    boolean init(TraderVO traderVO, String marketId, String tradeMode, I_FrameworkInterface i_FrameworkInterface, List<String> menuList);

    /**
     * @return 可修改用户信息时返回确定，不能修改时返回具体错误信息
     * @Title: isCanableChangeUserInfo
     */
    String isCanableChangeUserInfo();

    /**
     * 返回需要显示的fragment
     *
     * @param key 功能点
     * @Title: gotoMainViewByFunctionKey
     */
    Fragment gotoMainViewByFunctionKey(E_M6FundsFunctionKey key);

    /**
     * 销毁单例缓存类
     *
     * @Title: destory
     * @return: void
     */
    void destory();

    /**
     * @Title: changeFundPwd 修改用户资金密码
     * @param: newPwd 资金密码明文
     * @param: oldPwd 资金密码明文
     * @return: null:成功
     * 非null: 失败，提示文字
     */
    String changeFundPwd(String oldPwd, String newPwd);

}
