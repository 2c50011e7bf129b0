import java.io.File;
import java.lang.reflect.Field;

import org.microemu.MIDletBridge;

/**
 * Starts Mystia2 in MicroEmulator inside the test's JVM, presses the phone's keys and reads the
 * game's fields: an owner is an object, a class, or the name of one of the game's classes.
 */
class Emulator {
    static final int UP = -1;
    static final int DOWN = -2;
    static final int FIRE = -5;
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;

    static void start() throws Exception {
        org.microemu.app.Headless.main(new String[] {"--appclasspath",
                "target/classes" + File.pathSeparator + "target/test-classes", "Mystia2"});
    }

    static Class game(String className) throws Exception {
        return Class.forName(className, true, MIDletBridge.getCurrentMIDlet().getClass().getClassLoader());
    }

    static Object canvas() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
    }

    /** The screen that the canvas shows. */
    static Object screen() throws Exception {
        return get(canvas(), "screen");
    }

    static Object get(Object owner, String name) throws Exception {
        Class type = owner instanceof String ? game((String) owner) : owner instanceof Class ? (Class) owner : owner.getClass();
        for (;; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
            }
        }
    }

    static int getInt(Object owner, String name) throws Exception {
        return ((Integer) get(owner, name)).intValue();
    }

    /**
     * Presses a key, then twice the digit 5, which no screen acts on, so that the frame that
     * handles the key and the one after it have both ended.
     */
    static void press(int keyCode) throws Exception {
        int[] keys = {keyCode, '5', '5'};
        for (int k = 0; k < keys.length; k++) {
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keys[k]);
            // the key reaches the canvas on the emulator's event thread, then a frame takes it
            for (int i = 0; i < 100 && getInt(canvas(), "key") == -1; i++) {
                Thread.sleep(2);
            }
            waitFor(canvas(), "key", -1);
        }
    }

    /** Waits up to ten seconds for an int field to hold the value. */
    static void waitFor(Object owner, String name, int value) throws Exception {
        for (int i = 0; i < 1000 && getInt(owner, name) != value; i++) {
            Thread.sleep(10);
        }
    }
}
