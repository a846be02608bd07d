/*
 * A single-method callback that receives the entity that was clicked.
 */
package com.evnolio.test.interfaces;

import com.evnolio.test.entity.Entity;

public interface EntityClickListener {
	public void onClick(Entity sprite);
}
