/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.zennetro.chembeango.presenter.model;

public class JiaoZhunEvent {
}
