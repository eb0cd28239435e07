package gnnt.MEBS.QuotationF.zhyh.test.vo.response;

/**
 * 测试登录用的应答，同框架的ZyhGetActiveCodeResponseVO
 */
public class ZyhGetActiveCodeResponseVO extends gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhGetActiveCodeResponseVO {
}
