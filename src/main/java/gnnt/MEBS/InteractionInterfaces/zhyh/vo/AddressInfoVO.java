package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

/**
 * 收货地址信息（框架地址管理接口使用，框架暂不提供地址数据）
 */
public class AddressInfoVO {
}
