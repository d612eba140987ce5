/*
 * A quiz mode supplies its card panel and key, a menu (null for none), a name and a reset.
 */
package net.norvatec.kanatest;

import javax.swing.JMenu;
import javax.swing.JPanel;

public
interface GameState
{
  public
  String getPanelID();

  public
  JPanel getPanel();

  public
  JMenu getMenu();

  public
  String getGameName();

  public
  void resetGame();
}
