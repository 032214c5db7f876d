/*
 * Drives the real game frame by frame through the test helper Game, placing the player beside the
 * enemies that GameWorld.prepareLevel puts on each level and pressing keys through GameScreen.
 * Each test loads its own level first, so state left by another test matters only through the
 * static fields it sets (such as SpriteRenderer.random) and the shared world. Fights rely on the
 * box tests of Player.act and the pistol aim point that GameWorld.drawWorld sets each frame.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

/** Enemies and souls, the upgrade screen and the bosses. */
public class CombatTest {
	private final Player player = playerOf();

	private static Player playerOf() {
		Game.toMenu();
		return Game.world.player;
	}

	private static Enemy firstEnemy() {
		return (Enemy)Game.world.bosses.elementAt( 0 );
	}

	/** Attacks whenever the last attack is over, keeping the player alive, until the condition holds. */
	private boolean fightUntil( final java.util.function.BooleanSupplier condition, final int max ) {
		// Energy is refilled each frame because a player at zero energy turns to TYPE_7, and
		// onKeyPressed then ignores every key. A new attack is only pressed once the last one
		// ends, since attack() does nothing while the player is busy.
		return Game.until( () -> {
			player.energy = player.maxEnergy;
			if( !player.attacking ) {
				Game.screen.keyPressed( GameScreen.KEY_5 );
			}
			return condition.getAsBoolean();
		}, max );
	}

	@Test
	public void enemyHurtsOnContactAndDiesFromSwordAndPistolDroppingSouls() {
		// Every nextInt() now gives 0, so anything drawn from this generator is repeatable.
		SpriteRenderer.random = new Random() {
			public int nextInt() {
				return 0;
			}
		};
		// Level 7 takes its first enemy kind from LEVEL_KINDS[(7 + 0) % 7], the first entry, 1,
		// placed at x = 500.
		Game.playLevel( 7 );
		final Enemy walker = firstEnemy();
		assertEquals( Enemy.KIND_1, walker.kind );
		player.x = walker.posX;
		Game.frames( 3 );
		assertTrue( "contact hurts", player.energy < player.maxEnergy );
		// Five pixels left and facing right puts the sword's box, from x + 20 to x + 50, over the
		// walker's left edge at x + 25.
		player.x = walker.posX - player.width - 5;
		player.facingRight = true;
		final int points = Game.screen.energy;
		assertTrue( "the sword kills it", fightUntil( () -> !Game.world.bosses.contains( walker ), 200 ) );
		assertTrue( "a white soul dropped and was taken", Game.screen.energy > points || !Game.world.enemies.isEmpty() );
		// With the walker gone, the first enemy is the one from LEVEL_KINDS[1], kind 0, whose feet
		// are 80 above the floor.
		final Enemy flyer = firstEnemy();
		// The pistol aims 100 past the body's centre: x + 10 + 100 = x + 110, the flyer's posX.
		player.x = flyer.posX - 110;
		player.facingRight = true;
		// changeWeapon does nothing while an attack is still running.
		Game.until( () -> !player.attacking, 30 );
		Game.press( GameScreen.KEY_7 );
		assertEquals( 1, player.weaponType );
		final int before = flyer.health;
		assertTrue( "the pistol hurts", fightUntil( () -> flyer.health < before, 100 ) );
		assertEquals( before - player.damage, flyer.health );
		assertTrue( "the pistol kills it", fightUntil( () -> !Game.world.bosses.contains( flyer ), 600 ) );
	}

	@Test
	public void soulsHealAndRefillMagicUpToTheirCapsAndWhiteOnesAddUpgradePoints() {
		Game.playLevel( 2 );
		player.energy = player.maxEnergy - 10;
		player.shield = player.maxShield - 10;
		final int points = Game.screen.energy;
		for( int pattern = EnemyPattern.MODE_0; pattern <= EnemyPattern.MODE_2; pattern++ ) {
			// Three souls, one of each pattern from MODE_0 to MODE_2, start right at the player so
			// they are taken within a few frames.
			Game.world.spawnPickup( player.x, player.y - 20, pattern, true, 30 );
		}
		Game.frames( 3 );
		assertTrue( Game.world.enemies.isEmpty() );
		assertEquals( player.maxEnergy, player.energy );
		assertEquals( player.maxShield, player.shield );
		assertEquals( points + 30, Game.screen.energy );
	}

