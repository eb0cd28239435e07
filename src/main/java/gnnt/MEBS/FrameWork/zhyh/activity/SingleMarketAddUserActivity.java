/*
 * Activity whose content setup is empty, so it sets no layout.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

public class SingleMarketAddUserActivity extends BaseActivity
{
  @Override
  public void initContentView() {

  }
}
