/*
 * Drives the wallpaper's scene effects by building sprites on the scene held by
 * WallpaperService.instance, giving them AndEngine entity modifiers and timer handlers, and
 * queuing their removal when their animation ends. startEffect is the entry point that rebuilds
 * the scene: it clears it, reloads the background, attaches preset particle systems, animated
 * sprites, fish and bubble emitters, then scatters pulses and star groups. Timers set up here call
 * back into the same object later, so wandering sprites spawn stars through spawnSprites and fish
 * swims run through FishSwimCallback. Removal goes through removeEntityLater, which runs
 * removeEntity on the update thread under the engine lock. The sprite arrays written here live on
 * WallpaperService.instance and are overwritten slot by slot on each spawn.
 */
package com.quanedor.koi;

import android.content.Context;
import android.util.Log;

import com.quanedor.koi.PreferencesManager.MyPreferencesManager;
import com.quanedor.koi.PreferencesManager.SharedPreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.ColorModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.particle.BatchedSpriteParticleSystem;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseSineIn;

/**
 * Holds no scene state besides presets: every sprite, array, region and the scene itself live on
 * WallpaperService.instance, which must be set up with its regions loaded before any method here
 * runs.
 */
public class Effecter
{
    /**
     * Created eagerly with the class, so getInstance always returns this same object.
     */
    private static Effecter instance = new Effecter();
    /**
     * Static and replaced on every getInstance call; startEffect hands the most recently stored
     * context to TimerChangeBG and SharedPreferenceHelper.
     */
    private static Context context;

    /**
     * Maps Utils.columnCount to four particle types, one per screen column at 20, 40, 60 and 80
     * percent of the width; in attachParticles 0 picks starRegion and 1 picks redtimRegion. Empty
     * until the first applyPresets call fills it.
     */
    public HashMap<Integer,ArrayList<Integer>> presets = new HashMap<Integer, ArrayList<Integer>>();
    /**
     * Peak scale for pulseSprite's grow step.
     */
    private float scaleFactor = 1.21f;


    private Effecter()
    {
    }

    /**
     * Stores ct before returning, so a later call with another context changes what startEffect
     * uses for every holder of this instance.
     */
    public static Effecter getInstance(Context ct)
    {
        context = ct;
        return instance;
    }

    /**
     * Fills keys 0 to 7 only. Keys 0 and 1 use one type for all four columns, and the pairs 2/3,
     * 4/5 and 6/7 are each other's complement: key 2 gives red, star, star, red and key 3 gives
     * star, red, red, star.
     */
    private void fillPresets()
    {
        presets.put(0, buildPreset(0, 0, 0, 0));
        presets.put(1, buildPreset(1, 1, 1, 1));
        presets.put(2, buildPreset(1, 0, 0, 1));
        presets.put(3, buildPreset(0, 1, 1, 0));
        presets.put(4, buildPreset(0, 1, 0, 1));
        presets.put(5, buildPreset(1, 0, 1, 0));
        presets.put(6, buildPreset(0, 0, 1, 1));
        presets.put(7, buildPreset(1, 1, 0, 0));
    }

