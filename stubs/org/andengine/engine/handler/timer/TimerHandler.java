// Stands in for AndEngine's TimerHandler: calls back after its seconds, once or repeatedly
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

public class TimerHandler implements IUpdateHandler {
    private final float seconds;
    private final boolean repeat;
    private final ITimerCallback callback;
    private float elapsed;
    private boolean fired;

    public TimerHandler(float seconds, boolean repeat, ITimerCallback callback) {
        this.seconds = seconds;
        this.repeat = repeat;
        this.callback = callback;
    }

    public void onUpdate(float secondsElapsed) {
        if (fired)
            return;
        elapsed += secondsElapsed;
        if (elapsed < seconds)
            return;
        // Repeating fires at most once per update here; AndEngine's fires once per whole period
        // elapsed.
        if (repeat)
            elapsed -= seconds;
        else
            fired = true;
        callback.onTimePassed(this);
    }
}
