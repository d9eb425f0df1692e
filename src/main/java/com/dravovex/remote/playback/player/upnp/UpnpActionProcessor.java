/*
 * Serves as the jupnp callback for one UPnP action and reports the outcome to an Android Handler.
 * The constructor creates the action's response object and starts timing. On success the response
 * parses the invocation result. On failure it records the message and error code. Either way one
 * Message is sent: what is 0 or 1, arg1 the action id, arg2 the elapsed milliseconds and obj the
 * response. The send sits in a finally block, so the handler still gets a message when logging or
 * parsing throws.
 */
package com.dravovex.remote.playback.player.upnp;

import android.os.Handler;
import android.os.Message;

import com.dravovex.remote.playback.player.upnp.actions.AbstractUpnpAction;
import com.dravovex.remote.playback.player.upnp.responses.BaseUpnpResponse;
import com.dravovex.remote.util.Profiler;

import org.jupnp.controlpoint.ActionCallback;
import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpnpActionProcessor extends ActionCallback {

    private final Logger logger = LoggerFactory.getLogger(UpnpActionProcessor.class);

    private Handler handler;
    private Profiler profiler;
    /**
     * One response object belongs to one action. It is created up front so both outcomes fill and
     * send the same instance.
     */
    private BaseUpnpResponse currentResponse;

    public UpnpActionProcessor(AbstractUpnpAction action, Handler handler){
        super(action);

        this.handler = handler;
        currentResponse = action.createResponse();
        profiler = new Profiler();
        profiler.start();
    }

    /**
     * Elapsed time counts from construction, which happens just before the control point is given
     * this callback. So arg2 covers the whole invocation.
     */
    private void sendResult(int messageWhat, int arg1, Object messageObject) {
        int executionTime = profiler.elapsedMillis();

        Message resultMessage = handler.obtainMessage(messageWhat, arg1, executionTime, messageObject);
        handler.sendMessage(resultMessage);
    }

    @Override
    public void failure(ActionInvocation invocation, UpnpResponse upnpResponse, String defaultMsg) {
        // The cast holds because the constructor passed the AbstractUpnpAction to super as the
        // invocation, and jupnp hands that same invocation back here.
        AbstractUpnpAction action = ((AbstractUpnpAction) invocation);

        try {

            if (action.isLoggingEnabled()) {
                logger.warn("[{}] Request failed! Message: {}, details: {}",
                        invocation.getAction().getName(),
                        defaultMsg,
                        upnpResponse != null ? upnpResponse.getResponseDetails() : "null");
            }

            // On failure the response carries the action's next action. On success it carries the
            // previous action. The handler reads whichever one is attached from the response.
            AbstractUpnpAction nextAction = action.getNextAction();

            currentResponse.setStatusMessage(defaultMsg);
            currentResponse.setStatusCode(invocation.getFailure().getErrorCode());
            currentResponse.setAction(nextAction);

        } finally {
            // what = 1 marks a failed action
            sendResult(1, action.getActionId(), currentResponse);
        }


    }

    @Override
    public void success(ActionInvocation invocation) {
        AbstractUpnpAction action = (AbstractUpnpAction) invocation;

        try {
            if (action.isLoggingEnabled()) {
                logger.debug("[{}] Request executed successfully!", invocation.getAction().getName());
            }

            AbstractUpnpAction previousAction = action.getPreviousAction();

            // The response fills itself from the action's output values before it is sent.
            currentResponse.parseResult(action);
            currentResponse.setAction(previousAction);

        } finally {
            // what = 0 marks a successful action
            sendResult(0, action.getActionId(), currentResponse);
        }

    }
}
