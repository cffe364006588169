/*
 * Abstract base for order screens that adds only an integer type field for subclasses.
 */
package com.zennetro.chembeango.activity.beancart;

import com.zennetro.chembeango.base.BaseActivity2;

public abstract class BCOrderBaseActivity extends BaseActivity2 {

	protected int type;

}
