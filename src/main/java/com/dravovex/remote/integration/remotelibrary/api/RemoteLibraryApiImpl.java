/*
 * Holds a class logger and a jUPnP ControlPoint that callers supply through setControlPoint.
 */
package com.dravovex.remote.integration.remotelibrary.api;

import java.util.concurrent.Executors;

import org.jupnp.controlpoint.ControlPoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RemoteLibraryApiImpl {

    private Logger logger = LoggerFactory.getLogger(RemoteLibraryApiImpl.class);
    private ControlPoint controlPoint;


    public RemoteLibraryApiImpl() {
        Executors.newCachedThreadPool();
    }

    /**
     * Each call replaces the stored control point; null is accepted.
     */
    public void setControlPoint(ControlPoint controlPoint) {
        this.controlPoint = controlPoint;
    }
}
