/*
 * Listener that FishSwimCallback attaches to each swim move. On start it turns the fish sprite to
 * face the target x it was built with; on finish it spawns a star group and one pop-out bubble
 * where the fish stopped.
 */
package com.quanedor.koi;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

class FishSwimListener implements IEntityModifierListener
{
    final FishSwimCallback callback;
    final int targetX;

    FishSwimListener(FishSwimCallback callback, int targetX)
    {
        this.callback = callback;
        this.targetX = targetX;
    }

    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
    {
        callback.effecter.spawnSprites(pItem.getX(), pItem.getY(), true);
        callback.effecter.spawnSingleSprites(pItem.getX(), pItem.getY(), true);
    }

    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
    {
        // Flips only when the target lies a full sprite width past the fish: with x = 100, width
        // 60 and target 200, 160 < 200, so the sprite flips and direction becomes 1. At most one
        // of the two checks fires per start.
        if (callback.fish.direction == -1) {
            if (callback.fish.sprite.getX() + callback.fish.sprite.getWidth() < targetX) {
                callback.fish.sprite.setFlippedHorizontal(true);
                FishSwimCallback callback = this.callback;
                callback.fish.direction *= -1;
            }
        }
        if (callback.fish.direction == 1) {
            if (targetX < callback.fish.sprite.getX() - callback.fish.sprite.getWidth()) {
                callback.fish.sprite.setFlippedHorizontal(false);
                FishSwimCallback callback = this.callback;
                callback.fish.direction *= -1;
            }
        }
    }
}
