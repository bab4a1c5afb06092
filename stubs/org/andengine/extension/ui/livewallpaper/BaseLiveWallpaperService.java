// Stands in for AndEngine's BaseLiveWallpaperService: creates the game with the service and runs it while visible
package org.andengine.extension.ui.livewallpaper;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import org.andengine.engine.options.EngineOptions;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

public abstract class BaseLiveWallpaperService extends WallpaperService implements IGameInterface {
    protected org.andengine.engine.Engine mEngine;
    private final VertexBufferObjectManager vertexBufferObjectManager = new VertexBufferObjectManager();

    @Override
    public void onCreate() {
        super.onCreate();
        mEngine = onCreateEngine(onCreateEngineOptions());
        mEngine.onCreateGame(this);
    }

    public org.andengine.engine.Engine onCreateEngine(EngineOptions options) {
        return new org.andengine.engine.Engine(options);
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new BaseWallpaperGLEngine();
    }

    protected void onResumeGame() {
        if (!mEngine.isRunning())
            mEngine.start();
    }

    protected void onPauseGame() {
        mEngine.stop();
    }

    public org.andengine.engine.Engine getEngine() {
        return mEngine;
    }

    public TextureManager getTextureManager() {
        return mEngine.getTextureManager();
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return vertexBufferObjectManager;
    }

    /**
     * Has no GL surface or renderer, unlike AndEngine's wallpaper engine, so nothing is drawn;
     * only visibility changes and touches reach the game.
     */
    public class BaseWallpaperGLEngine extends WallpaperService.Engine {
        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible)
                onResumeGame();
            else
                onPauseGame();
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            mEngine.onTouch(event);
        }
    }
}
