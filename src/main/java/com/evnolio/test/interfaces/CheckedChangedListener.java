/*
 * A callback told which entity's checked state changed and its new value.
 */
package com.evnolio.test.interfaces;

import com.evnolio.test.entity.Entity;

public interface CheckedChangedListener {
	public void onCheckedChanged(Entity sprite, boolean isChecked);
}
