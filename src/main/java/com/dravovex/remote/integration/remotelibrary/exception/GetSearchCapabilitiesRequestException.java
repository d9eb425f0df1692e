/*
 * Checked IOException subtype that adds no state; it has only the implicit no-argument
 * constructor.
 */
package com.dravovex.remote.integration.remotelibrary.exception;

import java.io.IOException;

public class GetSearchCapabilitiesRequestException extends IOException {
}
