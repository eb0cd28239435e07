/*
 * A single call through which a tab container is asked to show the page at a given position.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.interfaces;

/**
 * 选项卡页面的容器：切换到指定页
 */
public interface IViewPager {
    void gotoFragment(int position);
}
