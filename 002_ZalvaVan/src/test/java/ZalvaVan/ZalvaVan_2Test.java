/*
 * Tests drive a small ZalvaVan_2 engine by writing material ids into MAP cells, calling evolue()
 * repeatedly, and then checking materials, counts and the pressure, blocking and region maps.
 * Stepping is random, so each loop stops either at a step bound or as soon as the watched
 * condition changes. Tests that edit the shared Particule_Manager interaction table undo or reset
 * their edit afterwards.
 */
package ZalvaVan;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The engine's rules through evolue() on a small real engine. The engine is random, so each test
 * steps a bounded number of times and checks what must hold.
 */
public class ZalvaVan_2Test {

    /**
     * JUnit creates a new instance for each test method, so every test starts from its own fresh
     * 16×16 engine. Cells are indexed MAP[x][y], and y grows downward.
     */
    ZalvaVan_2 engine = new ZalvaVan_2(16, 16);

    /**
     * Lookup ignores case and returns -1 for an unknown name, as the manager test checks.
     */
    static int id(String name) {
        return Particule_Manager.get_id_from_name(name);
    }

    void put(String name, int x, int y) {
        engine.MAP[x][y].set_id_meterial(id(name));
    }

    boolean is(String name, int x, int y) {
        return engine.MAP[x][y].id_material == id(name);
    }

    /**
     * Scans the whole grid on every call, including when it is used inside loop conditions.
     */
    int count(String name) {
        int n = 0;
        for (int x = 0; x < engine.width; x++)
            for (int y = 0; y < engine.height; y++)
                if (is(name, x, y)) n++;
        return n;
    }

    /** A box of WALL from column left to right, rows top to bottom, open at the top, filled with fill below row level. */
    void box(int left, int right, int top, int bottom, String fill, int level) {
        for (int y = top; y <= bottom; y++) {
            put("WALL", left, y);
            put("WALL", right, y);
        }
        for (int x = left; x <= right; x++) {
            put("WALL", x, bottom);
            for (int y = level; y < bottom && x > left && x < right; y++) put(fill, x, y);
        }
    }

    @Test
    public void waterFallsFireRisesWallStays() {
        put("WATER", 3, 2);
        put("FIRE", 10, 12);
        put("WALL", 6, 6);
        // The loop ends when the water leaves (3,2) or after 20 steps, whichever comes first.
        for (int i = 0; i < 20 && is("WATER", 3, 2); i++) engine.evolue();

        assertFalse(is("WATER", 3, 2));
        assertEquals(1, count("WATER"));
        boolean below = false;
        // The water must have moved down, to somewhere in rows 3–7 of its column.
        for (int y = 3; y < 8; y++) below |= is("WATER", 3, y);
        assertTrue(below);
        for (int y = 12; y < engine.height; y++) assertFalse(is("FIRE", 10, y));
        assertTrue(is("WALL", 6, 6));
        // The wall does not fall, so the cell beneath it stays empty.
        assertTrue(is("BLANK", 6, 7));
    }

    @Test
    public void heavierSinksUnderLighter() {
        box(4, 6, 3, 8, "BLANK", 8);
        put("OIL", 5, 7);
        put("WATER", 5, 6);
        // Oil starts at the bottom of the well with water on top. After enough steps, the heavier
        // water has swapped below it.
        for (int i = 0; i < 200; i++) engine.evolue();
        assertTrue(is("WATER", 5, 7));
        assertTrue(is("OIL", 5, 6));
    }

    @Test
    public void touchingMaterialsReactByTheTable() {
        box(4, 6, 3, 8, "BLANK", 8);
        put("SALT", 5, 7);
        put("WATER", 5, 6);
        // The water is used up when WATER_SALTED turns back into SALT within the same step.
        for (int i = 0; i < 1000 && count("WATER_SALTED") == 0 && count("WATER") == 1; i++) engine.evolue();
        // Passes if a salted cell appeared or if the water was consumed.
        assertTrue(count("WATER_SALTED") > 0 || count("WATER") == 0);

        // A probability of 1 is a one-in-one chance: the pair reacts at the first contact check.
        put("ACID", 5, 7);
        put("OIL", 5, 6);
        Particule_Manager.ajout_interaction("OIL", "ACID", "FIRE", 1f);
        try {
            // Stepping stops as soon as either cell has reacted away.
            for (int i = 0; i < 100 && count("OIL") + count("ACID") == 2; i++) engine.evolue();
            assertTrue(count("OIL") + count("ACID") < 2);
        } finally {
            // Runs in finally so the table is reset even if the assertion fails.
            Particule_Manager.ajout_interaction("OIL", "ACID", "FIRE", 4f);
        }
    }

