/*
 * Checks that launching the app upgrades the bundled local database exactly once. The test first
 * initialises the database from the shipped asset and confirms it starts at version 19 with 72
 * menu rows. It then launches the app through a fresh stub Host and checks the version row, the
 * added menu rows and the renamed rows. A second launch must change nothing. The Host is built
 * before the test and stopped after it.
 */
package com.obbedor.app.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obbedor.wise.seller.activity.Splash;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.host.Host;

/**
 * The local database upgrade that the launcher (Splash) runs on the shipped asset: version 19 -> 26.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDbUpgradeTest {
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/**
	 * Reads column "v" of the single row a query returns, so every query here aliases its one
	 * selected column as v; optString gives "" when the column is absent.
	 */
	private static String one(String sql) throws Exception {
		return LoginUserDBHelper.queryJSONObject(sql, null).optString("v");
	}

	@Test
	public void splashUpgradesShippedDatabaseFrom19To26Once() throws Exception {
		// a fresh install: the shipped asset is version 19
		LoginUserDBHelper.initDb(RuntimeEnvironment.getApplication());
		// The version row is looked up by its fixed id, and it must read 19 before any launch;
		// otherwise the upgrade steps checked below would not all run.
		assertEquals("19", one("select vertion v from databasevertion where id = 'ff55d778-151d-4295-aa85-f9e5ce7f656e'"));
		assertEquals("72", one("select count(*) v from local_menu"));

		// The launch must come after initDb so that the upgrade runs during this start, on the
		// version-19 data read above.
		assertEquals(Splash.class, host.launch().getClass());

		assertEquals("26", one("select vertion v from databasevertion where id = 'ff55d778-151d-4295-aa85-f9e5ce7f656e'"));
		// the rows the upgrades 19..25 insert (IDs 73..92), each once
		JSONArray added = LoginUserDBHelper.queryJSONArray("select ID from local_menu where ID between 73 and 92 order by ID", null);
		// IDs 73 through 92 inclusive make 20 rows, so a count of 20 means each added row exists
		// exactly once.
		assertEquals(20, added.length());
		assertEquals("130401", one("select MenuId v from local_menu where ID = 73"));
		assertEquals("110502", one("select MenuId v from local_menu where ID = 92"));
		// renames and moves of the shipped rows
		assertEquals("销售", one("select MenuName v from local_menu where ID = 9"));
		assertEquals("批次清单", one("select MenuName v from local_menu where ID = 75"));
		assertEquals("新手成长营", one("select MenuName v from local_menu where ID = 58"));
		assertEquals("店铺整体经营概况", one("select MenuDetail v from local_menu where ID = 37"));
		assertEquals("140106", one("select MenuId v from local_menu where ID = 52"));
		// After the upgrade, no row may keep MenuId 140401; the assertion expects queryJSONObject
		// to give null when nothing matches.
		assertNull(LoginUserDBHelper.queryJSONObject("select ID from local_menu where MenuId = '140401'", null));

		// a second start finds version 26 and adds nothing
		host.launch();
		host.runFor(500);
		// 92 is the 72 shipped rows plus the 20 added ones. If the second start ran any upgrade
		// step again, the count would be higher.
		assertEquals("92", one("select count(*) v from local_menu"));
	}
}