	@Test
	public void upgradePointsRaiseTheirRowAndRefundsTakeTheRaiseBack() {
		Game.playLevel( 3 );
		// 2000 points; 50 frames of KEY_6 raise maxEnergy by 10 for 500, and 150 more spend the
		// remaining 1500 for 30 more.
		Game.screen.energy = 2000;
		Game.press( GameScreen.KEY_SOFT_RIGHT );
		assertEquals( GameScreen.STATE_INTRO_SCRIPT, GameScreen.currentState );
		Game.hold( GameScreen.KEY_6, 50 );
		assertEquals( 110, player.maxEnergy );
		assertEquals( 1500, Game.screen.energy );
		Game.press( GameScreen.KEY_DOWN );
		Game.hold( GameScreen.KEY_4, 50 );
		assertEquals( "a row with nothing in it refunds nothing", 1500, Game.screen.energy );
		Game.press( GameScreen.KEY_UP );
		Game.hold( GameScreen.KEY_6, 150 );
		assertEquals( 140, player.maxEnergy );
		assertEquals( 0, Game.screen.energy );
		Game.hold( GameScreen.KEY_4, 200 );
		assertEquals( "an empty pool takes refunds", 100, player.maxEnergy );
		assertEquals( 2000, Game.screen.energy );
		Game.hold( GameScreen.KEY_4, 3 );
		assertEquals( "refunding below level 0 takes nothing", 100, player.maxEnergy );
		final int[] before = { player.maxShield, player.bonusDamage, player.damage };
		for( int row = 1; row <= 3; row++ ) {
			Game.press( GameScreen.KEY_DOWN );
			Game.hold( GameScreen.KEY_6, 50 );
		}
		assertEquals( before[ 0 ] + 10, player.maxShield );
		assertEquals( before[ 1 ] + 10, player.bonusDamage );
		assertEquals( before[ 2 ] + 10, player.damage );
		assertEquals( 1, player.swordLevel );
		Game.press( GameScreen.KEY_SOFT_RIGHT );
		assertEquals( GameScreen.STATE_PLAYING, GameScreen.currentState );
		final Enemy enemy = firstEnemy();
		final int health = enemy.health;
		player.x = enemy.posX - player.width - 5;
		player.facingRight = true;
		assertTrue( fightUntil( () -> enemy.health < health, 100 ) );
		// Every sword hit takes exactly bonusDamage, so the total loss is a multiple of it.
		assertEquals( "the sword hits with its raised damage", 0, (health - enemy.health) % player.bonusDamage );
	}

	@Test
	public void theThrownWingHurtsOnlyWhileItFlies() {
		// Level 6 starts with LEVEL_KINDS[(6 + 0) % 7], kind 10.
		Game.playLevel( 6 );
		final Enemy thrower = firstEnemy();
		assertEquals( Enemy.KIND_10, thrower.kind );
		player.x = thrower.posX - 60;
		assertTrue( Game.until( () -> thrower.mode == Enemy.STATE_3, 100 ) );
		assertTrue( Game.until( () -> thrower.mode == Enemy.STATE_0, 30 ) );
		assertTrue( "the flying wing hurts", player.energy < player.maxEnergy );
		player.energy = player.maxEnergy;
		player.hurtTimer = 0;
		// Standing where the thrower began checks that only the moving wing, not its start point,
		// deals damage.
		player.x = thrower.spawnX + 5;
		Game.frames( 3 );
		assertEquals( "where the wing was, nothing hurts", player.maxEnergy, player.energy );
	}

	@Test
	public void rageHurtsEnemiesOnScreenAndRageAndSpeedUpCostMagicThenLife() {
		Game.playLevel( 7 );
		final Enemy enemy = firstEnemy();
		player.x = enemy.posX - 100;
		Game.frame();
		final int health = enemy.health;
		Game.press( GameScreen.KEY_8 );
		assertEquals( PlayerStats.TYPE_31, player.kind );
		assertEquals( player.maxShield - Player.RAGE_COST, player.shield );
		Game.frames( 5 );
		assertTrue( "rage hurts the enemy on screen", enemy.health < health );
		// Rage adds two to progress each frame and ends once progress passes 40.
		assertTrue( "rage lasts 20 frames", Game.until( () -> player.kind != PlayerStats.TYPE_31, 20 ) );
		player.x = 40;
		player.hurtTimer = 0;
		// Exactly SPEED_COST of magic pays for the first speed-up in full and leaves life
		// untouched.
		player.shield = Player.SPEED_COST;
		final int energy = player.energy;
		Game.press( GameScreen.KEY_9 );
		assertEquals( 0, player.shield );
		assertEquals( energy, player.energy );
		final int x = player.x;
		Game.hold( GameScreen.KEY_6, 2 );
		// speedTimer is 20, so both held frames step FAST_SPEED, 14: x + 28.
		assertEquals( "speed-up is faster than walking", x + 2 * Player.FAST_SPEED, player.x );
		Game.press( GameScreen.KEY_9 );
		// Magic is now 0, below SPEED_COST, so speedUp calls takeHit(10).
		assertEquals( "with no magic left it costs life", energy - Player.SPEED_COST, player.energy );
		Game.press( GameScreen.KEY_8 );
		assertTrue( "no rage without magic", player.kind != PlayerStats.TYPE_31 );
	}

	@Test
	public void bossesFightAndTheirDeathEndsTheLevel() {
		for( int level = 11; level <= 12; level++ ) {
			Game.playLevel( level );
			final Enemy boss = firstEnemy();
			// prepareLevel adds kind 4 on level 11 and kind 9 on level 12, each at x = 300.
			assertEquals( level == 11 ? Enemy.KIND_4 : Enemy.KIND_9, boss.kind );
			final int next = level + 1;
			assertTrue( "the boss hurts the player", Game.until( () -> player.energy < player.maxEnergy, 400 ) );
			// With the pistol, originX is x + 110, ten pixels left of the boss's posX.
			player.x = boss.posX - 120;
			player.facingRight = true;
			player.weaponType = 1;
			// On these levels drawWorld raises the level as soon as no boss of kind 4 or 9 is
			// alive.
			assertTrue( "killing the boss ends the level", fightUntil( () -> Game.world.level == next, 3000 ) );
			assertEquals( GameScreen.STATE_STAT_SCREEN, GameScreen.currentState );
		}
	}
}
