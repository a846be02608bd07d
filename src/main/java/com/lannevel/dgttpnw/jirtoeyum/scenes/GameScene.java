/*
 * Runs a timed game round in which device tilt steers gravity in a physics world and fruit bodies
 * move under it, while contacts with static sensor bodies decide whether a fruit is eaten, opens
 * the hero's mouth or is lost. The constructor builds the world, the hero, the fruits, the sensor
 * bodies and the overlay sprites; onStart reads upgrade levels and starts a round, and
 * onResume/onPause add and drop the accelerometer listener. Each frame onModify steps the world
 * only while a round runs unpaused. Contact callbacks change the score, the eat series and the
 * fruit count, and a count of zero brings a new batch. A repeating one-second anime counts the
 * clock down, and its finish opens the end dialog, which restarts or leaves.
 */
package com.lannevel.dgttpnw.jirtoeyum.scenes;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.evnolio.glphysics.box2d.PhysicsConnector;
import com.evnolio.glphysics.box2d.PhysicsFactory;
import com.evnolio.glphysics.box2d.PhysicsWorld;
import com.evnolio.test.BaseGameActivity;
import com.evnolio.test.anime.Anime;
import com.evnolio.test.anime.AnimeAlpha;
import com.evnolio.test.anime.AnimeEmpty;
import com.evnolio.test.anime.AnimeTransitionY;
import com.evnolio.test.anime.FinishListener;
import com.evnolio.test.anime.RepeatListener;
import com.evnolio.test.audio.SoundEngine;
import com.evnolio.test.engine.Align;
import com.evnolio.test.entity.CheckBoxSprite;
import com.evnolio.test.entity.Entity;
import com.evnolio.test.entity.Sprite;
import com.evnolio.test.entity.TextSprite;
import com.evnolio.test.entity.primitives.GLCircle;
import com.evnolio.test.entity.primitives.GLRect;
import com.evnolio.test.helpers.Task;
import com.evnolio.test.interfaces.CheckedChangedListener;
import com.evnolio.test.interfaces.EntityClickListener;
import com.evnolio.test.textures.Texture;
import com.evnolio.test.views.SceneView;
import com.lannevel.dgttpnw.jirtoeyum.Const;
import com.lannevel.dgttpnw.jirtoeyum.Dynamics;
import com.lannevel.dgttpnw.jirtoeyum.GameActivity;
import com.lannevel.dgttpnw.jirtoeyum.R;
import com.lannevel.dgttpnw.jirtoeyum.SoundPlayer;
import com.lannevel.dgttpnw.jirtoeyum.core.FruitType;
import com.lannevel.dgttpnw.jirtoeyum.dialogs.EndDialog;
import com.lannevel.dgttpnw.jirtoeyum.interfaces.DialogListener;
import com.lannevel.dgttpnw.jirtoeyum.views.Fruit;
import com.lannevel.dgttpnw.jirtoeyum.views.Fruits;
import com.lannevel.dgttpnw.jirtoeyum.views.Hero;

import java.util.ArrayList;

