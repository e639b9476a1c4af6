/*
 * A full-screen, non-cancelable dialog for an app install. It starts in the installing state,
 * showing a message, the app's icon and an optional ad view, and showInstallDone switches it to
 * the done panel. The done panel's two buttons report onDone or onOpen(app) to the optional
 * DialogListener and then dismiss. The back key dismisses on release without notifying the
 * listener. show and dismiss discard any exception from the base Dialog.
 */
package com.meldatra.smartapp.arm64.main.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatra.smartapp.arm64.R;
import com.meldatra.smartapp.arm64.multiapp.data.model.AppItem;

public class InstallProgressDialog extends Dialog implements DialogInterface.OnKeyListener, View.OnClickListener {
    private static final String TAG = "InstallProgressDialog";



    public interface DialogListener{
        void onOpen(final AppItem info);
        void onDone();
    }
    /**
     * May be null; onClick checks it before each call.
     */
    private DialogListener listener;
    public void setListener(DialogListener listener) {
        this.listener = listener;
    }
    public final Context context;

    private AppItem app;

    private FrameLayout adContainer;
    private TextView messageView;
    private ImageView appIcon;
    private View installingView;
    private View doneView;

    public InstallProgressDialog(Context context) {
        super(context, R.style.BaseDialog);
        this.context = context;
        setContentView(R.layout.dialog_install_progress);
        // Stretches the window to fill the screen in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        // Touches outside are ignored, and Back does not cancel by default; the back key is
        // handled in onKey instead.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);

        adContainer = findViewById(R.id.ad_native);
        messageView = findViewById(R.id.message);
        appIcon = findViewById(R.id.app_icon);
        installingView = findViewById(R.id.installing);
        doneView = findViewById(R.id.install_done);

        findViewById(R.id.btn_done).setOnClickListener(this);
        findViewById(R.id.btn_open).setOnClickListener(this);

        installingView.setVisibility(View.VISIBLE);
        doneView.setVisibility(View.GONE);
    }

    public void setMessage(final CharSequence msg){
        messageView.setText(msg);
    }

    public void setProgress(final int progress){
    }

    /**
     * A null view leaves the current ad in place; a non-null one replaces whatever the container
     * held.
     */
    public void setAdView(View adView) {
        if (adView != null) {
            adContainer.removeAllViews();
            adContainer.addView(adView);
        }

    }

    public void showInstallDone(){
        installingView.setVisibility(View.GONE);
        doneView.setVisibility(View.VISIBLE);
    }

    public void setApp(final AppItem app){
        this.app = app;
        // app must be non-null here; if it has no icon, the image view keeps whatever it already
        // shows.
        final Drawable drawable = this.app.getIcon();
        if (drawable != null){
            appIcon.setImageDrawable(drawable);
        }
    }

    public void show() {
        try {
            super.show();
        } catch(Exception e){}
    }

    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e){}
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consumes every non-release event, such as key down, so a key press takes effect once, at
        // release.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }

        // Other keys are left unhandled for default processing.
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view == null)
            return;
        final int id = view.getId();

        if (id == R.id.btn_done){
            if (listener != null){
                listener.onDone();
            }
            dismiss();
            return;
        }

        if (id == R.id.btn_open){
            if (listener != null){
                // Passes app as last set by setApp, which is null if setApp was never called.
                listener.onOpen(app);
            }
            dismiss();
            return;
        }
    }
}
