/*
 * Marker IOException subtype with only the implicit constructor, so its instances carry no
 * message.
 */
package com.dravovex.remote.support.exception;

import java.io.IOException;

public class NoConnectivityException extends IOException {

}