public class GameScene extends SceneView implements SensorEventListener, ContactListener,
		CheckedChangedListener, EntityClickListener {

	/**
	 * Round length in seconds; startTimeAnime uses it both as the clock's start value and as the
	 * repeat count of the one-second timer.
	 */
	private static final int GAME_TIME = 60;

	/**
	 * One static FixtureDef is shared by every sensor body built in the constructor, and the
	 * constructor sets isSensor on it, so any later instance of this scene finds the flag already
	 * set.
	 */
	private static final FixtureDef fixture = PhysicsFactory.createFixtureDef(0, 1.0f, 0f);

	public GameScene(BaseGameActivity context) {
		super(context);
		// Kept for onResume, onPause and onBack, which register and unregister this scene as the
		// accelerometer listener.
		sensorManager = (SensorManager) context.getSystemService(BaseGameActivity.SENSOR_SERVICE);

		addChild(new Sprite(400, 640, tx("bg.jpg")));

		// create physics world with gravity, sleeping allowed
		world = new PhysicsWorld(new Vector2(0, 9.8f), true);
		// This scene receives the contact callbacks, and beginContact/endContact drive all scoring
		// and fruit counting.
		world.setContactListener(this);

		hero = new Hero(world, this);
		fruits = new Fruits(world, this);
		addChilds(hero, fruits);

		// init and add score text
		textScore = new TextSprite(Dynamics.font, "", 50, 0xffd40001, 20, 20);
		textScore.setStroke(1, 8, 0xffffffff);
		textScore.setAlign(Align.LEFT_TOP);

		// init and add time text
		textTime = new TextSprite(Dynamics.font, "", 50, 0xffd40001, 780, 20);
		textTime.setStroke(1, 8, 0xffffffff);
		textTime.setAlign(Align.RIGHT_TOP);

		addChilds(textScore, textTime);

		// add sensor create for 2th effect of mouth
		mouthCircle = new GLCircle(hero.getHero().getX(), hero.getHero().getY()+5, 60, 0xaaffff00);

		// add sensored rect for check and open mouth
		GLRect sensorTopRect = new GLRect(400, 850, 500, 90, 0xaaffff00);

		// Must be set before the bodies below are created, so they only report overlaps through
		// the contact listener and never push fruits.
		fixture.isSensor = true;

		// add sensor physics for mouth
		mouth = PhysicsFactory.createCircleBody(world, mouthCircle, BodyDef.BodyType.StaticBody, fixture);
		world.registerPhysicsConnector(new PhysicsConnector(mouthCircle, mouth, true, true));

		// add top sensor
		sensorTop = PhysicsFactory.createBoxBody(world, sensorTopRect, BodyDef.BodyType.StaticBody, fixture);
		world.registerPhysicsConnector(new PhysicsConnector(sensorTopRect, sensorTop, true, true));

		//--------------------------------------------------------------------------------------
		// create sensors for kill fruits not by mouth (logic for reduce fruit count)
		killSensors = new ArrayList<Body>();
		// The bottom, left and right kill sensors lie outside the visible area and are very long,
		// so a fruit leaving the screen in any of those directions touches one of them.
		GLRect sensorBottomRect = new GLRect(400, 1200, 8000, 100, 0xaaffff00);
		Body sensorBottom = PhysicsFactory.createBoxBody(world, sensorBottomRect, BodyDef.BodyType.StaticBody, fixture);
		world.registerPhysicsConnector(new PhysicsConnector(sensorBottomRect, sensorBottom, true, true));
		killSensors.add(sensorBottom); // add for logic

		GLRect sensorLeftRect = new GLRect(-300, 640, 100, 8000, 0xaaffff00);
		Body sensorLeft = PhysicsFactory.createBoxBody(world, sensorLeftRect, BodyDef.BodyType.StaticBody, fixture);
		world.registerPhysicsConnector(new PhysicsConnector(sensorLeftRect, sensorLeft, true, true));
		killSensors.add(sensorLeft); // add for logic

		GLRect sensorRightRect = new GLRect(1100, 640, 100, 8000, 0xaaffff00);
		Body sensorRight = PhysicsFactory.createBoxBody(world, sensorRightRect, BodyDef.BodyType.StaticBody, fixture);
		world.registerPhysicsConnector(new PhysicsConnector(sensorRightRect, sensorRight, true, true));
		killSensors.add(sensorRight); // add for logic

		setModifabled(true);

		// prepare ui elements
		endDialog = new EndDialog(context);

		// The three mode overlays start fully transparent at double scale; setOnlyBigMode,
		// setManyFruitsMode and setMagnitMode fade them in.
		many = new Sprite(400, 640, tx("many.png"));
		many.setScale(2);
		many.setAlpha(0f);

		big = new Sprite(400, 640, tx("big.png"));
		big.setScale(2);
		big.setAlpha(0f);

		magnit = new Sprite(400, 640, tx("magnit.png"));
		magnit.setScale(2);
		magnit.setAlpha(0f);

		addChilds(many, big, magnit);

		textPaused = new TextSprite(Dynamics.font, "PAUSED", 150, 0xffffffff, 400, 640);
		textPaused.setStroke(2, 10, 0xff888888);
		textPaused.setVisible(false);
		addChild(textPaused);

		// Checked means paused; onCheckedChanged reacts to it, and startGame unchecks it.
		playPause = new CheckBoxSprite(790, 1270,
				tx("pause.png"), tx("play.png"));
		playPause.setOnCheckedChangedListener(this);
		playPause.setAlign(Align.RIGHT_BOTTOM);
		addChild(playPause);

		// add touch area for pause button
		addTouchArea(playPause);
	}

	private SensorManager sensorManager;
	private PhysicsWorld world;
	private Hero hero;
	private Fruits fruits;
	private TextSprite textScore;
	private TextSprite textTime;
	private GLCircle  mouthCircle;
	private Body mouth;
	private Body sensorTop;
	private ArrayList<Body> killSensors;
	private EndDialog endDialog;
	private Sprite many;
	private Sprite big;
	private Sprite magnit;
	private TextSprite textPaused;
	private CheckBoxSprite playPause;

	@Override
	public void onModify(long timeDeltaMillis) {

		// The world steps in seconds, so 16 ms becomes 0.016.
		float deltaSec = timeDeltaMillis / 1000f;

		// Physics is frozen both during pause and after the round ends, because showEndDialog
		// clears started.
		if(started && !paused) {
			world.onUpdate(deltaSec);

			fruits.clearFruits();

			// magnitStartTime starts at 0, so this stays false until setMagnitMode first stores
			// the current time, then true for 5000 ms.
			boolean magnitMode = (System.currentTimeMillis() - magnitStartTime < 5000);

			fruits.setTiltSpeed(tiltSpeed, magnitMode);
		}

		super.onModify(timeDeltaMillis);
	}

	/**
	 * Texture paths are relative to the "gfx/" folder.
	 */
	public Texture tx(String path) {
		return loadTextureNative("gfx/" + path);
	}

	@Override
	public void onClick(Entity entity) {
	}

	@Override
	public void onStart(Intent intent) {
		// Five upgrade levels are read from settings keys KEY_UP+0 to KEY_UP+4, defaulting to 0;
		// they index the columns of scores, so each must be between 0 and 4.
		levels = new int[5];
		for (int i = 0; i < 5; i++)
			levels[i] = Dynamics.settings.getInt(Const.KEY_UP + i, 0);

		startGame();

		super.onStart(intent);
	}

	private boolean started;
	private boolean paused;
	private boolean onlyBig;
	private boolean manyFruits;

	/**
	 * Resets a round: unpauses, generates a normal batch, allocates one hit counter per FruitType,
	 * zeroes the score and restarts the clock.
	 */
	private void startGame() {
		playPause.setChecked(false);
		paused = false;

		fruits.generate(false, false);
		hits = new int[FruitType.values().length];
		setScore(0);

		startTimeAnime();
	}

	private int time;
	private AnimeEmpty animeTime;
	private void startTimeAnime() {
		// The old timer's listeners are cleared before stopping, so it cannot call setTime or
		// showEndDialog after a restart.
		if(animeTime != null) animeTime.clearAllListteners().stop();
		setTime(GAME_TIME);
		started = true;

		animeTime = new AnimeEmpty(1000);
		// With time at 60, each 1000 ms repeat lowers the clock by one (60, 59, ...), and the
		// finish listener forces 0 and opens the end dialog.
		animeTime.setRepeatCount(time);
		animeTime.setRepeatMode(Anime.RESTART);
		animeTime.setRepeatListener(new RepeatListener() {
			@Override
			public void onAnimeRepeat() {
				setTime(time - 1);
			}
		});
		animeTime.setFinishListener(new FinishListener() {
			@Override
			public void onAnimeFinish(Entity entity) {
				setTime(0);
				showEndDialog();
			}
		});

		addAnime(animeTime);
	}

	private void showEndDialog() {
		// The dialog gets the per-type hit counts and final score; OK releases and starts a fresh
		// round, Cancel leaves the scene and stops the timer.
		endDialog.setHits(hits, score);
		endDialog.setListener(new DialogListener() {

			@Override
			public void onOkClicked() {
				releaseGame();
				startGame();
			}

			@Override
			public void onCancelClicked() {
				onBack();
				animeTime.clearAllListteners().stop();
			}

		});
		showDialogScene(endDialog);
		// Clearing started stops world stepping while the dialog is shown.
		started = false;
	}

	private void releaseGame() {
		fruits.release();
		hero.release();
	}

	private void setTime(int time) {
		this.time = time;
		// Pads single digits, so 7 shows "00:07" and 42 shows "00:42".
		textTime.setText("00:" + (time<10 ? "0" : "") + this.time);
	}

	private void setScore(int score) {
		this.score = score;
		textScore.setText("SCORE: " + this.score);
	}

	/**
	 * Each eaten fruit extends the eat series and adds scores[ordinal][level]; for example ordinal
	 * 3 at level 2 adds 120. An ordinal beyond the table's five rows scores nothing but still
	 * plays the sound.
	 */
	private void score(FruitType fruit) {
		setEatSeries(eatSeries + 1);
		if(fruit.ordinal() < scores.length) {
			setScore(score + scores[fruit.ordinal()][levels[fruit.ordinal()]]);
		}
		SoundPlayer.playEat(fruit);
	}

	private float tiltSpeed;
    @Override
	public boolean onBack() {
		// Stops tilt input before the hero and fruits are released.
		if(sensorManager != null) sensorManager.unregisterListener(this);

		releaseGame();

		return super.onBack();
	}

	// points per fruit type (by ordinal) and upgrade level
	int[][] scores = new int[][] {
			{10, 15, 40, 60, 100},
			{10, 15, 40, 60, 100},
			{10, 15, 40, 60, 100},
			{50, 85, 120, 230, 350},
			{50, 85, 100, 230, 350},
	};

	private int fruitsCount;
	private int[] levels;
	private int[] hits;
	private int score;
	private int eatSeries;
	private long magnitStartTime;

	@Override
	public void onResume() {
		SoundEngine.getInstance().play(R.raw.game);
		// Every start is followed by a resume, so the tilt listener is registered here only.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		super.onResume();
	}
	@Override
	public void onPause() {
		SoundEngine.getInstance().pause();
		sensorManager.unregisterListener(this);
		super.onPause();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	/**
	 * Maps raw accelerometer x/y into screen axes for display rotation 0 to 3, which must be in
	 * that range to index axisSwap. For rotation 1 the result is x = -aI[1], y = -aI[0]; z is
	 * copied unchanged.
	 */
	public static float[] adjustAccelOrientation(int rotation, float[] aI) {
		final float[] aO = new float[3];

		// per display rotation: sign x, sign y, source axis for x, source axis for y
		final int[][] axisSwap = {
				{1, -1, 0, 1},
				{-1, -1, 1, 0},
				{-1, 1, 0, 1},
				{1, 1, 1, 0},
		};

		final int[] cur = axisSwap[rotation];
		aO[0] = cur[0] * aI[cur[2]];
		aO[1] = cur[1] * aI[cur[3]];

		aO[2] = aI[2];

		return aO;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// dec scales tilt into speed, max clamps it, and grav is the fixed downward pull that
		// replaces the 9.8 set in the constructor.
		float dec = 6.5f;
		float max = 20;
		float grav = 15.8f;

		float[] orientation = adjustAccelOrientation(((GameActivity)context).rotation, event.values);
		float x = orientation[0];

		// For example x = 2 gives -13; x = 4 gives -26, clamped to -20. Gravity x is then a tenth
		// of this, so it stays within -2 to 2.
		tiltSpeed = -x * dec;
		tiltSpeed = Math.max(-max, Math.min(tiltSpeed, max));

		Vector2 gravity = new Vector2(tiltSpeed / 10.f, grav);
		world.setGravity(gravity);
	}

	@Override
	public void beginContact(Contact contact) {
		Body bodyA = contact.getFixtureA().getBody();
		Body bodyB = contact.getFixtureB().getBody();
		// Only one branch runs per contact, checked in the order mouth, top sensor, kill sensors;
		// the body that is not the mouth carries its Fruit as user data.
		if (bodyA == mouth || bodyB == mouth) {
			Fruit fruit = (Fruit)(bodyA == mouth ? bodyB : bodyA).getUserData();
			FruitType type = fruit.getType();

			hits[type.ordinal()]++;

			score(type);
			hero.eatFruit(type.ordinal());

			// kill returns how many fruits it removed, and that number is taken off the remaining
			// count.
			int killed = fruits.kill(fruit, true);

			setFruitsCount(fruitsCount - killed);
		} else if(bodyA == sensorTop || bodyB == sensorTop) {
			hero.openMouth();
		} else if(killSensors.contains(bodyA) || killSensors.contains(bodyB)) {
			// The count drops as a fruit touches a kill sensor; the fruit itself is removed in
			// endContact.
			setFruitsCount(fruitsCount - 1);
		}
	}

	@Override
	public void endContact(Contact contact) {
		Body bodyA = contact.getFixtureA().getBody();
		Body bodyB = contact.getFixtureB().getBody();
		if(killSensors.contains(bodyA) || killSensors.contains(bodyB)) {
			// The body that is not a kill sensor is taken as the fruit.
			Body body = killSensors.contains(bodyA) ? bodyB : bodyA;
			fruits.kill((Fruit) body.getUserData(), false);
			// Losing a fruit ends the current eat series, which may pay out its bonus.
			setEatSeries(0);
		}
	}

	private void setEatSeries(int cnt) {
		// A series of 3 or more pays out only when reset to 0: a flying "xN" and a bonus of
		// scores[0][levels[0]] * N * N, so 4 eaten at level 0 give 10 * 16 = 160.
		if(cnt == 0 && eatSeries >= 3) {
			// show eat series
			fly("x" + eatSeries, 400, 900, -1, 0xff888888, 100);

			// increase score
			setScore(score + scores[0][levels[0]] * eatSeries * eatSeries);
		}
		this.eatSeries = cnt;
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}

	public void setFruitsCount(int fruitsCount) {
		this.fruitsCount = fruitsCount;
		// At zero the mouth closes, the hero is clipped 500 ms later, the series ends and a batch
		// is generated with the current mode flags.
		if(fruitsCount == 0) {
			hero.closeMouth();
			addTask(new Task(500) {
				@Override
				public void run() {
					hero.clip();
				}
			});

			setEatSeries(0);
			fruits.generate(this.onlyBig, this.manyFruits);

			// A one-shot flag is cleared after its batch is generated, so the overlay stays
			// visible through that batch and fades when the next batch is generated.
			if(this.onlyBig) {
				this.onlyBig = false;
			} else if(this.big.getAlpha() == 1f) {
				this.big.setAlpha(0.98f); // below 1 so the fade-out starts only once
				addAnime(new AnimeAlpha(this.big, 0.98f, 0f, 300));
			}

			if(this.manyFruits) {
				this.manyFruits = false;
			} else if(this.many.getAlpha() == 1f) {
				this.many.setAlpha(0.98f); // below 1 so the fade-out starts only once
				addAnime(new AnimeAlpha(this.many, 0.98f, 0f, 300));
			}
		}
	}

	public Entity getMouth() {
		return mouthCircle;
	}

	/**
	 * Setting both flags makes the next batch generate(true, true).
	 */
	public void setOnlyBigMode() {
		this.onlyBig = true;
		this.manyFruits = true;
		addAnime(new AnimeAlpha(big, 0f, 1f, 300));
	}

	public void setManyFruitsMode() {
		this.manyFruits = true;
		addAnime(new AnimeAlpha(many, 0f, 1f, 300));
	}

	public void setMagnitMode() {
		// Each call restarts the 5000 ms magnet window used by onModify.
		magnitStartTime = System.currentTimeMillis();
		final AnimeAlpha anime = new AnimeAlpha(magnit, 0f, 1f, 300);
		anime.setRepeatCount(2);
		anime.setRepeatMode(Anime.REVERSE);
		anime.setRepeatListener(new RepeatListener() {
			@Override
			public void onAnimeRepeat() {
				// Each repeated run of the overlay anime waits 5000 ms before starting.
				anime.setDelay(5000);
			}
		});
		addAnime(anime);
	}

	public void fly(String str, float x, float y, int color, int stroke, int fontSize) {
		final TextSprite ts = new TextSprite(Dynamics.font, str, fontSize, color, x, y);
		ts.setAlpha(0f);
		ts.setStroke(1, 5, stroke);

		// The text rises 150 units over 1500 ms and is removed when that move finishes; it fades
		// in over 100 ms and fades out over 200 ms after an 800 ms delay.
		AnimeTransitionY anime = new AnimeTransitionY(ts, -150, 1500);
		anime.setFinishListener(new FinishListener() {
			@Override
			public void onAnimeFinish(Entity entity) {
				removeChild(entity);
			}
		});

		addChild(ts);
		addAnime(anime);
		addAnime(new AnimeAlpha(ts, 0f, 1f, 100));
		addAnime(new AnimeAlpha(ts, 1f, 0f, 200).setDelay(800));
	}

	@Override
	public void onCheckedChanged(Entity entity, boolean isChecked) {
		SoundPlayer.playClick();
		// Checked means paused, which also stops world stepping in onModify and pauses the clock.
		this.paused = isChecked;

		if(animeTime != null) {
			if(isChecked) {
				animeTime.pause();
			} else {
				animeTime.resume();
			}
		}
		// setPaused returns a number that is taken off the fruit count, and reaching zero here
		// also triggers a new batch.
		setFruitsCount(fruitsCount - fruits.setPaused(isChecked));
		textPaused.setVisible(isChecked);
	}
}
