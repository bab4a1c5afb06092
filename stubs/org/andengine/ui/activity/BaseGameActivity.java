// Stands in for AndEngine's BaseGameActivity: creates the game after the first resume, as AndEngine
// does when its surface appears, and runs its engine while resumed
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

public abstract class BaseGameActivity extends Activity implements IGameInterface {
    protected Engine a;
    private boolean gameCreated;
    private final VertexBufferObjectManager vertexBufferObjectManager = new VertexBufferObjectManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EngineOptions options = onCreateEngineOptions();
        if (options.isFullscreen()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        a = onCreateEngine(options);
    }

    public Engine onCreateEngine(EngineOptions options) {
        return new Engine(options);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!a.q())
            a.v();
        if (gameCreated)
            return;
        gameCreated = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                a.onCreateGame(BaseGameActivity.this);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        a.x();
    }

    /** No GL surface here: touches on the window go to the scene, once there is one. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return a.onTouch(event) || super.onTouchEvent(event);
    }

    public Engine getEngine() {
        return a;
    }

    public TextureManager f() {
        return a.o();
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return vertexBufferObjectManager;
    }
}
