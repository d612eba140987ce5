/*
 * Builds a modal dialog, opened from a menu item, through which the user edits a shared sorted
 * font list by way of a working copy. Each time a menu item fires, the shared list is copied into
 * a temporary list, which becomes the model of the right-hand list. The add and remove buttons
 * change only that copy. Fonts can be added from the system fonts able to show kana, at the size
 * set in the spinner. OK replaces the shared list's contents with the copy, while Cancel only
 * hides the dialog and so drops the edits. A preview area shows a kana character in the selected
 * system font, updated whenever the selection or the size changes.
 */
package net.norvatec.kanatest;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SetFontMenuActionListener implements ActionListener {
    private final KanaToLatinState state;
    private final SortedFontList originalFontList;
    /**
     * Assigned in actionPerformed before the dialog is shown, so the add, remove and OK handlers
     * find it set by the time a user can click them.
     */
    private SortedFontList tempFontList;
    /**
     * Modal with no owner frame, so setVisible(true) in actionPerformed blocks until OK or Cancel
     * hides the dialog; the dialog is built once and reused for every opening.
     */
    private JDialog dialog = new JDialog((Frame)null, "Font Chooser", true);
    private JTextArea previewTextArea;
    private JSpinner fontSizeSpinner;
    private JList availableFontList;
    private JList activeFontList;

    /**
     * Keeps the selected system font's face and style but swaps in the spinner's size. Passing the
     * style explicitly picks the deriveFont overload that also takes a size.
     */
    private void updatePreviewFont() {
        Font font = (Font) this.availableFontList.getSelectedValue();
        int fontSize = (Integer) this.fontSizeSpinner.getValue();
        this.previewTextArea.setFont(font.deriveFont(font.getStyle(), fontSize));
    }

    /**
     * Reuses one JLabel for every cell, which is the usual Swing renderer pattern; the label is
     * opaque so that the selection background colours are actually painted.
     */
    private static final class FontListCellRenderer implements ListCellRenderer {
        private final boolean showSizes;

        private JLabel label = new JLabel();
        public FontListCellRenderer(boolean showSizes) {
            super();
            this.label.setOpaque(true);
            this.showSizes = showSizes;
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            Font font = (Font) value;
            String text;
            if (this.showSizes) {
                // With showSizes on, a font of size 175 is shown as its name followed by "175pt".
                text = new StringBuilder(font.getFontName()).append(" ").append(font.getSize()).append("pt").toString();
            } else {
                text = font.getFontName();
            }
            this.label.setText(text);
            // Each entry is drawn in its own face but at the list's size (16), so a 175pt entry
            // still fits in a normal row.
            font = font.deriveFont(font.getStyle(), list.getFont().getSize());
            this.label.setFont(font);
            this.label.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
            this.label.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
            return this.label;
        }
    }

    public SetFontMenuActionListener(KanaToLatinState state, SortedFontList fontList) {
        // Both panels are built before pack() so the dialog is sized to its full contents.
        addMainPanel();
        addOkCancelButtons();
        this.dialog.pack();

        this.originalFontList = fontList;
        this.state = state;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only menu items open the dialog; other sources are ignored.
        if (e.getSource() instanceof JMenuItem) {
            // Working copy, so that edits made before Cancel never reach the shared list.
            this.tempFontList = new SortedFontList(this.originalFontList);
            this.activeFontList.setModel(this.tempFontList);
            this.dialog.setVisible(true);
        }
    }

    private void addOkCancelButtons() {
        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BorderLayout());
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

        JButton okButton = new JButton("OK");
        buttonPanel.add(okButton);
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // setTo copies the working list's elements, so the copy made at the next opening
                // starts from the accepted state.
                SetFontMenuActionListener.this.originalFontList.setTo(SetFontMenuActionListener.this.tempFontList);
                dialog.setVisible(false);
            }
        });

        JButton cancelButton = new JButton("Cancel");
        buttonPanel.add(cancelButton);
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                SetFontMenuActionListener.this.dialog.setVisible(false);
            }
        });
        bottomPanel.add(buttonPanel, BorderLayout.EAST);
        // A blank label leaves a gap under the buttons.
        bottomPanel.add(new JLabel(" "), BorderLayout.SOUTH);
        this.dialog.add(bottomPanel, BorderLayout.SOUTH);
    }

    private void addMainPanel() {
        JPanel mainPanel = new JPanel();
        this.dialog.add(mainPanel, BorderLayout.CENTER);
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));

        topPanel.add(createCreateFontPanel());
        topPanel.add(createActiveFontListPanel());
        mainPanel.add(topPanel);
        mainPanel.add(createPreviewPanel());
        // This call depends on the build order. createCreateFontPanel must already have set the
        // system-font list and its first selection, and createPreviewPanel must already have
        // created the text area.
        updatePreviewFont();
    }

    private JPanel createPreviewPanel() {
        JPanel previewPanel = new JPanel();
        previewPanel.setLayout(new BorderLayout());
        previewPanel.setBorder(BorderFactory.createTitledBorder("Preview"));
        this.previewTextArea = new JTextArea("か");
        // Starts at 175, matching the spinner's default, before the first preview update replaces
        // this font.
        previewTextArea.setFont(new Font(null, Font.PLAIN, 175));
        previewPanel.add(new JScrollPane(previewTextArea), BorderLayout.CENTER);
        return previewPanel;
    }

    private JPanel createActiveFontListPanel() {
        JPanel returnValue = new JPanel();
        returnValue.setBorder(BorderFactory.createTitledBorder("(Optional) Remove Unwanted Fonts"));
        returnValue.setLayout(new BoxLayout(returnValue, BoxLayout.Y_AXIS));

        this.activeFontList = new JList();
        activeFontList.setFont(new Font(null, Font.PLAIN, 16));
        activeFontList.setCellRenderer(new FontListCellRenderer(true));
        final JScrollPane scrollList = new JScrollPane(activeFontList);
        activeFontList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        returnValue.add(scrollList);

        JButton removeFontButton = new JButton("Remove Selected Font");
        returnValue.add(removeFontButton);
        removeFontButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Font fontToRemove = (Font) activeFontList.getSelectedValue();
                if (fontToRemove != null) {
                    // The list's removeFont does nothing when only one entry remains and removes
                    // only an entry equal to the selected font.
                    tempFontList.removeFont(fontToRemove);
                }
            }
        });
        return returnValue;
    }

    private JPanel createCreateFontPanel() {
        JPanel createFontPanel = new JPanel();
        createFontPanel.setBorder(BorderFactory.createTitledBorder("Create Custom Font"));
        createFontPanel.setLayout(new BoxLayout(createFontPanel, BoxLayout.Y_AXIS));

        this.availableFontList = new JList();
        availableFontList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        availableFontList.setFont(new Font(null, Font.PLAIN, 16));
        final JScrollPane scrollList = new JScrollPane(availableFontList);
        createFontPanel.add(scrollList);

        // Only offer fonts that can render kana
        availableFontList.setModel(new AbstractListModel()
        {
            private ArrayList<Font> fonts = new ArrayList<Font>();
            {
                for (Font f : GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()) {
                    // Each installed font is tested on a single hiragana character, and fonts that
                    // fail are left out of the model.
                    if (f.canDisplay('あ')) {
                        fonts.add(f);
                    }
                }
            }

            @Override
            public int getSize() {
                return fonts.size();
            }

            @Override
            public Font getElementAt(int index) {
                return fonts.get(index);
            }
        });
        // Preselecting the first entry gives the preview and the add button a font to work with at
        // once.
        availableFontList.setSelectedIndex(0);
        availableFontList.setCellRenderer(new FontListCellRenderer(false));
        availableFontList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                updatePreviewFont();
            }
        });

        // The size defaults to 175, with a minimum of 1 and a step of 1.
        this.fontSizeSpinner = new JSpinner(new SpinnerNumberModel(175, 1, Integer.MAX_VALUE, 1));
        JLabel label = new JLabel("Font Size (pt):");
        label.setLabelFor(fontSizeSpinner);
        JPanel spinnerPanel = new JPanel();
        spinnerPanel.setLayout(new BoxLayout(spinnerPanel, BoxLayout.X_AXIS));
        spinnerPanel.add(label);
        spinnerPanel.add(fontSizeSpinner);
        createFontPanel.add(spinnerPanel);
        this.fontSizeSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                updatePreviewFont();
            }
        });

        JButton addFontButton = new JButton("Add Font to Active List");
        createFontPanel.add(addFontButton);
        addFontButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Font fontToAdd = (Font) availableFontList.getSelectedValue();
                if (fontToAdd == null) {
                    return;
                }
                // The selected face is resized to the spinner value, so face X with the spinner at
                // 48 is added as "X 48pt", placed in name-then-size order.
                fontToAdd = fontToAdd.deriveFont(fontToAdd.getStyle(), (Integer) fontSizeSpinner.getValue());
                tempFontList.addFont(fontToAdd);
            }
        });
        return createFontPanel;
    }
}
