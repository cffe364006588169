/*
 * Declares an abstract subclass of BaseActivity2 that adds no members of its own.
 */
package com.zennetro.chembeango.activity;

import com.zennetro.chembeango.base.BaseActivity2;

public abstract class DeviceBaseActivity extends BaseActivity2 {
}
