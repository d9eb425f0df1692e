/*
 * Stand-in for the unserved org.jupnp.android module: only the members this app calls.
 */
package org.jupnp.android;

import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.registry.Registry;

/**
 * What a client gets from binding AndroidUpnpServiceImpl: the running service's control point and
 * registry.
 */
public interface AndroidUpnpService {

    ControlPoint getControlPoint();

    Registry getRegistry();
}
