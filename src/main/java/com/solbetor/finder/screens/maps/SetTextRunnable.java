package com.solbetor.finder.screens.maps;

import com.solbetor.finder.util.StringUtils2;

class SetTextRunnable implements Runnable {
    final RoutingMapScreen screen;
    final String text;

    SetTextRunnable(RoutingMapScreen outerInstance, String text) {
        this.screen = outerInstance;
        this.text = text;
    }

    @Override
    public void run() {
        if(this.screen.copyrightText != null && !StringUtils2.isEmpty(this.text)) {
            this.screen.copyrightText.setText(this.text);
        }
    }
}
