/*
 * Spawns and animates the lock screen's decorative effects on the activity's scene: particle
 * systems in four columns, wandering animated sprites, pulsing glow sprites and fading star
 * sprites. onCallEffect is the entry point; it empties the scene, reloads the background through
 * the activity's backgrounder, attaches particle systems by a pattern chosen with
 * Utils.columnCount, stops modifiers on the previous sprites, optionally spawns the wandering
 * sprites and adds five glow and star bursts. Sprites live in arrays on the activity, and each
 * spawn overwrites their slots. Short-lived sprites go through removeLater, which defers
 * detachEntity to the engine's update thread, where detaching runs under the engine lock.
 */
package com.quanedor.koi.lockScreen;

import android.util.Log;

import com.quanedor.koi.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.ColorModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.particle.BatchedSpriteParticleSystem;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;

public class EffecterLS {

	/**
	 * Upper scale of each glow pulse; static, so shared by every instance.
	 */
	private static float pulseScale = 1.21f;
	/**
	 * Maps a Utils.columnCount value to four flags, one per column at 20, 40, 60 and 80 % of
	 * screen width; a flag of 0 attaches star particles and 1 red particles. Filled lazily by
	 * spawnForType.
	 */
	public HashMap<Integer, ArrayList<Integer>> patternTable = new HashMap<Integer, ArrayList<Integer>>();
	private LockScreenActivity activity = null;

	public EffecterLS(LockScreenActivity activity) {
		this.activity = activity;

	}

	/**
	 * Only keys 0 to 7 exist, so get returns null for any other columnCount.
	 */
	private void initPatterns() {
		patternTable.put(0, makePattern(0, 0, 0, 0));
		patternTable.put(1, makePattern(1, 1, 1, 1));
		patternTable.put(2, makePattern(1, 0, 0, 1));
		patternTable.put(3, makePattern(0, 1, 1, 0));
		patternTable.put(4, makePattern(0, 1, 0, 1));
		patternTable.put(5, makePattern(1, 0, 1, 0));
		patternTable.put(6, makePattern(0, 0, 1, 1));
		patternTable.put(7, makePattern(1, 1, 0, 0));
	}

	/**
	 * Fills every slot of activity.sprites with a star at the same point, shifted 50 px left and
	 * up, and starts its fade-and-spin.
	 */
	public void spawnSprites(float x, float y, boolean anim) {
		for (int i = 0; i < activity.sprites.length; i++) {

			activity.sprites[i] = new Sprite(x - 50, y - 50,
					activity.starRegion, activity.getVertexBufferObjectManager());
			// Scales against a 480 px wide reference: a 720 px wide screen gives 1.5.
			activity.sprites[i].setScale(LockScreenActivity.screenWidth/480.0f);
			if (LockScreenActivity.instance.sprites[i].hasParent()) {
				LockScreenActivity.instance.sprites[i].detachSelf();
			}
			LockScreenActivity.instance.scene
					.attachChild(LockScreenActivity.instance.sprites[i]);
			animateFloat(LockScreenActivity.instance.sprites[i], y, anim);
		}
	}

	/**
	 * Posts the detach to the engine's update thread instead of doing it inside the caller, which
	 * in this class is a modifier callback; returns null in every case.
	 */
	public Entity removeLater(final Entity entity) {
		LockScreenActivity.instance.getEngine().runOnUpdateThread(new Runnable() {

			@Override
			public void run() {
				if (entity != null) {
					detachEntity(entity);
				}
			}
		});
		return null;
	}

