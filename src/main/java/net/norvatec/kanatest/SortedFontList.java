/*
 * A Swing list model that keeps fonts ordered by font name and then by point size, and that can
 * also be iterated. Every insertion goes through addFont, which finds the position by binary
 * search and fires an interval event so that attached JLists repaint. The no-argument constructor
 * starts with one plain 175pt default font. removeFont never takes the list below one element.
 * getRandomElement picks a uniformly random entry using KanaTest.RNG.
 */
package net.norvatec.kanatest;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

import javax.swing.AbstractListModel;

public class SortedFontList extends AbstractListModel implements Iterable<Font>{
    private ArrayList<Font> arrayView = new ArrayList<Font>();
    /**
     * Style is ignored, so two fonts with the same name and size compare equal even if their
     * styles differ.
     */
    private Comparator<Font> fontComparator = new Comparator<Font>() {
        @Override
        public int compare(Font o1, Font o2) {
            String name1 = o1.getFontName();
            String name2 = o2.getFontName();
            int returnValue = name1.compareTo(name2);
            if (returnValue != 0) {
                return returnValue;
            }
            if (o1.getSize() < o2.getSize()) {
                return -1;
            } else if (o1.getSize() == o2.getSize()) {
                return 0;
            } else {
                return 1;
            }
        }
    };

    public SortedFontList(SortedFontList copy) {
        // Adding one font at a time rebuilds the order and fires an event for each insertion.
        for (Font f : copy) {
            addFont(f);
        }
    }

    public SortedFontList() {
        addFont(new Font(null, Font.PLAIN, 175));
    }

    public void addFont(Font newFont) {
        // Binary search for the insertion point that keeps the list sorted
        int minIndex = 0;
        int maxIndex = this.arrayView.size();
        int thisIndex = (minIndex + maxIndex) / 2;
        while (minIndex != maxIndex) {
            int compareResult = fontComparator.compare(
                    this.arrayView.get(thisIndex), newFont);
            // On a match the new font goes directly after it. For [A10, B12, C9] plus B12, the
            // first probe at index 1 matches, so it is inserted at 2.
            if (compareResult == 0) {
                thisIndex++;
                break;
            } else if (compareResult < 0) {
                minIndex = thisIndex + 1;
            } else {
                // For [A10, C9] plus B12, C9 is greater so max becomes 1, then A10 is smaller so
                // min becomes 1, and the font is inserted at 1.
                maxIndex = thisIndex;
            }
            thisIndex = (minIndex + maxIndex) / 2;
        }
        this.arrayView.add(thisIndex, newFont);
        this.fireIntervalAdded(this, thisIndex, thisIndex);
    }

    public void removeFont(Font fontToRemove) {
        // A list holding one font ignores removal.
        if (this.getSize() > 1) {
            // indexOf uses Font.equals rather than the comparator, so only a fully equal font is
            // found.
            int index = this.arrayView.indexOf(fontToRemove);
            if (index != -1) {
                this.arrayView.remove(index);
                this.fireIntervalRemoved(this, index, index);
            }
        }
    }

    @Override
    public int getSize() {
        return this.arrayView.size();
    }

    @Override
    public Font getElementAt(int index) {
        return this.arrayView.get(index);
    }

    public Font getRandomElement() {
        // nextInt(size) yields an index from 0 to size minus 1.
        return this.arrayView.get(KanaTest.RNG.nextInt(this.arrayView.size()));
    }

    @Override
    public Iterator<Font> iterator() {
        return this.arrayView.iterator();
    }

    public void setTo(SortedFontList tempFontList) {
        // Copies the other list's elements, so later changes to either list stay separate, and
        // tells listeners that the old elements went and the new ones came.
        int oldSize = this.arrayView.size();
        this.arrayView = new ArrayList<Font>(tempFontList.arrayView);
        this.fireIntervalRemoved(this, 0, oldSize - 1);
        this.fireIntervalAdded(this, 0, this.arrayView.size() - 1);
    }
}
