/*
 * Base for puzzles holding an answer and a latin flag; subclasses supply the finished-or-skipped
 * state.
 */
package app.ui;

public abstract class Puzzle {
  public boolean latin = false;
  public String answer;

  public abstract boolean isFinishedOrSkipped();
  public abstract void setFinishedOrSkipped(boolean finished);

  public String getAnswer() {
    return answer;
  }

  public void setAnswer(String answer) {
    // Stored upper-cased; a null answer throws here.
    this.answer = answer.toUpperCase();
  }

  public boolean isLatin() {
    return latin;
  }

  public void setLatin(boolean latin) {
    this.latin = latin;
  }
}
