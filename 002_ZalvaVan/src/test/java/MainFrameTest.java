/*
 * Starts the part 2 application once and works its window as a user would, with the part 1 helpers
 * plus clicks on buttons taken from private fields, a brush chooser, and mouse events sent one at
 * a time. Besides the material map, the tests check three more map panels, the four timers that
 * keep running, the liquid region label, saving and loading the map with refilled link combos, and
 * adding and renaming a material through the particle editor. The window, engine, descriptor table
 * and interaction table are static and shared, so tests that change cells, descriptors or links
 * set them again in finally blocks.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Set;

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

import Affichage.J2DArray_Normal_Map;
import ZalvaVan.Particule_Descriptor;
import ZalvaVan.Particule_Manager;
import ZalvaVan.Particule_interaction_description;

/**
 * Drives part 2's window as a user does: buttons, Enter in the fields, mouse on the Normal map.
 * The step timer is stopped before each test so the engine does not move a cell under a check.
 */
public class MainFrameTest {

    /**
     * The save and load test deletes this path before and after itself, so LOAD starts with no
     * file.
     */
    static final File MAP_FILE = new File("C:\\MAP.dat");
    static int chosenAtStart;

    @BeforeClass
    public static void start() throws Exception {
        MainFrame.main(new String[0]);
        // Read right after start and before any test clicks a material, so the start test checks
        // the initial choice whatever order the tests run in.
        chosenAtStart = ((J2DArray_Normal_Map) field("jPanel_2DMAP")).TYPE_CHOOSEN;
    }

    @Before
    public void stopEngine() throws Exception {
        // timer2 is the step timer, and stopping it keeps cells still between the test's own
        // actions. The display and map timers keep running.
        edt(() -> MainFrame.timer2.stop());
    }

    static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(String name) throws Exception {
        Field f = MainFrame.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(MainFrame.window);
    }

    static AbstractButton button(String text) {
        AbstractButton b = find(MainFrame.window.getContentPane(), text);
        assertNotNull("no button " + text, b);
        return b;
    }