	/**
	 * Creates Utils.scaleMode looping animated sprites from buombRegion at (100, 100) with 100 ms
	 * frames, each given a random wander; idleSprites needs at least that many slots.
	 */
	public void spawnAnimatedSprites() {
		for (int i = 0; i < Utils.scaleMode; i++) {
			if (i>= Utils.scaleMode) {
				return;
			}
			
			LockScreenActivity.instance.idleSprites[i] = new AnimatedSprite(
					100,
					100,
					LockScreenActivity.instance.buombRegion,
					LockScreenActivity.instance.getVertexBufferObjectManager());
			LockScreenActivity.instance.idleSprites[i].animate(100L);
			LockScreenActivity.instance.idleSprites[i].setScale(LockScreenActivity.screenWidth/480.0f);
			if (LockScreenActivity.instance.idleSprites[i]
					.hasParent()) {
				LockScreenActivity.instance.idleSprites[i]
						.detachSelf();
			}
			
			// A failure attaching or starting one sprite is printed and the loop goes on with the
			// next.
			try {
				LockScreenActivity.instance.scene
						.attachChild(LockScreenActivity.instance.idleSprites[i]);
				startRandomMove(LockScreenActivity.instance.idleSprites[i]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The background is loaded before any effect is spawned. Bottom and idle sprites are created
	 * only while Utils.useButterfly is on.
	 */
	public void onCallEffect() {
		Log.w("dev debug","oncalleffect");
		// Removing every child and scene-level handler, including an earlier scroll timer, lets
		// the background attached next sit first in the child list, so it is drawn beneath the
		// effects added after it.
		LockScreenActivity.instance.scene.detachChildren();
		LockScreenActivity.instance.scene.clearUpdateHandlers();
		LockScreenActivity.instance.backgrounder.loadBackground(Utils.defaultPromo);
		spawnForType();
		// Stops modifiers and timers on sprites left from the previous call; slots still null on
		// the first call are skipped.
		for (int i = 0; i < Utils.scaleMode; i++) {
			try {
				if (LockScreenActivity.instance.animatedSprites[i] != null) {
					LockScreenActivity.instance.animatedSprites[i].clearEntityModifiers();
					LockScreenActivity.instance.animatedSprites[i].clearUpdateHandlers();
				}	
				if (LockScreenActivity.instance.idleSprites[i] != null) {
					LockScreenActivity.instance.idleSprites[i].clearEntityModifiers();
					LockScreenActivity.instance.idleSprites[i].clearUpdateHandlers();
				}	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Spawning comes after the clearing loop, so the fresh sprites keep their modifiers.
		if (Utils.useButterfly) {
			spawnBottomSprites();
			spawnAnimatedSprites();
		}
		try {

			for (int i = 0; i < LockScreenActivity.instance.spriteBuffer.length; i++) {
				if (LockScreenActivity.instance.spriteBuffer[i] != null) {
					LockScreenActivity.instance.spriteBuffer[i].clearEntityModifiers();
					LockScreenActivity.instance.spriteBuffer[i].clearUpdateHandlers();
				}

			}
			
			for (int i = 0; i < LockScreenActivity.instance.sprites.length; i++) {
				if (LockScreenActivity.instance.sprites[i] != null) {
					LockScreenActivity.instance.sprites[i].clearEntityModifiers();
					LockScreenActivity.instance.sprites[i].clearUpdateHandlers();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Five bursts at independent random points at least 50 px from every edge; each burst
		// refills the whole spriteBuffer and sprites arrays, so only the last burst's sprites stay
		// referenced there.
		for (int i = 0; i < 5; i++) {
			LockScreenActivity.instance.effecter.spawnGlowSprites(Utils.randomInt(50,LockScreenActivity.screenWidth-50),Utils.randomInt(50,LockScreenActivity.screenHeight-50));
			LockScreenActivity.instance.effecter.spawnSprites(Utils.randomInt(50,LockScreenActivity.screenWidth-50),Utils.randomInt(50,LockScreenActivity.screenHeight-50), true);
			
		}
	}

	/**
	 * Same pattern as spawnAnimatedSprites but with buomaRegion, starting 100 px above the bottom
	 * and stored in animatedSprites.
	 */
	public void spawnBottomSprites() {
		for (int i = 0; i < Utils.scaleMode; i++) {
			if (i>= Utils.scaleMode) {
				return;
			}
			LockScreenActivity.instance.animatedSprites[i] = new AnimatedSprite(
					100,
					LockScreenActivity.screenHeight - 100,
					LockScreenActivity.instance.buomaRegion,
					LockScreenActivity.instance.getVertexBufferObjectManager());
			LockScreenActivity.instance.animatedSprites[i].animate(100L);
			LockScreenActivity.instance.animatedSprites[i].setScale(LockScreenActivity.screenWidth/480.0f);
			if (LockScreenActivity.instance.animatedSprites[i]
					.hasParent()) {
				LockScreenActivity.instance.animatedSprites[i]
						.detachSelf();
			}
			try {
				LockScreenActivity.instance.scene
						.attachChild(LockScreenActivity.instance.animatedSprites[i]);
				startRandomMove(LockScreenActivity.instance.animatedSprites[i]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fills every spriteBuffer slot with a glow sprite from timRegion at one shared point and sets
	 * each pulsing forever.
	 */
	public void spawnGlowSprites(float x, float y) {

		for (int i = 0; i < LockScreenActivity.instance.spriteBuffer.length; i++) {

			LockScreenActivity.instance.spriteBuffer[i] = new Sprite(x - 50,
					y - 50, LockScreenActivity.instance.timRegion,
					LockScreenActivity.instance.getVertexBufferObjectManager());
			LockScreenActivity.instance.spriteBuffer[i].setScale(LockScreenActivity.screenWidth/480.0f);
			if (LockScreenActivity.instance.spriteBuffer[i].hasParent()) {
				LockScreenActivity.instance.spriteBuffer[i].detachSelf();
			}
			try {
				LockScreenActivity.instance.scene
						.attachChild(LockScreenActivity.instance.spriteBuffer[i]);
				applyPulse(LockScreenActivity.instance.spriteBuffer[i], y);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void applyPulse(Sprite sprite, float y) {
		// Scale goes from 1 to pulseScale in 1 s while the color change takes 2 s; the parallel
		// pair ends with the longer child, so each loop holds the enlarged scale for its last
		// second before restarting at 1.
		ScaleModifier sm = new ScaleModifier(1, 1, pulseScale) {
			@Override
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);
			}
		};
		ColorModifier cm = new ColorModifier(2, Utils.fromColor,
				Utils.toColor);
		sprite.registerEntityModifier(new LoopEntityModifier(new ParallelEntityModifier(sm,
				new SequenceEntityModifier(cm))));
	}

	public void animateFloat(final Sprite sprite, final float y,
			final boolean pAutoRemove) {
		// Mainly a 2 s timer: the vertical drift is at most the tiny value from randomInt(0, 1),
		// and its end removes the sprite.
		MoveYModifier mod = new MoveYModifier(2, y, y + Utils.randomInt(0, 1)) {
			@Override
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);
				removeLater(sprite);
			}
		};
		// One 2 s spin paired with a 1 s fade-in and 1 s fade-out; since the move above also ends
		// at 2 s, each star shows a single turn and fade before removal.
		sprite.registerEntityModifier(new LoopEntityModifier(new ParallelEntityModifier(
				new RotationModifier(2, 0, 360), new SequenceEntityModifier(
						new AlphaModifier(1, 0, 1), new AlphaModifier(1, 1, 0)))));
		sprite.registerEntityModifier(mod);

	}

	public Entity detachEntity(final Entity pEntity) {

		// Null input returns at once; every path returns null.
		if (pEntity == null) {
			return null;
		}
		try {
			// Holding the engine lock keeps the clear, detach and dispose steps from interleaving
			// with an engine update.
			final ReentrantLock updateLock = this.activity.getEngine().getEngineLock();

			updateLock.lock();
			pEntity.clearEntityModifiers();
			pEntity.clearUpdateHandlers();
			pEntity.detachSelf();
			pEntity.dispose();
			updateLock.unlock();

		} catch (final Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void startRandomMove(final Sprite sprite) {
		// Interval is randomInt(2500, 5000) / 500, i.e. 5 to 10 s, chosen once per sprite. Each
		// tick sends it over 2 s to a point within [0, screen - 100], and the listener's onModifierFinished spawns
		// a star burst where the entity is.
		sprite.registerUpdateHandler(new TimerHandler(Utils.randomInt(2500, 5000) / 500f,
				true, new ITimerCallback() {

					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {

						int x = Utils.randomInt(0,
								LockScreenActivity.screenWidth - 100);
						int y = Utils.randomInt(0,
								LockScreenActivity.screenHeight - 100);
						// Starting from the sprite's current position lets each move continue from
						// where the last one ended; at one tick every 5 to 10 s and 2 s per move,
						// moves do not overlap.
						MoveModifier mm = new MoveModifier(2, sprite.getX(), x, sprite.getY(), y,
										new IEntityModifier.IEntityModifierListener() {

											@Override
											public void onModifierStarted(
													IModifier<IEntity> pModifier,
													IEntity pItem) {

											}

											@Override
											public void onModifierFinished(
													IModifier<IEntity> pModifier,
													IEntity pItem) {
												spawnSprites(pItem.getX(),
														pItem.getY(), true);
											}
										}) {
									protected void onManagedUpdate(float pSecondsElapsed,
											IEntity pEntity) {
										// Samples the position before and after the base update to
										// get this frame's displacement; atan2 gives radians,
										// ×180/3.14 turns them into degrees and 270 is subtracted,
										// so moving straight right (angle 0) gives -270, the same
										// heading as 90.
										final float xOrigin = pEntity.getX();
										final float yOrigin = pEntity.getY();
										super.onManagedUpdate(pSecondsElapsed, pEntity);
										final float x = pEntity.getX();
										final float y = pEntity.getY();
										// Face the direction of travel
										pEntity.setRotation((float) ((float) Math.atan2(y - yOrigin, x
												- xOrigin) * 180 / 3.14 - 270));
									}
								};
						sprite.registerEntityModifier(mm);
					}
				}));
	}

	/**
	 * Spawns two one-off sprites at the same point, the first from buomaRegion and the second from
	 * buombRegion, with fast 10 ms frames.
	 */
	public void spawnAnimated(int x, int y) {
		for (int i = 0; i < 2; i++) {
			if (i >= 2) {
				return;
			}
			AnimatedSprite spriteBuffer = null;
			if (i == 0) {
				spriteBuffer = new AnimatedSprite(x, y,
						activity.buomaRegion,
						activity.getVertexBufferObjectManager());
			}

			if (i == 1) {
				spriteBuffer = new AnimatedSprite(x, y,
						activity.buombRegion,
						activity.getVertexBufferObjectManager());
			}
			spriteBuffer.animate(10L);
			spriteBuffer.setScale(LockScreenActivity.screenWidth/480.0f);
			activity.scene.attachChild(spriteBuffer);
			if (spriteBuffer != null)
				startWander(x, y, i, spriteBuffer);
		}
	}

	public void startWander(final int x, final int y, final int i,
			final AnimatedSprite sprite) {
		// One-shot: after 0.5 s the sprite flies for 1.5 s to a random point that may lie up to
		// 100 px past the right or bottom edge, then removes itself, so each lives about 2 s.
		sprite.registerUpdateHandler(new TimerHandler(0.5f, false,
				new ITimerCallback() {

					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						int x = Utils.randomInt(0,
								LockScreenActivity.screenWidth + 100);
						int y = Utils.randomInt(0,
								LockScreenActivity.screenHeight + 100);

						MoveModifier mm = new MoveModifier(1.5f, sprite.getX(), x,
								sprite.getY(), y,
								new IEntityModifier.IEntityModifierListener() {

									@Override
									public void onModifierStarted(
											IModifier<IEntity> pModifier,
											IEntity pItem) {

									}

									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										removeLater(sprite);
									}
								}) {
							protected void onManagedUpdate(float pSecondsElapsed,
									IEntity pEntity) {
								final float xOrigin = pEntity.getX();
								final float yOrigin = pEntity.getY();
								// Same heading calculation as in startRandomMove.
								super.onManagedUpdate(pSecondsElapsed, pEntity);
								final float x = pEntity.getX();
								final float y = pEntity.getY();
								// Face the direction of travel
								pEntity.setRotation((float) ((float) Math.atan2(y - yOrigin, x - xOrigin) * 180 / 3.14 - 270));
							}
						};
						sprite.registerEntityModifier(mm);
					}
				}));
	}

	public void attachParticles(int spawnConfig, int x,
			BatchedSpriteParticleSystem particleSystem) {
		// Config 0 uses starRegion, 1 uses redTimRegion, and any other value attaches nothing; x
		// is passed on as the system's horizontal position.
		switch (spawnConfig) {
		case 0:
			try {
				LockScreenActivity.instance.scene
						.attachChild(LockScreenActivity.instance.createParticleSystem(
								particleSystem, x,
								LockScreenActivity.instance.starRegion));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				LockScreenActivity.instance.scene
						.attachChild(LockScreenActivity.instance.createParticleSystem(
								particleSystem, x,
								LockScreenActivity.instance.redTimRegion));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	public void spawnForType() {
		// The table is built once on first use and kept for later calls.
		if (patternTable.isEmpty()) {
			initPatterns();
		}
		ArrayList<Integer> currentSpawns = patternTable.get(Utils.columnCount);

		System.out.println("get data with current type" + Utils.columnCount);
		// Example: width 720 gives columns at 144, 288, 432 and 576; with columnCount 2 (pattern
		// 1, 0, 0, 1) the outer two get red particles and the inner two star particles.
		attachParticles(currentSpawns.get(0).intValue(), (int) (LockScreenActivity.screenWidth*0.2f), LockScreenActivity.instance.sparkleSystem);
		attachParticles(currentSpawns.get(1).intValue(), (int) (LockScreenActivity.screenWidth*0.4f), LockScreenActivity.instance.trailSystem);
		attachParticles(currentSpawns.get(2).intValue(), (int) (LockScreenActivity.screenWidth*0.6f), LockScreenActivity.instance.particleSystem);
		attachParticles(currentSpawns.get(3).intValue(), (int) (LockScreenActivity.screenWidth*0.8f), LockScreenActivity.instance.emitterSystem);
	}

	/**
	 * Returns the four flags in column order, left to right.
	 */
	private ArrayList<Integer> makePattern(int a, int b, int c, int d) {

		ArrayList<Integer> rtVal = new ArrayList<Integer>();

		rtVal.add(a);
		rtVal.add(b);
		rtVal.add(c);
		rtVal.add(d);

		return rtVal;
	}
}
