/*
 * Stand-in for the native meeting engine (the library System.loadLibrary would load is not rebuilt):
 * the room the engine's shadows have entered, for a test to read. No media, no other members.
 */
package standin.meeting;

public final class MeetingEngine {

    private static volatile long room;

    private MeetingEngine() {
    }

    static void enter(long roomId) {
        room = roomId;
    }

    static void leave() {
        room = 0;
    }

    /** The room the engine is in, 0 when none. */
    public static long room() {
        return room;
    }

    /** A new process: no room. */
    public static void reset() {
        room = 0;
    }
}
