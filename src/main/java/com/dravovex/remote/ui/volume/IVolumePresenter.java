/*
 * Declares no methods and no supertypes, so implementing it requires no code.
 */
package com.dravovex.remote.ui.volume;

public interface IVolumePresenter {
}
