/*
 * A Dialog in the NobackDialog style whose only content is a ProgressBar built in code, with no
 * text.
 */
package gnnt.MEBS.gnntUtil.tools;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import gnnt.MEBS.gnntUtil.R;

public class ProgressDialog extends Dialog {
  public ProgressDialog(Context context) {
    super(context, R.style.NobackDialog);
    ProgressBar progressBar = new ProgressBar(context);
    setContentView(progressBar);
  }
}
