/*
 * Checks under Robolectric that the launcher's section list opens the matching screen, and that Up
 * on each section screen brings the launcher back. openSection clicks a list row and returns the
 * intent the launcher tried to start. That same intent then builds the section screen, so each
 * screen sees the extras the launcher really sent. assertUpReturnsToLauncher presses Home on that
 * screen and inspects the parent intent it starts.
 */
package com.mivorio.dev518376.app501045;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	/**
	 * Robolectric records started activities instead of running them, so this returns the intent
	 * the click produced, or null if the click started nothing.
	 */
	private static Intent openSection(MainActivity launcher, int position) {
		ListView sections = (ListView) launcher.findViewById(R.id.sections);
		shadowOf(sections).performItemClick(position);
		return shadowOf(launcher).getNextStartedActivity();
	}

	private static void assertUpReturnsToLauncher(MivorioActivity screen) {
		assertTrue(screen.isParentReachable());
		assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		Intent parent = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), parent.getComponent().getClassName());
		// FLAG_ACTIVITY_CLEAR_TOP brings the existing launcher forward and drops the screens above
		// it, instead of stacking a second launcher.
		assertTrue((parent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void launcherOpensEachSectionAndUpReturnsToIt() {
		MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
		// Row 0 must be the gallery, since the next click opens position 0 and expects
		// Gallery67321.
		assertEquals("Photo Gallery", ((ListView) launcher.findViewById(R.id.sections)).getAdapter().getItem(0));

		Intent gallery = openSection(launcher, 0);
		assertEquals(Gallery67321.class.getName(), gallery.getComponent().getClassName());
		Intent web = openSection(launcher, 1);
		assertEquals(Website646716.class.getName(), web.getComponent().getClassName());

		assertUpReturnsToLauncher(Robolectric.buildActivity(Gallery67321.class, gallery).setup().get());
		assertUpReturnsToLauncher(Robolectric.buildActivity(Website646716.class, web).setup().get());
		// The launcher is the top screen, so it reports no parent to go up to.
		assertFalse(launcher.isParentReachable());
	}
}
