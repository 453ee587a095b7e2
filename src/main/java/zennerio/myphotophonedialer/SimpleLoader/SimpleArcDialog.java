package zennerio.myphotophonedialer.SimpleLoader;

import android.app.Dialog;
import android.content.Context;

/**
 * Loading dialog that the dialer keeps ready while its tabs load.
 */
public class SimpleArcDialog extends Dialog {

    /**
     * Plain Dialog with no behaviour of its own.
     */
    public SimpleArcDialog(Context context) {
        super(context);
    }
}
