package com.evnolio.test.entity.interfaces;

import com.evnolio.test.entity.Entity;

/**
 * Объекты, реализующие этот интерфейс, имеют 
 * возможность отображения на экране в реальном времени,
 * имеют свои дочерние объекты, отображаемые вместе с ними.
 * 
 * @see IDrawable
 * @see Entity
 * 
 */
public interface IChildable {
	
	/**
	 * The caller passes the child entity, which is then drawn together with this object.
	 */
	void addChild(Entity child);
	
	void addChilds(Entity ... childs);

	Entity getChild(int index);

	void removeChild(Entity child);
	
	void removeChilds();

}
