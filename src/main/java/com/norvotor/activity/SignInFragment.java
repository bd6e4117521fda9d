/*
 * Presents the unlock screen, which has a PIN pad and, when the "key_fingerprint" preference is
 * on, a fingerprint prompt, and reports success to the host through SignInListener.next(true).
 * PinLockView hands each finished PIN to onComplete, which checks it against PinManager's stored
 * PIN and its temporary PIN. A matching temporary PIN switches the fragment into a two-entry reset
 * flow in resetPin, which saves the new PIN and then calls next. Fingerprint listening starts in
 * onResume and stops in onPause. The host context must implement SignInListener, or attaching
 * fails.
 */
package com.norvotor.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norvotor.activity.security.FingerPrint;
import com.norvotor.activity.security.IFingerPrint;
import com.norvotor.activity.security.IPinManager;
import com.norvotor.activity.security.IPreference;
import com.norvotor.activity.security.PinManager;
import com.norvotor.activity.security.Preference;

import org.browser.wecriptbrowser.R;

/**
 * Fragment chargé de la saisie du mot de passe
 */
public class SignInFragment extends Fragment implements PinLockListener, PinManager.PinManagerListener {

    /**
     * Host callback set in onAttach; while it is null, onComplete ignores every non-reset PIN.
     */
    private SignInListener mListener;
    private PinLockView mPinLockView;
    private IFingerPrint fingerPrint;
    private FingerprintManager.CryptoObject mCryptoObject;
    private TextView mStatusView;
    private IPinManager pinManager;
    /**
     * Becomes true once a temporary PIN is accepted; from then on every finished PIN goes to
     * resetPin and skips validation.
     */
    private boolean resetPin;
    /**
     * First entry of the new PIN, kept until the confirmation entry is compared against it.
     */
    private String lastPin;
    /**
     * Within the reset flow, true when the next finished PIN is the first entry and false when it
     * is the confirmation.
     */
    private boolean firstIntent;
    private ImageView logoWecript;
    private IPreference preference;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fingerPrint = new FingerPrint(getContext(), new FingerPrint.FingerPrintListener() {
            @Override
            public void requestFingerPrintPermission() {
                fingerPrint.requestFingerPrintPermission(getActivity());
            }

            @Override
            public void addFingerPrints() {
                fingerPrint.addFingerPrints(mPinLockView, getActivity());
            }

            @Override
            public void onAuthenticated() {
                mListener.next(true);
            }
        });
        pinManager = new PinManager(getContext(), this);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof SignInListener) {
            mListener = (SignInListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement SignInFragment.SignInListener");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        fingerPrint.stopListening();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_sign_in, container, false);
        final Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "JosefinSans.ttf");
        mStatusView = root.findViewById(R.id.status);
        logoWecript = root.findViewById(R.id.logoWecript);
        mStatusView.setTypeface(face);
        Glide.with(getContext())
                .load(Uri.parse("file:///android_asset/logo_anim.gif"))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(logoWecript);
        mPinLockView = root.findViewById(R.id.pin_lock_view);
        final IndicatorDots mIndicatorDots = root.findViewById(R.id.indicator_dots);
        mPinLockView.setButtonBackgroundDrawable(ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.number_pad, null));
        mPinLockView.attachIndicatorDots(mIndicatorDots);
        mPinLockView.setDeleteButtonDrawable(getResources().getDrawable(R.drawable.clear_number_icon));
        // PIN length comes from a string resource; a value that does not parse as an integer
        // throws NumberFormatException here.
        mPinLockView.setPinLength(Integer.parseInt(getString(R.string.pinLength)));
        mPinLockView.setPinLockListener(this);
        // onResume reads this field, so it depends on the view having been created first, as the
        // fragment lifecycle does.
        preference = new Preference(getContext());
        if (preference.getBoolean("key_fingerprint")) {
            mStatusView.setText(getString(R.string.enter_password_or_touch_id));
        } else {
            mStatusView.setText(getString(R.string.enter_pass_1));
        }

        // The fingerprint icon and checkbox appear only when the hardware is available and
        // FingerPrint also allows its use; either check failing leaves them hidden.
        if (fingerPrint.isFingerprintAuthAvailable()) {
            if (fingerPrint.canUseFingerPrint()) {
                root.findViewById(R.id.fingerprint).setVisibility(View.VISIBLE);
                final TextView checkBox = root.findViewById(R.id.checkBox);
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setTypeface(face);
            }
        }
        return root;
    }

    @Override
    public void onPinChange(int pinLength, String intermediatePin) {

    }

    @Override
    public void onComplete(String pin) {
        if (resetPin) {
            resetPin(pin);
            return;
        }
        if (mListener != null) {
            if (!pinManager.isPinValid(pin) && !pinManager.isTemporaryPinValid(pin)) {
                // An indefinite Snackbar stays up until dismissed; its action clears the pad and
                // asks PinManager to reset the PIN.
                Snackbar.make(mPinLockView, R.string.invalid_pin, Snackbar.LENGTH_INDEFINITE).setAction(R.string.reset_pin, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPinLockView.resetPinLockView();
                        pinManager.resetPin();
                    }
                }).show();
            } else if (pinManager.isTemporaryPinValid(pin)) {
                // The temporary PIN is cleared before the reset starts, so it can open the reset
                // flow only once.
                pinManager.clearTemporaryPin();
                firstIntent = true;
                resetPin = true;
                mStatusView.setText(R.string.enter_your_new_pin);
                mPinLockView.resetPinLockView();
            } else {
                mListener.next(true);
            }
        }
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (preference.getBoolean("key_fingerprint")) {
            fingerPrint.startListening();
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }


    /**
     * The Handler binds to the calling thread's looper, so the listener is called on that thread
     * 500 ms later, after the success toast has been shown.
     */
    public void next() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.next(true);
                }
            }
        }, 500);
    }

    /**
     * For example, entering 1234 stores it and asks again. Entering 1234 a second time saves it
     * and unlocks. Entering 1235 instead sets firstIntent back to true, so the user starts over
     * from the first entry.
     */
    private void resetPin(String pin) {
        if (firstIntent) {
            firstIntent = false;
            mStatusView.setText(R.string.enter_pin_again);
            lastPin = pin;
            mPinLockView.resetPinLockView();
        } else {
            if (pin.equalsIgnoreCase(lastPin)) {
                showMessage(getString(R.string.pin_successfully_changed));
                pinManager.savePin(pin);
                next();
            } else {
                firstIntent = true;
                showMessage(getString(R.string.incorrect_pin));
                mPinLockView.resetPinLockView();
                mStatusView.setText(R.string.enter_your_new_pin);
            }
        }
    }

    /**
     * Implemented by the host activity; this fragment only ever passes true.
     */
    public interface SignInListener {
        void next(boolean authenticated);
    }
}
