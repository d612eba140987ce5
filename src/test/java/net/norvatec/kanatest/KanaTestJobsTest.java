/*
 * Drives the running program through its Swing components. startProgram calls KanaTest.main once
 * and finds the KanaTest component inside the frame titled "Kana Test", and each test then reaches
 * menus, labels and buttons by walking that component tree. Assertions run on the event thread
 * through onEdt, which rethrows any Error so that a failed assertion fails the calling test. All
 * tests share one window, so score, kana type and font list left by one test can be seen by the
 * next. The font chooser is modal, so openFontChooser queues its click and polls for the dialog
 * instead of clicking inside onEdt.
 */
package net.norvatec.kanatest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each job of the program, driven through the window that main() opens. Needs a display and a
 * font that can draw kana.
 */
public class KanaTestJobsTest {
    /**
     * Set once before any test and shared by all of them; if more than one frame carries the
     * title, the last one found wins.
     */
    private static KanaTest applet;

    @BeforeClass
    public static void startProgram() throws Exception {
        // Frame.getFrames lists only frames created so far, so the window must exist once main
        // returns, or the assertNotNull below fails.
        KanaTest.main(new String[0]);
        for (Frame frame : Frame.getFrames()) {
            if ("Kana Test".equals(frame.getTitle())) {
                // Takes the first KanaTest met in a depth-first walk of the frame.
                applet = findAll(frame, KanaTest.class).get(0);
            }
        }
        assertNotNull(applet);
    }

    @Test
    public void startShowsMenusGameAndOneButtonPerKana() throws Exception {
        onEdt(() -> {
            JMenuBar bar = applet.getJMenuBar();
            List<String> menus = new ArrayList<String>();
            for (int i = 0; i < bar.getMenuCount(); i++) {
                menus.add(bar.getMenu(i).getText());
            }
            // This order is what selectGame (menu 0), gameMenu (menu 1) and the help test (menu 2)
            // rely on.
            assertEquals(Arrays.asList("Select Game", "Kana to Roomaji Options", "Help"), menus);
            assertTrue(gamePanel().isShowing());
            assertNotNull(shownKana());

            // Sorting both lists makes the check ignore layout order, while a missing, extra or
            // duplicated label still fails.
            List<String> labels = new ArrayList<String>();
            for (JButton button : findAll(gamePanel(), JButton.class)) {
                labels.add(button.getText());
            }
            List<String> roomaji = new ArrayList<String>();
            for (Kana kana : Kana.values()) {
                roomaji.add(kana.getRoomaji());
            }
            Collections.sort(labels);
            Collections.sort(roomaji);
            assertEquals(roomaji, labels);
            return null;
        });
    }

    @Test
    public void answersAreReportedAndScored() throws Exception {
        onEdt(() -> {
            // Restarting the game first makes the ratios below count from zero, whatever earlier
            // tests clicked.
            selectGame();
            Kana shown = shownKana();
            click(shown);
            assertEquals("Correct: " + describe(shown), scoreLine(BorderLayout.WEST).getText());
            // One right and none wrong gives 1:0 and 100%.
            assertEquals("Ratio 1:0 = 100%", scoreLine(BorderLayout.EAST).getText());

            shown = shownKana();
            // Takes the next kana in enum order, wrapping from the last to the first, so it
            // differs from the shown one while there are at least two kana.
            Kana wrong = Kana.values()[(shown.ordinal() + 1) % Kana.values().length];
            click(wrong);
            assertEquals("Wrong: " + describe(shown) + "; " + describe(wrong),
                    scoreLine(BorderLayout.WEST).getText());
            assertEquals("Ratio 1:1 = 50%", scoreLine(BorderLayout.EAST).getText());

            click(shownKana());
            // Two right, one wrong: 2/3 is 66.6%, and the expected 66% means the percentage is cut
            // down, not rounded.
            assertEquals("Ratio 2:1 = 66%", scoreLine(BorderLayout.EAST).getText());
            return null;
        });
    }

