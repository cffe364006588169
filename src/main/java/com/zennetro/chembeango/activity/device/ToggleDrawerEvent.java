/*
 * Carries no data; SeparationDuringActivity posts one when its drawer icon is tapped.
 */
package com.zennetro.chembeango.activity.device;

public class ToggleDrawerEvent {
}