    static AbstractButton find(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) return (AbstractButton) k;
            if (k instanceof Container) {
                AbstractButton b = find((Container) k, text);
                if (b != null) return b;
            }
        }
        return null;
    }

    static void click(String text) throws Exception {
        edt(() -> button(text).doClick());
    }

    /**
     * Clicks a button reached through its private field instead of through its label.
     */
    static void clickField(String name) throws Exception {
        AbstractButton b = field(name);
        edt(() -> b.doClick());
    }

    static void enter(String fieldName, String text) throws Exception {
        JTextField f = field(fieldName);
        edt(() -> { f.setText(text); f.postActionEvent(); });
    }

    static void mouse(int event, int button, int mask, int x, int y) throws Exception {
        J2DArray_Normal_Map map = field("jPanel_2DMAP");
        // Sends a single event, unlike part 1, so a press and a drag can be checked apart. Drags
        // pass button 0 with only the modifier mask set.
        edt(() -> map.dispatchEvent(new MouseEvent(map, event, 0, mask, x, y, 1, false, button)));
    }

    static void brush(int index) throws Exception {
        JComboBox brushes = field("jComboBox_TYPE_PINCEAU");
        // Index 0 is the brush the window starts with; the brush test selects it again in finally.
        edt(() -> brushes.setSelectedIndex(index));
    }

    static int id(String name) {
        return Particule_Manager.get_id_from_name(name);
    }

    static int cell(int x, int y) {
        return MainFrame.SFE.MAP[x][y].id_material;
    }

    static void set(int x, int y, String name) throws Exception {
        edt(() -> MainFrame.SFE.MAP[x][y].set_id_meterial(id(name)));
    }

    @Test
    public void startShowsTheMapsTheControlsAndRunsTheEngine() throws Exception {
        assertTrue(MainFrame.window.isVisible());
        for (String map : new String[] {"jPanel_2DMAP", "jPanel_PRESSURE_MAP", "jPanel_BLOCKEDPARTICLES_MAP", "jPanel_MISC_MAP"})
            assertTrue(((Component) field(map)).isShowing());
        for (String t : new String[] {"BLANK", "WALL", "WATER", "OIL", "ACID", "GRASS", "FIRE", "SALT", "WATER_SALTED",
                "STEAM", "SAVE_MAP", "LOAD_MAP", "Launch 1 particule", "AJOUTE", "MODIFIE", "SUPPRIME"})
            button(t);
        // The brush chooser must offer exactly three brushes.
        assertEquals(3, ((JComboBox) field("jComboBox_TYPE_PINCEAU")).getItemCount());
        assertEquals(id("WATER"), chosenAtStart);
        // timer2 is left out because @Before has stopped it.
        for (String t : new String[] {"timer", "timer3", "timer4", "timer5"})
            assertTrue(((Timer) field(t)).isRunning());

        set(60, 40, "WATER");
        for (int i = 0; i < 20 && cell(60, 40) == id("WATER"); i++)
            edt(() -> MainFrame.timer2.getActionListeners()[0].actionPerformed(null));
        assertEquals(id("BLANK"), cell(60, 40));
        Timer regions = field("timer5");
        edt(() -> regions.getActionListeners()[0].actionPerformed(null));
        assertTrue(((JLabel) field("jLabel_NBR_REGIONS")).getText().matches("-?\\d+ regions de liquide diff\u00e9rentes"));
    }

    @Test
    public void brushesPaintOnPressAndDrag() throws Exception {
        click("SALT");
        try {
            // With the default brush, a press at pixel (100,100) must fill a 4 by 4 square of
            // SALT, cells 49 to 52 on both axes.
            mouse(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK, 100, 100);
            for (int x = 49; x <= 52; x++)
                for (int y = 49; y <= 52; y++)
                    assertEquals(id("SALT"), cell(x, y));
            // Dragging to pixel (140,100) must paint there too. Cell (72,52) falls in the square
            // drawn around that point, as 49 to 52 is around (50,50).
            mouse(MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 140, 100);
            assertEquals(id("SALT"), cell(72, 52));

            // The right button walls (49,49) and (50,50) but leaves (51,51) as SALT, so the wall
            // stroke is smaller than the salt square.
            mouse(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3, InputEvent.BUTTON3_DOWN_MASK, 100, 100);
            assertEquals(id("WALL"), cell(49, 49));
            assertEquals(id("WALL"), cell(50, 50));
            assertEquals(id("SALT"), cell(51, 51));
            // The middle button blanks (49,49) but leaves (50,50) as WALL.
            mouse(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON2, InputEvent.BUTTON2_DOWN_MASK, 100, 100);
            assertEquals(id("BLANK"), cell(49, 49));
            assertEquals(id("WALL"), cell(50, 50));

            // Brush 1 paints a single cell: a press at pixel (60,160) sets (29,79) only, and its
            // neighbours (30,79) and (29,80) stay blank.
            brush(1);
            mouse(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK, 60, 160);
            assertEquals(id("SALT"), cell(29, 79));
            assertEquals(id("BLANK"), cell(30, 79));
            assertEquals(id("BLANK"), cell(29, 80));

            brush(2);
            // With brush 2, a press and a drag at pixel (160,60) must leave (79,29) blank.
            mouse(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK, 160, 60);
            mouse(MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 160, 60);
            assertEquals(id("BLANK"), cell(79, 29));
        } finally {
            // Selects brush 0 again and sets every cell to id 0, so later tests start from a map
            // with no painted cells.
            brush(0);
            edt(() -> {
                for (int x = 0; x < MainFrame.SFE.width; x++)
                    for (int y = 0; y < MainFrame.SFE.height; y++)
                        MainFrame.SFE.MAP[x][y].set_id_meterial(0);
            });
        }
    }

    @Test
    public void materialButtonChoosesItAndFillsTheFields() throws Exception {
        click("FIRE");
        assertEquals(id("FIRE"), ((J2DArray_Normal_Map) field("jPanel_2DMAP")).TYPE_CHOOSEN);
        // Part 2 shows the chosen name in a text field, where part 1 uses a label.
        assertEquals("FIRE", ((JTextField) field("jTextField_NAMED")).getText());
        assertEquals("60", ((JTextField) field("jTextField_ID")).getText());
        // FIRE's descriptor holds id 60, weight 0.1, type -1, mutates to 0 and has dead
        // probability 32.
        assertEquals("0.1", ((JTextField) field("jTextField_WEIGHT")).getText());
        assertEquals("-1", ((JTextField) field("jTextField_NATURE_TYPE")).getText());
        assertEquals("0", ((JTextField) field("jTextField_MUTATE_TO")).getText());
        assertEquals("32", ((JTextField) field("jTextField_DEAD_PROBABILITY")).getText());
    }

    @Test
    public void enterWritesTheFieldIntoTheMaterial() throws Exception {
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

            try {
                // The dead probability is parsed as an integer, so "0.5" fails and must leave the
                // earlier value 7.
                enter("jTextField_DEAD_PROBABILITY", "0.5");
                fail("a decimal chance is parsed");
            } catch (InvocationTargetException e) {
                assertTrue(e.getCause() instanceof NumberFormatException);
            }
            assertEquals(7, acid.DEAD_PROBABILITY);
        } finally {
            acid.NATURE_WEIGHT = 1f;
            acid.NATURE_TYPE = 1;
            acid.MUTATE_TO_newid = 0;
            acid.DEAD_PROBABILITY = -1;
        }
    }

    @Test
    public void launchPutsTheChosenMaterialInsideTheMap() throws Exception {
        click("WATER");
        click("Launch 1 particule");
        // Part 2 launches the chosen material at cell (50,100).
        assertEquals(id("WATER"), cell(50, 100));

        J2DArray_Normal_Map map = field("jPanel_2DMAP");
        BufferedImage shown = new BufferedImage(map.getWidth(), map.getHeight(), BufferedImage.TYPE_INT_ARGB);
        // Paints the map into an offscreen image on the event thread. The pixel at the cell's
        // position times zoom must have WATER's descriptor colour.
        edt(() -> map.paintComponent(shown.getGraphics()));
        assertEquals(Particule_Manager.list_particules[id("WATER")].col.getRGB(), shown.getRGB(50 * map.zoom, 100 * map.zoom));
        set(50, 100, "BLANK");
    }

    @Test
    public void saveThenLoadRestoresTheMapAndRefillsTheLinkCombos() throws Exception {
        int bottom = MainFrame.SFE.height - 1;
        MAP_FILE.delete();
        try {
            set(10, bottom, "WALL");
            // With no file, LOAD must leave the map as it is, so the WALL put just before stays.
            click("LOAD_MAP");
            assertEquals(id("WALL"), cell(10, bottom));

            click("SAVE_MAP");
            assertTrue(MAP_FILE.exists());
            set(10, bottom, "BLANK");
            click("LOAD_MAP");
            assertEquals(id("WALL"), cell(10, bottom));

            Set<Object> names = new HashSet<>();
            for (Particule_Descriptor d : Particule_Manager.list_particules)
                if (d != null) names.add(d.named);
            for (String combo : COMBOS) {
                assertEquals(names, items(combo));
                // The item count must match the set size, so no name may appear twice in a combo.
                assertEquals(names.size(), ((JComboBox) field(combo)).getItemCount());
            }
        } finally {
            MAP_FILE.delete();
            set(10, bottom, "BLANK");
        }
    }

    @Test
    public void linksListShowsEveryInteractionAndSelectionFillsTheEditors() throws Exception {
        JList list = field("jList_LINKS_LIENS");
        int links = 0;
        for (Particule_interaction_description[] row : Particule_Manager.list_interactions_particules)
            for (Particule_interaction_description l : row)
                if (l != null) links++;
        assertEquals(links, list.getModel().getSize());

        select(id("GRASS"), id("FIRE"));
        assertEquals("GRASS", ((JComboBox) field("jComboBox_TYPE_1")).getSelectedItem());
        assertEquals("FIRE", ((JComboBox) field("jComboBox_TYPE_2")).getSelectedItem());
        assertEquals("FIRE", ((JComboBox) field("jComboBox_TYPE_3")).getSelectedItem());
        assertEquals("2.0", ((JTextField) field("jTextField_LINKS_PROPABILITY")).getText());
    }

    /**
     * Field names of the source, destination and result combos of the link editor.
     */
    static final String[] COMBOS = {"jComboBox_TYPE_1", "jComboBox_TYPE_2", "jComboBox_TYPE_3"};

    static Set<Object> items(String combo) throws Exception {
        JComboBox c = field(combo);
        Set<Object> items = new HashSet<>();
        // Collects the combo's items into a set, so order and duplicates are ignored; the caller
        // checks the count separately.
        for (int i = 0; i < c.getItemCount(); i++) items.add(c.getItemAt(i));
        return items;
    }

    static boolean listed(Object link) throws Exception {
        JList list = field("jList_LINKS_LIENS");
        for (int i = 0; i < list.getModel().getSize(); i++)
            if (list.getModel().getElementAt(i) == link) return true;
        return false;
    }

    static void select(int id_1, int id_2) throws Exception {
        JList list = field("jList_LINKS_LIENS");
        edt(() -> list.setSelectedValue(Particule_Manager.recherche_interaction(id_1, id_2), false));
    }

    static void combos(String source, String destination, String result, String probability) throws Exception {
        JComboBox c1 = field("jComboBox_TYPE_1"), c2 = field("jComboBox_TYPE_2"), c3 = field("jComboBox_TYPE_3");
        JTextField p = field("jTextField_LINKS_PROPABILITY");
        edt(() -> {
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
            clickField("jButton_LINKS_MODIFY");
            assertEquals(id("BLANK"), Particule_Manager.recherche_interaction(fire, water).id_res);
            // Buttons are clicked through their fields, but the expected link behaviour is the
            // same as in part 1.
            assertEquals(8f, Particule_Manager.recherche_interaction(water, fire).probability, 0f);

            combos("GRASS", "FIRE", "BLANK", "5");
            clickField("jButton_LINKS_MODIFY");
            assertEquals(fire, Particule_Manager.recherche_interaction(grass, fire).id_res);
            assertNotNull(Particule_Manager.recherche_interaction(water, fire));

            combos("WATER", "FIRE", "SALT", "3");
            clickField("jButton_LINKS_AJOUTE");
            assertEquals(id("BLANK"), Particule_Manager.recherche_interaction(water, fire).id_res);

            // Adding needs no row selected in the list.
            Field selected = MainFrame.class.getDeclaredField("Selected_Links");
            selected.setAccessible(true);
            selected.set(MainFrame.window, null);

            combos("OIL", "SALT", "OIL", "3");
            clickField("jButton_LINKS_AJOUTE");
            assertNull(Particule_Manager.recherche_interaction(oil, salt));

            combos("OIL", "SALT", "FIRE", "3");
            clickField("jButton_LINKS_AJOUTE");
            assertEquals(fire, Particule_Manager.recherche_interaction(salt, oil).id_res);
            assertTrue(listed(Particule_Manager.recherche_interaction(oil, salt)));

            select(oil, salt);
            clickField("jButton_LINKS_SUPPRIME");
            assertNull(Particule_Manager.recherche_interaction(oil, salt));
            assertNull(Particule_Manager.recherche_interaction(salt, oil));
        } finally {
            Particule_Manager.ajout_interaction(water, fire, id("STEAM"), 4f);
            Particule_Manager.supprime_interaction(oil, salt, 0, 0f);
        }
    }

    static void fields(String id, String named, String weight, String natureType, String mutateTo, String deadProbability) throws Exception {
        String[] names = {"jTextField_ID", "jTextField_NAMED", "jTextField_WEIGHT", "jTextField_NATURE_TYPE", "jTextField_MUTATE_TO", "jTextField_DEAD_PROBABILITY"};
        String[] values = {id, named, weight, natureType, mutateTo, deadProbability};
        for (int i = 0; i < names.length; i++) {
            JTextField f = field(names[i]);
            String v = values[i];
            // v is copied into a local so the lambda captures an effectively final value. Only the
            // text is set, and no Enter event is sent.
            edt(() -> f.setText(v));
        }
    }

    @Test
    public void particulesManagerAddsAndModifiesAMaterial() throws Exception {
        fields("33", "LAVA", "3", "1", "0", "-1");
        // Adding at free id 33 stores a descriptor at index 33 that holds the parsed editor
        // values.
        clickField("jButton_ADD_PARTICULE");
        Particule_Descriptor lava = Particule_Manager.list_particules[33];
        assertEquals("LAVA", lava.named);
        assertEquals(33, lava.id);
        assertEquals(3f, lava.NATURE_WEIGHT, 0f);
        assertEquals(1, lava.NATURE_TYPE);
        assertEquals(0, lava.MUTATE_TO_newid);
        assertEquals(-1, lava.DEAD_PROBABILITY);

        // A button labelled LAVA now exists. A left press at pixel (20,20) must paint cell (10,10)
        // with id 33.
        click("LAVA");
        mouse(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK, 20, 20);
        assertEquals(33, cell(10, 10));
        set(10, 10, "BLANK");

        fields("33", "AUTRE", "9", "-1", "0", "-1");
        // Adding again at the taken id 33 must keep the same descriptor object and must not create
        // an AUTRE button.
        clickField("jButton_ADD_PARTICULE");
        assertSame(lava, Particule_Manager.list_particules[33]);
        assertNull(find(MainFrame.window.getContentPane(), "AUTRE"));

        fields("33", "MAGMA", "2.5", "-1", "20", "16");
        // Modifying rewrites the descriptor at id 33 with the new name and values.
        clickField("jButton_MODIFY_PARTICULE");
        Particule_Descriptor magma = Particule_Manager.list_particules[33];
        assertEquals("MAGMA", magma.named);
        assertEquals(2.5f, magma.NATURE_WEIGHT, 0f);
        assertEquals(-1, magma.NATURE_TYPE);
        assertEquals(20, magma.MUTATE_TO_newid);
        assertEquals(16, magma.DEAD_PROBABILITY);
        // The material button is relabelled MAGMA, no LAVA button remains, and every link combo
        // swaps LAVA for MAGMA.
        button("MAGMA");
        assertNull(find(MainFrame.window.getContentPane(), "LAVA"));
        for (String combo : COMBOS) {
            assertTrue(items(combo).contains("MAGMA"));
            assertFalse(items(combo).contains("LAVA"));
        }
    }
}
