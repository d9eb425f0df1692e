/*
 * Subscribes through the base class to a rendering-control service and turns each LastChange
 * notification into a RendererControlEvent that it posts to an Android Handler. eventReceived
 * parses the LastChange XML for instance 0, copies any Volume and Mute values into the event, and
 * sends it as message 1. eventsMissed sends an empty message 2 instead. Both methods do nothing
 * once the inherited disposed flag is set, and dispose clears the handler after the base cleanup
 * runs.
 */
package com.dravovex.remote.playback.player.upnp.gena;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import javax.xml.transform.Source;

import org.jupnp.model.gena.GENASubscription;
import org.jupnp.model.meta.Service;
import org.jupnp.model.types.UnsignedIntegerFourBytes;
import org.jupnp.support.lastchange.Event;
import org.jupnp.support.lastchange.EventedValue;
import org.jupnp.support.renderingcontrol.lastchange.ChannelMute;
import org.jupnp.support.renderingcontrol.lastchange.ChannelVolume;
import org.jupnp.support.renderingcontrol.lastchange.RenderingControlLastChangeParser;
import org.jupnp.support.renderingcontrol.lastchange.RenderingControlVariable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RenderingControllerEventSubscriber extends DefaultSubscriptionCallback {

    public RenderingControllerEventSubscriber(Service service, IEventSubscriptionManager eventSubscriptionManager, Handler eventHandler) {
        super(service, 3600, eventSubscriptionManager);
        this.handler = eventHandler;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Dropping the handler after dispose stops later events from posting to it, and
        // eventsMissed checks the disposed flag before calling it.
        handler = null;
    }

    private final Logger logger = LoggerFactory.getLogger(RenderingControllerEventSubscriber.class);

    // No schema sources: the schema files are in no jar, and parsing works without validation.
    private RenderingControlLastChangeParser parser = new RenderingControlLastChangeParser() {
        @Override
        protected Source[] getSchemaSources() {
            return null;
        }
    };

    /**
     * Set by the constructor and cleared by dispose, so it is only usable while the subscriber is
     * not disposed.
     */
    private Handler handler;


    @Override
    protected void eventReceived(GENASubscription sub) {
        // Reads the LastChange state variable as text. Empty text or a disposed subscriber skips
        // parsing, and no message is posted.
        String lastChange = sub.getCurrentValues().get("LastChange").toString();
        logger.debug("Rendering control event:\n{}", lastChange);
        if (!TextUtils.isEmpty(lastChange) && !disposed) {
            try {
                // LastChange groups values by instance ID, and only instance 0 is read.
                UnsignedIntegerFourBytes instanceId = new UnsignedIntegerFourBytes(0L);
                Event lastChangeEvent = parser.parse(lastChange);
                RendererControlEvent event = new RendererControlEvent();
                // A value is copied only when the event reports it, so an event that carries only
                // Mute leaves the volume unset in RendererControlEvent.
                EventedValue eventedValue = lastChangeEvent.getEventedValue(instanceId, RenderingControlVariable.Volume.class);
                if (eventedValue != null) {
                    ChannelVolume volume = (ChannelVolume) eventedValue.getValue();
                    event.setVolume(volume.getVolume());
                }

                eventedValue = lastChangeEvent.getEventedValue(instanceId, RenderingControlVariable.Mute.class);
                if (eventedValue != null) {
                    ChannelMute mute = (ChannelMute) eventedValue.getValue();
                    event.setMute(mute.getMute());
                }

                // message 1: renderer control event
                Message msg = handler.obtainMessage(1, event);
                handler.sendMessage(msg);
            }
            catch (Exception e) {
                // Parse or cast failures are printed, and no message is sent for that
                // notification.
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void eventsMissed(GENASubscription subscription, int numberOfMissedEvents) {
        // message 2: events were missed
        if (!disposed) {
            handler.sendEmptyMessage(2);
        }
    }
}
