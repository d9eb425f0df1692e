/*
 * Base for outgoing UPnP action invocations. Each subclass binds one named service action, fills
 * its inputs, reports a numeric id and builds the response object that will read the result. The
 * id is also the key into a shared static table of display names, so a subclass id must match its
 * entry there; ActionStop, for example, returns 9, which is ACTION_STOP. Subclasses may switch
 * loggingEnabled off in their constructor.
 */
package com.dravovex.remote.playback.player.upnp.actions;

import com.dravovex.remote.playback.player.upnp.responses.BaseUpnpResponse;

import java.util.HashMap;

import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.meta.Action;

public abstract class AbstractUpnpAction extends ActionInvocation {

    /**
     * Filled once in the static block and only read afterwards; the keys run without gaps from 0
     * to 17.
     */
    private static final HashMap<Integer, String> actionNames = new HashMap<>();
    /**
     * Read through isLoggingEnabled; a subclass can turn it off in its constructor.
     */
    protected boolean loggingEnabled = true;

    static {
        actionNames.put(0, "ACTION_GET_MUTE");
        actionNames.put(1, "ACTION_GET_VOLUME");
        actionNames.put(2, "ACTION_NEXT");
        actionNames.put(3, "ACTION_PAUSE");
        actionNames.put(4, "ACTION_PLAY");
        actionNames.put(5, "ACTION_SET_MUTE");
        actionNames.put(6, "ACTION_SET_NEXT_URI");
        actionNames.put(7, "ACTION_SET_PLAYBACK_URI");
        actionNames.put(8, "ACTION_SET_VOLUME");
        actionNames.put(9, "ACTION_STOP");
        actionNames.put(10, "ACTION_GET_TRANSPORT_INFO");
        actionNames.put(11, "ACTION_GET_MEDIA_INFO");
        actionNames.put(12, "ACTION_SEEK");
        actionNames.put(13, "ACTION_GET_POSITION_INFO");
        actionNames.put(14, "ACTION_CLEAR_NEXT_TRACK");
        actionNames.put(15, "ACTION_GET_TRANSPORT_ACTIONS");
        actionNames.put(16, "ACTION_GET_CURRENT_CONNECTION_INFO");
        actionNames.put(17, "ACTION_GET_CURRENT_CONNECTION_IDS");

    }

    private AbstractUpnpAction previousAction;
    private AbstractUpnpAction nextAction;

    public AbstractUpnpAction(Action action) {
        super(action);
    }

    /**
     * Creates a response object, that corresponds to the certain action.
     *
     * @return control point's response object
     */
    public abstract BaseUpnpResponse createResponse();

    /**
     * Identifier of the action
     *
     * @return action id
     */
    public abstract int getActionId();

    /**
     * Plain map lookup, so an id outside 0 to 17 yields null rather than an exception.
     */
    public static String getActionName(int action) {
        return actionNames.get(action);
    }

    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public AbstractUpnpAction getNextAction() {
        return nextAction;
    }

    public AbstractUpnpAction getPreviousAction() {
        return previousAction;
    }
}
