/*
 * Abstract activity for one word-puzzle round. onCreate builds a grid of letter buttons and eleven
 * answer slots, then loads the stored current round from the level pack that the subclass fills
 * in. loadLevel spreads the answer's letters over random buttons and fills the rest with random
 * letters. checkAnswer compares the filled slots with the answer. A match calls onLevelSolved and
 * starts the next round; a mismatch flashes an overlay, lowers the per-level coin counter and
 * schedules a reset. Every delayed step runs through one Handler, which onDestroy empties. The
 * static helpers expose fields and actions for code that holds the activity as a parameter.
 */
package com.bravaren.template;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.EventLogger;
import app.ui.FadeOutListener;
import app.ui.ClearAnswerListener;
import app.ui.ClearWrongAnswerRunnable;
import app.ui.ItemList;
import app.ui.LetterButtonListener;
import app.ui.CoinsTextRunnable;
import app.ui.LowCoinsBuyListener;
import app.ui.LowCoinsDismissListener;
import app.ui.NextRoundListener;
import app.ui.OpenHintListener;
import app.ui.PromoNoListener;
import app.ui.PromoYesListener;
import app.ui.Puzzle;
import app.ui.RateDialogListener;
import app.ui.RateNoListener;
import app.ui.RoundCanceledListener;
import app.ui.RoundConfirmListener;
import app.ui.RoundStartRunnable;
import app.ui.ShareListener;
import app.ui.UndoLetterListener;
import app.ui.VkLinkListener;
import app.ui.getcoins.SelfPromoApp;

import com.brirelin.common.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import app.dialog.AppUtils;

/**
 * Базовая игровая активность.
 * Показывает этап-загадку: кнопки с буквами и ячейки для ответа.
 */
