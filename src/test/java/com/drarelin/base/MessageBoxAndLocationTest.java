/*
 * Checks two bridges back to the game. Notify_MessageBox shows an AlertDialog and reports the
 * tapped button with the box's id through nativeMessageBoxResult. Notify_GetLocationPos asks the
 * location service for updates and reports through nativeLocalPosUpdate: flag 0 with the
 * coordinates, or flag 2 with zeros when the provider is switched off or the request is refused.
 * The location tests drive the shadow LocationManager of the started game screen.
 */
package com.drarelin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.view.View;

import com.drarelin.nativegame.NativeGame;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

/** Jobs 17 Message box and 18 Location. */
public class MessageBoxAndLocationTest extends GameTestBase {

    /** A device where the app may not use the location service. */
    @Implements(LocationManager.class)
    public static class LocationDenied extends ShadowLocationManager {
        /**
         * Throwing SecurityException on every update request acts as a device without location
         * permission.
         */
        @Implementation
        @Override
        protected void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener) {
            throw new SecurityException("no location permission");
        }
    }

    private ShadowLocationManager locationManager() {
        return shadowOf((LocationManager) game.getSystemService(Context.LOCATION_SERVICE));
    }

    @Test
    public void messageBoxTellsTheGameWhichButtonWasTapped() {
        startCocos();
        AndroidAdManager.Notify_MessageBox("Quit?", "Leave the game?", "Yes", "No", 7);
        // The negative (second) button answers 1, and the positive one answers 0.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertEquals("[nativeMessageBoxResult(7, 1)]", NativeGame.calls().toString());
    }

    @Test
    public void oneButtonMessageBoxCannotBeCancelledAndAnswers0() {
        startCocos();
        AndroidAdManager.Notify_MessageBox("Gift", "You won 20 coins", "OK", "", 8);
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        // An empty second label hides the negative button.
        assertEquals(View.GONE, box.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // A back press does not dismiss a one-button box, so the game always gets an answer.
        box.onBackPressed();
        idle(10);
        assertTrue(box.isShowing());
        box.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals("[nativeMessageBoxResult(8, 0)]", NativeGame.calls().toString());
    }

    @Test
    public void aLocationFoundReachesTheGame() {
        startCocos();
        locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // With GPS enabled, the request returns 1. A simulated fix is then passed on as flag 0
        // with its latitude and longitude.
        assertEquals(1, AndroidAdManager.Notify_GetLocationPos());
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        locationManager().simulateLocation(here);
        idle(10);
        assertEquals("[nativeLocalPosUpdate(0, 31.23, 121.47)]", NativeGame.calls().toString());
    }

    @Test
    public void switchingTheProviderOffGivesTheGameNoPosition() {
        startCocos();
        locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AndroidAdManager.Notify_GetLocationPos();
        // Switching the provider off after the request reports flag 2 with zero coordinates.
        locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        idle(10);
        assertEquals("[nativeLocalPosUpdate(2, 0.0, 0.0)]", NativeGame.calls().toString());
    }

    /**
     * The shadow replaces the LocationManager's behaviour for this test only.
     */
    @Test
    @Config(shadows = LocationDenied.class)
    public void aLocationFailureIsFlag2() {
        startCocos();
        AndroidAdManager.Notify_GetLocationPos();
        // The refusal is reported during the call itself, before any looper idle.
        assertEquals("[nativeLocalPosUpdate(2, 0.0, 0.0)]", NativeGame.calls().toString());
    }
}
