/*
 * Runs a recognition quiz. One kana is drawn at random, shown as hiragana or katakana as
 * kanaTypeChooser decides, and placed beside a grid of reading buttons. A click goes through
 * clickedOn, which scores it in Score, reports the result with both forms and readings, and draws
 * the next kana through randomizeKana. The options menu swaps the chooser and hands the font list
 * to a set-font action. resetGame starts a fresh score.
 */
package net.norvatec.kanatest;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;

public
class KanaToLatinState
    implements GameState
{
  private static final Color kanaBG = new Color(204,204,255);
  private static final Color scoreLabelCorrectBG = new Color(221,238,221);
  /**
   * A null name gives the logical "Default" font, at 16 points.
   */
  private static final Font scoreLabelFont = new Font(null, Font.PLAIN, 16);
  private static final Color scoreLabelWrongBG = new Color(238,221,221);
  /**
   * Shows the last answer's result, with a background chosen by outcome. resetGame clears it to a
   * space.
   */
  private JLabel answerStatusLabel;
  /**
   * The kana being asked. randomizeKana sets it, and clickedOn compares it with the clicked
   * button's kana.
   */
  private Kana currentKana;
  private JLabel currentScoreLabel;
  private JLabel kanaDisplayLabel;
  /**
   * Gives each round its display font. It is shared with the Set Font menu action.
   */
  private SortedFontList fontList = new SortedFontList();
  /**
   * Which form of currentKana is shown this round. It is drawn again from kanaTypeChooser every
   * round.
   */
  private boolean kanaIsHiragana = true;
  private JPanel kanaToLatinPanel;
  /**
   * Chooses randomly between hiragana and katakana, as the kana type menu's "Both" does.
   */
  private final KanaTypeChooser bothKanaTypes = new KanaTypeChooser() {
    public
    boolean nextKanaIsHiragana()
    {
      return KanaTest.RNG.nextBoolean();
    }
  };
  /**
   * Package-private and replaced by the kana type menu; starts out choosing both types.
   */
  KanaTypeChooser kanaTypeChooser = bothKanaTypes;
  /**
   * Replaced by a new Score on each resetGame, so the ratio restarts at 0:0.
   */
  private Score score;

  /**
   * Counts right and wrong answers as BigInteger values, which cannot overflow.
   */
  private
  class Score
  {
    private BigInteger correctAnswers = BigInteger.ZERO;
    private BigInteger wrongAnswers = BigInteger.ZERO;

    Score()
    {
    }

    public
    String toString()
    {
      // The percentage is truncated integer division: 2 right and 1 wrong gives 200 / 3 = 66. Only
      // clickedOn calls this, after track, so the total is at least 1.
      BigInteger top = correctAnswers.multiply(new BigInteger("100"));
      BigInteger bottom = correctAnswers.add(wrongAnswers);
      BigInteger percentage = top.divide(bottom);
      return new StringBuilder()
          .append("Ratio ")
          .append(correctAnswers)
          .append(":")
          .append(wrongAnswers)
          .append(" = ")
          .append(percentage)
          .append("%")
          .toString();
    }

    public
    void track(Kana realAnswer, Kana studentAnswer)
    {
      // Each enum constant is a single instance, so comparing identity is exact.
      if (realAnswer == studentAnswer) {
        correctAnswers = correctAnswers.add(BigInteger.ONE);
      } else {
        wrongAnswers = wrongAnswers.add(BigInteger.ONE);
      }
    }
  }

  /**
   * Decides, each round, whether the hiragana or the katakana form is shown.
   */
  private
  interface KanaTypeChooser
  {
    boolean nextKanaIsHiragana();
  }

  /**
   * The panel must exist before resetGame, because randomizeKana and the label updates write into
   * its labels.
   */
  public
  KanaToLatinState()
  {
    initializeKanaToLatinPanel();
    resetGame();
  }

  /**
   * Scores first, so the ratio includes this click, then reports the result and moves on.
   * randomizeKana must come last, since it replaces currentKana, which the message uses.
   */
  private
  void clickedOn(Kana kana)
  {
    score.track(currentKana, kana);
    if (currentKana == kana) {
      answerStatusLabel.setText(
          new StringBuilder()
              .append("Correct: ")
              .append(currentKana.getHiragana())
              .append(", ")
              .append(currentKana.getKatakana())
              .append(" = ")
              .append(currentKana.getRoomaji())
              .toString());
      answerStatusLabel.setBackground(scoreLabelCorrectBG);
    } else {
      // Names both the asked kana and the clicked one. Asked か, clicked き gives "Wrong: か, カ = ka;
      // き, キ = ki".
      answerStatusLabel.setText(
          new StringBuilder()
              .append("Wrong: ")
              .append(currentKana.getHiragana())
              .append(", ")
              .append(currentKana.getKatakana())
              .append(" = ")
              .append(currentKana.getRoomaji())
              .append("; ")
              .append(kana.getHiragana())
              .append(", ")
              .append(kana.getKatakana())
              .append(" = ")
              .append(kana.getRoomaji())
              .toString());
      answerStatusLabel.setBackground(scoreLabelWrongBG);
    }
    currentScoreLabel.setText(score.toString());
    randomizeKana();
  }

  private
  String getCurrentKanaString()
  {
    if (kanaIsHiragana) {
      return currentKana.getHiragana();
    } else {
      return currentKana.getKatakana();
    }
  }

  public
  String getGameName()
  {
    return "Kana to Roomaji";
  }

  /**
   * Builds a new menu on each call, and showGameState calls it on every switch to this game.
   */
  public
  JMenu getMenu()
  {
    JMenu returnValue = new JMenu("Kana to Roomaji Options");

    JMenu kanaTypeMenu = new JMenu("Kana type");
    returnValue.add(kanaTypeMenu);
    // One ButtonGroup keeps a single one of the three type items selected at a time.
    ButtonGroup group = new ButtonGroup();

    JMenuItem hiragana = new JRadioButtonMenuItem("Hiragana only");
    kanaTypeMenu.add(hiragana);
    group.add(hiragana);
    hiragana.addActionListener(new ActionListener() {
      public
      void actionPerformed(ActionEvent event)
      {
        // Choosing a type draws a new kana at once, without scoring the current one, so the
        // display follows the new choice.
        kanaTypeChooser = new KanaTypeChooser() {
          public
          boolean nextKanaIsHiragana()
          {
            return true;
          }
        };
        randomizeKana();
      }
    });

    JMenuItem katakana = new JRadioButtonMenuItem("Katakana only");
    kanaTypeMenu.add(katakana);
    group.add(katakana);
    katakana.addActionListener(new ActionListener() {
      public
      void actionPerformed(ActionEvent event)
      {
        kanaTypeChooser = new KanaTypeChooser() {
          public
          boolean nextKanaIsHiragana()
          {
            return false;
          }
        };
        randomizeKana();
      }
    });

    JMenuItem both = new JRadioButtonMenuItem("Both");
    kanaTypeMenu.add(both);
    group.add(both);
    both.setSelected(true);
    // A new menu shows "Both", so the chooser goes back to both types as well.
    kanaTypeChooser = bothKanaTypes;
    both.addActionListener(new ActionListener() {
      public
      void actionPerformed(ActionEvent event)
      {
        kanaTypeChooser = bothKanaTypes;
        randomizeKana();
      }
    });

    // The Set Font action receives this state and the shared font list.
    JMenuItem setFont = new JMenuItem("Set Font");
    returnValue.add(setFont);
    setFont.addActionListener(new SetFontMenuActionListener(this, fontList));
    return returnValue;
  }

  public
  JPanel getPanel()
  {
    return kanaToLatinPanel;
  }

  /**
   * The canonical class name is the CardLayout key, used both when the card is added and when it
   * is shown.
   */
  public
  String getPanelID()
  {
    return getClass().getCanonicalName();
  }

  /**
   * The score row goes at the top, with the result on the left and the ratio on the right. The
   * kana label sits on the left and the button grid fills the center.
   */
  private
  void initializeKanaToLatinPanel()
  {
    kanaToLatinPanel = new JPanel();
    kanaToLatinPanel.setLayout(new BorderLayout());

    JPanel scorePanel = new JPanel();
    scorePanel.setLayout(new BorderLayout());
    answerStatusLabel = new JLabel(" ");
    // A JLabel is not opaque by default. Without this, the result backgrounds would not paint.
    answerStatusLabel.setOpaque(true);
    answerStatusLabel.setFont(scoreLabelFont);

    scorePanel.add(answerStatusLabel, BorderLayout.WEST);
    currentScoreLabel = new JLabel();
    scorePanel.add(currentScoreLabel, BorderLayout.EAST);

    kanaToLatinPanel.add(scorePanel, BorderLayout.NORTH);

    kanaDisplayLabel = new JLabel();
    kanaDisplayLabel.setLayout(new BorderLayout());
    kanaDisplayLabel.setBackground(kanaBG);
    kanaDisplayLabel.setOpaque(true);
    kanaDisplayLabel.setBorder(BorderFactory.createLoweredBevelBorder());
    kanaToLatinPanel.add(kanaDisplayLabel, BorderLayout.WEST);

    JPanel latinButtonGrid = new JPanel();
    /*
     * Specify that they should be shown in the normal Japanese fashion
     */
    latinButtonGrid.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    // The grid has 11 rows of 10 cells, 110 in all, filled row by row and, because of the
    // right-to-left orientation, from the right. Empty JLabels fill the gaps, so each row must
    // total exactly 10 or every later button shifts. Every one of the 71 Kana values gets one
    // button, so any kana that randomizeKana picks can be answered.
    latinButtonGrid.setLayout(new GridLayout(11, 10));
    // Rows 1 to 5 are the vowel rows across ten consonant columns: here あ is rightmost and わ
    // leftmost.
    latinButtonGrid.add(makeButton(Kana.あ));
    latinButtonGrid.add(makeButton(Kana.か));
    latinButtonGrid.add(makeButton(Kana.さ));
    latinButtonGrid.add(makeButton(Kana.た));
    latinButtonGrid.add(makeButton(Kana.な));
    latinButtonGrid.add(makeButton(Kana.は));
    latinButtonGrid.add(makeButton(Kana.ま));
    latinButtonGrid.add(makeButton(Kana.や));
    latinButtonGrid.add(makeButton(Kana.ら));
    latinButtonGrid.add(makeButton(Kana.わ));
    latinButtonGrid.add(makeButton(Kana.い));
    latinButtonGrid.add(makeButton(Kana.き));
    latinButtonGrid.add(makeButton(Kana.し));
    latinButtonGrid.add(makeButton(Kana.ち));
    latinButtonGrid.add(makeButton(Kana.に));
    latinButtonGrid.add(makeButton(Kana.ひ));
    latinButtonGrid.add(makeButton(Kana.み));
    // Blank cells where a column has no kana in this vowel row.
    latinButtonGrid.add(new JLabel());
    latinButtonGrid.add(makeButton(Kana.り));
    latinButtonGrid.add(new JLabel());
    latinButtonGrid.add(makeButton(Kana.う));
    latinButtonGrid.add(makeButton(Kana.く));
    latinButtonGrid.add(makeButton(Kana.す));
    latinButtonGrid.add(makeButton(Kana.つ));
    latinButtonGrid.add(makeButton(Kana.ぬ));
    latinButtonGrid.add(makeButton(Kana.ふ));
    latinButtonGrid.add(makeButton(Kana.む));
    latinButtonGrid.add(makeButton(Kana.ゆ));
    latinButtonGrid.add(makeButton(Kana.る));
    latinButtonGrid.add(new JLabel());
    latinButtonGrid.add(makeButton(Kana.え));
    latinButtonGrid.add(makeButton(Kana.け));
    latinButtonGrid.add(makeButton(Kana.せ));
    latinButtonGrid.add(makeButton(Kana.て));
    latinButtonGrid.add(makeButton(Kana.ね));
    latinButtonGrid.add(makeButton(Kana.へ));
    latinButtonGrid.add(makeButton(Kana.め));
    latinButtonGrid.add(new JLabel());
    latinButtonGrid.add(makeButton(Kana.れ));
    latinButtonGrid.add(new JLabel());
    latinButtonGrid.add(makeButton(Kana.お));
    latinButtonGrid.add(makeButton(Kana.こ));
    latinButtonGrid.add(makeButton(Kana.そ));
    latinButtonGrid.add(makeButton(Kana.と));
    latinButtonGrid.add(makeButton(Kana.の));
    latinButtonGrid.add(makeButton(Kana.ほ));
    latinButtonGrid.add(makeButton(Kana.も));
    latinButtonGrid.add(makeButton(Kana.よ));
    latinButtonGrid.add(makeButton(Kana.ろ));
    latinButtonGrid.add(makeButton(Kana.を));
    // A fully empty row separating the basic kana from the voiced ones.
    latinButtonGrid.add(new JLabel());
    latinButtonGrid.add(new JLabel());
    latinButtonGrid.add(new JLabel());
    latinButtonGrid.add(new JLabel());
    latinButtonGrid.add(new JLabel());
    latinButtonGrid.add(new JLabel());
    latinButtonGrid.add(new JLabel());
    latinButtonGrid.add(new JLabel());
    latinButtonGrid.add(new JLabel());
    latinButtonGrid.add(new JLabel());
    // Row 7 puts ん in the second cell from the right, then the heads of the voiced columns in
    // cells 4 to 8.
    latinButtonGrid.add(new JLabel());
    latinButtonGrid.add(makeButton(Kana.ん));
    latinButtonGrid.add(new JLabel());
    latinButtonGrid.add(makeButton(Kana.が));
    latinButtonGrid.add(makeButton(Kana.ざ));
    latinButtonGrid.add(makeButton(Kana.だ));
    latinButtonGrid.add(makeButton(Kana.ば));
    latinButtonGrid.add(makeButton(Kana.ぱ));
    latinButtonGrid.add(new JLabel());
    latinButtonGrid.add(new JLabel());
    // Rows 8 to 11 keep the voiced kana in cells 4 to 8, under their heads in row 7.
    latinButtonGrid.add(new JLabel());
    latinButtonGrid.add(new JLabel());
    latinButtonGrid.add(new JLabel());
    latinButtonGrid.add(makeButton(Kana.ぎ));
    latinButtonGrid.add(makeButton(Kana.じ));
    latinButtonGrid.add(makeButton(Kana.ぢ));
    latinButtonGrid.add(makeButton(Kana.び));
    latinButtonGrid.add(makeButton(Kana.ぴ));
    latinButtonGrid.add(new JLabel());
    latinButtonGrid.add(new JLabel());
    latinButtonGrid.add(new JLabel());
    latinButtonGrid.add(new JLabel());
    latinButtonGrid.add(new JLabel());
    latinButtonGrid.add(makeButton(Kana.ぐ));
    latinButtonGrid.add(makeButton(Kana.ず));
    latinButtonGrid.add(makeButton(Kana.づ));
    latinButtonGrid.add(makeButton(Kana.ぶ));
    latinButtonGrid.add(makeButton(Kana.ぷ));
    latinButtonGrid.add(new JLabel());
    latinButtonGrid.add(new JLabel());
    latinButtonGrid.add(new JLabel());
    latinButtonGrid.add(new JLabel());
    latinButtonGrid.add(new JLabel());
    latinButtonGrid.add(makeButton(Kana.げ));
    latinButtonGrid.add(makeButton(Kana.ぜ));
    latinButtonGrid.add(makeButton(Kana.で));
    latinButtonGrid.add(makeButton(Kana.べ));
    latinButtonGrid.add(makeButton(Kana.ぺ));
    latinButtonGrid.add(new JLabel());
    latinButtonGrid.add(new JLabel());
    latinButtonGrid.add(new JLabel());
    latinButtonGrid.add(new JLabel());
    latinButtonGrid.add(new JLabel());
    latinButtonGrid.add(makeButton(Kana.ご));
    latinButtonGrid.add(makeButton(Kana.ぞ));
    latinButtonGrid.add(makeButton(Kana.ど));
    latinButtonGrid.add(makeButton(Kana.ぼ));
    latinButtonGrid.add(makeButton(Kana.ぽ));
    latinButtonGrid.add(new JLabel());
    latinButtonGrid.add(new JLabel());

    kanaToLatinPanel.add(latinButtonGrid, BorderLayout.CENTER);
  }

  /**
   * The button shows the reading, and its listener holds the kana it was made for, which a click
   * passes to clickedOn.
   */
  private
  JButton makeButton(final Kana kana)
  {
    // Zero top and bottom margin and one pixel on each side keep the buttons compact in the grid.
    Insets insets = new Insets(0, 1, 0, 1);
    JButton returnValue = new JButton(kana.getRoomaji());
    returnValue.addActionListener(new ActionListener() {
      public
      void actionPerformed(ActionEvent e)
      {
        clickedOn(kana);
      }
    });
    returnValue.setMargin(insets);
    return returnValue;
  }

  /**
   * Picks uniformly from all 71 values with nextInt(71), which yields 0 to 70, so the same kana
   * can come twice in a row. It is called from resetGame, from clickedOn and from each kana type
   * menu action.
   */
  public
  void randomizeKana()
  {
    currentKana = Kana.values()[KanaTest.RNG.nextInt(Kana.values().length)];
    kanaIsHiragana = kanaTypeChooser.nextKanaIsHiragana();
    kanaDisplayLabel.setText(getCurrentKanaString());
    // Each round also takes a font from fontList, so the same kana can look different from one
    // round to the next.
    kanaDisplayLabel.setFont(fontList.getRandomElement());
  }

  public
  void resetGame()
  {
    // The labels get a single space rather than empty text, so they keep their text height.
    score = new Score();
    randomizeKana();
    answerStatusLabel.setText(" ");
    currentScoreLabel.setText(" ");
  }
}
