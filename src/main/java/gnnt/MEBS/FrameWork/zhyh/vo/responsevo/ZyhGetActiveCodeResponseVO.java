package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

/**
 * 获取激活码的应答：同发送短信验证码的应答（0为已发送）
 */
public class ZyhGetActiveCodeResponseVO extends ZyhSendMessageResponseVO {
}
