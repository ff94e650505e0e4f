package com.brivolio.clientapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

public final class TestSupport {

    /** Every test starts as a new process would: no singletons, the stub server running. */
    public static void reset() throws Exception {
        for (Class<?> singleton : new Class<?>[]{com.brivolio.clientapp.EventMng.EventMng.class, ResourceMng.class,
                ClientLocalDatabaseMng.class, AddressMng.class, RestaurantStatusList.class, WLRestaurantMng.class, PersonalData.class}) {
            Field instance = singleton.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        StubServer.start();
    }

    /** Runs the main looper while background work goes on, until done (10 s at most). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
