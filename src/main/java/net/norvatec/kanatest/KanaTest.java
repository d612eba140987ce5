/*
 * Hosts the quiz modes, each a GameState, either as an applet or, through main, in its own window.
 * init registers the states and, on the event thread, builds a menu bar and a CardLayout panel
 * with one card per state, then shows the first state. Picking a game from "Select Game" reaches
 * actionPerformed. It finds the state by name and passes it to showGameState, which brings its
 * card forward, swaps in its menu and resets it. RNG is the random source the states draw from.
 */
package net.norvatec.kanatest;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.Random;

import javax.swing.JApplet;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public
class KanaTest
    extends JApplet
    implements ActionListener
{

  public final static Random RNG = new Random();
  /**
   * Filled in init before the GUI is built. Its order sets the menu order and which state is shown
   * first.
   */
  private final ArrayList<GameState> gameStates = new ArrayList<GameState>();
  /**
   * The menu that showGameState last put in the bar, kept so the next switch can remove it. It is
   * null when the current state has no menu.
   */
  private JMenu gameSpecificMenu = null;
  private JPanel cardPanel;

  public static
  void main(String[] args)
      throws InterruptedException,
             InvocationTargetException
  {
    // init runs here on the main thread, where its own invokeAndWait is allowed. Only after that
    // is the finished applet placed in a frame on the event thread.
    final KanaTest applet = new KanaTest();
    applet.init();
    SwingUtilities.invokeAndWait(new Runnable() {
      public
      void run()
      {
        JFrame frame = new JFrame("Kana Test");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(applet, BorderLayout.CENTER);
        frame.pack();
        frame.setVisible(true);
      }
    });
  }

  /**
   * Both callers run on the event thread after createGUI has set cardPanel. Each switch restarts
   * the chosen game.
   */
  private
  void showGameState(GameState gs)
  {
    ((CardLayout) cardPanel.getLayout()).show(cardPanel, gs.getPanelID());
    // Remove the previous state's menu first, or menus would pile up with each switch.
    if (gameSpecificMenu != null) {
      getJMenuBar().remove(gameSpecificMenu);
    }
    gameSpecificMenu = gs.getMenu();
    if (gameSpecificMenu != null) {
      // Index 1 puts the menu right after "Select Game" (index 0) and before "Help", because
      // createMenu adds those two in that order.
      getJMenuBar().add(gameSpecificMenu, null, WHERE_TO_ADD_GAME_SPECIFIC_MENU);
    }
    gs.resetGame();
  }

  private final static
  int WHERE_TO_ADD_GAME_SPECIFIC_MENU = 1;

  /**
   * The menu is built first. Each card is added under getPanelID, the same key that showGameState
   * passes to CardLayout.show.
   */
  private
  void createGUI()
  {
    createMenu();

    getContentPane().setLayout(new BorderLayout());

    cardPanel = new JPanel();
    cardPanel.setLayout(new CardLayout());

    for (GameState gs : gameStates) {
      cardPanel.add(gs.getPanel(), gs.getPanelID());
    }

    getContentPane().add(cardPanel, BorderLayout.CENTER);

    JLabel copyright = new JLabel("Copyright \u00a9 2006 Jane Doe");
    copyright.setHorizontalAlignment(JLabel.RIGHT);
    getContentPane().add(copyright, BorderLayout.PAGE_END);
  }

  /**
   * An existing bar is reused. Every game item gets this applet as its listener, so
   * actionPerformed must find the game from the item's text.
   */
  private
  void createMenu()
  {
    if (getJMenuBar() == null) {
      setJMenuBar(new JMenuBar());
    }
    JMenu gameSelectingMenu = new JMenu("Select Game");
    getJMenuBar().add(gameSelectingMenu);
    for (GameState gs : gameStates) {
      JMenuItem menuItem = new JMenuItem(gs.getGameName());
      menuItem.addActionListener(this);
      gameSelectingMenu.add(menuItem);
    }

    JMenu helpMenu = new JMenu("Help");
    JMenuItem howsItWork = new JMenuItem("How does this work?");
    helpMenu.add(howsItWork);
    // The help window is built once, in the listener's initializer while createMenu runs, and is
    // reused on every click.
    howsItWork.addActionListener(new ActionListener() {
      private JFrame howsItWorkComponent;

      {
        String htmlText =
            "<html><body><p>KanaTest is designed to help test one's knowledge of the " +
            "Japanese kanas. That is, of Hiragana and Katakana.</p><p>This program does " +
            "not provide any mnemonics to help you remember the kanas; rather, it assumes "+
            "you already know them with mixed reliability, and will test your recognition " +
            "to try and find the specific points that need improvement.</p></body></html>";
        JEditorPane helpContents = new JEditorPane("text/html", htmlText);
        helpContents.setPreferredSize(new Dimension(400, 100));
        helpContents.setEditable(false);
        howsItWorkComponent = new JFrame("How does this work?");
        JScrollPane scrollPane = new JScrollPane(helpContents);
        howsItWorkComponent.add(scrollPane);
        howsItWorkComponent.pack();
        // Under restricted applet permissions this can throw AccessControlException. It is
        // swallowed, so the window still opens, just not kept on top.
        try {
          howsItWorkComponent.setAlwaysOnTop(true);
        } catch (AccessControlException e) {}
      }
      public
      void actionPerformed(ActionEvent e)
      {
        howsItWorkComponent.setVisible(true);
        Rectangle howsItWorkBounds = howsItWorkComponent.getBounds();
        Point mainFrameLocation = KanaTest.this.getLocationOnScreen();
        Dimension mainFrameSize = KanaTest.this.getSize();
        // Centers the window over the applet. With the applet at (100, 50), 600 wide, and the
        // window 400 wide: x = 100 + 300 - 200 = 200.
        howsItWorkBounds.x =
            mainFrameLocation.x + (mainFrameSize.width / 2) - (howsItWorkBounds.width / 2);
        howsItWorkBounds.y =
            mainFrameLocation.y + (mainFrameSize.height / 2) - (howsItWorkBounds.height / 2);
        howsItWorkComponent.setBounds(howsItWorkBounds);
      }
    });
    getJMenuBar().add(helpMenu);
  }

  public
  void init()
  {
    // States must be in the list before createGUI walks it. showGameState(get(0)) needs the card
    // panel and at least one state. Failures on the event thread are only printed.
    try {
      gameStates.add(new KanaToLatinState());

      SwingUtilities.invokeAndWait(new Runnable() {
        public
        void run()
        {
          createGUI();
          showGameState(gameStates.get(0));
        }
      });
    } catch (InterruptedException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
  }

  public
  void actionPerformed(ActionEvent e)
  {
    // The first state whose name equals the item's text wins. A click with no match does nothing.
    Object sourceOfAction = e.getSource();
    if (sourceOfAction instanceof JMenuItem) {
      JMenuItem menuItem = (JMenuItem) sourceOfAction;
      for (GameState gs : gameStates) {
        if (gs.getGameName().equals(menuItem.getText())) {
          showGameState(gs);
          return;
        }
      }
    }
  }
}
