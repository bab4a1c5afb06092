package com.quanedor.koi;

import com.quanedor.koi.lockScreen.LockScreenActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests. The app keeps its state in statics, which outlive a test in
 * Robolectric's class loader: each test starts from the values they had when first loaded.
 * The data folder the app hard-codes is removed after each test that made it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class KoiTest {
    protected static final File APP_DIR = new File("/data/data/com.quanedor.koi");
    protected static final File DATA = new File(Utils.DATA_DIR);
    private static final Class<?>[] STATEFUL = {Utils.class, SpecialConfig.class, WallpaperService.class,
            Backgrounder.class, LockScreenActivity.class};
    private static Map<Field, Object> pristine;
    private boolean appDirExisted;

    @Before
    public void restoreStatics() throws Exception {
        boolean first = pristine == null;
        if (first) pristine = new HashMap<Field, Object>();
        for (Class<?> c : STATEFUL) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
                f.setAccessible(true);
                if (first) {
                    Object v = f.get(null);
                    pristine.put(f, v instanceof Collection ? new ArrayList<Object>((Collection<?>) v) : v);
                } else {
                    Object v = pristine.get(f);
                    f.set(null, v instanceof Collection ? new ArrayList<Object>((Collection<?>) v) : v);
                }
            }
        }
        appDirExisted = APP_DIR.exists();
    }

    @After
    public void removeAppDir() {
        if (!appDirExisted) delete(APP_DIR);
    }

    protected static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }
}
