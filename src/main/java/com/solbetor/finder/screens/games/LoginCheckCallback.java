package com.solbetor.finder.screens.games;

import android.widget.CheckBox;

import com.afollestad.materialdialogs.c_2;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;
import com.solbetor.finder.util.AppUtils;
import com.google.a.a.f;

/**
 * socialCheck supplies a flag through b() and a CheckBox through c().
 */
class LoginCheckCallback implements v {
    final GamesSocialNetworkLoginScreen screen;
    final f socialCheck;
    LoginCheckCallback(GamesSocialNetworkLoginScreen _screen, f _socialCheck) {
        screen = _screen;
        socialCheck = _socialCheck;
    }

    @Override
    public void a(h materialDialog, c_2 dialogAction) {

        // Only when AppUtils.isLollipop() is true is the screen rebuilt from its intent extras.
        if(AppUtils.isLollipop()){
            screen.buildScreen(screen.getIntent().getExtras());
        }

        // When b() is true, the CheckBox from c() flips its checked state.
        if (socialCheck.b())
            ((CheckBox) socialCheck.c()).setChecked(!((CheckBox) socialCheck.c()).isChecked());
    }
}
