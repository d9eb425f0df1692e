/*
 * Subclasses the Firebase instance-ID service without overriding any method, so the base service's
 * behaviour applies unchanged.
 */
package com.dravovex.remote.support.firebase;

import com.google.firebase.iid.FirebaseInstanceIdService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KefFirebaseInstanceIDService extends FirebaseInstanceIdService {

    /**
     * The logger is keyed to this class, so its output is filtered under this service's class
     * name.
     */
    private final Logger logger = LoggerFactory.getLogger(KefFirebaseInstanceIDService.class);



}
