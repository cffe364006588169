/*
 * Declares a class in the bean cart package with no members.
 */
package com.zennetro.chembeango.fragment.beancart;

public class BCFileListFragment
{
}
