/*
 * Shows short, centered toasts through one shared Toast built from the toast_custom layout. Each
 * call only sets the tv_message text and shows it again.
 */
package gnnt.MEBS.gnntUtil.tools;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.gnntUtil.R;

public class ToastUtil {

  private static Toast mToast;

  public static Toast show(Context context, String msg) {

    if (mToast == null) {
      // The application context is used so the static Toast does not keep a reference to the
      // calling Activity.
      mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
      View v = View.inflate(context.getApplicationContext(), R.layout.toast_custom, null);
      mToast.setView(v);

      mToast.setGravity(Gravity.CENTER, 0, 0);
    }
    TextView message = (TextView) mToast.getView().findViewById(R.id.tv_message);
    message.setText(msg);
    mToast.show();
    return mToast;

  }

}
