/*
 * Lists the kinds of object the game spawns. Each kind maps to its textures by ordinal and to a
 * dynamic circular physics body. Helpers group the kinds into little fruit, big fruit and bomb;
 * ONLY_BIG, MAGNIT and MANY_FRUITS belong to none of these groups.
 */
package com.lannevel.dgttpnw.jirtoeyum.core;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.evnolio.glphysics.box2d.PhysicsFactory;
import com.evnolio.glphysics.box2d.PhysicsWorld;
import com.evnolio.test.entity.Entity;
import com.evnolio.test.textures.Texture;
import com.evnolio.test.views.SceneView;

public enum FruitType {

	PEACH, APPLE, ORANGE, WATERMELON, PITAYA, ONLY_BIG, MAGNIT, MANY_FRUITS, BOMB;
	
	/**
	 * Texture paths come from the ordinal, so reordering the constants changes which image each
	 * type gets. For example, WATERMELON, ordinal 3, loads gfx/fruits/3.png and
	 * gfx/fruits/3_1.png.
	 */
	public Texture getFirstTexture(SceneView scene) {
		return scene.loadTextureNative("gfx/fruits/" + ordinal() + ".png");
	}
	
	public Texture getSecondTexture(SceneView scene) {
		return scene.loadTextureNative("gfx/fruits/" + ordinal() + "_1.png");
	}
	
	/**
	 * Both sides of the ordinal-below-4 test create the same dynamic circle body from fix, so
	 * every type gets a circle.
	 */
	public Body getBody(PhysicsWorld world, FixtureDef fix, Entity entity) {
		return ordinal() < 4 ? 
				PhysicsFactory.createCircleBody(world, entity, BodyDef.BodyType.DynamicBody, fix)
				: PhysicsFactory.createCircleBody(world, entity, BodyDef.BodyType.DynamicBody, fix);
	}
	
	public boolean isLittle() {
		return this == APPLE || this == ORANGE || this == PEACH;
	}
	
	public boolean isBig() {
		return this == WATERMELON || this == PITAYA;
	}
	
	public boolean isBomb() {
		return this == BOMB;
	}
	
}
