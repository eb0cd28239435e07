/*
 * Base activity that calls the subclass's initContentView right after super.onCreate, so each
 * subclass builds its layout there.
 */
package gnnt.MEBS.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 所有页面的基类：onCreate中由子类的initContentView设置界面
 */
public abstract class CommonActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initContentView();
  }

  public abstract void initContentView();
}
