/*
 * Drops discovered devices whose UDN identifier string appears among the known speakers' UDNs, and
 * keeps the rest in input order.
 */
package com.dravovex.remote.support.filter;

import com.dravovex.remote.domain.Speaker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.types.UDN;

import com.annimon.stream.Stream;
import com.annimon.stream.Collectors;

public class OnlyUnknownDeviceCriterion implements Criteria<RemoteDevice> {

	private final List<String> knownSpeakerIds;

	public OnlyUnknownDeviceCriterion(Collection<Speaker> knownSpeakers) {
		// The known UDNs are copied once, at construction, into a list without duplicates. Later
		// changes to the speaker collection are not seen by this filter.
		knownSpeakerIds = Stream.of(knownSpeakers).map(Speaker::getUdn).distinct().collect(Collectors.toList());
	}

	@Override
	public List<RemoteDevice> filter(Collection<RemoteDevice> holders) {
		ArrayList<RemoteDevice> unknownDevices = new ArrayList<>();
		for (RemoteDevice device : holders) {
			UDN udn = device.getIdentity().getUdn();
			// Compares the UDN's identifier string with the values from Speaker.getUdn(), so both
			// must use the same text form; each lookup is a linear scan.
			if (!knownSpeakerIds.contains(udn.getIdentifierString())) {
				unknownDevices.add(device);
			}
		}
		return unknownDevices;
	}
}
