/*
 * A NobackDialog-styled dialog inflated from the progress_dialog layout. It keeps the tv_message
 * TextView so setMessage can change the text after creation.
 */
package gnnt.MEBS.gnntUtil.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import gnnt.MEBS.gnntUtil.R;

public class ProgressMessageDialog extends Dialog {
  TextView tvMessage;

  public ProgressMessageDialog(Context context) {
    super(context, R.style.NobackDialog);
    View view = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null);
    tvMessage = (TextView) view.findViewById(R.id.tv_message);
    setContentView(view);
  }

  public void setMessage(String message) {
    tvMessage.setText(message);
  }

  /**
   * Creates, labels and shows the dialog in one call, and returns it so the caller can dismiss it
   * later.
   */
  public static ProgressMessageDialog show(Context context, String msg) {
    ProgressMessageDialog pmd = new ProgressMessageDialog(context);
    pmd.setMessage(msg);
    pmd.show();
    return pmd;
  }
}
