/*
 * Declares no fields or methods, so each instance carries no data.
 */
package com.zennetro.chembeango.presenter.model.event;

public class MachineTypeResponse {

}
