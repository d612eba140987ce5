/*
 * Checks SortedFontList: a new list already holds one font, addFont keeps fonts ordered by name
 * then size, the copy constructor gives an independent list, and setTo replaces the contents and
 * tells views such as a JList.
 */
package net.norvatec.kanatest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Font;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JList;

import org.junit.Test;

public class SortedFontListTest {
    private static List<Font> contents(SortedFontList list) {
        List<Font> fonts = new ArrayList<Font>();
        for (Font font : list) {
            fonts.add(font);
        }
        return fonts;
    }

    @Test
    public void keepsOrderByNameThenSizeAndCopiesStayApart() {
        SortedFontList list = new SortedFontList();
        // The starting font is kept to check where a font that ranks equal to it lands.
        Font dialog175 = list.getElementAt(0);
        Font serif12 = new Font(Font.SERIF, Font.PLAIN, 12);
        Font dialog12 = new Font(Font.DIALOG, Font.PLAIN, 12);
        Font mono20 = new Font(Font.MONOSPACED, Font.PLAIN, 20);
        Font dialog200 = new Font(Font.DIALOG, Font.PLAIN, 200);
        // Same name and size as dialog175, so equal by the order rule, but not the same font.
        Font twin = dialog175.deriveFont(AffineTransform.getScaleInstance(2, 1));
        for (Font font : new Font[] {serif12, dialog12, mono20, dialog200, twin}) {
            list.addFont(font);
        }
        // Dialog fonts in size order, then Monospaced, then Serif; twin lands right after the font
        // it ties with.
        assertEquals(Arrays.asList(dialog12, dialog175, twin, dialog200, mono20, serif12), contents(list));
        assertSame(twin, list.getElementAt(2));

        // The copy is independent: removing from it and adding to the original do not cross,
        // giving 6 - 1 = 5 and 6 + 1 = 7.
        SortedFontList copy = new SortedFontList(list);
        copy.removeFont(serif12);
        list.addFont(new Font(Font.SANS_SERIF, Font.PLAIN, 9));
        assertEquals(5, copy.getSize());
        assertEquals(7, list.getSize());

        list.setTo(copy);
        assertEquals(contents(copy), contents(list));
        // The original stays at 5 after this removal, so setTo copies the fonts rather than
        // sharing the copy's storage.
        copy.removeFont(dialog12);
        assertEquals(5, list.getSize());

        // A view over the list hears of setTo, so its old selection goes.
        JList view = new JList(list);
        view.setSelectedIndex(4);
        list.setTo(new SortedFontList());
        assertEquals(-1, view.getSelectedIndex());
    }
}
