package gnnt.MEBS.InteractionInterfaces.zhyh;

/**
 * 路演模块接口（框架暂不提供，I_FrameworkInterface 返回 null）
 */
public interface I_RoadShowInterface {
}
