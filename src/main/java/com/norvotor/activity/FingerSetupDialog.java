/*
 * A dialog that offers fingerprint setup and follows the night-mode theme. onCreateDialog runs
 * first: it removes the title bar, creates the FingerPrint helper with a listener, and asks for
 * fingerprint permission right away. onCreateView then inflates the layout, turns fingerprint use
 * on when the helper reports it available, hooks up the close button and applies either an
 * inverting colour filter or an empty one to the dialog view and the browser's current tab. When
 * any permission result comes back, next() checks the helper's state and, when the check passes,
 * logs a timestamp after a one-second delay.
 */
package com.norvotor.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.norvotor.activity.controllers.TabManager;
import com.norvotor.activity.security.FingerPrint;
import com.norvotor.activity.security.IFingerPrint;
import com.norvotor.activity.utils.PreferenceUtils;

import org.browser.wecriptbrowser.R;
import org.joda.time.DateTime;

public class FingerSetupDialog extends DialogFragment {

    ImageView fingerImg, exit;
    private IFingerPrint fingerPrint;

    public FingerSetupDialog() {
        // required no argument constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_up_dialog, container,
                false);

        fingerImg = view.findViewById(R.id.fingerprintsetup);
        exit = view.findViewById(R.id.dissmissDlg);

        // Uses fingerPrint from onCreateDialog, so it relies on the dialog having been created
        // before the view is inflated.
        if (fingerPrint.isFingerprintAuthAvailable()) {
            fingerPrint.setUseFingerPrint(true);
        }

        exit.setOnClickListener(view1 -> dismiss());

        PreferenceUtils pUtls = new PreferenceUtils(getContext());
        Paint p = new Paint();
        // Same negative matrix as the other screens: each channel becomes 255 minus its value,
        // alpha is kept.
        if (pUtls.getNightModeEnabled()) {

            float[] colorMatrix_Negative = {
                    -1.0f, 0, 0, 0, 255, //red
                    0, -1.0f, 0, 0, 255, //green
                    0, 0, -1.0f, 0, 255, //blue
                    0, 0, 0, 1.0f, 0 //alpha

            };

            ColorMatrixColorFilter ColorFilter_Negative = new ColorMatrixColorFilter(colorMatrix_Negative);
            p.setColorFilter(ColorFilter_Negative);

            view.setLayerType(View.LAYER_TYPE_HARDWARE, p);

            TabManager.getCurrentTab().setLayerType(View.LAYER_TYPE_HARDWARE, p);
        } else {
            p.setColorFilter(null);
            view.setLayerType(View.LAYER_TYPE_HARDWARE, p);

            TabManager.getCurrentTab().setLayerType(View.LAYER_TYPE_HARDWARE, p);
        }

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before the dialog gets its content, which is why it
        // happens right after the base dialog is built.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Authentication success does nothing here; the other two callbacks hand the permission
        // request and the enrolment step back to the helper, with the fingerprint image as the
        // view for enrolment.
        fingerPrint = new FingerPrint(getContext(), new FingerPrint.FingerPrintListener() {

            @Override
            public void onAuthenticated() {

            }

            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void requestFingerPrintPermission() {
                fingerPrint.requestFingerPrintPermission(getActivity());
            }

            @Override
            public void addFingerPrints() {
                fingerPrint.addFingerPrints(fingerImg, getActivity());
            }
        });
        // The result of this request comes back through onRequestPermissionsResult, which calls
        // next().
        fingerPrint.requestFingerPrintPermission(getActivity());

        return dialog;
    }

    private void next() {

        // Continues when fingerprints can't be used at all or are already set up; otherwise
        // nothing is scheduled.
        if (!fingerPrint.canUseFingerPrint() || fingerPrint.IsFingerPrintSetUp()) {
            // Posts the task on a Handler for the calling thread and runs it one second later.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    Log.d("sss", DateTime.now().toString());
                }
            }, 1000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Calls next() for every result, whatever the request code or whether permission was
        // granted.
        next();
    }
}
