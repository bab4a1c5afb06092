/*
 * Rotates the wallpaper picture on a repeating AndEngine timer registered on WallpaperService's
 * scene. Each period moves Utils.currentPromo to the next numbered file and then starts the
 * Effecter effect. stopTimer removes the handler, so start and stop must be called in pairs on the
 * same scene.
 */
package com.quanedor.koi;

import android.content.Context;
import android.util.Log;

import com.quanedor.koi.PreferencesManager.MyPreferencesManager;
import com.quanedor.koi.PreferencesManager.SharedPreferenceHelper;

import java.io.File;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

public class TimerChangeBG {
    private TimerHandler timer;
    private Context context;
    public TimerChangeBG(Context context){
        this.context=context;

    }
    public void startTimer() {
        // Utils.timerMinutes is in minutes, so 5 gives a period of 300 s. The timer repeats.
        timer=new TimerHandler(Utils.timerMinutes * 60.0F, true, new ITimerCallback() {


            @Override
            public void onTimePassed(TimerHandler timerHandler) {
                nextImage();
                Effecter.getInstance(context).startEffect();
                Log.i("dev debug", "Finish reload");



            }
        });

        // Needs WallpaperService.instance and its scene to exist when the timer starts.
        WallpaperService.instance.scene.registerUpdateHandler(timer);

    }
    public void stopTimer(){
        // A second call finds timer null and does nothing.
        if(timer!=null){
            WallpaperService.instance.scene.unregisterUpdateHandler(timer);

            timer=null;
        }
    }



    public void nextImage() {
        // For example, "p3" becomes 3, then 4, giving "p4". If files/data/p4 does not exist, the
        // name wraps to "p1". Only the wrapped name is saved to preferences.
        int index = Integer.parseInt(Utils.currentPromo.replace("p", "").trim());
        index++;
        Utils.currentPromo = "p" + index;

        File f = new File("/data/data/com.quanedor.koi/files/data/" + Utils.currentPromo);
        if (!f.exists()) {
            Utils.currentPromo = "p1";
            SharedPreferenceHelper.getInstance(context).setString(MyPreferencesManager.PreferenceChangedType.WALLPAPERIMAGE.toString(), Utils.currentPromo);
            Log.i("dev debug", "new image" + Utils.currentPromo);

        }

    }
}
