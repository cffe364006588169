/*
 * An empty marker class with no fields or methods. Only its type carries meaning.
 */
package com.zennetro.chembeango.presenter.model;

public class ShowSeparationDialogEvent {
}
