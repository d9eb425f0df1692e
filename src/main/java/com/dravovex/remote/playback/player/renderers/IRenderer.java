/*
 * Declares the renderer's nested types: a listener called once initialization completes, a
 * transport status and a playback state. Each enum maps a protocol string back to a constant
 * through fromName.
 */
package com.dravovex.remote.playback.player.renderers;

public interface IRenderer {

    public interface IRendererInitializationListener {
        void onInitialized();
    }

    enum TransportStatus {
        OK("OK"),
        ERROR_OCCURRED("ERROR_OCCURRED");

        private String statusName;

        private TransportStatus(String statusName) {
            this.statusName = statusName;
        }

        /**
         * Searches the constants in order by statusName. An unknown or null name matches nothing
         * and throws IllegalArgumentException.
         */
        public static TransportStatus fromName(String name) {
            TransportStatus states[] = values();
            for (int i = 0; i < states.length; i++) {
                if (states[i].statusName.equals(name)) {
                    return states[i];
                }
            }
            throw new IllegalArgumentException("Can't get status by name " + name);
        }

    }

    /**
     * Two constants use strings that differ from their own names: PREPARING matches TRANSITIONING
     * and PAUSED matches PAUSED_PLAYBACK, so fromName("PAUSED") throws.
     */
    enum State {
        NO_MEDIA_PRESENT("NO_MEDIA_PRESENT", 0),
        STOPPED("STOPPED", 49),
        PREPARING("TRANSITIONING", 0),
        PLAYING("PLAYING", 62),
        PAUSED("PAUSED_PLAYBACK", 49),
        ERROR("ERROR", 0),
        CONTROL_INTERCEPTED("CONTROL_INTERCEPTED", 1),
        PLAYING_ON_ANOTHER_CLIENT("PLAYING_ON_ANOTHER_CLIENT", 1);

        private String stateName;

        /**
         * The int argument is not stored, so lookup uses only stateName.
         */
        private State(String stateName, int code) {
            this.stateName = stateName;
        }

        public static State fromName(String name) {
            State transportStates[] = values();
            for (int i = 0; i < transportStates.length; i++) {
                if (transportStates[i].stateName.equals(name)) {
                    return transportStates[i];
                }
            }
            throw new IllegalArgumentException("Can't get TramsportState by name " + name);
        }
    }
}