public abstract class GameActivity extends BaseActivity
        implements TemplateApplication.CoinsCountChangeNotifier {
    /**
     * Shown instead of levelPanel when levelPack has no item for the requested round; a click on
     * it goes to VkLinkListener.
     */
    public View noLevelView;
    /**
     * Seeded with the current time, so letter placement and filler letters differ between
     * launches.
     */
    public Random random = new Random(System.currentTimeMillis());
    /** Заголовок с номером этапа */
    public TextView titleText;
    /**
     * Parent of the eleven answer-slot cells added in onCreate.
     */
    public LinearLayout hintRow;
    /** Кнопки с буквами */
    public List<Button> letterButtons = new ArrayList<Button>();
    /** Ячейки для ответа */
    public List<TextView> answerSlots = new ArrayList<TextView>();
    public Button hintButton;
    public Button clearButton;
    /** Текущий этап; null, если этапов больше нет */
    public Puzzle currentLevel;

    /**
     * Per-level counter: loadLevel resets it to getHintsPerLevel(), and spendCoins lowers it but
     * never below getMinHints().
     */
    public int remainingCoins;

    /**
     * Made visible and faded in by checkAnswer after a wrong answer.
     */
    public View wrongAnswerOverlay;

    /** Количество монет */
    public TextView coinsText;

    public ViewGroup adContainer;
    public View skipButtonView;
    public ItemList levelPack = new ItemList();
    public View levelPanel;

    /**
     * Every delayed runnable in this class is posted here, so onDestroy can cancel all of them in
     * one call.
     */
    public Handler handler = new Handler();

    /** Задержка (мс) перед запуском следующего раунда после верного ответа. */
    public abstract int getTransitionDelay();

    /**
     * One listener instance is shared by all letter buttons.
     */
    public View.OnClickListener letterClickListener = new LetterButtonListener(this);

    /** Вызывается при верном ответе. */
    public abstract void onLevelSolved();

    /**
     * The order matters: views are looked up and setupLevelPack runs before the grid is built, and
     * loadLevel runs last because it reads levelPack, answerSlots and letterButtons.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_game);

        noLevelView = findViewById(R.id.noLevelView);

        levelPanel = findViewById(R.id.levelRoot);

        titleText = (TextView) findViewById(R.id.levelText);

        coinsText = (TextView) findViewById(R.id.coinsCountText);

        toolbarView = findViewById(R.id.overlayLayout);

        adContainer = (ViewGroup) findViewById(R.id.adsLayout);

        bonusText = (TextView) findViewById(R.id.answerText);

        penaltyText = (TextView) findViewById(R.id.adNoticeText);

        skipButtonView = findViewById(R.id.nextView);

        // The subclass must fill levelPack here; otherwise loadLevel at the end finds no item and
        // shows noLevelView.
        setupLevelPack(levelPack);

        LinearLayout optionsRow = (LinearLayout) findViewById(R.id.letterButtonLayout);
        optionsRow.setOrientation(LinearLayout.VERTICAL);

        // Builds 3 rows of 6 cells, which is 18 buttons. Two of them become the clear and hint
        // buttons, which leaves 16 letter buttons; the third row holds only letters.
        for (int i = 0; i < 3; i++) {
            LinearLayout row = new LinearLayout(this);
            row.setGravity(Gravity.CENTER_HORIZONTAL);
            optionsRow.addView(row, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            for (int j = 0; j < 6; j++) {
                View v = getLayoutInflater().inflate(R.layout.buttons_skipped_letters_icons_layout, null);
                row.addView(v, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Each inflated cell must contain a secondaryButton2 view, or the cast result is
                // null and the code below fails.
                Button button = (Button) v.findViewById(R.id.secondaryButton2);

                // Последняя кнопка первых двух рядов служебная
                if (i == 0 && j == 5) {
                    clearButton = button;
                    clearButton.setText("");
                    clearButton.setBackgroundResource(R.drawable.button_red);
                    ImageView imageView = (ImageView) v.findViewById(R.id.image);
                    imageView.setImageResource(R.drawable.icon_undo);
                    clearButton.setOnClickListener(new ClearAnswerListener(this));
                } else if (i == 1 && j == 5) {
                    hintButton = button;
                    hintButton.setText("");
                    hintButton.setBackgroundResource(R.drawable.button_red);
                    ImageView imageView = (ImageView) v.findViewById(R.id.image);
                    imageView.setImageResource(R.drawable.icon_hint_empty);
                    hintButton.setOnClickListener(new OpenHintListener(this));
                }
                else {
                    letterButtons.add(button);
                    button.setOnClickListener(letterClickListener);
                    // Checkerboard colouring: (0,0) gives 0 and green, (0,1) gives 1 and orange,
                    // (1,0) gives 1 and orange.
                    button.setBackgroundResource(
                            (i + j) % 2 == 0
                                    ? R.drawable.button_green
                                    : R.drawable.button_orange);
                }
            }
        }

        hintRow = (LinearLayout) findViewById(R.id.answerLayout);

        wrongAnswerOverlay = findViewById(R.id.errorVarravView);

        // Ячейки для букв ответа
        for (int i = 0; i < 11; i++) {
            View v = getLayoutInflater().inflate(R.layout.button_answer_layout, null);
            hintRow.addView(v, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            TextView tv = (TextView) v.findViewById(R.id.text);
            answerSlots.add(tv);
        }

        ViewGroup bannerContainer = (ViewGroup) findViewById(R.id.banner_image);
        setupBanner(bannerContainer);

        skipButtonView.setOnClickListener(new NextRoundListener(this));

        findViewById(R.id.shareButton).setOnClickListener(new ShareListener(this));

        findViewById(R.id.undoButton).setOnClickListener(new UndoLetterListener(this));

        noLevelView.setOnClickListener(new VkLinkListener(this));

        coinsText.setText(String.valueOf(TemplateApplication.instance.getCoins()));

        // Starts at the round stored by the application, with the animation flag set.
        loadLevel(TemplateApplication.instance.getCurrentRound(),true);
    }

    /**
     * Инициализация рекламного баннера.
     * @param container Родительский контейнер.
     */
    public abstract void setupBanner(ViewGroup container);

    public abstract void setupLevelPack(ItemList levelPack);

    /**
     * Called by loadLevel with isNew set to its anim flag. It runs before the answer slots are
     * reset and the letters are dealt.
     */
    public abstract void setupLevel(int levelNumber, Puzzle puzzle, boolean isNew);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending RoundStartRunnable and ClearWrongAnswerRunnable posts so they do not run
        // against a destroyed activity.
        handler.removeCallbacksAndMessages(null);

        // Unregisters only if still registered. Another activity may have replaced this one as the
        // notifier in its own onStart.
        if (TemplateApplication.instance.getCoinsCountChangeNotifier() == this) {
            TemplateApplication.instance.setCoinsCountChangeNotifier(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered on every start, so the GameActivity started most recently receives coin-count
        // changes.
        TemplateApplication.instance.setCoinsCountChangeNotifier(this);

        if (TemplateApplication.instance.isRatePending()) {
            // The flag is cleared before the bonus is granted, so one pending rating yields at
            // most one bonus.
            TemplateApplication.instance.setRatePending(false);

            if (TemplateApplication.instance.isRateBonusEnabled()) {
                TemplateApplication.instance.addCoins(TemplateApplication.instance.getRateBonusCoins());
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The message names the bonus coin amount only when the rating bonus is enabled. The answers
     * go to RateNoListener and RateDialogListener.
     */
    public final void showOfferDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.unlockLevelTitle));
        builder.setMessage(TemplateApplication.instance.isRateBonusEnabled()
                ? String.format(getString(R.string.ratingMessageUnlockLevelPlusCoins), TemplateApplication.instance.getRateBonusCoins())
                : getString(R.string.ratingMessageUnlockLevel));
        builder.setNegativeButton(getString(R.string.rate_no), new RateNoListener(this));
        builder.setPositiveButton(getString(R.string.rate_yes), new RateDialogListener(this));
        builder.show();
    }

    /**
     * Returns true only when at least one promo app exists and a dialog for the first entry was
     * shown. With an empty list it shows nothing and returns false.
     */
    public final boolean showUnlockDialog() {
        boolean res = false;

        if (TemplateApplication.instance.getSelfPromoApps().size() > 0) {
            SelfPromoApp app = TemplateApplication.instance.getSelfPromoApps().get(0);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(app.name);
            builder.setMessage(String.format(getString(R.string.promoMessagePitcureCoins),
                    TemplateApplication.instance.getPromoCoins(),
                    app.name,
                    app.description));
            builder.setNegativeButton(getString(R.string.rate_no), new PromoNoListener(this, app));
            builder.setPositiveButton(getString(R.string.check_it), new PromoYesListener(this, app));
            builder.show();

            res = true;
        }

        return res;
    }

    public TextView bonusText;
    public TextView penaltyText;

    /**
     * The coin TextView is updated through runOnUiThread, so this callback can be called from a
     * thread other than the main thread.
     */
    @Override
    public void onCoinsCountChanged(final int newCoins) {
        runOnUiThread(new CoinsTextRunnable(this, newCoins));
    }

    /**
     * Запрос на списание монет с подтверждением.
     * @param cost Сколько монет будет списано
     * @param dialogTitle Заголовок диалога
     * @param category Категория для аналитики
     * @param confirmAction Действие после подтверждения
     */
    public void requestPayment(int cost, String dialogTitle, String category, Runnable confirmAction) {
        // The cost is passed negated as a change to the balance. With enough coins a confirm
        // dialog runs confirmAction through RoundConfirmListener; otherwise a low-coins dialog
        // offers a purchase.
        if (TemplateApplication.instance.canChangeCoins(-cost)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(dialogTitle);
            builder.setMessage(String.format(getString(R.string.use_coins_for_hint), cost));
            builder.setNegativeButton(getString(R.string.dialog_no), new RoundCanceledListener(this, category));
            builder.setPositiveButton(getString(R.string.dialog_yes), new RoundConfirmListener(this, cost, category, confirmAction));
            builder.show();
        } else {
            // The logged round is one-based: a stored round of 4 is logged as "5".
            EventLogger.logEvent(category, new String[]{"Status","Round (ver2)"}, new String[]{"Low coins",String.valueOf(TemplateApplication.instance.getCurrentRound() + 1)});

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.cantPurchaseTitle));
            builder.setMessage(getString(R.string.cantPurchaseMsg));
            builder.setNegativeButton(getString(R.string.dialog_no), new LowCoinsDismissListener(this));
            builder.setPositiveButton(getString(R.string.dialog_yes), new LowCoinsBuyListener(this));
            builder.show();
        }
    }

    /** Загрузка (инициализация при открытии) этапа. */
    public final void loadLevel(int levelNumber, boolean anim) {
        // A null item means there are no more levels, and the no-level view is shown.
        currentLevel = levelPack.getItem(levelNumber);

        // Reset even when no level exists, so the counter always starts fresh after a load.
        remainingCoins = TemplateApplication.instance.getHintsPerLevel();

        if (currentLevel == null) {
            levelPanel.setVisibility(View.INVISIBLE);
            noLevelView.setVisibility(View.VISIBLE);
        } else {
            // The title adds 1 to the zero-based number, so round 0 shows as "<title> 1".
            titleText.setText(getString(R.string.title_leveltemplate) + " " + (levelNumber + 1));

            levelPanel.setVisibility(View.VISIBLE);
            noLevelView.setVisibility(View.INVISIBLE);
            setupLevel(levelNumber, currentLevel, anim);

            // Visibility is set on each slot's parent cell. For a 5-letter answer, slots 0–4 are
            // shown and 5–10 are gone. Text and tags are cleared for all 11 slots.
            for (int i = 0; i < answerSlots.size(); i++) {
                if (i < currentLevel.getAnswer().length()) {
                    ((View)answerSlots.get(i).getParent()).setVisibility(View.VISIBLE);
                } else {
                    ((View)answerSlots.get(i).getParent()).setVisibility(View.GONE);
                }
                answerSlots.get(i).setText("");
                answerSlots.get(i).setTag(null);
            }

            // A copy is used so that removing picked buttons does not change letterButtons itself.
            List<Button> traverse = new ArrayList<>(letterButtons);
            String answer = currentLevel.getAnswer();

            Queue<Character> chars = new LinkedList<>();
            for (char character : answer.toCharArray()) {
                chars.add(character);
            }

            // Буквы ответа раскладываются по случайным кнопкам, остальные кнопки получают случайные буквы
            while (traverse.size() > 0) {
                int pos = random.nextInt(traverse.size());
                Button button = traverse.get(pos);
                button.setVisibility(View.VISIBLE);

                traverse.remove(button);

                Character character = chars.poll();
                if (character != null) {
                    button.setText(character.toString().toUpperCase());
                } else {
                    // The filler index is drawn below 26 when the level isLatin and below 33
                    // otherwise, and AppUtils.getLetter turns it into a letter.
                    button.setText(AppUtils.getLetter(random.nextInt(currentLevel.isLatin() ? 26 : 33),currentLevel.isLatin()));
                }
            }
        }
    }

    /** Уменьшает монеты этапа, но не ниже минимума. */
    public void spendCoins(int coins) {
        // Example: with 3 remaining, spending 2 gives 1; if getMinHints() is 2, the result is set
        // back to 2.
        remainingCoins -= coins;

        if (remainingCoins < TemplateApplication.instance.getMinHints()) {
            remainingCoins = TemplateApplication.instance.getMinHints();
        }
    }

    /**
     * Does nothing until every slot within the answer's length holds text, so it can be called
     * after each letter entry.
     */
    public static void checkAnswer(GameActivity self) {
        for (int i = 0; i < self.currentLevel.getAnswer().length(); i++) {
            if (self.answerSlots.get(i).getText().length() == 0) {
                return;
            }
        }

        String enteredAsnwer = "";

        for (int i = 0; i < self.currentLevel.getAnswer().length(); i++) {
            TextView textView = self.answerSlots.get(i);
            enteredAsnwer += textView.getText();
        }

        // Проверка ответа
        if (self.currentLevel.getAnswer().equals(enteredAsnwer)) {
            self.onLevelSolved();

            Runnable r = new RoundStartRunnable(self);

            // A delay of 0 starts the next round synchronously; any other value posts it on
            // handler, so onDestroy can cancel it.
            if (self.getTransitionDelay() == 0) {
                r.run();
            } else {
                self.handler.postDelayed(r, self.getTransitionDelay());
            }
        } else {
            // On a wrong answer the overlay fades in over 400 ms, getHintCount() is taken from the
            // level counter, and the slots are reset after 800 ms.
            AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setDuration(400);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setAnimationListener(new FadeOutListener(self));

            self.spendCoins(TemplateApplication.instance.getHintCount());

            self.wrongAnswerOverlay.setVisibility(View.VISIBLE);
            self.wrongAnswerOverlay.startAnimation(animation);

            self.handler.postDelayed(new ClearWrongAnswerRunnable(self), 800);
        }
    }

    /**
     * Only slots whose tag is a Button get their text cleared and that button shown again. Every
     * slot's tag is set to null.
     */
    public static void clearAnswerSlots(GameActivity self) {
        for (TextView tv : self.answerSlots) {
            if (tv.getTag() instanceof Button) {
                tv.setText("");
                ((Button)tv.getTag()).setVisibility(View.VISIBLE);
            }

            tv.setTag(null);
        }
    }

    /**
     * Returns the activity's own list, not a copy, as a raw List.
     */
    public static List getAnswerSlots(GameActivity self) {
        return self.answerSlots;
    }

    public static Random getRandom(GameActivity self) {
        return self.random;
    }

    public static int getRemainingCoins(GameActivity self) {
        return self.remainingCoins;
    }

    public static TextView getCoinsText(GameActivity self) {
        return self.coinsText;
    }

    /**
     * Static form of loadLevel that delegates to the instance method.
     */
    public static void loadLevel(GameActivity self, int number, boolean anim) {
        self.loadLevel(number, anim);
    }

    public static View getWrongAnswerOverlay(GameActivity self) {
        return self.wrongAnswerOverlay;
    }

    public static View getSkipButtonView(GameActivity self) {
        return self.skipButtonView;
    }

    public static TextView getBonusText(GameActivity self) {
        return self.bonusText;
    }

    public static TextView getPenaltyText(GameActivity self) {
        return self.penaltyText;
    }

    public static ViewGroup getAdContainer(GameActivity self) {
        return self.adContainer;
    }

    public static View getToolbarView(GameActivity self) {
        return self.toolbarView;
    }

    public View toolbarView;

    public static boolean showUnlockDialog(GameActivity self) {
        return self.showUnlockDialog();
    }

    public static void showOfferDialog(GameActivity self) {
        self.showOfferDialog();
    }
}
