/*
 * Debug helpers that tag a message with the caller's source file name and line number, writing it
 * either to the verbose log or as the title of an info dialog.
 */
package org.garvivo.android.pesowoodenclock;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

class Logger {
    public static void log(String aMsg) {
        // Element 0 of the stack trace is this method itself, so element 1 is the caller whose
        // file and line go into the "[file:line] " prefix.
        StackTraceElement ste = new Throwable().getStackTrace()[1];
        String msg = "";
        
        msg += "[";
        msg += ste.getFileName();
        msg += ":";
        msg += ste.getLineNumber();
        msg += "] ";
        msg += aMsg;

        Log.v("Garvivo", msg);
    }
    
    /**
     * The context must be able to host a dialog; the OK button only dismisses it.
     */
    public static void alert(Context context, String aMsg) {
        StackTraceElement ste = new Throwable().getStackTrace()[1];
        String title = "";

        title += "[";
        title += ste.getFileName();
        title += ":";
        title += ste.getLineNumber();
        title += "]";

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(aMsg);
        alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
        alertDialogBuilder.setPositiveButton("OK", null);
        alertDialogBuilder.show();
    }
}
