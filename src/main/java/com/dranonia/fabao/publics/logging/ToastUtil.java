/*
 * Shows long toasts in one of two ways: through one reused Toast whose text is replaced on each
 * call, or as a fresh Toast per message. A null context only logs the message.
 */
package com.dranonia.fabao.publics.logging;

import android.content.Context;
import android.widget.Toast;

import com.dranonia.fabao.publics.base.ActivityStack;

public class ToastUtil {
    private static Toast toast = null;
    private static boolean showEnabled = true;
    private static Context context = null;

    private ToastUtil() {
    }

    public static void showReusableToast(Context showContext, String message) {
        if (showContext == null) {
            Logger.infoOf(ToastUtil.class, "context is null " + message);
            return;
        }
        if (context == null) {
            context = showContext;
        }
        // The cached toast is rebuilt whenever the caller passes a different context. For example,
        // a call from activity A and then one from activity B create a second toast bound to B.
        if (toast == null || context != showContext) {
            context = showContext;
            toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        }
        toast.setText(message);
        toast.show();
    }

    public static void showNewToast(Context showContext, String message) {
        if (showContext == null) {
            Logger.infoOf(ToastUtil.class, "context is null " + message);
        } else {
            Toast.makeText(showContext, message, Toast.LENGTH_LONG).show();
        }
    }

    public static void showIfNotCurrent(Context showContext, String message) {
        // Shows the toast only when the context's hash code differs from that of the activity last
        // registered or resumed in ActivityStack. That activity must already be set, since it is
        // dereferenced here.
        if (ActivityStack.getInstance().currentActivity.hashCode() != showContext.hashCode()) {
            showReusableToast(showContext, message);
        }
    }
}