    @Test
    public void grassMutatesToOil() {
        // Fills only (5,7) with GRASS.
        box(4, 6, 3, 8, "GRASS", 7);
        for (int i = 0; i < 5000 && is("GRASS", 5, 7); i++) engine.evolue();
        assertTrue(is("OIL", 5, 7));

        Particule steam = new Particule();
        steam.set_id_meterial(id("STEAM"));
        // With a probability of 1, a single evolue() mutates the particle to its MUTATE_TO
        // material.
        steam.DEAD_PROBABILITY = 1;
        steam.evolue();
        assertEquals(id("WATER"), steam.id_material);
    }

    @Test
    public void particleFallingOffTheBottomVanishes() {
        // Row 14 is near the bottom of the 16-row grid, so the water soon falls out of the map.
        put("WATER", 5, 14);
        for (int i = 0; i < 50 && count("WATER") > 0; i++) engine.evolue();
        assertEquals(0, count("WATER"));
    }

    @Test
    public void particleBlockedInColumnZeroStepsWithoutError() {
        // Walls under (0,8) block the fall at the left edge, where a sideways move would leave the
        // grid.
        for (int x = 0; x < 3; x++) put("WALL", x, 9);
        put("WATER", 0, 8);
        for (int i = 0; i < 100; i++) engine.evolue();
    }

    @Test
    public void pressureGrowsDownALiquidAndCellsOnLiquidAreBlocked() {
        // Water fills columns 2–8 in rows 6 and 7.
        box(1, 9, 3, 8, "WATER", 6);
        engine.evolue();
        assertEquals(0, engine.map_pressure[5][6]);
        assertEquals(16384, engine.map_pressure[5][7]);
        assertEquals(65536, engine.map_blocked_particules[5][6]);
        assertEquals(0, engine.map_blocked_particules[5][7]);
    }

    @Test
    public void separateLiquidPoolsGetTheirOwnRegion() throws Exception {
        box(2, 6, 3, 8, "WATER", 4);
        box(8, 12, 3, 8, "WATER", 4);
        engine.evolue();
        // The region counter is one above the number of pools, so two pools give 3.
        assertEquals(2, engine.getCpt_regions() - 1);
        // map_misc holds the region label, which is positive inside a pool.
        assertTrue(engine.map_misc[4][5] > 0);
        assertTrue(engine.map_misc[10][5] > 0);
        assertNotEquals(engine.map_misc[4][5], engine.map_misc[10][5]);

        // A map full of water is one region; labelling it fits a thread's usual 1 MB stack.
        ZalvaVan_2 full = new ZalvaVan_2(125, 125);
        for (int x = 0; x < full.width; x++)
            for (int y = 0; y < full.height; y++) full.MAP[x][y].set_id_meterial(id("WATER"));
        Throwable[] thrown = new Throwable[1];
        Thread step = new Thread(null, () -> {
            try { full.evolue(); } catch (Throwable t) { thrown[0] = t; }
        }, "step", 1 << 20);
        step.start();
        step.join();
        assertNull(thrown[0]);
        assertEquals(1, full.getCpt_regions() - 1);
    }

    @Test
    public void managerFindsAddsAndRemovesInteractions() {
        assertEquals(20, id("wAtEr"));
        assertEquals(-1, id("MERCURE"));
        int oil = id("OIL"), salt = id("SALT"), fire = id("FIRE");
        assertNull(Particule_Manager.recherche_interaction(oil, salt));

        Particule_Manager.ajout_interaction("OIL", "SALT", "FIRE", 3f);
        assertEquals(fire, Particule_Manager.recherche_interaction(oil, salt).id_res);
        // Lookup finds the pair in either order.
        assertEquals(fire, Particule_Manager.recherche_interaction(salt, oil).id_res);
        // Removing with the names reversed still clears the pair in both orders.
        Particule_Manager.supprime_interaction("SALT", "OIL", "BLANK", 0f);
        assertNull(Particule_Manager.recherche_interaction(oil, salt));
        assertNull(Particule_Manager.recherche_interaction(salt, oil));

        Particule p = new Particule();
        p.set_id_meterial(id("STEAM"));
        // set_id_meterial loads the material's properties into the particle.
        assertEquals(0.1f, p.NATURE_WEIGHT, 0f);
        assertEquals(-1, p.NATURE_TYPE);
        assertEquals(64, p.DEAD_PROBABILITY);
        assertEquals(id("WATER"), p.MUTATE_TO);
    }
}
