/*
 * Checks that MagicActivity and MagicService pass their work to the GDT plugin when it is present:
 * the activity shows a WebView that loads the intent's url and follows resume, pause and destroy,
 * and the service binds and unbinds. The second test replaces getGdtClass with one that finds
 * nothing; the activity then finishes, and the service gives no binder and refuses unbind.
 */
package com.drarelin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.drarelin.base.adcall.PluginCallManagerBase;
import com.evdavex.pixel.android.MagicActivity;
import com.evdavex.pixel.android.MagicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Job 13 Ad host proxies. */
@RunWith(RobolectricTestRunner.class)
public class AdProxyTest {

    /** An app built without the GDT plugin. */
    @Implements(PluginCallManagerBase.class)
    public static class WithoutGdtPlugin {
        @Implementation
        protected static Class<?> getGdtClass(Context context, String className) {
            return null;
        }
    }

    @Test
    public void magicActivityAndServiceHandTheirLifecycleToTheGdtPlugin() {
        // setup runs create, start and resume, so the page must already have seen onResume.
        ActivityController<MagicActivity> controller = Robolectric.buildActivity(MagicActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("about:blank"))).setup();
        assertFalse(controller.get().isFinishing());
        // The WebView must be the first child of the content view.
        WebView page = (WebView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        ShadowWebView shadow = shadowOf(page);
        assertEquals("about:blank", shadow.getLastLoadedUrl());
        assertTrue(shadow.wasOnResumeCalled());
        controller.pause();
        assertTrue(shadow.wasOnPauseCalled());
        // The activity is stopped before it is destroyed, as Android would do it.
        controller.stop().destroy();
        assertTrue(shadow.wasDestroyCalled());

        MagicService service = Robolectric.setupService(MagicService.class);
        assertNotNull(service.onBind(new Intent()));
        assertTrue(service.onUnbind(new Intent()));
        // started and never bound, it hands its calls to the plugin too
        MagicService started = Robolectric.buildService(MagicService.class).create().startCommand(0, 1).get();
        assertTrue(started.onUnbind(new Intent()));
    }

    @Test
    @Config(shadows = WithoutGdtPlugin.class)
    public void withoutTheGdtPluginMagicActivityFinishesAndMagicServiceDoesNotBind() {
        // Built with no intent, and it must still finish at once.
        assertTrue(Robolectric.buildActivity(MagicActivity.class).setup().get().isFinishing());
        MagicService service = Robolectric.setupService(MagicService.class);
        assertNull(service.onBind(new Intent()));
        assertFalse(service.onUnbind(new Intent()));
    }
}