    /**
     * Runs the first-time intro: a hand cursor at the screen center slides left and back while the
     * background slides with it.
     */
    private void showIntro() {
        WallpaperService.instance.cursorSprite = new Sprite(WallpaperService.cameraWidth/2, WallpaperService.cameraHeight/2, WallpaperService.instance.handRegion, WallpaperService.instance.getVertexBufferObjectManager());
        // Must follow the sprite's creation, since playIntroMoves reads cursorSprite's x for each
        // leg.
        playIntroMoves();
        try {
            WallpaperService.instance.scene.attachChild(WallpaperService.instance.cursorSprite);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cursor: holds 1.8 s, slides 300 px left over 3 s, then slides back over 3 s, 7.8 s in all.
     * Background: holds 2 s, then makes the same 300 px trip out and back, 8 s in all. During both
     * cursor slides, each onManagedUpdate override spawns a star at the cursor.
     */
    private void playIntroMoves() {
        // Each leg reads its start x once here, so the 300 px out and back legs end exactly where
        // the cursor started.
        MoveXModifier mod1 = new MoveXModifier(1.8f, WallpaperService.instance.cursorSprite.getX(), WallpaperService.instance.cursorSprite.getX()) {
        };
        MoveXModifier mod2 = new MoveXModifier(3, WallpaperService.instance.cursorSprite.getX(), WallpaperService.instance.cursorSprite.getX()-300) {
            @Override
            protected void onManagedUpdate(float pSecondsElapsed, IEntity pItem) {
                super.onManagedUpdate(pSecondsElapsed, pItem);
                spawnMovingSprite(pItem.getX(), pItem.getY(), WallpaperService.instance.starRegion);
            }
        };
        MoveXModifier mod3 = new MoveXModifier(3, WallpaperService.instance.cursorSprite.getX()-300, WallpaperService.instance.cursorSprite.getX()) {
            @Override
            protected void onModifierFinished(IEntity pItem) {
                super.onModifierFinished(pItem);
                try {
                    // Once the return leg ends the cursor loses its modifiers and leaves the
                    // scene, closing the intro; errors here are ignored.
                    pItem.clearEntityModifiers();
                    pItem.detachSelf();
                } catch (Exception e) {
                }
            }

            @Override
            protected void onManagedUpdate(float pSecondsElapsed, IEntity pItem) {
                super.onManagedUpdate(pSecondsElapsed, pItem);
                spawnMovingSprite(pItem.getX(), pItem.getY(), WallpaperService.instance.starRegion);
            }
        };
        MoveXModifier mod4 = new MoveXModifier(2, WallpaperService.instance.backgrounder.backgroundSprite.getX(), WallpaperService.instance.backgrounder.backgroundSprite.getX()) {
            @Override
            protected void onManagedUpdate(float pSecondsElapsed, IEntity pItem) {
                super.onManagedUpdate(pSecondsElapsed, pItem);
            }
        };
        MoveXModifier mod5 = new MoveXModifier(3, WallpaperService.instance.backgrounder.backgroundSprite.getX(), WallpaperService.instance.backgrounder.backgroundSprite.getX() - 300) {
        };
        MoveXModifier mod6 = new MoveXModifier(3, WallpaperService.instance.backgrounder.backgroundSprite.getX()-300, WallpaperService.instance.backgrounder.backgroundSprite.getX()) {
            @Override
            protected void onModifierFinished(IEntity pItem) {
                super.onModifierFinished(pItem);
                try {
                    // The background keeps its place in the scene; only its intro modifiers are
                    // dropped.
                    pItem.clearEntityModifiers();
                } catch (Exception e) {
                }

            }
        };
        // Both sequences start together, so the background's 2 s hold overlaps the cursor's 1.8 s
        // hold and the two slides run 0.2 s apart.
        WallpaperService.instance.cursorSprite.registerEntityModifier(new SequenceEntityModifier(mod1, mod2, mod3));
        WallpaperService.instance.backgrounder.backgroundSprite.registerEntityModifier(new SequenceEntityModifier(mod4, mod5, mod6));
    }

    /**
     * Replaces every fixedSprites slot with a new star at (x − 50, y − 50) and starts its spin and
     * fade. A sprite already in a slot is not detached here; its own animateBubble step queues its
     * removal 2 s after it was spawned.
     */
    public void spawnSprites(float x, float y, boolean withAnimation) {
        for (int i = 0; i < WallpaperService.instance.fixedSprites.length; i++) {

            WallpaperService.instance.fixedSprites[i] = new Sprite(x - 50, y - 50, WallpaperService.instance.starRegion, WallpaperService.instance.getVertexBufferObjectManager());
            // Scale grows with screen width from a 480 px base, e.g. 1.5 on a 720 px wide camera.
            WallpaperService.instance.fixedSprites[i].setScale(WallpaperService.cameraWidth/ 480f);
            if(WallpaperService.instance.fixedSprites[i].hasParent())
            {
                WallpaperService.instance.fixedSprites[i].detachSelf();
            }
            WallpaperService.instance.scene.attachChild(WallpaperService.instance.fixedSprites[i]);
            animateBubble(WallpaperService.instance.fixedSprites[i], y, withAnimation);
        }
    }

    /**
     * Spawns Utils.scaleMode animated sprites with buombRegion at (100, 100), each with its own
     * wander timer; secondAnimatedSprites needs at least that many slots.
     */
    public void spawnAnimatedSprites()
    {
        for(int i=0;i<Utils.scaleMode;i++)
        {
            if(i>=Utils.scaleMode) return;
            WallpaperService.instance.secondAnimatedSprites[i] = new AnimatedSprite(100, 100,  WallpaperService.instance.buombRegion, WallpaperService.instance.getVertexBufferObjectManager());
            // 100 ms per animation frame.
            WallpaperService.instance.secondAnimatedSprites[i] .animate(100L);
            WallpaperService.instance.secondAnimatedSprites[i].setScale(WallpaperService.cameraWidth / 480f);
            if(WallpaperService.instance.secondAnimatedSprites[i].hasParent())
            {
                WallpaperService.instance.secondAnimatedSprites[i].detachSelf();
            }
            try
            {
                WallpaperService.instance.scene.attachChild(WallpaperService.instance.secondAnimatedSprites[i]);
                // Inside the try, so a failed attach skips the wander timer for that sprite only
                // and the loop goes on.
                startRandomWander(WallpaperService.instance.secondAnimatedSprites[i]);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Each pass adds four FishSprite objects: one at a random spot with fishaRegion, and three at
     * fixed spots with fishbRegion, fishcRegion and fisheRegion, each with its own frame time.
     * Each is attached, added to WallpaperService.fishes and scaled to the camera width.
     */
    public void spawnFishes()
    {
        for(int i=0;i<Utils.scaleMode;i++)
        {
            if(i>=Utils.scaleMode) return;
            // Keeps the start at least 50 px inside the right and bottom edges, e.g. x from 0 to
            // 670 on a 720 px camera.
            int st = Utils.randomInt(0,WallpaperService.cameraWidth-50);
            int nd = Utils.randomInt(0,WallpaperService.cameraHeight-50);

            WallpaperService.instance.fishSprites[i] = new FishSprite(st, nd,  WallpaperService.instance.fishaRegion, WallpaperService.instance.getVertexBufferObjectManager());
            WallpaperService.instance.fishSprites[i].sprite .animate(150L);
            WallpaperService.instance.scene.attachChild(WallpaperService.instance.fishSprites[i].sprite);
            WallpaperService.fishes.add(WallpaperService.instance.fishSprites[i]);
            WallpaperService.instance.fishSprites[i].sprite.setScale(WallpaperService.cameraWidth/480f);

            WallpaperService.instance.fishSpritesLeft[i] = new FishSprite(50, 200,  WallpaperService.instance.fishbRegion, WallpaperService.instance.getVertexBufferObjectManager());
            WallpaperService.instance.fishSpritesLeft[i].sprite .animate(90L);
            WallpaperService.instance.scene.attachChild(WallpaperService.instance.fishSpritesLeft[i].sprite);
            WallpaperService.fishes.add(WallpaperService.instance.fishSpritesLeft[i]);
            WallpaperService.instance.fishSpritesLeft[i].sprite.setScale(WallpaperService.cameraWidth/480f);

            WallpaperService.instance.fishSpritesMid[i] = new FishSprite(120, 250,  WallpaperService.instance.fishcRegion, WallpaperService.instance.getVertexBufferObjectManager());
            WallpaperService.instance.fishSpritesMid[i].sprite .animate(130L);
            WallpaperService.instance.scene.attachChild(WallpaperService.instance.fishSpritesMid[i].sprite);
            WallpaperService.fishes.add(WallpaperService.instance.fishSpritesMid[i]);
            WallpaperService.instance.fishSpritesMid[i].sprite.setScale(WallpaperService.cameraWidth/480f);

            WallpaperService.instance.fishSpritesRight[i] = new FishSprite(120, 250,  WallpaperService.instance.fisheRegion, WallpaperService.instance.getVertexBufferObjectManager());
            WallpaperService.instance.fishSpritesRight[i].sprite .animate(130L);
            WallpaperService.instance.scene.attachChild(WallpaperService.instance.fishSpritesRight[i].sprite);
            WallpaperService.fishes.add(WallpaperService.instance.fishSpritesRight[i]);
            WallpaperService.instance.fishSpritesRight[i].sprite.setScale(WallpaperService.cameraWidth/480f);

            // Swim timers start only once all four fish of this pass are attached.
            scheduleFishSwim(WallpaperService.instance.fishSprites[i]);
            scheduleFishSwim(WallpaperService.instance.fishSpritesLeft[i]);
            scheduleFishSwim(WallpaperService.instance.fishSpritesMid[i]);
            scheduleFishSwim(WallpaperService.instance.fishSpritesRight[i]);
        }


    }

    /**
     * Rebuilds the whole scene from the current settings in Utils; each later step assumes the
     * scene was emptied first.
     */
    public void startEffect()
    {
        Log.w("alex debug","oncalleffect");
        // Lowered as the rebuild starts; nothing in this method raises it again.
        WallpaperService.waterEffectReady = false;
        try {
            // Detaches every child, so everything spawned by an earlier call leaves the scene; a
            // failure here is ignored and the rebuild goes on.
            WallpaperService.instance.scene.detachChildren();
        } catch(Exception ex){
        }
        // Drops scene-level handlers such as an earlier call's water timer, so they don't stack up
        // across calls.
        WallpaperService.instance.scene.clearUpdateHandlers();
        // Starts a fresh background-change timer, or stops the one held by WallpaperService when
        // auto change is off.
        if (Utils.autoChangeBackground) {
            TimerChangeBG t = new TimerChangeBG(context);
            t.startTimer();
        } else {
            WallpaperService.instance.timerChangeBg.stopTimer();
        }
        // Frees the current background texture from the texture manager before loadBackground
        // loads the one for Utils.currentPromo.
        if (WallpaperService.instance.backgrounder.getTexture() != null) {
            WallpaperService.instance.getTextureManager().unloadTexture(WallpaperService.instance.backgrounder.getTexture());
            WallpaperService.instance.backgrounder.getTexture().unload();
        }
        WallpaperService.instance.backgrounder.loadBackground(Utils.currentPromo);

        // Runs after detachChildren, so its four particle systems stay attached.
        applyPresets();



        // Stops the previous call's sprites before spawnLowerSprites and spawnAnimatedSprites
        // overwrite these slots; after that the old sprites can no longer be reached through the
        // arrays.
        for(int i=0;i<Utils.scaleMode;i++)
        {
            try
            {
                if (WallpaperService.instance.animatedSprites[i] != null) {
                    WallpaperService.instance.animatedSprites[i].clearEntityModifiers();
                    WallpaperService.instance.animatedSprites[i].clearUpdateHandlers();
                }
                if (WallpaperService.instance.secondAnimatedSprites[i] != null) {
                    WallpaperService.instance.secondAnimatedSprites[i].clearEntityModifiers();
                    WallpaperService.instance.secondAnimatedSprites[i].clearUpdateHandlers();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Lower and wandering butterflies spawn only while Utils.useButterfly is on; fish spawn on every call.
        if (Utils.useButterfly) {

            spawnLowerSprites();
            spawnAnimatedSprites();
        }
        spawnFishes();
        // Three bubble emitters at 10, 40 and 70 percent of the width, e.g. x = 72, 288 and 504 on
        // a 720 px camera.
        WallpaperService.instance.scene.attachChild(WallpaperService.instance.createParticleSystem((int) (0.1 * WallpaperService.cameraWidth), WallpaperService.instance.bubbleRegion, false));
        WallpaperService.instance.scene.attachChild(WallpaperService.instance.createParticleSystem((int) (0.4 * WallpaperService.cameraWidth), WallpaperService.instance.bubbleRegion, false));
        WallpaperService.instance.scene.attachChild(WallpaperService.instance.createParticleSystem((int) (0.7 * WallpaperService.cameraWidth), WallpaperService.instance.bubbleRegion, false));
        try {
            // Same reasoning as for the animated sprites: the old idle and fixed sprites are
            // stopped before the loop below fills these slots with new ones.
            for (int i = 0; i < WallpaperService.instance.idleSprites.length; i++) {
                if (WallpaperService.instance.idleSprites[i] != null) {
                    WallpaperService.instance.idleSprites[i].clearEntityModifiers();
                    WallpaperService.instance.idleSprites[i].clearUpdateHandlers();
                }
            }
            for (int i = 0; i < WallpaperService.instance.fixedSprites.length; i++) {
                if (WallpaperService.instance.fixedSprites[i] != null) {
                    WallpaperService.instance.fixedSprites[i].clearEntityModifiers();
                    WallpaperService.instance.fixedSprites[i].clearUpdateHandlers();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        // Five rounds of a pulse group and a star group, each at its own random point 50 px inside
        // every edge. Each round refills all slots, so after the loop the arrays hold only the
        // fifth round; earlier stars still end through their own removal step.
        for (int i=0;i<5;i++) {
            WallpaperService.instance.effecter.spawnPulses(Utils.randomInt(50, WallpaperService.cameraWidth - 50), Utils.randomInt(50, WallpaperService.cameraHeight - 50));
            WallpaperService.instance.effecter.spawnSprites(Utils.randomInt(50, WallpaperService.cameraWidth - 50), Utils.randomInt(50, WallpaperService.cameraHeight - 50), true);
        }

        if (SpecialConfig.enabled) {
            WallpaperService.instance.scene.registerUpdateHandler(new TimerHandler(0.08f, true,  new ITimerCallback() {
                // Drawn once per handler, so the rate stays fixed until the next startEffect
                // clears scene handlers.
                int step = Utils.randomInt(3, 8);
                public void onTimePassed(final TimerHandler pTimerHandler) {
                    WallpaperService.instance.waterTime += step/500f;
                    // The reset always comes after about 50 increments whatever the step: with
                    // step 5 each 0.08 s tick adds 0.01 and the limit is 0.5, so randomizePosition
                    // runs roughly every 50 ticks, some 4 s.
                    if (WallpaperService.instance.waterTime > step/(10f)) {
                        WallpaperService.instance.waterTime = 0.0f;
                        Utils.randomizePosition();
                    }

                }
            }));
        }
        // Shows the intro only while Utils.isVisible is false, then sets it and stores the GUIDE
        // preference as true, so later calls skip it while the flag stays set.
        if (!Utils.isVisible){
            showIntro();
            Utils.isVisible = true;
            SharedPreferenceHelper.getInstance(context).setBoolean(MyPreferencesManager.PreferenceChangedType.GUIDE.toString(), true);
        }

    }
    /**
     * Replaces every idleSprites slot with a new tim2Region sprite at (x − 50, y − 50), scaled to
     * the camera width, and starts its pulse.
     */
    public void spawnPulses(float x, float y) {
        for (int i = 0; i < WallpaperService.instance.idleSprites.length; i++) {
            WallpaperService.instance.idleSprites[i] = new Sprite(x - 50, y - 50, WallpaperService.instance.tim2Region, WallpaperService.instance.getVertexBufferObjectManager());
            WallpaperService.instance.idleSprites[i].setScale(WallpaperService.cameraWidth/ 480f);
            if(WallpaperService.instance.idleSprites[i].hasParent())
            {
                WallpaperService.instance.idleSprites[i].detachSelf();
            }
            try
            {
                WallpaperService.instance.scene.attachChild(WallpaperService.instance.idleSprites[i]);
                pulseSprite(WallpaperService.instance.idleSprites[i], y);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Spins 360° every 2 s while fading in over 1 s and out over 1 s, looping. mod1 moves the
     * sprite at most 1 px over 2 s and is there for its onModifierFinished override, which queues the sprite's
     * removal.
     */
    public void animateBubble(final Sprite sprite, float y, boolean withAnimation) {
        MoveYModifier mod1 = new MoveYModifier(2f, y, y + Utils.randomInt(0, 1)) {
            @Override
            protected void onModifierFinished(IEntity pItem) {
                super.onModifierFinished(pItem);
                removeEntityLater(sprite);
            }

        };
        AlphaModifier alph1 = new AlphaModifier(1f, 0, 1);
        AlphaModifier alph2 = new AlphaModifier(1f, 1, 0);
        // The loop has no end of its own; mod1 ends the sprite, since the removal it queues clears
        // all modifiers after 2 s, which is about one rotation and one fade in and out.
        sprite.registerEntityModifier(new LoopEntityModifier(new ParallelEntityModifier(new RotationModifier(2,0,360), new SequenceEntityModifier(alph1,alph2))));
        sprite.registerEntityModifier(mod1);

    }
       /**
        * Scales 1.0 → 1.21 over 1 s, then shifts color from fromColor to toColor over 100 s. Each
        * 101 s loop starts the scale again at 1.0.
        */
       public void pulseSprite(final Sprite sprite, float y) {
        ScaleModifier sm1 = new ScaleModifier(1f, 1.0f, scaleFactor) {
            @Override
            protected void onModifierFinished(IEntity pItem) {
                super.onModifierFinished(pItem);
            }

        };
        // Utils.fromColor and Utils.toColor are read when the pulse is built, so later changes
        // reach only new pulses.
        ColorModifier cm2 = new ColorModifier(100.0f,Utils.fromColor, Utils.toColor);

        // Nothing here removes the sprite; the loop runs until startEffect clears idleSprites
        // modifiers or detaches the scene.
        sprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(sm1,cm2)));

    }

    /**
     * Tears the entity down under the engine lock and always returns null. A null entity is
     * skipped, and any exception is printed instead of thrown.
     */
    public Entity removeEntity(Entity entity) {
        try {
            if (entity == null) return null;
            // Holding the engine lock keeps the four steps below from interleaving with other code
            // that takes the same lock.
            ReentrantLock lock = WallpaperService.instance.getEngine().getEngineLock();
            lock.lock();
            try {
                // Modifiers and handlers go first, so none of them acts on the entity after it is
                // disposed.
                entity.clearEntityModifiers();
                entity.clearUpdateHandlers();
                entity.detachSelf();
                entity.dispose();
            } finally {
                lock.unlock();
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return null;
    }
    /**
     * Posts removeEntity to the update thread instead of running it now, so modifier and timer
     * callbacks can ask for their own entity's removal. Always returns null.
     */
    public Entity removeEntityLater(final Entity entity) {
        WallpaperService.instance.getEngine().runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                if (entity != null) {
                    removeEntity(entity);
                }
            }
        });
        return null;
    }

    /**
     * Same as spawnAnimatedSprites but with buomaRegion, starting 100 px above the bottom edge and
     * filling animatedSprites.
     */
    public void spawnLowerSprites()
    {
        for(int i=0;i<Utils.scaleMode;i++)
        {
            if(i>=Utils.scaleMode) return;
            WallpaperService.instance.animatedSprites[i] = new AnimatedSprite(100, WallpaperService.cameraHeight - 100,  WallpaperService.instance.buomaRegion, WallpaperService.instance.getVertexBufferObjectManager());
            WallpaperService.instance.animatedSprites[i] .animate(100L);
            WallpaperService.instance.animatedSprites[i].setScale(WallpaperService.cameraWidth / 480f);
            if(WallpaperService.instance.animatedSprites[i].hasParent())
            {
                WallpaperService.instance.animatedSprites[i].detachSelf();
            }
            try
            {
                WallpaperService.instance.scene.attachChild(WallpaperService.instance.animatedSprites[i]);
                startRandomWander(WallpaperService.instance.animatedSprites[i]);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Fires every 5 to 10 s (2500 to 5000, divided by 500). Each firing adds a 2 s move to a
     * random point at least 100 px inside the right and bottom edges, and the listener's
     * onModifierFinished callback spawns a star burst.
     */
    public void startRandomWander(final Sprite sprite) {
        // Repeating timer; each move lasts 2 s and the shortest period is 5 s, so one move ends
        // before the next starts.
        sprite.registerUpdateHandler(new TimerHandler((Utils.randomInt(2500,5000)) / 500.0f, true,  new ITimerCallback() {
            public void onTimePassed(final TimerHandler pTimerHandler) {
                // The target keeps 100 px clear of the right and bottom edges, e.g. x from 0 to
                // 620 on a 720 px camera.
                int st = Utils.randomInt(0,WallpaperService.cameraWidth-100);
                int nd = Utils.randomInt(0,WallpaperService.cameraHeight-100);


                MoveModifier mod2 = new MoveModifier(2, sprite.getX(), st, sprite.getY(), nd, new IEntityModifierListener() {
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                            // Spawns a star group where the sprite landed.
                            spawnSprites(pItem.getX(), pItem.getY(), true);
                    }

                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                    }
                }) {
                    @Override
                    protected void onManagedUpdate(float pSecondsElapsed, IEntity pItem) {
                        float oldX = pItem.getX();
                        float oldY = pItem.getY();
                        super.onManagedUpdate(pSecondsElapsed, pItem);
                        float newX = pItem.getX();
                        float newY = pItem.getY();
                        // atan2 gives radians, and times 180 over 3.14 that is about degrees, then
                        // 270 is taken off. A step straight along +x gives 0 − 270 = −270, the
                        // same heading as 90.
                        float rotation = (float) Math.atan2(newY - oldY, newX - oldX) * 180;
                        pItem.setRotation((float) (rotation / 3.14 - 270));
                    }
                };
                sprite.registerEntityModifier(mod2);
            }
        }));

    }
    /**
     * The sprite starts at (startX, startY). TimedSpriteCallback flies it out to (firstX, firstY), spins it and
     * brings it back to (startX, startY). The one-shot delay is 0.5 to 1 s (2500 to 5000, divided by 5000).
     */
    public void spawnTimedSprite(float firstX, float firstY, final int startX, int startY) {
        // Not scaled to the camera width, unlike the other sprites here.
        final AnimatedSprite sprite = new AnimatedSprite(startX, startY,  WallpaperService.instance.buomaRegion, WallpaperService.instance.getVertexBufferObjectManager());
        sprite.animate(10L);
        if(sprite.hasParent())
        {
            sprite.detachSelf();
        }
        try
        {
            WallpaperService.instance.scene.attachChild(sprite);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // One-shot timer; after it fires the flight takes 2 s out, a 1 s spin and 1 s back.
        sprite.registerUpdateHandler(new TimerHandler((Utils.randomInt(2500,5000)) / 5000.0f, false,  new TimedSpriteCallback(this, sprite, firstX, firstY, startX, startY)));

    }
    /**
     * Spawns two animated sprites at (x, y), the first with buomaRegion and the second with
     * buombRegion, each scaled and handed to scheduleRemoval.
     */
    public void spawnPair(int x, int y) {

        for(int i=0;i<2;i++)
        {
            if(i>=2) return;
            AnimatedSprite sprite = null;
            if(i==0)
                sprite = new AnimatedSprite(x, y,  WallpaperService.instance.buomaRegion, WallpaperService.instance.getVertexBufferObjectManager());
            if(i==1)
                sprite = new AnimatedSprite(x, y,  WallpaperService.instance.buombRegion, WallpaperService.instance.getVertexBufferObjectManager());
            sprite.animate(10L);
            sprite.setScale(WallpaperService.cameraWidth / 480f);
            if(sprite.hasParent())
            {
                sprite.detachSelf();
            }
            try
            {
                WallpaperService.instance.scene.attachChild(sprite);
                scheduleRemoval(x, y, i, sprite);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
    /**
     * Spawns timed sprites that fly from (p, q) to points on a circle of radius Utils.frameDelay
     * around it. Example with p = 200, q = 300, radius 100 and Utils.maxImages 10: step 20; x =
     * 100 gives one point (100, 300); x = 120 gives (120, 360) and (120, 240) and moves counter to
     * 3, so the next x is 160. The last pass is clamped to x = 300 and adds (300, 300).
     */
    public void spawnAlongCircle(int p, int q) {
        int counter = 0;
        int x2 = 0;
        // Step x across the circle around (p, q) and solve the circle equation for the matching y values.
        do {
            float step = (2 * Utils.frameDelay/Utils.maxImages);
            x2 = (int) ((p-Utils.frameDelay) + (counter*step));
            // Clamps the last x to the circle's right edge p + r, which also ends the loop.
            if (x2 > p - Utils.frameDelay + (2 * Utils.frameDelay)) {
                x2 = (p-Utils.frameDelay) + (2 * Utils.frameDelay);
            }
            // Discriminant of y² − 2qy + ((x − p)² + q² − r²) = 0, the circle equation solved for
            // y. It simplifies to 4(r² − (x − p)²), so it is 0 at the left and right edges and
            // largest at x = p.
            float det = (-2 * q) * (-2 * q) - 4 * (x2 * x2 - 2 * x2 * p + (p * p + q * q - Utils.frameDelay * Utils.frameDelay));
            // y = q ± sqrt(det) / 2, truncated to int.
            int y1 = (int) (((2 * q) + Math.sqrt(det)) / 2.0);
            int y2 = (int) (((2 * q) - Math.sqrt(det)) / 2.0);
            if(y1 != y2 && det >= 0)
            {
                this.spawnTimedSprite(x2,y1,p,q);
                this.spawnTimedSprite(x2,y2,p,q);
                // counter rises by the number of sprites spawned, so x advances one step per
                // sprite and two-point columns sit two steps apart.
                counter+=2;
            }
            else if(y1 == y2 && det == 0)
            {

                this.spawnTimedSprite(x2,y2,p,q);
                counter++;
            }
            // Set on every pass; TimedSpriteFinishListener clears it when a sprite's flight ends.
            Utils.isChanged = true;
        } while( x2 < (p-Utils.frameDelay) + (2 * Utils.frameDelay));

    }
    /**
     * Gives the pair sprite 0.5 s before WanderCallback sends it to a random point.
     */
    public void scheduleRemoval(int x, int y, int i, final AnimatedSprite sprite) {
        sprite.registerUpdateHandler(new TimerHandler(0.5f, false,  new WanderCallback(this, sprite)));

    }
    /**
     * Type 0 attaches a particle system built with starRegion at startX and type 1 one built with
     * redtimRegion; any other type attaches nothing. Failures are printed, not thrown.
     */
    public void attachParticles(int type, int startX, BatchedSpriteParticleSystem ps) {
        switch (type)
        {
            case 0 :
                try
                {
                    WallpaperService.instance.scene.attachChild(WallpaperService.instance.createScaledParticleSystem(ps, startX, WallpaperService.instance.starRegion));
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                break;
            case 1 :
                try
                {
                    WallpaperService.instance.scene.attachChild(WallpaperService.instance.createScaledParticleSystem(ps, startX, WallpaperService.instance.redtimRegion));
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                break;
        }
    }
    /**
     * Looks up Utils.columnCount in presets and attaches one particle system per column. Example:
     * key 2 gives [1, 0, 0, 1], so on a 720 px camera redtim systems go at x = 144 and 576 and
     * star systems at 288 and 432.
     */
    public void applyPresets()
    {
        // Fills the table lazily on first use; later calls reuse it.
        if(presets.isEmpty()) fillPresets();
        // Only keys 0 to 7 exist; any other columnCount finds no list.
        ArrayList<Integer> list = presets.get(Utils.columnCount);
        System.out.println("get data with current type"+Utils.columnCount);
        this.attachParticles(list.get(0),(int) (WallpaperService.cameraWidth*.2f), WallpaperService.instance.spareParticleSystem);
        this.attachParticles(list.get(1),(int) (WallpaperService.cameraWidth*.4f), WallpaperService.instance.spareParticleSystem);
        this.attachParticles(list.get(2),(int) (WallpaperService.cameraWidth*.6f), WallpaperService.instance.spareParticleSystem);
        this.attachParticles(list.get(3),(int) (WallpaperService.cameraWidth*.8f), WallpaperService.instance.spareParticleSystem);

    }

    /**
     * Builds the four-entry list in column order, left to right.
     */
    private ArrayList<Integer> buildPreset(int p1, int p2, int p3, int p4)
    {
        ArrayList<Integer> list = new ArrayList<Integer>();
        list.add(p1);
        list.add(p2);
        list.add(p3);
        list.add(p4);
        return list;
    }


    /**
     * Moves a new sprite from (x, y) to a random x and cameraHeight − getHeight() over 1 to 5 s with
     * sine-in easing. Blocks the calling thread for 50 ms before returning.
     */
    public void spawnMovingSprite(float x, float y, ITextureRegion region) {
        // Each sprite gets its own deep copy of the region.
        final Sprite qSprite = new Sprite(x, y, region.deepCopy(),  WallpaperService.instance.getVertexBufferObjectManager());
        qSprite.setScale(WallpaperService.cameraWidth / 480f);
        WallpaperService.instance.scene.attachChild(qSprite);
        // Duration in whole seconds, 1 to 5.
        int t= Utils.randomInt(1,5);
        int b = Utils.randomInt(0, WallpaperService.cameraWidth);
        MoveModifier modifier = new MoveModifier(t, x, b, y, WallpaperService.cameraHeight-qSprite.getHeight(), new IEntityModifierListener() {
            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                // Hides the sprite when a pass of the move ends.
                qSprite.setVisible(false);
            }

            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

            }
        }, EaseSineIn.getInstance());
        qSprite.clearEntityModifiers();
        qSprite.setVisible(true);
        qSprite.registerEntityModifier(new LoopEntityModifier(modifier) {
            @Override
            protected void onModifierFinished(IEntity pItem) {
                super.onModifierFinished(pItem);
                // Removal runs only when the loop itself finishes; the inner listener just hides
                // the sprite.
                removeEntity(qSprite);
            }
        });
        try {
            Thread.sleep(50);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Repeating timer every 2500 to 5000 divided by 700, about 3.6 to 7.1 s; FishSwimCallback
     * handles each firing.
     */
    public void scheduleFishSwim(final FishSprite fish) {
        fish.sprite.registerUpdateHandler(new TimerHandler((Utils.randomInt(2500,5000)) / 700.0f, true,  new FishSwimCallback(this, fish)));
    }
    /**
     * Pops out one bubble into shadowSprites[0] at a random point 50 px inside the right and
     * bottom edges.
     */
    public void spawnSingleSprites(float x, float y, boolean withAnimation) {

        for(int i=0;i<1;i++)
        {

                int st = Utils.randomInt(0,WallpaperService.cameraWidth-50);
                int nd = Utils.randomInt(0,WallpaperService.cameraHeight-50);
                    WallpaperService.instance.shadowSprites[i] = new Sprite(st, nd, WallpaperService.instance.bubbleRegion, WallpaperService.instance.getVertexBufferObjectManager());
                    WallpaperService.instance.scene.attachChild(WallpaperService.instance.shadowSprites[i]);
                    playPopOut(WallpaperService.instance.shadowSprites[i], y, withAnimation);

        }


    }
    /**
     * Grows 1.0 → 1.3 in 0.8 s, then shrinks to 0 in 0.5 s. A zero-length MoveY follows, and its onModifierFinished
     * override queues removal, about 1.3 s in all.
     */
    public void playPopOut(final  Sprite sprite,float y, boolean withAnimation)  {
        ScaleModifier sm1 = new ScaleModifier(0.8f, 1.0f, 1.3f);
        ScaleModifier sm2 = new ScaleModifier(0.5f, 1.3f, 0.0f);
        MoveYModifier mod1 = new MoveYModifier(0, y, y) {
            @Override
            protected void onModifierFinished(IEntity pItem) {
                super.onModifierFinished(pItem);
                removeEntityLater(sprite);
            }
        };
        // Order matters: mod1 runs last, so removal is queued only after the shrink reaches 0.
        sprite.registerEntityModifier(new SequenceEntityModifier(sm1,sm2, mod1));

    }
}
