/*
 * Serves as the base for objects that hold the result of one UPnP action invocation. Subclasses
 * implement parseResult to read named output arguments into their own fields. The base keeps the
 * originating action and a status code and message, all set from outside. logOutputs lets a
 * subclass trace every output argument without parsing it.
 */
package com.dravovex.remote.playback.player.upnp.responses;

import com.dravovex.remote.playback.player.upnp.actions.AbstractUpnpAction;

import java.util.Map;
import java.util.Set;

import org.jupnp.model.action.ActionArgumentValue;
import org.jupnp.model.action.ActionInvocation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

abstract public class BaseUpnpResponse {

    private final Logger logger;

    public BaseUpnpResponse() {
        logger = LoggerFactory.getLogger(BaseUpnpResponse.class);
    }

    private AbstractUpnpAction action;

    public void setAction(AbstractUpnpAction action) {
        this.action = action;
    }

    /**
     * Until the setters are called, the code is 0 and the message is null.
     */
    private int statusCode;
    private String statusMessage;

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public AbstractUpnpAction getAction() {
        return action;
    }

    /**
     * True once setAction has been given a non-null action.
     */
    public boolean hasAction() {
        return action != null;
    }

    abstract public void parseResult(ActionInvocation action);

    protected void logOutputs(ActionInvocation action) {
        // Uses a raw entry type. Each value is cast to ActionArgumentValue and logged only at
        // trace level.
        for (Map.Entry entry : (Set<Map.Entry>) action.getOutputMap().entrySet()) {
            logger.trace("Key ({}), Value ({})", entry.getKey(), ((ActionArgumentValue) entry.getValue()).toString());
        }
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }
}
