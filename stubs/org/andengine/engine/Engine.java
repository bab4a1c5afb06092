// Stands in for AndEngine's Engine: an update loop posted on the main Looper, no drawing
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.ui.IGameInterface;

public class Engine {
    private final ReentrantLock lock = new ReentrantLock();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<Runnable> runnables = new ArrayList<Runnable>();
    private final TextureManager textureManager = new TextureManager();
    private final FontManager fontManager = new FontManager();
    private final long frameMillis;
    private Scene scene;
    private boolean running;
    private long lastFrame;
    private final Runnable frame = new Runnable() {
        public void run() {
            if (!running)
                return;
            long now = SystemClock.uptimeMillis();
            float seconds = (now - lastFrame) / 1000f;
            lastFrame = now;
            handler.postDelayed(this, frameMillis);
            onUpdate(seconds);
        }
    };

    public Engine(EngineOptions options) {
        // AndEngine's plain Engine sets no frame cap, but this one steps every 1000 / 60 = 16 ms.
        this(options, 60);
    }

    protected Engine(EngineOptions options, int framesPerSecond) {
        frameMillis = 1000 / framesPerSecond;
    }

    public void runOnUpdateThread(Runnable runnable) {
        synchronized (runnables) {
            runnables.add(runnable);
        }
    }

    /**
     * Returns a plain ReentrantLock, where AndEngine returns its EngineLock subclass; here it
     * guards each update and touch on the main thread.
     */
    public ReentrantLock getEngineLock() {
        return lock;
    }

    public FontManager getFontManager() {
        return fontManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        if (running)
            return;
        running = true;
        lastFrame = SystemClock.uptimeMillis();
        handler.postDelayed(frame, frameMillis);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(frame);
    }

    public Scene getScene() {
        return scene;
    }

    public void setScene(Scene scene) {
        this.scene = scene;
    }

    /** One frame: the queued runnables, then the scene with its handlers, modifiers and children. */
    public void onUpdate(float seconds) {
        lock.lock();
        try {
            ArrayList<Runnable> queued;
            synchronized (runnables) {
                queued = new ArrayList<Runnable>(runnables);
                runnables.clear();
            }
            for (Runnable r : queued)
                r.run();
            if (scene != null)
                scene.onUpdate(seconds);
        } finally {
            lock.unlock();
        }
    }

    /** Hands a touch to the scene's touch listener; scene coordinates are surface pixels. */
    public boolean onTouch(MotionEvent event) {
        Scene s = scene;
        IOnSceneTouchListener listener = s == null ? null : s.getOnSceneTouchListener();
        if (listener == null)
            return false;
        lock.lock();
        try {
            return listener.onSceneTouchEvent(s, new TouchEvent(event.getActionMasked(), event.getX(), event.getY()));
        } finally {
            lock.unlock();
        }
    }

    /** Runs the game's resources, scene and populate steps, each going on from the previous one's callback. */
    public void onCreateGame(final IGameInterface game) {
        final IGameInterface.OnPopulateSceneCallback populated = new IGameInterface.OnPopulateSceneCallback() {
            public void onPopulateSceneFinished() {
            }
        };
        final IGameInterface.OnCreateSceneCallback created = new IGameInterface.OnCreateSceneCallback() {
            public void onCreateSceneFinished(Scene s) {
                setScene(s);
                try {
                    game.onPopulateScene(s, populated);
                } catch (Exception e) {
                    throw unchecked(e);
                }
            }
        };
        try {
            game.onCreateResources(new IGameInterface.OnCreateResourcesCallback() {
                public void onCreateResourcesFinished() {
                    try {
                        game.onCreateScene(created);
                    } catch (Exception e) {
                        throw unchecked(e);
                    }
                }
            });
        } catch (Exception e) {
            throw unchecked(e);
        }
    }

    private static RuntimeException unchecked(Exception e) {
        return e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
    }
}
