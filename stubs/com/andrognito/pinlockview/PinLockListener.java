// Stand-in for the PinLockView library's com.andrognito.pinlockview.PinLockListener.
package com.andrognito.pinlockview;

public interface PinLockListener {
    void onComplete(String pin);

    void onEmpty();

    void onPinChange(int pinLength, String intermediatePin);
}
