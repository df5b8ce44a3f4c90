/*
 * Runnable that calls a Dismissable's dismiss on the thread AsyncCache.runAsync starts for it.
 */
package com.solbetor.finder.cache;

import com.solbetor.finder.callbacks.Dismissable;

class CallbackTask implements Runnable {

    final AsyncCache outer;

    final Dismissable task;


    CallbackTask(AsyncCache o, Dismissable acb) {
        outer = o;
        task = acb;
    }

    @Override
    public void run() {
        task.dismiss();
    }
}
