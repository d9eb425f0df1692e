/*
 * Declares no callback methods, so implementers only gain this type name.
 */
package com.dravovex.remote.ui.dialogs;

public interface TidalSoundQualityDialogFragment$Listener {

}
