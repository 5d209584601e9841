/*
 * Starts the part 1 application once and then works its window through the paths a user takes:
 * buttons are found by their label, text fields get an action event as Enter would send, and mouse
 * events go straight to the map panel. Every interaction runs through edt, which waits for the
 * Swing event thread to finish it, so each check reads state after the handler has returned.
 * Private components are read by reflection from the static window. The engine map and the
 * material and link tables are static and shared by all tests, so tests that change them set them
 * again afterwards.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives part 1's window as a user does: buttons, Enter in the fields, mouse on the map. The
 * step timer is stopped before each test so the engine does not move a cell under a check.
 */
public class MainFrameTest {

    /**
     * Path the SAVE and LOAD handlers are expected to use. The save test deletes it first, so its
     * first LOAD really finds no file.
     */
    static final File MAP_FILE = new File("C:\\MAP.dat");

    @BeforeClass
    public static void start() throws Exception {
        // Runs once for the whole class. The window, engine and timers it builds are static and
        // live across every test, which is why changed cells, materials and links must be put
        // back.
        MainFrame.main(new String[0]);
    }

    @Before
    public void stopEngine() throws Exception {
        // Stopping through invokeAndWait happens on the event thread, after any step event already
        // queued there, so no step runs while a test reads cells.
        edt(() -> MainFrame.timer2.stop());
    }

