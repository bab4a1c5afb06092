package com.quanedor.koi;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

// Picks the fish's next target: a random bubble if any exist, otherwise a random point on screen.
class FishSwimCallback implements ITimerCallback
{
    final Effecter effecter;
    final FishSprite fish;

    FishSwimCallback(Effecter effecter, FishSprite fish)
    {
        this.effecter = effecter;
        this.fish = fish;
    }

    public void onTimePassed(TimerHandler pTimerHandler)
    {
        int st = 0, nd = 0;
        // Prefers a random bubble and stores its index in lastDirection. FishSwimMove sets
        // lastDirection to −1 when the fish pops a bubble.
        if (WallpaperService.bubbles.size() != 0) {
            fish.lastDirection = Utils.randomInt(0, WallpaperService.bubbles.size() - 1);
            st = (int) WallpaperService.bubbles.get(fish.lastDirection).getX();
            nd = (int) WallpaperService.bubbles.get(fish.lastDirection).getY();
        } else {
            st = Utils.randomInt(0, WallpaperService.cameraWidth - (int) fish.sprite.getWidth());
            nd = Utils.randomInt(0, WallpaperService.cameraHeight - (int) fish.sprite.getHeight() * 2);
        }

        float n = st;
        FishSwimCallback callback = this;
        FishSwimMove mod5 = new FishSwimMove(callback, Utils.randomInt(3, 5), fish.sprite.getX(), n, fish.sprite.getY(), nd, new FishSwimListener(callback, st));
        // Swims only when the target is more than getWidth() away horizontally. Otherwise this firing
        // does nothing, and the next one picks again.
        if (n > fish.sprite.getX() + fish.sprite.getWidth() || n < fish.sprite.getX() - fish.sprite.getWidth())
            fish.sprite.registerEntityModifier(mod5);
    }
}
