/*
 * Puzzle tied to a level. Subclasses supply replay, the level, its index and isFinished. The
 * finished-or-skipped flag lives here, starts false, and is separate from isFinished.
 */
package app.dialog;

import com.brirelin.template.zallavio.storage.ILevel;

import app.ui.Puzzle;

public abstract class LevelPuzzle extends Puzzle {

    public boolean isFinishedOrSkipped = false;

    public LevelPuzzle() {
	super();
    }

    public abstract void replay();

    public abstract ILevel getLevel();

    public abstract int getIdx();

    public abstract boolean isFinished();
    
    @Override
    public boolean isFinishedOrSkipped() {
	return isFinishedOrSkipped;
    }

    @Override
    public void setFinishedOrSkipped(boolean finishedOrSkipped) {
	isFinishedOrSkipped = finishedOrSkipped;
    }

}
