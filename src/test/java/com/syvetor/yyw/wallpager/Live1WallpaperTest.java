/*
 * Runs the live wallpaper's engine under Robolectric and checks what it draws, which page it
 * reports, and how it tracks visibility and its watcher. startEngine builds an engine in preview
 * or applied mode by planting a bare engine wrapper with only its preview flag set. draw then
 * binds the engine's view to an in-memory 1080x1920 surface and waits for one post. Tests compare
 * drawn entries with the cached bitmaps as size strings, and reach private fields by name through
 * ReflectionHelpers.
 */
package com.syvetor.yyw.wallpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.service.wallpaper.WallpaperService;

import com.syvetor.basis.utils.StateWatcher;
import com.syvetor.wallpager.BitmapSurfaceHolder;
import com.syvetor.yyw.splash.WallpaperState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Live1WallpaperTest {

    /** The engine as the host starts it: attached, in preview or applied. */
    private static WallpaperService.Engine startEngine(boolean preview) throws Exception {
        Live1WallpaperService service = Robolectric.setupService(Live1WallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        // Unsafe.allocateInstance creates the hidden wrapper without running any constructor, so
        // every field but mIsPreview keeps its default.
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        Object wrapper = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe,
                Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
        ReflectionHelpers.setField(wrapper, "mIsPreview", preview);
        // Engine.isPreview reads mIsPreview through this field; setting it before onCreate lets
        // creation already see the chosen mode.
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper);
        engine.onCreate(engine.getSurfaceHolder());
        return engine;
    }

    /** Binds the engine's view to a bitmap surface, with the engine's own sense of preview, and creates it. */
    private static BitmapSurfaceHolder draw(WallpaperService.Engine engine) throws Exception {
        SurfaceView2 view = ReflectionHelpers.getField(engine, "surfaceView");
        // Fails if the view does not draw into the very holder the engine reports.
        assertSame(engine.getSurfaceHolder(), view.getHolder());
        BitmapSurfaceHolder surface = new BitmapSurfaceHolder(1080, 1920);
        view.bindHolder(surface, () -> !engine.isPreview());
        view.surfaceCreated(surface);
        // Waits up to five seconds for the first post; a timeout returns false and fails the test.
        assertTrue(surface.posted.await(5, TimeUnit.SECONDS));
        view.surfaceDestroyed(surface);
        return surface;
    }

    private static String size(Bitmap bitmap) {
        // Drawn bitmaps are compared by dimensions only, e.g. "bitmap 1080x1920", because the
        // surface's drawn list holds such strings.
        return "bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    @Test
    public void inPreviewItDrawsThePreviewLayer() throws Exception {
        WallpaperService.Engine engine = startEngine(true);
        BitmapSurfaceHolder surface = draw(engine);
        // Preview must draw exactly one entry, sized as the overlay bitmap, with no background.
        assertEquals(List.of(size(WallpaperBitmapCache.get().getOverlayBitmap())), surface.drawn);
    }

    @Test
    public void appliedItDrawsBackgroundAndOverlayAndMarksItselfApplied() throws Exception {
        WallpaperService.Engine engine = startEngine(false);
        BitmapSurfaceHolder surface = draw(engine);
        assertEquals(List.of(size(WallpaperBitmapCache.get().getBackgroundBitmap()),
                size(WallpaperBitmapCache.get().getOverlayBitmap())), List.copyOf(surface.drawn).subList(0, 2));

        // The flag is cleared first so the assertion shows that becoming visible sets it again.
        WallpaperState.setApplied(false);
        engine.onVisibilityChanged(true);
        assertTrue(WallpaperState.applied);
    }

    @Test
    public void offsetsSetTheCurrentPage() throws Exception {
        WallpaperService.Engine engine = startEngine(false);
        // The expected page is offset / step + 1: 0.5 / 0.25 = 2 gives page 3, and offset 0 gives
        // page 1.
        engine.onOffsetsChanged(0.5f, 0f, 0.25f, 0f, 0, 0);
        assertEquals(3, WallpaperHelper.Companion.getInstance().getCurrentPage());
        engine.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
        assertEquals(1, WallpaperHelper.Companion.getInstance().getCurrentPage());
        engine.onOffsetsChanged(0.5f, 0f, 0f, 0f, 0, 0);   // a single page gives no step
        assertEquals(1, WallpaperHelper.Companion.getInstance().getCurrentPage());
    }

    @Test
    public void anAppliedWallpaperStaysVisibleWhenItsWatcherIsReady() throws Exception {
        WallpaperService.Engine engine = startEngine(false);
        engine.onVisibilityChanged(true);
        // Fires the helper's watcher listener directly, as the watcher would once it is ready.
        StateWatcher.Listener watcher = ReflectionHelpers.getField(ReflectionHelpers.getField(engine, "helper"), "listener");
        watcher.onReady();
        assertTrue(ReflectionHelpers.getField(ReflectionHelpers.getField(engine, "surfaceView"), "wallpaperVisible"));
    }

    @Test
    public void aSecondEngineLeavesTheFirstRunningAndEachStopsItsOwnWatcher() {
        Live1WallpaperService service = Robolectric.setupService(Live1WallpaperService.class);
        WallpaperService.Engine home = service.onCreateEngine();
        WallpaperService.Engine preview = service.onCreateEngine();
        // Creating a second engine must not destroy the first.
        assertFalse(ReflectionHelpers.getField(home, "destroyed"));
        home.onSurfaceDestroyed(home.getSurfaceHolder());
        // Destroying home's surface clears only home's listener; the preview engine keeps its own.
        assertNull(ReflectionHelpers.getField(ReflectionHelpers.getField(home, "helper"), "listener"));
        assertNotNull(ReflectionHelpers.getField(ReflectionHelpers.getField(preview, "helper"), "listener"));
    }
}
