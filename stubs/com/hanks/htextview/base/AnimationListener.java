// Stand-in for the HTextView library's com.hanks.htextview.base.AnimationListener.
package com.hanks.htextview.base;

public interface AnimationListener {
    void onAnimationEnd(HTextView hTextView);
}
