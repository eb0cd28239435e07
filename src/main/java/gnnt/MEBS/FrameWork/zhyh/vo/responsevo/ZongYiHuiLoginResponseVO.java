package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

/**
 * 综合易汇统一登录的应答：同QQ登录的应答（返回码>=0成功，带pins码）
 */
public class ZongYiHuiLoginResponseVO extends QQLoginResponseVO {
}
