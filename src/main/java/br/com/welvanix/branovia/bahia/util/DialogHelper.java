/*
 * Builds AlertDialogs and a ProgressDialog, choosing a light or dark system theme from isDark.
 * Every public show method funnels into show. show finds the Activity behind the context and
 * builds the dialog there, or falls back to a toast. Subclasses override run() to react to the
 * positive button.
 */
package br.com.welvanix.branovia.bahia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

/**
 * Plain dialogs in the light or dark theme. The confirmation, message, updater and version
 * dialogs call run() on their positive button; callers override it. Without an Activity to
 * show on (an application context), the message is shown as a toast instead.
 */
public class DialogHelper {

    /**
     * Button and title labels shared by several dialogs.
     */
    private static final String OK = "OK";
    private static final String SIM = "Sim";
    private static final String NAO = "Não";
    private static final String ATENCAO = "Atenção";

    private final Context context;
    /**
     * Chosen once at construction, so a later theme change needs a new helper.
     */
    private final boolean isDark;

    public DialogHelper(Context context, boolean isDark) {
        this.context = context;
        this.isDark = isDark;
    }

    public DialogHelper(Context context, SharedPreferences sharedPreferences) {
        // The dark-mode preference is read here, once.
        this(context, DarkUtil.isAtivado(sharedPreferences));
    }

    /** Positive-button action; nothing by default. */
    public void run() {
    }

    /** Builds the dialog without showing it. */
    public ProgressDialog showProgressDialog(String title, String message) {
        ProgressDialog dialog = new ProgressDialog(context, getTheme());
        dialog.setTitle(title);
        dialog.setMessage(message);
        // Indeterminate and not cancelable, so the caller must both show it and dismiss it.
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        return dialog;
    }

    public void showVersionConfirmationDialog(int resId) {
        // Not cancelable: only OK closes it, and run() always follows.
        show(ATENCAO, context.getString(resId), false, OK, (d, w) -> run(), null);
    }

    public void showUpdaterDialog(String message) {
        show("Atualização", message, false, OK, (d, w) -> run(), null);
    }

    public void showErrorDialog(String message) {
        show("Erro", message, true, OK, null, null);
    }

    /** Not cancelable; OK closes the screen, so the flow stops there. */
    public void showInactiveDeviceDialog(String message) {
        // Finishes the Activity found behind the context. Without an Activity there is no dialog
        // at all, since show falls back to a toast.
        show(ATENCAO, message, false, OK, (d, w) -> {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }, null);
    }

    public void showExitConfirmationDialog() {
        // finishAffinity closes this Activity together with those below it in the task that share
        // its affinity.
        show("Sair", "Deseja sair do aplicativo?", true, SIM, (d, w) -> {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finishAffinity();
            }
        }, NAO);
    }

    public void showAttencionMessageDialog(String message) {
        show(ATENCAO, message, true, OK, null, null);
    }

    public void showSucessMessageDialog(String message) {
        show("Sucesso", message, true, OK, null, null);
    }

    public void showConfirmationDialog(int resId) {
        showConfirmationDialog(context.getString(resId));
    }

    public void showConfirmationDialog(String message) {
        show("Confirmação", message, true, SIM, (d, w) -> run(), NAO);
    }

    public void showGPSSettingDialog() {
        // The positive button opens the system location settings screen.
        show("GPS", "O GPS está desativado. Deseja ativá-lo?", true, SIM,
                (d, w) -> context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)), NAO);
    }

    public void showMessageDialog(String title, String message) {
        show(title, message, true, OK, (d, w) -> run(), null);
    }

    private int getTheme() {
        return isDark ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
    }

    /** negative is the label of a button that only closes the dialog, or null for none. */
    private void show(String title, String message, boolean cancelable, String positive,
                      DialogInterface.OnClickListener onPositive, String negative) {
        Activity activity = getActivity();
        // A finishing Activity cannot show a dialog. The toast is posted to the main looper with
        // the application context.
        if (activity == null || activity.isFinishing()) {
            new Handler(Looper.getMainLooper()).post(() ->
                    Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show());
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, getTheme())
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positive, onPositive);
        if (negative != null) {
            // A null listener still closes the dialog when clicked.
            builder.setNegativeButton(negative, null);
        }
        builder.show();
    }

    private Activity getActivity() {
        Context c = context;
        // Walks down the ContextWrapper chain. A ContextThemeWrapper around an Activity yields
        // that Activity one step down. An Application context ends at a base that is not a
        // wrapper, which gives null.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
