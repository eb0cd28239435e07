package gnnt.MEBS.FrameWork.zhyh.constant;

/**
 * 会员要闻数据库的常量（表、列名写在MemberNewsDBHelper和MemberNewsDBManager中）
 */
public interface DBConstantNews {
}
