package gnnt.MEBS.newsprodamation.zhyh.constant;

/**
 * 资讯数据库（版块表NewsModel、资讯表News）的名称
 */
public interface DBConstant {
    /** 数据库名 */
    String NEWS_DATABASE_NAME = "news.db";
    /** 数据库版本 */
    int NEWS_DATABASE_VERSION = 1;
    /** 版块表 */
    String TABLE_NEWS_MODEL = "NewsModel";
    /** 资讯表 */
    String TABLE_NEWS = "News";
}
