package gnnt.MEBS.QuotationF.zhyh.test.vo.response;

/**
 * 测试登录用的应答，同框架的ZyhLogonResponseVO
 */
public class ZyhLogonResponseVO extends gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhLogonResponseVO {
}
