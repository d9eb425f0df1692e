/*
 * Keeps a logger and, in its constructor, builds a map from permission names to integers. The
 * map's get returns -2 instead of null for a missing key.
 */
package com.dravovex.remote.support.permissionmanagment;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PermissionHandler {
    private final Logger logger = LoggerFactory.getLogger(PermissionHandler.class);

    public PermissionHandler() {
        new HashMap<String, Integer>() {
            @Override
            public Integer get(Object permission) {
                Integer value = super.get(permission);
                // A null result covers both an absent key and a key explicitly mapped to null, so
                // both read as -2.
                if (value == null) {

                    value = -2;
                }
                return value;
            }
        };
    }
}
