/*
 * Covers timing rules on fixture cells: a home's growth and harvest, the harvest animation lists,
 * a factory contract's stages and expiry, and the factory limit by experience. idle advances the
 * game clock by the given seconds, so each step below builds on the time already passed.
 */
package com.belratix.app.model;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.belratix.app.GameTestBase;
import com.belratix.app.R;
import com.belratix.dolphin.model.UserInfo;

import org.junit.Test;

public class CollectRulesTest extends GameTestBase {
    @Test
    public void homeMaturesOverItsTimeAndMasteryShowsFromItsLevel() {
        Cell home = cellAt(3, 2);
        // Progress is seconds since start over 60 for this home, so 30 seconds gives 0.5.
        assertEquals(home.secondsSinceStart() / 60f, home.percentCompleted(), 1e-6);
        // One second before maturity the home cannot be harvested; at exactly maturity it can.
        idle(home.secondsToMaturity() - 1);
        assertFalse(BoardManager.instance().canHarvestCell(home));
        idle(1);
        assertTrue(BoardManager.instance().canHarvestCell(home));
        // Long past maturity, progress is held at 1 rather than growing beyond it.
        idle(100);
        assertEquals(1, home.percentCompleted(), 0);

        long cash = R.drawable.cash_2, xp = R.drawable.xp_icon;
        // The list alternates amount and drawable id: 15 cash, then 2 experience. Raising the
        // fourth argument from 4 to 5 adds a mastery pair for item 10, while item 30 gets none
        // with the same arguments.
        assertEquals(asList(15L, cash, 2L, xp), BoardManager.setupHarvestAnimationDataWithItemId(10, 15, 2, 4, 2));
        assertEquals(asList(15L, cash, 2L, xp, 2L, (long) R.drawable.mastery_2), BoardManager.setupHarvestAnimationDataWithItemId(10, 15, 2, 5, 2));
        assertEquals(4, BoardManager.setupHarvestAnimationDataWithItemId(30, 15, 2, 5, 2).size());
    }

    @Test
    public void contractStagesCompletionAndExpiry() {
        BoardManager rules = BoardManager.instance();
        Cell factory = cellAt(7, 6);
        // A start with 10 is refused and one with 50 accepted. A further start while that contract
        // runs is refused.
        assertFalse(rules.startContractCell(factory, 10));
        assertTrue(rules.startContractCell(factory, 50));
        assertFalse(rules.startContractCell(factory, 51));
        // Progress stays at 0 until prepareContractCell is called, and a second prepare in a row
        // fails.
        idle(60);
        assertEquals(0, factory.percentCompleted(), 0);
        assertTrue(rules.prepareContractCell(factory));
        assertFalse(rules.prepareContractCell(factory));
        // Full progress alone does not permit a harvest here; a second prepare stage is taken
        // instead.
        idle(120);
        assertEquals(1, factory.percentCompleted(), 0);
        assertFalse(rules.harvestContractCell(factory));
        assertTrue(rules.prepareContractCell(factory));
        assertFalse(rules.prepareContractCell(factory));
        // The contract expires between 300 and 301 seconds after the second prepare. Only then can
        // it be cleared, which empties secondaryItemId.
        idle(300);
        assertFalse(rules.clearContractCell(factory));
        idle(1);
        assertFalse(rules.harvestContractCell(factory));
        assertTrue(rules.clearContractCell(factory));
        assertEquals(0, factory.secondaryItemId);
    }

    @Test
    public void factoryLimitRisesWithLevel() {
        UserInfo user = new UserInfo();
        // Each row holds {experience, maxFactories, nextFactoryIncreaseLevel}; -1 at 6400 means no
        // further rise.
        int[][] xpMaxNext = { { 0, 1, 5 }, { 200, 2, 10 }, { 6400, 3, -1 } };
        for (int[] c : xpMaxNext) {
            user.displayExperience = c[0];
            assertEquals(c[1], user.maxFactories());
            assertEquals(c[2], user.nextFactoryIncreaseLevel());
        }
    }
}
