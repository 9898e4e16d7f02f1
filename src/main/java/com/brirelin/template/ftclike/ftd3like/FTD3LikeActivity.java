/*
 * Game activity for rounds played one after another: when no level is available it wires a play
 * button, and createLevel chooses the next round from the level set.
 */
package com.brirelin.template.ftclike.ftd3like;

import android.view.View;

import app.ui.handlers.StartGameListener;

import com.brirelin.template.ftclike.FTCGameLikeActivity;
import com.brirelin.template.zallavio.storage.ILevel;
import com.brirelin.template.zallavio.storage.ILevelSD;
import com.brirelin.template.zallavio.storage.Round;

import java.util.List;

public abstract class FTD3LikeActivity<L extends ILevel, LSD extends ILevelSD> extends FTCGameLikeActivity<L,LSD> {

    @Override
    public void onNoLevel() {
        super.onNoLevel();
        View play = findViewById(R.id.noLevelPlayButton);
        if(play != null) {
            play.setOnClickListener(new StartGameListener(this));
        }
    }

    /**
     * Scans rounds in list order and takes the first one whose index is at least currentLevel: a
     * not-downloaded round ends the search with null, and a finished round is skipped. With rounds
     * 0 to 4, currentLevel 2, round 2 finished and round 3 unfinished, it returns round 3.
     */
    @Override
    public Round<L,LSD> createLevel(int currentLevel)
    {
        List<Round<L,LSD>> rounds = levelSet.items;
        if(currentLevel >= rounds.size()) {
            return null;
        }
        for (Round<L,LSD> variant : rounds) {
            if(currentLevel <= variant.getIdx()) {
                ILevelSD levelSD = variant.getLevelSD();
                if(levelSD.isNotDownloaded()) { //it is Level for download Offer
                    return null;
                }
                else if(!levelSD.isFinnished()) { //it is not finished Level
                    return variant;
                }
            }
        }
        return null;
    }

    @Override
    public FTD3LikeApplication getGameApp() {
        return (FTD3LikeApplication)getApplication();
    }
}
