/*
 * Gives every screen one lifecycle shape. onCreate records the context and display size, registers
 * the screen with the shared AppManager, inflates and shows the binding, then calls the two init
 * hooks. onDestroy closes the loading dialog and the permission tip before unregistering the
 * screen. Loading and tip state live in the loadingDialog and permissionTip fields, and at most
 * one of each is shown at a time. Permission results go to EasyPermissions so that library can
 * dispatch them to this screen's callbacks.
 */
package com.obralia.biuapp;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.obralia.biuapp.utils.AppStatus;
import com.obralia.biuapp.utils.KeyboardUtils;
import com.obralia.biuapp.utils.Utils;
import com.obralia.biuapp.widget.CustomProgressDialog;
import com.obralia.biuapp.widget.ToastShow;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Screen base: shows the view binding made by {@link #inflateBinding}, then runs {@link #initView()} and
 * {@link #initData()}; keeps the screen on {@link AppManager}'s stack and offers the loading, toast, tip and
 * dialog helpers the screens use.
 */
public abstract class BaseActivity<B extends ViewBinding> extends AppCompatActivity {

    /**
     * Static, so one AppStatus object is shared by every screen.
     */
    public static final AppStatus appStatus = new AppStatus();

    /**
     * The concrete subclass's simple name, not BaseActivity.
     */
    public final String TAG = getClass().getSimpleName();

    /**
     * Set in onCreate before initView runs, so it is null until then.
     */
    public B binding;

    /**
     * The activity itself, set at the start of onCreate.
     */
    public Context mContext;

    /** The display size in pixels. */
    public int screenWidth;
    /**
     * Both sizes are read once in onCreate, so they describe the display at creation time.
     */
    public int screenHeight;

    public final AppManager appManager = AppManager.getInstance();

    /** What taking a photo needs. */
    public String[] permissions = {Manifest.permission.CAMERA};

    /**
     * Non-null only while a dialog from showLoading may be showing; dismissLoadingDialog resets it
     * to null.
     */
    public CustomProgressDialog loadingDialog;

    public PopupWindow permissionTip;

    /**
     * Must return a binding for this screen's layout; onCreate shows its root view.
     */
    public abstract B inflateBinding(LayoutInflater inflater);

    /** Finds the views and sets their listeners; runs before {@link #initData()}. */
    public void initView() {
    }

    public void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // AppCompat's setup must run before setContentView and the init hooks.
        super.onCreate(savedInstanceState);
        mContext = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Registered before the content is built, so the screen is already on the stack while its
        // hooks run.
        appManager.addActivity(this);
        // Inflated here so that binding exists before initView and initData use it.
        binding = inflateBinding(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Dialogs and popups are closed before the window goes away, so none outlives the
        // activity.
        dismissLoadingDialog();
        hidePermissionTip();
        // Leaves AppManager's stack, so currentActivity no longer returns a destroyed screen.
        appManager.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions calls this screen's permission callbacks if the screen implements them.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        return EasyPermissions.hasPermissions(context, perms);
    }

    public void showLoading() {
        // Uses the app's default progress dialog style.
        showLoading(R.style.CustomProgressDialog);
    }

    public void showLoading(int themeResId) {
        // Does nothing on a finishing screen or while a loading dialog is already showing, so
        // repeated calls show only one dialog.
        if (isFinishing() || (loadingDialog != null && loadingDialog.isShowing())) {
            return;
        }
        loadingDialog = new CustomProgressDialog(this, themeResId);
        loadingDialog.show();
    }

    public void hideLoading() {
        dismissLoadingDialog();
    }

    /** Closes the loading dialog; {@link #onDestroy()} calls this rather than the hook that screens override. */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog is not showing, so the next showLoading builds a fresh one.
        loadingDialog = null;
    }

    public void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public void showToast(Context context, String text, int duration) {
        // duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        Toast.makeText(context, text, duration).show();
    }

    /** A short message in a small dialog that closes by itself. */
    public void showTip(Context context, String text) {
        ToastShow.showToast(text, context);
    }

    public void showWarning(Context context, String text) {
        // A message with a single OK button that only closes the dialog.
        new AlertDialog.Builder(context)
                .setMessage(text)
                .setPositiveButton(R.string.Ok, null)
                .show();
    }

    public void showMessageDialog(Context context, String text) {
        // Shows the same dialog as showWarning.
        showWarning(context, text);
    }

    public void showConfirmDialog(Context context, String text, final View.OnClickListener listener) {
        // Back and outside touches can't dismiss this dialog. OK calls listener with a null view,
        // so listeners must not use their argument.
        new AlertDialog.Builder(context)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onClick(null);
                        }
                    }
                })
                .show();
    }

    /**
     * The outcome of a request: the message with a success or failure icon; with {@code finishAfter}
     * the screen closes when the dialog does.
     */
    public void showResultDialog(int messageResId, boolean success, final boolean finishAfter) {
        // Skipped once the screen is finishing, so no dialog opens on a closing screen.
        if (isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setIcon(success ? R.mipmap.icon_upload_success : R.mipmap.icon_sent_fail)
                .setMessage(messageResId)
                .setPositiveButton(R.string.Ok, null)
                .create();
        // Runs on any dismissal, by OK or by back, so finishAfter closes the screen either way.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (finishAfter) {
                    finish();
                }
            }
        });
        dialog.show();
    }

    /** Explains a permission at the top of the screen while the system asks for it. */
    public void showPermissionTip(View anchor, String text) {
        // Replaces any tip that is already shown.
        hidePermissionTip();
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextColor(Color.BLACK);
        textView.setBackgroundColor(Color.WHITE);
        // 16 dp in pixels, e.g. 32 px on a density-2.0 display.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        permissionTip = new PopupWindow(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Shown over the anchor's whole window, pinned to its top edge.
        permissionTip.showAtLocation(anchor.getRootView(), Gravity.TOP, 0, 0);
    }

    public void hidePermissionTip() {
        if (permissionTip != null && permissionTip.isShowing()) {
            permissionTip.dismiss();
        }
        permissionTip = null;
    }

    /** Says why a refused permission is needed and offers the app's system settings page. */
    public void showPermissionSettingDialog(final Context context, String text) {
        new AlertDialog.Builder(context)
                .setMessage(text)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's details page in system settings, where the user can
                        // grant the refused permission.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        context.startActivity(intent);
                    }
                })
                .show();
    }

    public void showSoftInput(View view) {
        KeyboardUtils.showKeyboard(view);
    }

    public String getTitleText() {
        // Never null: a null title gives the text "null".
        return String.valueOf(getTitle());
    }

    public String getVersionName() {
        return Utils.getVersionName(this);
    }
}