    @Test
    public void kanaTypeLimitsTheScriptShown() throws Exception {
        onEdt(() -> {
            JMenu kanaType = (JMenu) item(gameMenu(), "Kana type");
            for (boolean hiragana : new boolean[] {true, false}) {
                item(kanaType, hiragana ? "Hiragana only" : "Katakana only").doClick();
                // Thirty rounds per script; each correct click moves on to a new kana, so many
                // kana are checked against the chosen script.
                for (int i = 0; i < 30; i++) {
                    Kana shown = shownKana();
                    String expected = hiragana ? shown.getHiragana() : shown.getKatakana();
                    assertEquals(expected, kanaLabel().getText());
                    click(shown);
                }
            }
            // Restores both scripts for later tests.
            item(kanaType, "Both").doClick();
            return null;
        });
    }

    @Test
    public void setFontDrawsKanaInAddedFontAndCancelKeepsList() throws Exception {
        // Opened outside onEdt because the modal dialog would otherwise block the event-thread
        // call waiting on it.
        final JDialog dialog = openFontChooser();
        final Font added = onEdt(() -> {
            // In tree order the first JList holds the available fonts and the second the active
            // list.
            List<JList> lists = findAll(dialog, JList.class);
            JList available = lists.get(0);
            ListModel active = lists.get(1).getModel();
            JButton remove = button(dialog, "Remove Selected Font");

            // The last available font, added at the spinner's size of 40, is expected in the
            // active list as that font derived to 40 points.
            available.setSelectedIndex(available.getModel().getSize() - 1);
            findAll(dialog, JSpinner.class).get(0).setValue(40);
            button(dialog, "Add Font to Active List").doClick();
            Font chosen = (Font) available.getSelectedValue();
            Font expected = chosen.deriveFont(chosen.getStyle(), 40f);
            // Starting from one active font, the add gives two.
            assertEquals(2, active.getSize());

            remove.doClick();
            // Remove with nothing selected in the active list changes nothing.
            assertEquals("nothing selected", 2, active.getSize());
            // Selects whichever entry is not the added font, so removing it leaves only the added
            // one.
            lists.get(1).setSelectedIndex(expected.equals(active.getElementAt(0)) ? 1 : 0);
            remove.doClick();
            assertEquals(1, active.getSize());
            assertEquals(expected, active.getElementAt(0));
            // Removing the only remaining font is refused, so the active list never becomes empty.
            lists.get(1).setSelectedIndex(0);
            remove.doClick();
            assertEquals("last font kept", 1, active.getSize());
            button(dialog, "OK").doClick();
            return expected;
        });
        onEdt(() -> {
            // Clicking an answer shows a new kana, which must now be drawn in the one active font.
            click(shownKana());
            assertEquals(added, kanaLabel().getFont());
            return null;
        });

        // Adding a font and then pressing Cancel must leave the applied list as it was; the third
        // opening checks that.
        final JDialog again = openFontChooser();
        onEdt(() -> {
            findAll(again, JList.class).get(0).setSelectedIndex(0);
            button(again, "Add Font to Active List").doClick();
            button(again, "Cancel").doClick();
            return null;
        });
        final JDialog third = openFontChooser();
        onEdt(() -> {
            ListModel active = findAll(third, JList.class).get(1).getModel();
            assertEquals(1, active.getSize());
            assertEquals(added, active.getElementAt(0));
            button(third, "Cancel").doClick();
            return null;
        });
    }

    @Test
    public void selectGameRestartsScoreWithOneGameMenu() throws Exception {
        onEdt(() -> {
            click(shownKana());
            // The score must be non-blank first, so the blank checks below prove that selecting
            // the game cleared it.
            assertNotEquals(" ", scoreLine(BorderLayout.EAST).getText());
            selectGame();
            assertEquals(" ", scoreLine(BorderLayout.WEST).getText());
            assertEquals(" ", scoreLine(BorderLayout.EAST).getText());
            JMenuBar bar = applet.getJMenuBar();
            // Selecting the game again must replace its options menu, not add a second one.
            assertEquals(3, bar.getMenuCount());
            assertEquals("Kana to Roomaji Options", bar.getMenu(1).getText());
            return null;
        });
    }

    @Test
    public void helpOpensCentredOverTheApplet() throws Exception {
        onEdt(() -> {
            item(applet.getJMenuBar().getMenu(2), "How does this work?").doClick();
            JFrame help = null;
            for (Frame frame : Frame.getFrames()) {
                if ("How does this work?".equals(frame.getTitle()) && frame.isShowing()) {
                    help = (JFrame) frame;
                }
            }
            assertNotNull(help);
            Rectangle bounds = help.getBounds();
            Point location = applet.getLocationOnScreen();
            Dimension size = applet.getSize();
            // Centred on the applet, not the screen: with the applet at x 100 and 400 wide and the
            // help 200 wide, the expected x is 100 + 200 - 100 = 200.
            assertEquals(location.x + size.width / 2 - bounds.width / 2, bounds.x);
            assertEquals(location.y + size.height / 2 - bounds.height / 2, bounds.y);
            help.setVisible(false);
            return null;
        });
    }

