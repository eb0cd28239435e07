package gnnt.MEBS.InteractionInterfaces.zhyh;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NewsNoticeVO;

/**
 * 资讯公告模块接口
 */
public interface I_News_NoticeInterface {

    /** 初始化资讯公告模块 */
    void init(NewsNoticeVO newsNoticeVO, I_FrameworkInterface frameworkInterface);

    /** 资讯页面 */
    Fragment getNewsView(NewsNoticeVO newsNoticeVO, I_FrameworkInterface frameworkInterface);
}
