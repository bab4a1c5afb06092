// Stands in for AndEngine's BaseLiveWallpaperService: creates the game with the service and runs it while visible
package org.andengine.extension.ui.livewallpaper;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import org.andengine.engine.options.EngineOptions;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

public abstract class BaseLiveWallpaperService extends WallpaperService implements IGameInterface {
    protected org.andengine.engine.Engine a;
    private final VertexBufferObjectManager vertexBufferObjectManager = new VertexBufferObjectManager();

    @Override
    public void onCreate() {
        super.onCreate();
        a = onCreateEngine(onCreateEngineOptions());
        a.onCreateGame(this);
    }

    public org.andengine.engine.Engine onCreateEngine(EngineOptions options) {
        return new org.andengine.engine.Engine(options);
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new BaseWallpaperGLEngine();
    }

    protected void onResumeGame() {
        if (!a.q())
            a.v();
    }

    protected void onPauseGame() {
        a.x();
    }

    public org.andengine.engine.Engine getEngine() {
        return a;
    }

    public TextureManager getTextureManager() {
        return a.o();
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return vertexBufferObjectManager;
    }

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
            a.onTouch(event);
        }
    }
}