    /**
     * Runs the task on the event thread and waits; future.get returns its result or throws
     * ExecutionException wrapping what the task threw. Calling this from the event thread fails,
     * because invokeAndWait throws there.
     */
    private static <T> T onEdt(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<T>(task);
        SwingUtilities.invokeAndWait(future);
        try {
            return future.get();
        } catch (ExecutionException e) {
            // An assertion failed on the event thread: report it as the test's own failure.
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            // Exceptions that are not Errors stay wrapped.
            throw e;
        }
    }

    /**
     * Depth-first, parent before children; a matching component that is also a container is both
     * added and searched. Menu items are reached through item instead, as they are not children of
     * the window here.
     */
    private static <T> List<T> findAll(Container root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : root.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(findAll((Container) child, type));
            }
        }
        return found;
    }

    private static Component region(Container container, String side) {
        // Assumes a BorderLayout; any other layout throws ClassCastException.
        return ((BorderLayout) container.getLayout()).getLayoutComponent(side);
    }

    private static JPanel gamePanel() {
        // The game panel is the first child of whatever sits in the centre of the applet's content
        // pane.
        return (JPanel) ((Container) region(applet.getContentPane(), BorderLayout.CENTER)).getComponent(0);
    }

    private static JLabel kanaLabel() {
        return (JLabel) region(gamePanel(), BorderLayout.WEST);
    }

    /** The answer line (WEST) or the score (EAST). */
    private static JLabel scoreLine(String side) {
        // The north region of the game panel is itself a BorderLayout container holding the answer
        // line and the score.
        return (JLabel) region((Container) region(gamePanel(), BorderLayout.NORTH), side);
    }

    /**
     * Maps the label's text back to a kana by matching either script; the first match in enum
     * order wins.
     */
    private static Kana shownKana() {
        String text = kanaLabel().getText();
        for (Kana kana : Kana.values()) {
            if (kana.getHiragana().equals(text) || kana.getKatakana().equals(text)) {
                return kana;
            }
        }
        fail("no kana shown: " + text);
        // Never reached, since fail throws; the return is only for the compiler.
        return null;
    }

    private static void click(Kana kana) {
        // Answer buttons are labelled with roomaji.
        button(gamePanel(), kana.getRoomaji()).doClick();
    }

    /**
     * Returns the first button in tree order whose text matches exactly.
     */
    private static JButton button(Container root, String text) {
        for (JButton button : findAll(root, JButton.class)) {
            if (text.equals(button.getText())) {
                return button;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static String describe(Kana kana) {
        return kana.getHiragana() + ", " + kana.getKatakana() + " = " + kana.getRoomaji();
    }

    private static JMenu gameMenu() {
        return applet.getJMenuBar().getMenu(1);
    }

    private static JMenuItem item(JMenu menu, String text) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            if (text.equals(menu.getItem(i).getText())) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    private static void selectGame() {
        item(applet.getJMenuBar().getMenu(0), "Kana to Roomaji").doClick();
    }

    /** Set Font opens a modal dialog, so the click is queued and the dialog looked for. */
    private static JDialog openFontChooser() throws Exception {
        // invokeLater returns at once, so the event thread can enter the dialog's modal loop while
        // this thread keeps polling.
        SwingUtilities.invokeLater(() -> item(gameMenu(), "Set Font").doClick());
        // Up to 600 polls with 50 ms pauses, about 30 seconds; each poll is served by the event
        // thread from inside the modal loop.
        for (int i = 0; i < 600; i++) {
            JDialog dialog = onEdt(() -> {
                for (Window window : Window.getWindows()) {
                    if (window instanceof JDialog && window.isShowing()
                            && "Font Chooser".equals(((JDialog) window).getTitle())) {
                        return (JDialog) window;
                    }
                }
                return null;
            });
            if (dialog != null) {
                return dialog;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Font Chooser did not open");
    }
}
