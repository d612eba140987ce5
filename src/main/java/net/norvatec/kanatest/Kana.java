/*
 * Lists 71 kana, 46 basic and 25 voiced or half-voiced. Each constant is named by its hiragana
 * character and holds its katakana form and the Latin-letter reading shown on the answer buttons.
 * Declaration order fixes the order of values(), which the quiz indexes at random.
 */
package net.norvatec.kanatest;

public
enum Kana
{
  /**
   * Arguments are the katakana form, then the reading used as the answer button's text.
   */
  あ("ア", "a"),
  い("イ", "i"),
  う("ウ", "u"),
  え("エ", "e"),
  お("オ", "o"),
  か("カ", "ka"),
  き("キ", "ki"),
  く("ク", "ku"),
  け("ケ", "ke"),
  こ("コ", "ko"),
  さ("サ", "sa"),
  し("シ", "shi"),
  す("ス", "su"),
  せ("セ", "se"),
  そ("ソ", "so"),
  た("タ", "ta"),
  ち("チ", "chi"),
  つ("ツ", "tsu"),
  て("テ", "te"),
  と("ト", "to"),
  な("ナ", "na"),
  に("ニ", "ni"),
  ぬ("ヌ", "nu"),
  ね("ネ", "ne"),
  の("ノ", "no"),
  は("ハ", "ha"),
  ひ("ヒ", "hi"),
  ふ("フ", "fu"),
  へ("ヘ", "he"),
  ほ("ホ", "ho"),
  ま("マ", "ma"),
  み("ミ", "mi"),
  む("ム", "mu"),
  め("メ", "me"),
  も("モ", "mo"),
  や("ヤ", "ya"),
  ゆ("ユ", "yu"),
  よ("ヨ", "yo"),
  ら("ラ", "ra"),
  り("リ", "ri"),
  る("ル", "ru"),
  れ("レ", "re"),
  ろ("ロ", "ro"),
  わ("ワ", "wa"),
  を("ヲ", "[w]o"),
  ん("ン", "n"),

  /**
   * The voiced and half-voiced kana follow the 46 basic ones. The answer grid has one button for
   * each of the 71.
   */
  が("ガ", "ga"),
  ぎ("ギ", "gi"),
  ぐ("グ", "gu"),
  げ("ゲ", "ge"),
  ご("ゴ", "go"),
  ざ("ザ", "za"),
  じ("ジ", "[z]ji"),
  ず("ズ", "zu"),
  ぜ("ゼ", "ze"),
  ぞ("ゾ", "zo"),
  だ("ダ", "da"),
  ぢ("ヂ", "[d]zi"),
  づ("ヅ", "[d]zu"),
  で("デ", "de"),
  ど("ド", "do"),
  ば("バ", "ba"),
  び("ビ", "bi"),
  ぶ("ブ", "bu"),
  べ("ベ", "be"),
  ぼ("ボ", "bo"),
  ぱ("パ", "pa"),
  ぴ("ピ", "pi"),
  ぷ("プ", "pu"),
  ぺ("ペ", "pe"),
  ぽ("ポ", "po");

  private final String katakana;
  private final String roomaji;

  private
  Kana(String katakana, String roomaji)
  {
    this.katakana = katakana;
    this.roomaji = roomaji;
  }

  /**
   * Enum toString defaults to the constant's name, so Kana.か gives "か". Renaming a constant
   * changes the hiragana that is shown.
   */
  public
  String getHiragana()
  {
    return this.toString();
  }

  public
  String getKatakana()
  {
    return katakana;
  }

  public
  String getRoomaji()
  {
    return roomaji;
  }
}
