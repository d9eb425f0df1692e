/*
 * Base for accessors of one UPnP service. It keeps a GENA subscription to that service and runs
 * the service's actions through a control point one at a time. Actions enter a queue through
 * enqueueAction, enqueueReplacing or enqueueIfAbsent; when idle, the queue head is polled and
 * executed. Execution sets busy and currentAction and reports results to handler through an
 * UpnpActionProcessor. Subclasses must set actionQueue and handler, and this class clears busy
 * only in dispose, so resuming the queue after a result relies on a caller of executeNextAction. A
 * failed subscription is retried up to three times before the listener is told.
 */
package com.dravovex.remote.playback.player.upnp;

import android.os.Handler;

import com.dravovex.remote.playback.player.upnp.actions.AbstractUpnpAction;
import com.dravovex.remote.playback.player.upnp.gena.DefaultSubscriptionCallback;
import com.dravovex.remote.playback.player.upnp.gena.IEventSubscriptionManager;

import java.util.Iterator;
import java.util.Objects;
import java.util.Queue;

import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.model.gena.CancelReason;
import org.jupnp.model.gena.RemoteGENASubscription;
import org.jupnp.model.meta.Service;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class UpnpServiceAccessor implements IEventSubscriptionManager {

    private final Logger logger = LoggerFactory.getLogger(UpnpServiceAccessor.class);

    private DefaultSubscriptionCallback subscriptionCallback;

    /**
     * Counts the resubscribe attempts left, and is reset to 3 on each established subscription.
     * Four failures in a row without success give three resubscribes and then
     * onResubscribeExhausted.
     */
    private int resubscribeAttempts = 3;

    protected ControlPoint controlPoint;
    protected Service service;
    protected UpnpDeviceStatusListener statusListener;
    protected Handler handler;

    protected Queue<AbstractUpnpAction> actionQueue;
    /**
     * True from executeAction until dispose. While true, new actions wait in the queue.
     */
    protected boolean busy;
    protected AbstractUpnpAction currentAction;


    public UpnpServiceAccessor(ControlPoint controlPoint, Service service){
        this.controlPoint = controlPoint;
        this.service = service;
    }

    protected abstract void queueAction(AbstractUpnpAction action);

    protected abstract void prepareAction(AbstractUpnpAction action);

    protected abstract DefaultSubscriptionCallback createSubscriptionCallback();

    protected abstract String getTag();

    /**
     * busy and currentAction are set before prepareAction runs, so any action enqueued during
     * preparation is queued instead of starting a second invocation.
     */
    private void executeAction(AbstractUpnpAction action){
        logger.debug("EXECUTE ACTION: {}", action);

        busy = true;
        currentAction = action;

        prepareAction(action);
        logQueue();

        // Each action gets a new processor, because the processor holds that action's response
        // object and its timer.
        controlPoint.execute(new UpnpActionProcessor(action, handler));
    }

    /**
     * The callback is disposed and ended, then dropped. A second call just logs that there is
     * nothing to release.
     */
    private void unsubscribe() {
        logger.debug("[{}] Trying to unsubscribe from GENA events...", getTag());

        if(subscriptionCallback != null) {
            logger.debug("[{}] Dispose and release GENA subscription...", getTag());

            subscriptionCallback.dispose();
            subscriptionCallback.end();
            subscriptionCallback = null;
        } else {
            logger.debug("[{}] No active GENA subscription, so there is nothing to release", getTag());
        }
    }

    private void subscribe() {
        // Each call, including every retry, replaces the stored callback with a new one, and that
        // new one is what unsubscribe later ends.
        subscriptionCallback = createSubscriptionCallback();
        controlPoint.execute(subscriptionCallback);
    }

    @Override
    public void onSubscriptionFailed(String failureMessage){
        logger.warn("'{}' subscription failed, message: {}", getTag(), failureMessage);

        // After dispose() the control point and listener are cleared, so there is nothing to retry.
        if(controlPoint == null || statusListener == null) {
            return;
        }

        // The decrement follows the resubscribe. Attempts 3, 2 and 1 each resubscribe, and at 0
        // the listener gets onResubscribeExhausted.
        if(resubscribeAttempts > 0) {
            logger.info("Attempting to resubscribe...");
            subscribe();
            resubscribeAttempts--;
        } else {
            // Reached only while not disposed, so statusListener is set here.
            statusListener.onResubscribeExhausted();
        }
    }

    @Override
    public void onSubscriptionEstablished(RemoteGENASubscription subscription) {
        // After dispose the listener is null, so a late success is ignored and does not reset the
        // retry count.
        if(statusListener == null) {
            return;
        }
        logger.info("'{}' service successfully subscribed to GENA, SubscriptionId is '{}'", service.getServiceType(), subscription.getSubscriptionId());
        resubscribeAttempts = 3;
        statusListener.onSubscribed(this, subscription);
    }

    @Override
    public void onSubscriptionEnded(CancelReason reason) {
        logger.warn("'{}' subscription end, reason - {}", getTag(), reason);

        if(statusListener != null) {
            statusListener.onSubscriptionEnded(this, reason);
        }
    }


    /**
     * Passing false skips unsubscribe, so subscriptionCallback is left as it is. Clearing
     * controlPoint and statusListener turns the later subscription callbacks here into no-ops.
     * actionQueue must already be set, or clear throws.
     */
    public void dispose(boolean withUnsubscribe){
        logger.info("[{}] disposing...", getTag());

        if (withUnsubscribe)
            unsubscribe();

        actionQueue.clear();
        busy = false;
        currentAction = null;
        controlPoint = null;
        service = null;
        handler = null;
        statusListener = null;

        logger.info("[{}] disposed!", getTag());
    }

    public void enqueueAction(AbstractUpnpAction action) {
        logger.debug("[{}] Enqueue action '{}'", getTag(), action);

        // A null action is logged and then rejected with NullPointerException before the queue is
        // touched.
        Objects.requireNonNull(action);

        actionQueue.add(action);

        if(!busy) {
            logger.debug("[{}] Next action from queue will be launched", getTag());
            // executeNextAction polls the queue head, and that need not be the action just added.
            executeNextAction();
        }
        else {
            logger.debug("[{}] '{}' command is already in progress, so we will wait for execution complete", getTag(), currentAction);
        }
    }

    /**
     * Queued actions of exactly the same runtime class are removed first; subclasses do not match.
     * The action currently executing is no longer in the queue, so it is not affected.
     */
    protected void enqueueReplacing(AbstractUpnpAction action) {
        for (Iterator<AbstractUpnpAction> iterator = actionQueue.iterator(); iterator.hasNext(); )    {
            if (iterator.next().getClass().equals(action.getClass())) {
                iterator.remove();
            }
        }
        enqueueAction(action);
    }

    /**
     * Only queued actions count. An action of the same class that is already executing does not
     * block this one.
     */
    public void enqueueIfAbsent(AbstractUpnpAction action){
        boolean isAbsent = true;

        for (AbstractUpnpAction upnpAction : actionQueue) {
            if(upnpAction.getClass().equals(action.getClass())) {
                isAbsent = false;
                break;
            }
        }

        if(isAbsent)
            enqueueAction(action);
    }

    public void connect(UpnpDeviceStatusListener statusListener){
        logger.info("Establishing connection with '{}' service", service.getServiceType());

        // The listener is set before subscribing, so subscription callbacks can report to it.
        this.statusListener = statusListener;
        subscribe();
    }

    /**
     * When idle, the action runs at once without entering actionQueue. When busy, the subclass's
     * queueAction decides where it waits.
     */
    public void submitAction(AbstractUpnpAction action){
        if (!busy) {
            executeAction(action);
        } else {
            queueAction(action);
        }
    }

    protected void executeNextAction(){
        // poll returns null on an empty queue, and that case only logs.
        AbstractUpnpAction action = actionQueue.poll();
        if (action != null) {
            logger.debug("Launching next action from queue");
            executeAction(action);
        } else {
            logger.debug("There is no actions to execute in queue");
        }
    }

    /**
     * Builds the queue listing from head to tail, one class name per line, at trace level.
     */
    protected void logQueue() {
        StringBuilder sb = new StringBuilder();

        if (!actionQueue.isEmpty()) {
            sb.append("===== ACTIONS IN QUEUE ===== \n");
            for (AbstractUpnpAction action : actionQueue) {
                sb.append(" <- ").
                        append(action.getClass().getSimpleName()).
                        append("\n");
            }
        } else {
            sb.append("===== THERE IS NO PENDING ACTIONS =====");
        }

        logger.trace(sb.toString());
    }

    /**
     * This class calls onResubscribeExhausted, onSubscribed and onSubscriptionEnded. It never
     * calls onEventsMissed.
     */
    public interface UpnpDeviceStatusListener {
        void onEventsMissed();
        void onResubscribeExhausted();
        void onSubscribed(UpnpServiceAccessor serviceManager, RemoteGENASubscription subscription);
        void onSubscriptionEnded(UpnpServiceAccessor serviceAccessor, CancelReason reason);
    }

}
