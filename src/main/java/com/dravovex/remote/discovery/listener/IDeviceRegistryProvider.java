/*
 * Marker interface with no members, so implementers take on no methods.
 */
package com.dravovex.remote.discovery.listener;

public interface IDeviceRegistryProvider
{
}
