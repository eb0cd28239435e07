package gnnt.MEBS.newsprodamation.zhyh.constant;

/**
 * 公告数据库（prodamation.db）的名称
 */
public interface DBConstantProdamation {
    /** 公告表 */
    String TABLE_PRODAMATION = "prodamation";
}
