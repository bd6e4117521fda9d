/*
 * Collects a new PIN twice and saves it through PinManager only when both entries match; it then
 * removes itself from the host activity and notifies it through OnMyListner. onComplete alternates
 * on firstIntent: the first entry is kept in lastPin and the second is compared against it, and a
 * mismatch restarts the cycle. When fingerprint hardware is available, a checkbox initialised from
 * the fingerprint preference forwards each toggle to FingerPrint. The back button leaves the
 * fragment without saving anything.
 */
package com.norvotor.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
 * Fragment chargé de la création du mot de passe
 */
public class SignUpFragment extends Fragment implements PinLockListener, PinManager.PinManagerListener {
    private SignUpListener mListener;
    private PinLockView mPinLockView;
    private TextView mStatusView;
    private IFingerPrint fingerPrint;
    private IPinManager pinManager;
    private boolean resetPin;
    /**
     * Starts true so that the first finished PIN is treated as the first entry.
     */
    private boolean firstIntent = true;
    private String lastPin;
    private IPreference preference;
    private ImageView imgBack;
    private ImageView logoWecript;
    /**
     * Cast from the host activity in onCreate; a host that does not implement OnMyListner throws
     * ClassCastException there.
     */
    OnMyListner listener;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pinManager = new PinManager(getContext(), this);
        listener = (OnMyListner) getActivity();
        fingerPrint = new FingerPrint(getContext(), new FingerPrint.FingerPrintListener() {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void requestFingerPrintPermission() {
                fingerPrint.requestFingerPrintPermission(getActivity());
            }

            @Override
            public void addFingerPrints() {
                fingerPrint.addFingerPrints(mPinLockView, getActivity());
            }

            // A successful fingerprint scan has no effect on this screen; only the PIN pad
            // registers a PIN.
            @Override
            public void onAuthenticated() {
            }
        });
        pinManager = new PinManager(getContext(), this);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof SignUpListener) {
            mListener = (SignUpListener) context;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_sign_up, container, false);
        preference = new Preference(getActivity());
        final Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "JosefinSans.ttf");
        mStatusView = root.findViewById(R.id.signUpstatus);
        mStatusView.setTypeface(typeface);
        imgBack = root.findViewById(R.id.imgSignUpFragmentBack);
        logoWecript = root.findViewById(R.id.logoWecript);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitFragment();
            }
        });
        Glide.with(getContext())
                .load(Uri.parse("file:///android_asset/logo_anim.gif"))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(logoWecript);

        mPinLockView = root.findViewById(R.id.pin_lock_view);
        final IndicatorDots mIndicatorDots = root.findViewById(R.id.indicator_dots);
        mPinLockView.attachIndicatorDots(mIndicatorDots);
        mPinLockView.setButtonBackgroundDrawable(ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.number_pad, null));
        // PIN length is read from the same string resource as the sign-in pad, so both pads accept
        // PINs of equal length.
        mPinLockView.setPinLength(Integer.parseInt(getString(R.string.pinLength)));
        mPinLockView.setPinLockListener(this);
        // Only hardware availability is checked here, so the checkbox appears even when
        // fingerprint use is currently off, letting the user turn it on.
        if (fingerPrint.isFingerprintAuthAvailable()) {
            root.findViewById(R.id.fingerprint).setVisibility(View.VISIBLE);
            CheckBox checkBox = root.findViewById(R.id.signnUpCheckBox);
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setTypeface(typeface);
            // The checkbox starts from the preference named by the key_fingerprint string
            // resource.
            checkBox.setChecked(preference.getBoolean(getActivity().getString(R.string.key_fingerprint)));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    fingerPrint.setUseFingerPrint(isChecked);
                }
            });
        }
        return root;
    }

    @Override
    public void onPinChange(int pinLength, String intermediatePin) {

    }

    @Override
    public void onComplete(String pin) {
        if (firstIntent) {
            firstIntent = false;
            mStatusView.setText(R.string.enter_pin_again);
            lastPin = pin;
            mPinLockView.resetPinLockView();
        } else {
            if (pin.equalsIgnoreCase(lastPin)) {
                showMessage("Pin successfully registered");
                pinManager.savePin(pin);
                exitFragment();
            } else {
                firstIntent = true;
                showMessage(getString(R.string.incorrect_pin));
                mPinLockView.resetPinLockView();
                mStatusView.setText(R.string.enter_your_new_pin);
            }
        }
    }

    @Override
    public void onEmpty() {

    }


    @Override
    public void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Finds this fragment by the "sign_up" tag that SignUpActivity used when adding it. If no
     * fragment has that tag, nothing is removed and the host is not told, so its panel stays
     * hidden. The host is notified right after commit, which only schedules the removal.
     */
    public void exitFragment() {
        Fragment f = getActivity().getSupportFragmentManager().findFragmentByTag("sign_up");
        if (f != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(
                    f).commit();
            listener.onMySelected();
        }
    }



    /**
     * Declares no methods; the reference kept in onAttach is never called.
     */
    public interface SignUpListener {

    }

    /**
     * Implemented by SignUpActivity to show its settings panel again once this fragment exits.
     */
    public interface OnMyListner{
        void onMySelected();
    }

}