    static void edt(Runnable r) throws Exception {
        // Blocks the test thread until r has run on the event thread. An exception thrown inside r
        // comes back wrapped in InvocationTargetException, and the Enter tests catch exactly that.
        SwingUtilities.invokeAndWait(r);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(String name) throws Exception {
        // getDeclaredField reaches private members of MainFrame, and setAccessible lifts the
        // access check. The value is read from the single static window.
        Field f = MainFrame.class.getDeclaredField(name);
        f.setAccessible(true);
        // The cast is unchecked, so a wrong target type fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) f.get(MainFrame.window);
    }

    static AbstractButton button(String text) {
        AbstractButton b = find(MainFrame.window.getContentPane(), text);
        assertNotNull("no button " + text, b);
        return b;
    }

    static AbstractButton find(Container c, String text) {
        // Searches depth first in component order and returns the first button whose text matches
        // exactly. If two buttons share a label, the first one found wins.
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) return (AbstractButton) k;
            // Every Swing component is a Container, so this descends into panels and also into
            // buttons themselves.
            if (k instanceof Container) {
                AbstractButton b = find((Container) k, text);
                if (b != null) return b;
            }
        }
        // null means no match anywhere below c. button turns that into a failed assertion that
        // names the label.
        return null;
    }

    static void click(String text) throws Exception {
        // doClick runs the button's action listeners synchronously, so the handler's effects are
        // in place when click returns.
        edt(() -> button(text).doClick());
    }

    static void enter(String fieldName, String text) throws Exception {
        JTextField f = field(fieldName);
        // The text is set before the event is posted so the listeners see the new value. A parse
        // error in a listener propagates out of edt.
        edt(() -> { f.setText(text); f.postActionEvent(); });
    }

    static void mouse(int button, int mask, int x, int y) throws Exception {
        J2DArray map = field("jPanel_2DMAP");
        edt(() -> {
            // A press and then a drag at the same point, both with the given button and modifier
            // mask, so a listener that reacts to either event sees the stroke.
            map.dispatchEvent(new MouseEvent(map, MouseEvent.MOUSE_PRESSED, 0, mask, x, y, 1, false, button));
            map.dispatchEvent(new MouseEvent(map, MouseEvent.MOUSE_DRAGGED, 0, mask, x, y, 1, false, button));
        });
    }

    static int id(String name) {
        // Returns -1 for an unknown name, as the particle tests check.
        return Particule_Manager.get_id_from_name(name);
    }

    static int cell(int x, int y) {
        // MAP is indexed column first, as [x][y].
        return MainFrame.SFE.MAP[x][y].id_material;
    }

    static void set(int x, int y, String name) throws Exception {
        // set_id_meterial also loads the material's properties into the cell, as the particle
        // tests show for weight and type, so the cell behaves like a fresh particle of that kind.
        edt(() -> MainFrame.SFE.MAP[x][y].set_id_meterial(id(name)));
    }

    @Test
    public void startShowsTheMapTheControlsAndRunsTheEngine() throws Exception {
        assertTrue(MainFrame.window.isVisible());
        J2DArray map = field("jPanel_2DMAP");
        // The map panel must share the engine's MAP array itself, not a copy, so painting always
        // shows the live grid.
        assertEquals(2, map.zoom);
        assertSame(MainFrame.SFE.MAP, map.MAP);
        for (String t : new String[] {"BLANK", "WALL", "WATER", "OIL", "ACID", "GRASS", "FIRE", "SALT",
                "WATER_SALTED", "STEAM", "SAVE", "LOAD", "Launch 1 particule", "MODIFIE", "AJOUTE", "SUPPRIME"})
            button(t);
        // Only timer is checked as running, because @Before has already stopped timer2, the step
        // timer.
        assertEquals(25, MainFrame.timer.getDelay());
        assertTrue(MainFrame.timer.isRunning());
        assertEquals(20, MainFrame.timer2.getDelay());

        set(60, 40, "WATER");
        // Fires the step listener by hand, at most 20 times, stopping as soon as (60,40) no longer
        // holds water. Water there must fall out of its cell within those steps.
        for (int i = 0; i < 20 && cell(60, 40) == id("WATER"); i++)
            edt(() -> MainFrame.timer2.getActionListeners()[0].actionPerformed(null));
        assertEquals(id("BLANK"), cell(60, 40));
        set(60, 40, "BLANK");
    }

    @Test
    public void mouseButtonsSprayWallAndErase() throws Exception {
        click("SALT");
        // Left button at pixel (100,100) lands near cell (50,50). The spray is random, so the test
        // only asks that some cell of the 5 by 5 block from 47 to 51 became SALT.
        mouse(MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK, 100, 100);
        int salt = 0;
        for (int x = 47; x < 52; x++)
            for (int y = 47; y < 52; y++)
                if (cell(x, y) == id("SALT")) salt++;
        assertTrue(salt > 0);

        // Right button at pixel (200,200) must wall both (99,99) and (100,100), so the wall stroke
        // covers at least that 2 by 2 corner. The middle button must then blank the same two
        // cells.
        mouse(MouseEvent.BUTTON3, InputEvent.BUTTON3_DOWN_MASK, 200, 200);
        assertEquals(id("WALL"), cell(99, 99));
        assertEquals(id("WALL"), cell(100, 100));
        mouse(MouseEvent.BUTTON2, InputEvent.BUTTON2_DOWN_MASK, 200, 200);
        assertEquals(id("BLANK"), cell(99, 99));
        assertEquals(id("BLANK"), cell(100, 100));
    }

    @Test
    public void materialButtonChoosesItAndFillsTheFields() throws Exception {
        click("GRASS");
        J2DArray map = field("jPanel_2DMAP");
        // The material button sets the panel's chosen type and fills the editor fields from
        // GRASS's descriptor. A float weight of 1 shows as "1.0" through string concatenation.
        assertEquals(id("GRASS"), map.TYPE_CHOOSEN);
        assertEquals("GRASS", ((JLabel) field("jLabel")).getText());
        assertEquals("50", ((JTextField) field("jTextField_ID")).getText());
        assertEquals("1.0", ((JTextField) field("jTextField_WEIGHT")).getText());
        assertEquals("0", ((JTextField) field("jTextField_NATURE_TYPE")).getText());
        // Compared with OIL's id, not with a literal number, so the check follows the id table.
        assertEquals("" + id("OIL"), ((JTextField) field("jTextField_MUTATE_TO")).getText());
        assertEquals("256", ((JTextField) field("jTextField_DEAD_PROBABILITY")).getText());
    }

    @Test
    public void enterWritesTheFieldIntoTheMaterial() throws Exception {
        // ACID is clicked first so that every Enter below edits ACID's descriptor.
        click("ACID");
        Particule_Descriptor acid = Particule_Manager.list_particules[id("ACID")];
        try {
            enter("jTextField_WEIGHT", "3.5");
            enter("jTextField_NATURE_TYPE", "-1");
            enter("jTextField_MUTATE_TO", "90");
            enter("jTextField_DEAD_PROBABILITY", "7");
            assertEquals(3.5f, acid.NATURE_WEIGHT, 0f);
            assertEquals(-1, acid.NATURE_TYPE);
            assertEquals(90, acid.MUTATE_TO_newid);
            assertEquals(7, acid.DEAD_PROBABILITY);
            // A particle created after the edit picks up weight 3.5, so set_id_meterial reads the
            // descriptor at call time.
            Particule p = new Particule();
            p.set_id_meterial(id("ACID"));
            assertEquals(3.5f, p.NATURE_WEIGHT, 0f);

            try {
                // "lourd" is not a number. The NumberFormatException thrown in the listener
                // reaches the test wrapped by invokeAndWait.
                enter("jTextField_WEIGHT", "lourd");
                fail("a non-number is parsed");
            } catch (InvocationTargetException e) {
                assertTrue(e.getCause() instanceof NumberFormatException);
            }
            // The failed parse must leave the weight at 3.5.
            assertEquals(3.5f, acid.NATURE_WEIGHT, 0f);
        } finally {
            // Writes ACID's fields to 1, 1, 0 and -1 so later tests and the engine see those
            // values.
            acid.NATURE_WEIGHT = 1f;
            acid.NATURE_TYPE = 1;
            acid.MUTATE_TO_newid = 0;
            acid.DEAD_PROBABILITY = -1;
        }
    }

    @Test
    public void launchPutsTheChosenMaterialAtItsCell() throws Exception {
        click("OIL");
        click("Launch 1 particule");
        // The step timer is stopped, so the launched OIL is still in its cell (50,125) when
        // checked.
        assertEquals(id("OIL"), cell(50, 125));
    }

    @Test
    public void saveThenLoadRestoresTheMapAndRestartsTheTimers() throws Exception {
        MAP_FILE.delete();
        try {
            Timer before = MainFrame.timer2;
            edt(() -> before.start());
            // With no file on disk, LOAD must keep the same timer2 object running.
            click("LOAD");
            assertSame(before, MainFrame.timer2);
            assertTrue(MainFrame.timer2.isRunning());
            edt(() -> MainFrame.timer2.stop());

            // The bottom row is used, so a stray step cannot drop the WALL out of its cell.
            int bottom = MainFrame.SFE.height - 1;
            set(10, bottom, "WALL");
            click("SAVE");
            assertTrue(MAP_FILE.exists());
            set(10, bottom, "BLANK");
            click("LOAD");
            // A successful LOAD replaces timer2 with a new Timer. The test stops that new one
            // itself, because @Before only stops the timer in place before each test.
            Timer after = MainFrame.timer2;
            edt(() -> after.stop());
            assertNotSame(before, after);
            assertEquals(id("WALL"), cell(10, bottom));
        } finally {
            MAP_FILE.delete();
            set(10, MainFrame.SFE.height - 1, "BLANK");
        }
    }

    @Test
    public void linksListShowsEveryInteractionAndSelectionFillsTheEditors() throws Exception {
        JList list = field("jList_LINKS_LIENS");
        int links = 0;
        // The list must hold one entry for each non-null slot of the two-dimensional interaction
        // table.
        for (Particule_interaction_description[] row : Particule_Manager.list_interactions_particules)
            for (Particule_interaction_description l : row)
                if (l != null) links++;
        assertEquals(links, list.getModel().getSize());

        // Selecting the GRASS/FIRE link fills the source, destination and result combos and shows
        // its probability as "2.0".
        select(id("GRASS"), id("FIRE"));
        assertEquals("GRASS", ((JComboBox) field("jComboBox_TYPE_1")).getSelectedItem());
        assertEquals("FIRE", ((JComboBox) field("jComboBox_TYPE_2")).getSelectedItem());
        assertEquals("FIRE", ((JComboBox) field("jComboBox_TYPE_3")).getSelectedItem());
        assertEquals("2.0", ((JTextField) field("jTextField_LINKS_PROPABILITY")).getText());
    }

    static boolean listed(Object link) throws Exception {
        JList list = field("jList_LINKS_LIENS");
        for (int i = 0; i < list.getModel().getSize(); i++)
            if (list.getModel().getElementAt(i) == link) return true;
        return false;
    }

    static void select(int id_1, int id_2) throws Exception {
        JList list = field("jList_LINKS_LIENS");
        // Selects the stored link object without scrolling the list.
        edt(() -> list.setSelectedValue(Particule_Manager.recherche_interaction(id_1, id_2), false));
    }

    static void combos(String source, String destination, String result, String probability) throws Exception {
        JComboBox c1 = field("jComboBox_TYPE_1"), c2 = field("jComboBox_TYPE_2"), c3 = field("jComboBox_TYPE_3");
        JTextField p = field("jTextField_LINKS_PROPABILITY");
        edt(() -> {
            // Only sets the editors. Nothing is saved until one of the link buttons is clicked.
            c1.setSelectedItem(source);
            c2.setSelectedItem(destination);
            c3.setSelectedItem(result);
            p.setText(probability);
        });
    }

    @Test
    public void linkButtonsModifyAddAndDelete() throws Exception {
        int water = id("WATER"), fire = id("FIRE"), oil = id("OIL"), salt = id("SALT"), grass = id("GRASS");
        try {
            select(water, fire);
            combos("WATER", "FIRE", "BLANK", "8");
            click("MODIFIE");
            // MODIFIE on the selected WATER/FIRE link writes result BLANK and probability 8. The
            // lookup in either order finds the same link.
            assertEquals(id("BLANK"), Particule_Manager.recherche_interaction(fire, water).id_res);
            assertEquals(8f, Particule_Manager.recherche_interaction(water, fire).probability, 0f);

            combos("GRASS", "FIRE", "BLANK", "5");
            // The combos now name GRASS/FIRE, which differs from the selected link. The GRASS/FIRE
            // link must keep result FIRE, and WATER/FIRE must still exist.
            click("MODIFIE");
            assertEquals(fire, Particule_Manager.recherche_interaction(grass, fire).id_res);
            assertNotNull(Particule_Manager.recherche_interaction(water, fire));

            combos("WATER", "FIRE", "SALT", "3");
            // AJOUTE on a pair that already has a link must not replace it, so its result stays
            // BLANK.
            click("AJOUTE");
            assertEquals(id("BLANK"), Particule_Manager.recherche_interaction(water, fire).id_res);

            // Adding needs no row selected in the list.
            Field selected = MainFrame.class.getDeclaredField("Selected_Links");
            selected.setAccessible(true);
            // Clears the private selection field, so the next AJOUTE runs with no link selected.
            selected.set(MainFrame.window, null);

            combos("OIL", "SALT", "OIL", "3");
            // A link whose result is one of its own inputs, OIL, must not be added.
            click("AJOUTE");
            assertNull(Particule_Manager.recherche_interaction(oil, salt));

            combos("OIL", "SALT", "FIRE", "3");
            // A new pair with another result is added, can be found in both orders, and appears in
            // the list.
            click("AJOUTE");
            assertEquals(fire, Particule_Manager.recherche_interaction(salt, oil).id_res);
            assertTrue(listed(Particule_Manager.recherche_interaction(oil, salt)));

            select(oil, salt);
            click("SUPPRIME");
            // SUPPRIME removes the selected link in both orders.
            assertNull(Particule_Manager.recherche_interaction(oil, salt));
            assertNull(Particule_Manager.recherche_interaction(salt, oil));
        } finally {
            // Sets WATER/FIRE to STEAM at probability 4 and removes OIL/SALT, whichever step above
            // failed.
            Particule_Manager.ajout_interaction(water, fire, id("STEAM"), 4f);
            Particule_Manager.supprime_interaction(oil, salt, 0, 0f);
        }
    }
}
